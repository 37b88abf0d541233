/*
 * Shows a list of ContactList items in a RecyclerView. setData supplies the list, and
 * onCreateViewHolder inflates a row and binds its views through ButterKnife. onBindViewHolder
 * fills the title and address and wires the email, navigation and call buttons for that item. Row
 * taps go to an optional OnMenuItemClickListener that is passed into each holder. The call button
 * stores the number and asks for CALL_PHONE; the adapter itself never dials.
 */
package com.as.kedrion;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class ContactListRecyclerAdapter extends RecyclerView.Adapter<ContactListRecyclerAdapter.CategoryViewHolder> {

    private Context context;
    private ArrayList<ContactList> contactLists = new ArrayList<>();
    /**
     * Each holder captures the listener when it is created, so setOnMenuItemClickListener must be
     * called before the rows are created for the listener to reach them.
     */
    private OnMenuItemClickListener listener;
    private DisplayImageOptions options;

    /**
     * Swaps in the caller's list without copying it or notifying the RecyclerView; the new items
     * appear only after a notify call.
     */
    public void setData(ArrayList<ContactList> contactLists) {
        this.contactLists = contactLists;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public ContactListRecyclerAdapter(Context context) {
        this.context = context;
        // A placeholder shows while an image loads, for an empty address, and on failure. Loaded
        // images are cached in memory and on disk, with EXIF orientation applied.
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
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_list_recycler_item, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view, listener);
        return holder;
    }

    @Override
    public int getItemCount() {
        return contactLists.size();
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        final ContactList contactList = contactLists.get(position);
        // Both typefaces are loaded from assets on every bind.
        Typeface myTfBold = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.nexa_bold));
        Typeface myTf = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.sourceSansPro_regular));

        // Only the title and address are filled here; the hour and status views are not set by
        // this adapter.
        holder.titleTv.setText(contactList.getName());
        holder.addressTv.setText(contactList.getAddress());

        holder.titleTv.setTypeface(myTfBold);
        holder.addressTv.setTypeface(myTf);

        holder.emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends to the item's address through a chooser, with an empty subject, body and
                // chooser title.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("plain/text");
                i.putExtra(Intent.EXTRA_EMAIL, new String[] {contactList.getEmail()});
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                i.putExtra(Intent.EXTRA_TEXT,"");
                context.startActivity(Intent.createChooser(i, ""));
            }
        });
        holder.naviBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lat = contactList.getLat();
                String lon = contactList.getLon();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon));
                context.startActivity(intent);
            }
        });
        holder.callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                int phoneType = telMgr.getPhoneType();
                if (phoneType != TelephonyManager.PHONE_TYPE_NONE) {

                    String phoneNumber = contactList.getTel();
                    // The number is saved in default preferences under "tel", and the click ends
                    // with a permission request using code 2.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("tel", phoneNumber);
                    editor.apply();
                    // The context must be an Activity here, or the cast throws ClassCastException.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 2);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds one row's views; ButterKnife fills the annotated fields from the item view in the
     * constructor.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        protected TextView titleTv;
        @BindView(R.id.tv_hour)
        protected TextView hourTv;
        @BindView(R.id.tv_desc)
        protected TextView addressTv;
        @BindView(R.id.btn_email)
        protected TextView emailBtn;
        @BindView(R.id.btn_navi)
        protected TextView naviBtn;
        @BindView(R.id.btn_call)
        protected TextView callBtn;
        @BindView(R.id.tv_status)
        protected TextView statusTv;

        public CategoryViewHolder(View itemView, final OnMenuItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a row does nothing when no listener was set when the holder was
                    // created.
                    if(listener != null) {
                        listener.onItemClick(v);
                    }
                }
            });
        }
    }

    /**
     * Receives only the tapped row's view, not its position or item.
     */
    public interface OnMenuItemClickListener {
        void onItemClick(View v);
    }
}
