/*
 * Feeds a ViewPager one ImageView per CreateList entry. Each view is built on demand in
 * instantiateItem and removed in destroyItem, and the pager matches pages to views through
 * isViewFromObject.
 */
package com.as.kedrion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * GalleryViewer's pages: one image a page.
 */
public class ImageAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<CreateList> images;

    public ImageAdapter(Context context, ArrayList<CreateList> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page object, so identity is the whole
        // test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The placeholder is set first, so the page is not blank while the loader fetches the
        // image named by ImageBase plus the entry's id.
        imageView.setImageResource(R.mipmap.item_cell_placeholder);
        ImageLoader.getInstance().displayImage(AboutKedrion.Utils.ImageBase + images.get(position).getImage_ID(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
