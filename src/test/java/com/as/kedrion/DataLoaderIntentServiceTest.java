/*
 * Checks that the config service stores the whole answer in AppPersistance, and that it picks the
 * Italian config only for Italy. load sets the default locale, starts the service through its
 * public starter and runs the captured intent itself, so each call leaves the stored config for
 * that locale. tearDown puts back the default locale the test started with.
 */
package com.as.kedrion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderIntentServiceTest {

    /**
     * The JVM default locale before the test; it is restored afterwards because Locale.setDefault
     * would otherwise leak into later tests.
     */
    private Locale saved;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        saved = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    /**
     * Starts the service as the app does, and runs it as the system would.
     */
    private static AppPersistance load(Locale locale) {
        Locale.setDefault(locale);
        DataLoaderIntentService.startActionLoadConfig(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DataLoaderIntentService.class, intent).create().get().onHandleIntent(intent);
        return TestSupport.persistance();
    }

    @Test
    public void savesTheWholeConfig() {
        AppPersistance config = load(Locale.US);
        assertEquals("en_US", config.getLang());
        assertEquals("HOME", config.getTitle1());
        assertEquals("Via Roma 10, Lucca", config.getAddressText());
        assertEquals("43.8430", config.getLat());
        assertEquals("10.5027", config.getLon());
        assertEquals("thumb_5.png", config.getThumb5());
        assertEquals("1", config.getIsMultishop());
        assertEquals("1", config.getCouponsEnabled());
        assertEquals("shop", config.getType());
    }

    @Test
    public void onlyItalyGetsTheItalianConfig() {
        assertEquals("it_IT", load(Locale.ITALY).getLang());
        // The title is read right after the Italian load, before the loads below overwrite the
        // stored config.
        assertEquals("CASA", TestSupport.persistance().getTitle1());
        // Only language "it" with country "IT" gives it_IT, while plain "it" and "it_CH" both fall
        // back to en_US.
        assertEquals("en_US", load(new Locale("it")).getLang());
        assertEquals("en_US", load(new Locale("it", "CH")).getLang());
    }
}
