/*
 * Feeds a ListView with category rows built from three parallel lists. setData hands in ids, names
 * and image file names, and getCount sizes the list by the id list. getView inflates a new row or
 * reuses an old one, shows the name, and has ImageLoader fetch the image. The three lists must
 * stay the same length, because a position that is valid for the ids is also used to index names
 * and images.
 */
package com.as.kedrion;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

    private Activity activity;
    private ImageLoader imageLoader;

    /**
     * setData replaces all three lists outright; it keeps the lists passed in rather than copying
     * them.
     */
    private ArrayList<Long> Category_ID = new ArrayList<>();
    private ArrayList<String> Category_name = new ArrayList<>();
    private ArrayList<String> Category_image = new ArrayList<>();

    public CategoryListAdapter(Activity activity) {
        super();
        this.activity = activity;
        imageLoader = new ImageLoader(activity);
    }

    public void setData(ArrayList<Long> Category_ID, ArrayList<String> Category_name, ArrayList<String> Category_image) {
        this.Category_ID = Category_ID;
        this.Category_name = Category_name;
        this.Category_image = Category_image;
    }

    public int getCount() {
        return Category_ID.size();
    }

    /**
     * Returns the position itself, boxed, rather than any category data.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.category_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The views are looked up again on every call, even for a reused row whose holder already
        // has them.
        holder.txtText = convertView.findViewById(R.id.txtText);
        holder.imgThumb = convertView.findViewById(R.id.imgThumb);

        holder.txtText.setText(Category_name.get(position));
        // The stored image name is appended to a fixed base address before the image is loaded
        // into the row's thumbnail.
        imageLoader.DisplayImage("https://app-host.example/images/" + Category_image.get(position), activity, holder.imgThumb);

        return convertView;
    }

    static class ViewHolder {
        TextView txtText;
        ImageView imgThumb;
    }

}
