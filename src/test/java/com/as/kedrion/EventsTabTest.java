/*
 * Drives the events tab of MainActivity under Robolectric. setUp opens the tab, events waits for
 * the first two rows, and open taps a row and returns the fragment placed over the list. The tests
 * cover the list and banner, the tour and detail screens with their buttons, the place dialog,
 * parcel round trips, and screens left or rebuilt before their answers arrive. State is shared
 * through the activity's fragment manager and its private preferences, which hold the last opened
 * event id.
 */
package com.as.kedrion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EventsTabTest {

    /**
     * This is started and already on the events tab before every test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        main = TestSupport.startMain();
        main.findViewById(R.id.tab_new_item).performClick();
    }

    private RecyclerView events() throws Exception {
        RecyclerView list = main.findViewById(R.id.couponsList);
        // Waiting for row 1 means at least two events are bound: row 0 is the tour event and row 1
        // the detail event.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    /**
     * Taps the event at that row and returns the screen it opens over the list.
     */
    private Fragment open(int row) throws Exception {
        events().findViewHolderForAdapterPosition(row).itemView.performClick();
        // The click only queues a fragment transaction, and running it makes the opened screen
        // findable below.
        main.getSupportFragmentManager().executePendingTransactions();
        // Screens open in fragment_container5 over the list, and null there means nothing is open.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container5);
    }

    /**
     * Covers the screen open over the list with another and goes back to it, which makes its view
     * again.
     */
    private void coverAndReturn() throws Exception {
        // Waiting before covering lets the first view's requests finish, and waiting after
        // returning does the same for the rebuilt view's requests.
        TestSupport.waitForAnswers();
        // The cover is added to the back stack so onBackPressed pops it and makes the covered
        // screen's view again.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container5, new Fragment()).addToBackStack(null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        TestSupport.waitForAnswers();
    }

    private static CouponList coupon(String id, String name) throws Exception {
        // Every key the CouponList constructor reads is given, empty where the test has no use for
        // it, and an empty place list makes the coupon complete before it goes into a parcel.
        CouponList coupon = new CouponList(new JSONObject().put("event_id", id).put("name", name).put("dates", "")
                .put("thumb_url", "").put("website", "").put("email", "").put("tel", "").put("link", ""));
        coupon.setPlaces(new ArrayList<>());
        return coupon;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEventsWithBannerAndOpensTourOrDetail() throws Exception {
        RecyclerView list = events();
        CouponsListRecyclerAdapter.CategoryViewHolder first = (CouponsListRecyclerAdapter.CategoryViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Summer Tour", first.titleTv.getText().toString());
        assertEquals("01/07/2026 - 15/07/2026", first.descTv.getText().toString());

        ViewFlipper banner = main.findViewById(R.id.flipper);
        // The banner holds two views and flips by itself. button6 steps forward and button5 steps
        // back, wrapping mod 2, so shown 1 goes to 0 and back to 1.
        assertEquals(2, banner.getChildCount());
        assertTrue(banner.isFlipping());
        int shown = banner.getDisplayedChild();
        main.findViewById(R.id.button6).performClick();
        assertEquals((shown + 1) % 2, banner.getDisplayedChild());
        main.findViewById(R.id.button5).performClick();
        assertEquals(shown, banner.getDisplayedChild());

        assertTrue(open(0) instanceof TourFragment);
        // Opening an event stores its id in the activity's private preferences: "1" for the tour.
        assertEquals("1", main.getPreferences(Context.MODE_PRIVATE).getString("event_id", null));
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // Back removes the opened screen and leaves the container empty.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container5));

        // Row 1 opens the plain detail screen instead of a tour screen.
        assertTrue(open(1) instanceof FragmentCouponDetail);
        assertEquals("2", main.getPreferences(Context.MODE_PRIVATE).getString("event_id", null));
    }

    @Test
    public void eventScreensLeftBeforeTheirAnswersDoNotCrash() throws Exception {
        // Each screen is left once with the backend reachable and once offline, so both answer
        // paths arrive after the screen is gone.
        TestSupport.leaveBeforeAnswers(new CouponsFragment(), new TourFragment(), new FragmentCouponDetail());
        TestSupport.offline();
        TestSupport.leaveBeforeAnswers(new CouponsFragment(), new TourFragment(), new FragmentCouponDetail());
    }

    @Test
    public void eventScreensShownAgainHoldTheirPlacesAndImagesOnce() throws Exception {
        FragmentCouponDetail detail = (FragmentCouponDetail) open(1);
        coverAndReturn();
        // After the view is made again, the images list holds one copy of each name, not one copy
        // per view creation.
        assertEquals(Arrays.asList("openday_1.jpg"), detail.images);
        main.onBackPressed();

        TourFragment tour = (TourFragment) open(0);
        coverAndReturn();
        assertEquals(Arrays.asList("tour_1.jpg", "tour_2.jpg", "tour_3.jpg"), tour.images);
        // The rebuilt tour list still shows two places, not the places added twice.
        assertEquals(2, ((RecyclerView) tour.getView().findViewById(R.id.tourList)).getAdapter().getItemCount());
    }

    @Test
    public void couponsReadBackFromAParcelInOrder() throws Exception {
        // Two coupons are written as a typed list, the parcel is rewound, and they are read back
        // through CREATOR; order and fields must match what was written.
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(Arrays.asList(coupon("1", "Summer Tour"), coupon("2", "Open Day")));
        parcel.setDataPosition(0);
        List<CouponList> coupons = parcel.createTypedArrayList(CouponList.CREATOR);
        assertEquals("2", coupons.get(1).getId());
        assertEquals("Open Day", coupons.get(1).getName());
        // Writing the read-back coupon again checks that it is complete enough to be written.
        coupons.get(1).writeToParcel(Parcel.obtain(), 0);
    }

    @Test
    public void detailShowsTheEventAndItsButtonsAct() throws Exception {
        View detail = open(1).getView();
        // The fields fill in when the event answer arrives, so the test waits on the name first.
        TestSupport.waitFor(() -> text(detail, R.id.nameEvent).equals("Open Day"));
        assertEquals("Main Hall", text(detail, R.id.location));
        assertEquals("10:00", text(detail, R.id.orario));
        assertEquals("+39 0583 000011", text(detail, R.id.tel));
        assertEquals("Tickets", text(detail, R.id.websiteBtnEvents));
        // The detail event shows a call button but not the program button, which the tour screen
        // shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.callBtnEvents).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.programBtnEvents).getVisibility());

        // parking_id 0: the place has no parking, so navigate goes to the place itself.
        detail.findViewById(R.id.naviBtnEvents).performClick();
        assertEquals("http://maps.google.com/maps?daddr=43.83,10.53", TestSupport.nextActivity().getDataString());
        detail.findViewById(R.id.websiteBtnEvents).performClick();
        assertEquals("http://www.client-site.example/openday", TestSupport.nextActivity().getDataString());

        detail.findViewById(R.id.callBtnEvents).performClick();
        // The first tap, made without CALL_PHONE, only requests the permission with code 123.
        // After the grant, the second tap starts ACTION_CALL with a tel: URI of the number.
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.callBtnEvents).performClick();
        Intent call = TestSupport.nextActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+39 0583 000011", call.getDataString());

        FragmentCouponDetail fragment = (FragmentCouponDetail) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container5);
        // The gallery button passes the loaded image names, so the test waits until they are
        // there.
        TestSupport.waitFor(() -> !fragment.images.isEmpty());
        detail.findViewById(R.id.galleryBtnEvents).performClick();
        Intent gallery = TestSupport.nextActivity();
        assertEquals(Gallery.class.getName(), gallery.getComponent().getClassName());
        // The names travel as a serializable extra named "array".
        assertEquals(Arrays.asList("openday_1.jpg"), gallery.getSerializableExtra("array"));

        // The event has no e-mail address.
        detail.findViewById(R.id.emailBtnEvents).performClick();
        assertEquals(main.getString(R.string.message_missing_info), TestSupport.latestDialogMessage());
    }

    @Test
    public void tourListsPlacesAndThePlaceDialogActs() throws Exception {
        View tour = open(0).getView();
        RecyclerView places = tour.findViewById(R.id.tourList);
        TestSupport.waitFor(() -> places.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Summer Tour", text(tour, R.id.nameEvent));
        assertEquals(View.VISIBLE, tour.findViewById(R.id.programBtnEvents).getVisibility());
        TextView lucca = ((ListItemsAdaptor.PersonViewHolder) places.findViewHolderForAdapterPosition(0)).title;
        // A row title joins the place date and the city with " | ".
        assertEquals("01.07.2026 | Lucca", lucca.getText().toString());

        lucca.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("01.07.2026", text(dialog.findViewById(android.R.id.content), R.id.date));
        // The dialog prefixes the hour with "TIME: " and the location with "LOCATION: ".
        assertEquals("TIME: 21:00", ((TextView) dialog.findViewById(R.id.hour)).getText().toString());
        assertEquals("LOCATION: Lucca", ((TextView) dialog.findViewById(R.id.location)).getText().toString());
        assertEquals("Piazza 1, Lucca", ((TextView) dialog.findViewById(R.id.address)).getText().toString());
        assertEquals("The event's stage in Lucca.", ((TextView) dialog.findViewById(R.id.description2)).getText().toString());
        // button7 dismisses the dialog.
        dialog.findViewById(R.id.button7).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void placeRulesPickParkingLabelAndGallery() throws Exception {
        View tour = open(0).getView();
        RecyclerView places = tour.findViewById(R.id.tourList);
        TestSupport.waitFor(() -> places.findViewHolderForAdapterPosition(1) != null);
        // The row bound again, as when it scrolls back into view, still has just its own images.
        places.getAdapter().bindViewHolder((ListItemsAdaptor.PersonViewHolder) places.findViewHolderForAdapterPosition(0), 0);
        // This waits for the rebind's requests so the dialog opened next reflects the rebound row.
        TestSupport.waitForAnswers();

        // Parking 5: directions to the parking, and the place's two images.
        ((ListItemsAdaptor.PersonViewHolder) places.findViewHolderForAdapterPosition(0)).title.performClick();
        Dialog lucca = ShadowDialog.getLatestDialog();
        ImageButton gallery = (ImageButton) lucca.findViewById(R.id.gallery);
        // The gallery button shows only when the place has images; the second place has none and
        // hides it.
        assertEquals(View.VISIBLE, gallery.getVisibility());
        lucca.findViewById(R.id.parking).performClick();
        assertEquals("http://maps.google.com/maps?daddr=43.91,10.61", TestSupport.nextActivity().getDataString());
        gallery.performClick();
        // The gallery gets only this place's two images, not the tour's third.
        assertEquals(new ArrayList<>(Arrays.asList("tour_1.jpg", "tour_2.jpg")), TestSupport.nextActivity().getSerializableExtra("array"));

        // An external location shows the place name; parking 0 goes to the place; no images.
        TextView villa = ((ListItemsAdaptor.PersonViewHolder) places.findViewHolderForAdapterPosition(1)).title;
        // An external location shows the place name where other rows show the city.
        assertEquals("08.07.2026 | Villa Garden", villa.getText().toString());
        villa.performClick();
        Dialog external = ShadowDialog.getLatestDialog();
        assertEquals("LOCATION: Villa Garden", ((TextView) external.findViewById(R.id.location)).getText().toString());
        assertEquals(View.GONE, external.findViewById(R.id.gallery).getVisibility());
        external.findViewById(R.id.parking).performClick();
        // With parking 0, directions go to the place's own coordinates.
        assertEquals("http://maps.google.com/maps?daddr=43.82,10.52", TestSupport.nextActivity().getDataString());
    }
}
