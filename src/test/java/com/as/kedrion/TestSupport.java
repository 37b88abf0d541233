package com.as.kedrion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.api.VolleySingleton;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;

/**
 * Starts the backend stand-in on the port of the app's backend_url, clears the app's singletons
 * between tests, and waits for answers on the main looper.
 */
final class TestSupport {

    private static BackendStub backend;

    static void setUp() throws Exception {
        if (backend == null) {
            int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.backend_url)).getPort();
            try {
                backend = BackendStub.start(port, new File("stubs/backend/data.json"));
            } catch (BindException e) {
                // Another sandbox of this run started it already.
            }
        }
        Field persistance = AppPersistance.class.getDeclaredField("appPersistance");
        persistance.setAccessible(true);
        persistance.set(null, null);
        Field volley = VolleySingleton.class.getDeclaredField("instance");
        volley.setAccessible(true);
        volley.set(null, null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
