/*
 * Runs the app's start path in a fixed order. SplashScreen is built and its config answer is
 * awaited, the config service it started is run by hand, the main looper advances, and the intent
 * the splash started opens MainActivity. Each tab is then clicked, allowed to settle and drawn to
 * a PNG file. Last, the first tab's label is checked against the title from the config.
 */
package com.as.kedrion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app from its launcher against the backend stand-in, SplashScreen then
 * MainActivity and its four tabs, each drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)

public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void startsSplashThenMainActivityTabs() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        screenshot(splash.getWindow().getDecorView(), "0-splash");
        // The primary color comes with the config answer the splash requested, so waiting on it
        // places the steps below after that answer.
        TestSupport.waitFor(() -> AppPersistance.getInstance(splash).getPrimaryColor().equals("#1E3A5F"));
        // Runs the config service the splash started, as the system would.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DataLoaderIntentService.class, service).create().get().onHandleIntent(service);
        // Moving the main looper 1.5 seconds lets the work the splash posted up to then run,
        // including starting the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // This intent is passed on so MainActivity starts with whatever the splash put in it.
        Intent intent = shadowOf(splash).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        String[] tabs = {"tab_home", "tab_user", "tab_new_item", "tab_search"};
        int[] ids = {R.id.tab_home, R.id.tab_user, R.id.tab_new_item, R.id.tab_search};
        // tabs and ids are parallel arrays, so index i names the file for ids[i]: the second click
        // writes "2-tab_user.png".
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // Lets the answers arrive and the page scroll into place.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screenshot(main.getWindow().getDecorView(), (i + 1) + "-" + tabs[i]);
        }
        assertEquals("HOME", ((TextView) main.findViewById(R.id.tv_tab_item1)).getText().toString());
    }

    private static void screenshot(View view, String name) throws Exception {
        // The view must be laid out, since createBitmap throws on zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs leaves an existing directory alone, and a file of the same name is overwritten on
        // each run.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
