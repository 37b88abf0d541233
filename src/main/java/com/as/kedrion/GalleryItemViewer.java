/*
 * Full-screen view of one image. It darkens the status bar like the other gallery screens, reads
 * the path stored under KEY_IMAGE_PATH and loads the fixed image base plus that path into
 * ivGallery with Universal Image Loader. Without extras nothing is loaded.
 */
package com.as.kedrion;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class GalleryItemViewer extends Activity {
    /**
     * The key's text is used exactly as it stands, so senders must use this constant rather than a
     * typed literal.
     */
    public static final String KEY_IMAGE_PATH = "KEY_IMAGE_RESOURCE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer);
        Bundle b = getIntent().getExtras();

        /**
         * Code for changing status colour
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /**
             * darken the status bar color
             */
            float[] hsv = new float[3];
            int color = Color.parseColor(AppPersistance.getInstance(GalleryItemViewer.this).getPrimaryColor());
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

        if (b != null) {
            // A missing key gives null, which the concatenation below turns into the text "null"
            // in the URL.
            String imagePath = b.getString(KEY_IMAGE_PATH);
            ImageView gallery = findViewById(R.id.ivGallery);

            /**
             * Load the image with ImageLoader
             */
            String image = "https://images.example/images/" + imagePath;
            // ImageLoader must have been initialised with a configuration before displayImage;
            // otherwise displayImage throws IllegalStateException.
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(image, gallery);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only passes the change on to the superclass. The system calls this only for
        // configuration changes the activity declares it handles.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Handle back button here
     */
    public void onBackBtnClicked(View v) {
        onBackPressed();
    }
}
