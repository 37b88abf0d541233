/*
 * Start screen. It builds a ViewFlipper slideshow, sizes it from the screen width, warns when
 * there is no network and opens the database through a static DBHelper. Leaving with the back key,
 * or destroying the activity, closes that helper.
 */
package com.as.kedrion;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.IOException;

public class Home extends Activity {

    private ViewFlipper slideShowViewFlipper;
    private AboutKedrion.AboutMenuAdapter aboutMenuAdapter;
    /**
     * Each slide stays for 4000 ms before the fade to the next one.
     */
    final int SLIDE_INTERVAL = 4000; //ms
    private int slideResources[] = {}; // R.drawable.img... need to be assigned
    /**
     * Static, so the helper opened here is shared across instances; onBackPressed and onDestroy
     * close it. It keeps the application context, not this screen.
     */
    static DBHelper dbhelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Prepare slideshow
        slideShowViewFlipper = findViewById(R.id.vfSlideShow);
        // Slides are added before flipping starts. While slideResources is empty the flipper has
        // no children and shows nothing.
        addSlideImagesToFlipper();
        slideShowViewFlipper.setAutoStart(true);
        slideShowViewFlipper.setFlipInterval(SLIDE_INTERVAL);
        slideShowViewFlipper.setInAnimation(this, android.R.anim.fade_in);
        slideShowViewFlipper.setOutAnimation(this, android.R.anim.fade_out);
        slideShowViewFlipper.startFlipping();

        //Set the slideshow height
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int totalWidth = metrics.widthPixels;
        // Height follows the width: a screen 1080 px wide gives a slideshow 540 + 50 = 590 px
        // high.
        int heightToPlace = (totalWidth/2) + 50;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( totalWidth , heightToPlace );
        slideShowViewFlipper.setLayoutParams(params);

        if (!AboutKedrion.Utils.isNetworkAvailable(Home.this))
            Toast.makeText(Home.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        //initialize db helper
        aboutMenuAdapter = new AboutKedrion.AboutMenuAdapter(this);
        // Replaces any helper left by an earlier instance, because the field is static.
        dbhelper = new DBHelper(getApplicationContext());

        try {
            // createDataBase must succeed before openDataBase. Its IOException becomes an Error,
            // which ends the app.
            dbhelper.createDataBase();
        } catch (IOException e) {
            throw new Error ("Unable to create database");
        }

        try {
            //open database
            dbhelper.openDataBase();

        } catch (SQLException e) {
            // An open failure propagates out of onCreate unchanged.
            throw e;
        }

    }


    private void addSlideImagesToFlipper() {
        // Adds one centre-cropped ImageView per drawable id, in array order, which is the order
        // the slides show.
        for (int slideImage : slideResources) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(slideImage);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slideShowViewFlipper.addView(imageView);
        }
    }

    private void makeToast() {
        Toast toast = Toast.makeText(this, "Coming soon!", Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared helper. When the back key led here, onBackPressed has already closed
        // it once.
        dbhelper.close();
    }

    /**
     * Closes the database before finish, so the close in onDestroy acts on a helper that is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        //close database
            dbhelper.close();
        //close activity
        finish();
    }
}
