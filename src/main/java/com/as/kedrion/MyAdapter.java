/*
 * Binds a RecyclerView grid over CreateList entries. Each cell loads its image through Universal
 * Image Loader from ImageBaseGallery plus the entry's id, and a tap starts GalleryViewer with the
 * whole list and the tapped position. ViewHolder keeps the cell's ImageView, so binding does no
 * view lookup.
 */
package com.as.kedrion;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Gallery's grid: one image a cell; a tap opens GalleryViewer on that image.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private ArrayList<CreateList> galleryList;
    private Context context;

    public MyAdapter(Context context, ArrayList<CreateList> galleryList) {
        this.galleryList = galleryList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_cell, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        ImageLoader.getInstance().displayImage(AboutKedrion.Utils.ImageBaseGallery + galleryList.get(i).getImage_ID(), viewHolder.img);
        // The listener is replaced on each bind, so a recycled cell opens the position it was last
        // bound to, not the one it first showed.
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GalleryViewer.class);
                // The whole list travels as a parcelable extra, and "images" carries the start
                // index, so tapping the third cell passes 2.
                intent.putParcelableArrayListExtra("CreateList", galleryList);
                intent.putExtra("images", i);
                // The adapter holds the application context, which starts activities in a task
                // of their own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        /**
         * The ImageView is looked up once when the cell is made, and every later bind reuses it.
         */
        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
        }
    }
}
