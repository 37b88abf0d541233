package com.as.kedrion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Network;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.api.VolleySingleton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

/**
 * Starts the backend stand-in on the port of the app's backend_url, clears the app's singletons
 * between tests, and waits for answers on the main looper.
 */
final class TestSupport {

    private static BackendStub backend;
    /**
     * Requests queued and not yet finished, answer delivered.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    private static final RequestQueue.RequestEventListener COUNTER = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            pending.incrementAndGet();
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            pending.decrementAndGet();
        }
    };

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
        VolleySingleton previous = (VolleySingleton) volley.get(null);
        if (previous != null) {
            // Answers to an earlier test's requests must not reach this test's screens.
            drop(previous.getRequestQueue());
        }
        volley.set(null, null);
        VolleySingleton.getInstance().getRequestQueue().addRequestEventListener(COUNTER);
    }

    /**
     * Cancels the queue's requests, so that their answers reach no screen and are not waited for,
     * and stops it.
     */
    private static void drop(RequestQueue queue) {
        queue.removeRequestEventListener(COUNTER);
        queue.cancelAll(request -> true);
        queue.stop();
        pending.set(0);
    }

    /**
     * From now on the app's requests go to this network instead of the backend stand-in; those
     * sent before are dropped.
     */
    static void network(Network network) throws Exception {
        Field field = VolleySingleton.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        drop((RequestQueue) field.get(VolleySingleton.getInstance()));
        RequestQueue queue = new RequestQueue(new NoCache(), network);
        queue.addRequestEventListener(COUNTER);
        queue.start();
        field.set(VolleySingleton.getInstance(), queue);
    }

    /**
     * From now on every request of the app fails as when there is no network.
     */
    static void offline() throws Exception {
        network(request -> {
            throw new NoConnectionError();
        });
    }

    /**
     * Runs the main looper until every request sent has had its answer delivered, and then what
     * those answers posted.
     */
    static void waitForAnswers() throws InterruptedException {
        waitFor(() -> pending.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shows the fragment in an activity of its own and returns it.
     */
    static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Shows each fragment, closes it before its requests are answered, and lets the answers
     * arrive.
     */
    static void leaveBeforeAnswers(Fragment... fragments) throws InterruptedException {
        for (Fragment fragment : fragments) {
            show(fragment).getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        waitForAnswers();
    }

    static AppPersistance persistance() {
        return AppPersistance.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper, frames included, until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static GoogleMap map(SupportMapFragment mapFragment) {
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
