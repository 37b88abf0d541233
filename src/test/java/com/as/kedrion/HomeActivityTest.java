/*
 * Checks the work Home does at startup: sizing the slideshow, creating the local database and
 * showing a toast when offline, and that back finishes it.
 */
package com.as.kedrion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void sizesTheSlideshowAndOpensTheDatabaseUntilBack() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        int width = home.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = home.findViewById(R.id.vfSlideShow).getLayoutParams();
        assertEquals(width, params.width);
        // Height is half the screen width plus 50 pixels; on a screen 480 pixels wide that is 290.
        assertEquals(width / 2 + 50, params.height);
        assertTrue(home.getDatabasePath("app.db").exists());
        // With the default network active no toast is shown, which the offline test below turns
        // around.
        assertNull(ShadowToast.getTextOfLatestToast());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineShowsTheNoInternetToast() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is marked inactive before the activity is built, since the toast is expected
        // from setup alone.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(home.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
