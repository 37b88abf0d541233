/*
 * Supplies the rows of a shop list to a RecyclerView. onCreateViewHolder inflates a row and hands
 * it the current click listener, and onBindViewHolder fills the row from the ShopList at that
 * position: name, address, opening hours, a status text with a coloured bar, and a thumbnail
 * loaded with Glide. The status comes from comparing the current time, and the time thirty minutes
 * ahead, with one or two opening intervals placed on today's date. The rows show whatever list
 * setData last stored, starting from an empty one.
 */
package com.as.kedrion;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

// Classe principale per la recycler view

public class ShopListRecyclerAdapter extends RecyclerView.Adapter<ShopListRecyclerAdapter.CategoryViewHolder> {

    private ArrayList<ShopList> shopLists ;
    public Context context;
    private OnMenuItemClickListener listener;
    private DisplayImageOptions options;

    /**
     * Keeps the given list itself, not a copy, so later changes to it show up in getItemCount and
     * onBindViewHolder.
     */
    public void setData(ArrayList<ShopList> data) {
        this.shopLists = data;
    }
    /**
     * Only holders created after this call get the new listener, because onCreateViewHolder passes
     * the field's value at creation time and each holder keeps that value.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }
    public ShopListRecyclerAdapter(Context context) {


        shopLists = new ArrayList<>();

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.item_cell_placeholder) // resource or drawable
                .showImageForEmptyUri(R.mipmap.item_cell_placeholder) // resource or drawable
                .showImageOnFail(R.mipmap.item_cell_placeholder) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        this.context = context;
    }

    // Inflate Layout
    @Override
    public ShopListRecyclerAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shop_list_recycler_item,parent,false);
        return new ShopListRecyclerAdapter.CategoryViewHolder(view,listener);
    }
    // Numero di elementi della lista
    @Override
    public int getItemCount() {
        return shopLists.size();
    }



    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        ShopList shopList = shopLists.get(position);
        // Recupero i campi della lista
        holder.titleTv.setText(shopList.getName());

        holder.addressTv.setText(shopList.getAddress());

        // ************************************ECCO GLI ORARI DI APERTURA ***********************************************************
        String open = shopList.getOpen();
        String close = shopList.getClose();

        String open2 = shopList.getOpen2();
        String close2 = shopList.getClose2();


        // Fai un relativo controllo dell'orario
        // Si controlla sempre la prima coppia di orari
        // Se l'orario è fuori, si vede se esiste una coppia di orari 2, in caso creo le due variabili e conotrllo quelle


        long time = Calendar.getInstance().getTimeInMillis();

        // Thirty minutes ahead: 30 * 60 * 1000 = 1,800,000 ms; if this moment falls after closing
        // time, a shop that is open is shown as closing soon.
        long end = time + 30 * 60 * 1000;

        // Hours arrive as HH:mm:ss; a value that does not match makes parse throw, and the catch
        // then leaves hours and status blank. minutesFormat rewrites a parsed time as zero-padded
        // HH:mm, for example 09:30:00 becomes 09:30.
        SimpleDateFormat secondsFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat minutesFormat = new SimpleDateFormat("HH:mm");
        // A recycled row starts without the previous shop's hours, status and colour.
        holder.hourTv.setText("");
        holder.statusTv.setText("");
        holder.view.setBackgroundColor(Color.TRANSPARENT);
        try {
            Date openTime = secondsFormat.parse(open);
            Date closeTime = secondsFormat.parse(close);


            String timeString = minutesFormat.format(openTime);
            String timeString2 = minutesFormat.format(closeTime);


            Calendar calendarOpen = Calendar.getInstance();
            // Because HH:mm always gives two-digit fields, characters 0-1 hold the hour and 3-4
            // the minute. Only hour and minute are set, so the date, seconds and milliseconds stay
            // those of the current moment, which places the interval on today.
            calendarOpen.set(Calendar.HOUR_OF_DAY,Integer.parseInt(timeString.substring(0, 2) ));
            calendarOpen.set(Calendar.MINUTE,Integer.parseInt(timeString.substring(3, 5) ));
            Date open24Date = calendarOpen.getTime();

            Calendar calendarClose = Calendar.getInstance();
            calendarClose.set(Calendar.HOUR_OF_DAY,Integer.parseInt(timeString2.substring(0, 2) ));
            calendarClose.set(Calendar.MINUTE,Integer.parseInt(timeString2.substring(3, 5) ));
            Date close24Date = calendarClose.getTime();


            // 30 minuti dopo
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTimeInMillis(end);
            Date endDate = calendarEnd.getTime();


            // Orario attuale millisecondi
            Calendar calendarNow = Calendar.getInstance();
            // nowDate is built from the same instant as end, so both comparisons refer to one
            // moment.
            calendarNow.setTimeInMillis(time);
            Date nowDate = calendarNow.getTime();

            // Shows the first interval only; the text is replaced below when a second interval
            // exists.
            holder.hourTv.setText("Orario: "+timeString+" - "+timeString2);

            // Controlla che i secondi orari siano non "null"

            Date open2TimeDate = null;
            Date close2TimeDate = null;



                // The literal text "null" marks a missing second interval, and both values must
                // differ from it before they are parsed. If parsing them throws, the row keeps the
                // first interval's hours and gets no status.
                if(!(open2.equals("null")) && !(close2.equals("null")))
                {
                    Date open2Time = secondsFormat.parse(open2);
                    Date close2Time = secondsFormat.parse(close2);
                    String time2String = minutesFormat.format(open2Time);
                    String time2String2 = minutesFormat.format(close2Time);
                    Calendar calendarOpen2 = Calendar.getInstance();

                    calendarOpen2.set(Calendar.HOUR_OF_DAY,Integer.parseInt(time2String.substring(0, 2) ));
                    calendarOpen2.set(Calendar.MINUTE,Integer.parseInt(time2String.substring(3, 5) ));


                    open2TimeDate = calendarOpen2.getTime();

                    Calendar calendarClose2 = Calendar.getInstance();
                    calendarClose2.set(Calendar.HOUR_OF_DAY,Integer.parseInt(time2String2.substring(0, 2) ));
                    calendarClose2.set(Calendar.MINUTE,Integer.parseInt(time2String2.substring(3, 5) ));


                    close2TimeDate = calendarClose2.getTime();

                    holder.hourTv.setText("Orario: "+timeString+" - "+timeString2+" | "+time2String+" - "+time2String2);
                }




                // Both bounds are exclusive, since after and before are false at equal instants.
                // Example: open 09:00, close 13:00, now 12:45 gives open; end is 13:15, which is
                // after 13:00, so the row turns to closing soon in orange.
                if (nowDate.after(open24Date) && nowDate.before(close24Date))
                {
                    holder.statusTv.setText("Aperto Ora");
                    holder.view.setBackgroundColor(Color.parseColor("#7700CC00")); // Verde leggermente trasparente
                    if(endDate.after(close24Date))
                    {
                        holder.statusTv.setText("Chiuderà a breve");
                        holder.view.setBackgroundColor(Color.parseColor("#77FFA500"));// Arancione leggermente trasparente
                    }

                }
                else if (nowDate.after(close24Date) || nowDate.before(open24Date))
                {
                    // Reached when now lies outside the first interval; red is shown first and is
                    // replaced only if the second interval contains now.
                    holder.statusTv.setText("Chiuso");
                    holder.view.setBackgroundColor(Color.parseColor("#77FF0000")); // Rosso leggermente trasparente

                    // Fai i controlli dell'orario sulle seconde serie di orari

                    if(!(open2.equals("null")) && !(close2.equals("null")))
                    {

                        /* Controllo sulla seconda coppia di orari */
                        if(nowDate.after(open2TimeDate) && nowDate.before(close2TimeDate))
                        {
                            // Same test as for the first interval, applied to the second: with
                            // 15:00-19:00 at 18:40 the row shows closing soon, because 19:10 is
                            // after 19:00.
                            holder.statusTv.setText("Aperto Ora");
                            holder.view.setBackgroundColor(Color.parseColor("#7700CC00")); // Verde leggermente trasparente
                            if(endDate.after(close2TimeDate))
                            {
                                holder.statusTv.setText("Chiuderà a breve");
                                holder.view.setBackgroundColor(Color.parseColor("#77FFA500"));// Arancione leggermente trasparente
                            }
                        }
                        else if (nowDate.after(close2TimeDate) || nowDate.before(open2TimeDate))
                        {
                            holder.statusTv.setText("Chiuso");
                            holder.view.setBackgroundColor(Color.parseColor("#77FF0000")); // Rosso leggermente trasparente
                        }
                    }

                }



        } catch (ParseException e) {
            // Orari non validi: lo stato non viene impostato
        }

        // Carica immagine
        String strImage = "https://assets.example/uploads/AppImages/"+shopList.getThumb_url();
        // The thumbnail URL is a fixed prefix plus the shop's thumb value; centerCrop scales the
        // image so it fills the ImageView.
        Glide.with(context).load(strImage).centerCrop().into(holder.thumb);
    }

    /**
     * Callback for a tap on a whole row; it receives the row's item view, not its position.
     */
    public interface OnMenuItemClickListener
    {
        void onItemClick (View view);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to the adapter; its fields have
     * package access, which the binding class uses to assign them.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        protected TextView titleTv;
        @BindView(R.id.tv_status)
        protected TextView statusTv;
        @BindView(R.id.tv_desc)
        protected TextView addressTv;
        @BindView(R.id.thumb)
        protected ImageView thumb;
        @BindView(R.id.tv_hour)
        protected TextView hourTv;

        @BindView(R.id.view2)
        protected View view;
        public CategoryViewHolder(View itemView, final OnMenuItemClickListener listener) {
            super(itemView);
            // Fills the annotated fields through the matching binding class; it must run before
            // onBindViewHolder reads them.
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener is the value captured when the holder was created; when that value
                    // was null, taps do nothing.
                    if(listener!=null)
                        listener.onItemClick(view);
                }
            });
        }
    }
}
