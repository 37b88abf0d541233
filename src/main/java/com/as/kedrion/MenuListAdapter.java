/*
 * Builds list rows from static lists held by MenuList, reading the name, price and image at the
 * row's position. The row count comes from Menu_ID, so the other lists must be at least as long.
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

public class MenuListAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    private Activity activity;

    public MenuListAdapter(Activity a) {
        activity = a;
        imageLoader=new ImageLoader(activity);
    }

    @Override
    public int getCount() { return MenuList.Menu_ID.size(); }

    @Override
    public Object getItem(int i) { return i; }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi = view;
        ViewHolder holder;

        // Recycled rows get their ViewHolder back from the tag, although the view lookups below
        // still run on every call.
        if(vi == null) {         // if it's not recycled, create new
            vi = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_list_item, null);
            holder = new ViewHolder();
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.txtText =  vi.findViewById(R.id.txtText);
        holder.txtSubText =  vi.findViewById(R.id.txtSubText);
        holder.imgThumb = vi.findViewById(R.id.imgThumb);

        holder.txtText.setText( MenuList.Menu_name.get(i) );
        // Price and currency are joined by a space; for example, price 4.5 with currency EUR shows
        // as "4.5 EUR".
        holder.txtSubText.setText(String.valueOf(MenuList.Menu_price.get(i)) + " " + MenuList.Currency);

        // The image name is appended to a fixed base URL, and the loader also gets the activity
        // and the target view.
        imageLoader.DisplayImage("https://shop-api.example/images/" + MenuList.Menu_image.get(i),
                activity, holder.imgThumb);
        return vi;
    }

    static class ViewHolder{
        TextView txtText;
        TextView txtSubText;
        ImageView imgThumb;
    }
}
