/*
 * Swipeable gallery. After darkening the status bar, it reads a parcelable list under "CreateList"
 * and a start index under "images", gives the list to an ImageAdapter on a ViewPager and opens at
 * that index.
 */
package com.as.kedrion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class GalleryViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_viewer);

        /**
         * Code for changing status colour
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /**
             * darken the status bar color
             */
            float[] hsv = new float[3];
            int color = Color.parseColor(AppPersistance.getInstance(GalleryViewer.this).getPrimaryColor());
            Color.colorToHSV(color, hsv);
            hsv[2] *= 0.8f;
            color = Color.HSVToColor(hsv);

            Window window = getWindow();

            // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(color);
        }
        Intent intent = getIntent();
        // Raw ArrayList whose elements must be Parcelable. A missing extra gives null, which is
        // passed to ImageAdapter unchanged.
        ArrayList listData = intent.getParcelableArrayListExtra("CreateList");
        // The index is a position in listData. It defaults to 0, the first page, when the extra is
        // absent.
        int startPosition = intent.getIntExtra("images", 0);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImageAdapter(this, listData));
        // Comes after setAdapter because ViewPager can only move to a page its adapter provides.
        viewPager.setCurrentItem(startPosition);
    }

    /**
     * Handle back button here
     */
    public void onBackBtnClicked(View v) {
        onBackPressed();
    }

}
