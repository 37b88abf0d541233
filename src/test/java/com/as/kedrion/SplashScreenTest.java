/*
 * Runs the splash screen against the backend TestSupport starts and checks that it stores the
 * downloaded config, starts DataLoaderIntentService, and after a delay opens MainActivity and
 * finishes.
 */
package com.as.kedrion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void savesConfigStartsServiceAndOpensMainActivity() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppPersistance persistance = AppPersistance.getInstance(splash);

        // The stored primary colour changing to the backend's value shows the config answer has
        // been saved.
        TestSupport.waitFor(() -> persistance.getPrimaryColor().equals("#1E3A5F"));
        // The backend sends the config in both languages; the last entry wins.
        assertEquals("CASA", persistance.getTitle1());
        assertEquals("cover_it.jpg", persistance.getMainImage());
        // The service start is recorded on the application, not on the splash activity.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DataLoaderIntentService.class.getName(), service.getComponent().getClassName());

        // Moving the main looper clock on by 1.5 s runs the delayed launch of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
