/*
 * Turns a list of CouponList events into RecyclerView rows showing the name and date in custom
 * fonts, and reports row taps to one listener. setData only swaps the list reference, so the
 * caller must call notifyDataSetChanged afterwards. Each holder captures the listener that is
 * current when it is created, so setOnMenuItemClickListener must come before rows are first laid
 * out; holders created earlier keep the old listener.
 */
package com.as.kedrion;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class CouponsListRecyclerAdapter extends RecyclerView.Adapter<CouponsListRecyclerAdapter.CategoryViewHolder> {

    private OnMenuItemClickListener listener;
    private ArrayList<CouponList> couponLists = new ArrayList<>();
    public Context context;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public void setData(ArrayList<CouponList> couponLists){
        // Keeps the caller's list object rather than a copy, so later changes to it show up after
        // the caller notifies.
        this.couponLists = couponLists;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener){
        this.listener = listener;
    }

    public CouponsListRecyclerAdapter(Context context){
        this.context = context;

        imageLoader = new ImageLoader(context);
        // The placeholder image appears while loading, for an empty URI and on failure; images are
        // cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.item_cell_placeholder)
                .showImageForEmptyUri(R.mipmap.item_cell_placeholder)
                .showImageOnFail(R.mipmap.item_cell_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupons_list_recycler_item, parent, false);
        // The current listener is captured here; a listener set afterwards never reaches this
        // holder.
        return new CategoryViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return couponLists.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CouponList couponList = couponLists.get(position);

        holder.titleTv.setText(couponList.getName());
        holder.descTv.setText(couponList.getDate());

        //PERSONALIZZAZIONE CARATTERI DEL TESTO
        Typeface font = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.nexa_bold));
        // Both typefaces are created from asset paths held in string resources, on every bind.
        Typeface secondaryFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.sourceSansPro_regular));
        holder.titleTv.setTypeface(font);
        holder.descTv.setTypeface(secondaryFont);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.thumb)
        protected ImageView thumb;
        @BindView(R.id.tv_title)
        protected TextView titleTv;
        @BindView(R.id.tv_desc)
        protected TextView descTv;
        @BindView(R.id.tv_name)
        protected TextView nameTv;
        @BindView(R.id.view2) protected View view;
        public CategoryViewHolder(View itemView, final OnMenuItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made while no listener was passed in are dropped.
                    if(listener!=null){
                        listener.onItemClick(v);
                    }
                }
            });
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View view);
    }
}
