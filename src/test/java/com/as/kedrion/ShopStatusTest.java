/*
 * Binds a single shop to ShopListRecyclerAdapter and reads the status and hours texts its holder
 * shows, for opening pairs placed before, around and after the current time. The default time zone
 * is replaced for each test and put back afterwards.
 */
package com.as.kedrion;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The opening status rule of the shop list, with the local time set to about noon.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopStatusTest {

    /**
     * Default time zone in force before the test, restored in tearDown because setDefault affects
     * the whole JVM.
     */
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        // Epoch milliseconds modulo one day give the UTC time of day, and an offset of noon minus
        // that makes local time noon now. At 09:30 UTC this is 34,200,000 ms and the offset
        // 9,000,000 ms (+2:30); at 15:00 UTC the offset is −3 hours, so it stays within ±12 hours
        // and fits an int.
        long sinceMidnightUtc = Calendar.getInstance().getTimeInMillis() % (24 * 3600 * 1000L);
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600 * 1000L - sinceMidnightUtc), "noon"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    private static ShopListRecyclerAdapter.CategoryViewHolder bind(String open, String close, String open2, String close2) throws Exception {
        ArrayList<ShopList> shops = new ArrayList<>();
        shops.add(new ShopList(new JSONObject().put("name", "Shop").put("address", "Street").put("thumb_url", "s.jpg")
                .put("open", open).put("close", close).put("open2", open2).put("close2", close2)));
        ShopListRecyclerAdapter adapter = new ShopListRecyclerAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(shops);
        ShopListRecyclerAdapter.CategoryViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static String status(String open, String close, String open2, String close2) throws Exception {
        return bind(open, close, open2, close2).statusTv.getText().toString();
    }

    @Test
    public void openClosingSoonAndClosedInTheFirstPair() throws Exception {
        ShopListRecyclerAdapter.CategoryViewHolder open = bind("10:00:00", "14:00:00", "null", "null");
        assertEquals("Aperto Ora", open.statusTv.getText().toString());
        assertEquals("Orario: 10:00 - 14:00", open.hourTv.getText().toString());
        // A close time twenty minutes after noon counts as closing soon, while one two hours away
        // counts as open.
        assertEquals("Chiuderà a breve", status("10:00:00", "12:20:00", "null", "null"));
        assertEquals("Chiuso", status("13:00:00", "18:00:00", "null", "null"));
        // A pair that has already ended and one not yet begun both give Chiuso.
        assertEquals("Chiuso", status("08:00:00", "11:00:00", "null", "null"));
    }

    @Test
    public void secondPairDecidesWhenTheFirstIsClosed() throws Exception {
        ShopListRecyclerAdapter.CategoryViewHolder open = bind("08:00:00", "09:00:00", "11:00:00", "15:00:00");
        assertEquals("Aperto Ora", open.statusTv.getText().toString());
        assertEquals("Orario: 08:00 - 09:00 | 11:00 - 15:00", open.hourTv.getText().toString());
        assertEquals("Chiuderà a breve", status("08:00:00", "09:00:00", "11:00:00", "12:15:00"));
        assertEquals("Chiuso", status("08:00:00", "09:00:00", "14:00:00", "18:00:00"));
    }

    @Test
    public void unreadableTimesLeaveNoStatus() throws Exception {
        ShopListRecyclerAdapter.CategoryViewHolder holder = bind("8 am", "14:00:00", "null", "null");
        assertEquals("", holder.statusTv.getText().toString());
        assertEquals("", holder.hourTv.getText().toString());
    }
}
