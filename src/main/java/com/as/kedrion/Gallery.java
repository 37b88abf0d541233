/*
 * Shows the event's image paths, received as the "array" extra, in a three-column RecyclerView
 * grid. onCreate locks portrait, sets the title font, darkens the status bar from the stored
 * primary colour and reads the extra. prepareData then wraps each path in a CreateList for
 * MyAdapter. Without the extra the grid is empty.
 */
package com.as.kedrion;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Gallery extends Activity {

    RecyclerView recyclerView;
    MyAdapter adapter;
    /**
     * Starts empty, so a missing or null extra gives an empty grid rather than null.
     */
    ArrayList<String> images = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TextView tit = findViewById(R.id.txtTitle);
        Typeface t = Typeface.createFromAsset(this.getAssets(), getString(R.string.nexa_bold));
        tit.setTypeface(t);

        /**
         * Code for changing status colour
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /**
             * darken the status bar color
             */
            float[] hsv = new float[3];
            // The stored primary colour must be a string Color.parseColor accepts, such as
            // "#3366CC", or it throws IllegalArgumentException.
            int color = Color.parseColor(AppPersistance.getInstance(Gallery.this).getPrimaryColor());
            Color.colorToHSV(color, hsv);
            // Scaling the HSV value by 0.8 darkens the colour without changing its hue: a value of
            // 1.0 becomes 0.8.
            hsv[2] *= 0.8f;
            color = Color.HSVToColor(hsv);

            Window window = getWindow();

            // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(color);
        }

        /**
         * Receive the image list extra and pass to array
         */
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getSerializable("array") != null) {
                // At run time the cast checks only for ArrayList; the String element type is not
                // checked here. FragmentCouponDetail sends a list of Strings.
                images = (ArrayList<String>) extras.getSerializable("array");
            }
        }

        Log.d("array", String.valueOf(images));

        /**
         * Add gallery grid layout
         */
        recyclerView = findViewById(R.id.imagegallery);
        // Tells the RecyclerView that changes to the adapter's content do not change its own size,
        // which saves layout passes.
        recyclerView.setHasFixedSize(true);
        // Three columns, so 7 images fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<CreateList> createLists = prepareData();
        adapter = new MyAdapter(getApplicationContext(), createLists);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Load data from array into grid layout
     */
    private ArrayList<CreateList> prepareData() {
        ArrayList<CreateList> theimage = new ArrayList<>();

        // Keeps the order of the received paths, which is the response order from getEventGallery.
        for (int i = 0; i < images.size(); i++) {
            CreateList createList = new CreateList();
            createList.setImage_ID(images.get(i));
            Log.d("images", images.get(i));
            theimage.add(createList);
        }
        return theimage;

    }

    /**
     * Handle back button here
     */
    public void onBackBtnClicked(View v) {
        // Behaves the same as the system back key.
        onBackPressed();
    }
}
