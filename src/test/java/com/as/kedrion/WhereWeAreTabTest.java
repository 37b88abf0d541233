/*
 * Robolectric tests of the "where we are" screens: the first map with its region buttons, a
 * region's shop list, an office detail and the contact screen. Each test checks the views a screen
 * shows, the intents it starts and the markers and camera its map receives. setUp opens the search
 * tab first, so every test begins on the first map. The GoogleMap stub only records markers and
 * the last camera, and it is handed over through a post to the main looper, so tests wait before
 * reading it.
 */
package com.as.kedrion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhereWeAreTabTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        main = TestSupport.startMain();
        main.findViewById(R.id.tab_search).performClick();
    }

    private static GoogleMap map(Fragment fragment) {
        // The map fragment sits under R.id.map as a child of the screen's fragment, so it is
        // looked up in the child manager, not the activity's.
        return TestSupport.map((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map));
    }

    private Fragment shown(int container) {
        // Clicks commit fragment transactions asynchronously. Running the pending ones first makes
        // findFragmentById return the fragment just shown rather than the previous one or null.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * Opens the shops of Europe and waits for its two rows.
     */
    private RecyclerView europe() throws Exception {
        main.findViewById(R.id.button2).performClick();
        RecyclerView list = shown(R.id.fragment_container).getView().findViewById(R.id.contactList);
        // Row 1 has a holder only once both Europe shops are laid out, so a non-null holder means
        // the answer has arrived.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    /**
     * Floats are compared with delta 0, so zIndex must match exactly. The icon is compared by
     * drawable resource id, which is 0 for a hue marker.
     */
    private static void assertMarker(MarkerOptions marker, String title, int icon, float zIndex) {
        assertEquals(title, marker.getTitle());
        assertEquals(icon, marker.getIcon().resourceId);
        assertEquals(zIndex, marker.getZIndex(), 0);
    }

    @Test
    public void mapMarksEveryShopByTypeAndRegionButtonsOpenTheirShops() throws Exception {
        GoogleMap map = map(TestSupport.fragment(main, InfoFragmentListFirst.class));
        // The stub map has no camera until the posted onMapReady has run and the fragment has
        // moved the camera, so an earlier read gives null.
        TestSupport.waitFor(() -> map.getCamera() != null);
        // Latitude 43.8430 is the Head Office latitude that the navigation URL below also uses.
        assertEquals(3.0f, map.getCamera().zoom, 0);
        assertEquals(43.8430, map.getCamera().target.latitude, 1e-9);

        main.findViewById(R.id.button4).performClick();
        // The region button stores its region under "Country" in the activity's private
        // preferences. regionWithoutShopsShowsTheErrorView sets the same key by hand.
        assertEquals("asia", main.getPreferences(Context.MODE_PRIVATE).getString("Country", null));
        InfoFragmentList asia = (InfoFragmentList) shown(R.id.fragment_container);
        TestSupport.waitFor(() -> asia.shops == 2);
        main.onBackPressed();
        // Back pops the region list, which leaves fragment_container empty.
        assertEquals(null, shown(R.id.fragment_container));
    }

    @Test
    public void markerRuleByType() throws Exception {
        GoogleMap map = map(TestSupport.fragment(main, InfoFragmentListFirst.class));
        TestSupport.waitFor(() -> map.getCamera() != null);
        // Six shops; the warehouse type gets no marker.
        List<MarkerOptions> markers = map.getMarkers();
        // Five markers for six shops. Only Head Office is raised to zIndex 1. Index 1 uses the
        // default marker tinted azure instead of a drawable, so only its hue is checked.
        assertEquals(5, markers.size());
        assertMarker(markers.get(0), "Head Office", R.drawable.pin_red, 1);
        assertEquals(BitmapDescriptorFactory.HUE_AZURE, markers.get(1).getIcon().hue, 0);
        assertMarker(markers.get(2), "Melville Office", R.drawable.pin_blue, 0);
        assertMarker(markers.get(3), "Plasma Center Memphis", R.drawable.pin_orange, 0);
        assertMarker(markers.get(4), "Tokyo Office", R.drawable.pin_blue, 0);
    }

    @Test
    public void regionListsItsShopsAndRowButtonsAct() throws Exception {
        RecyclerView list = europe();
        assertEquals(2, list.getAdapter().getItemCount());
        ContactListRecyclerAdapter.CategoryViewHolder head = (ContactListRecyclerAdapter.CategoryViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Head Office", head.titleTv.getText().toString());
        assertEquals("Main street 6, Europe", head.addressTv.getText().toString());
        // The region map gets one marker per listed shop, which is two for Europe.
        assertEquals(2, map(shown(R.id.fragment_container)).getMarkers().size());

        head.naviBtn.performClick();
        // The URL puts the shop's latitude and longitude, in that order, after daddr=.
        assertEquals("http://maps.google.com/maps?daddr=43.8430,10.5027", TestSupport.nextActivity().getDataString());
        head.emailBtn.performClick();
        // The email button starts a chooser whose EXTRA_INTENT holds the ACTION_SEND addressed to
        // the shop.
        Intent chooser = TestSupport.nextActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"office6@client-site.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        head.callBtn.performClick();
        // The call button saves the number under "tel" in the default preferences and requests
        // CALL_PHONE with code 2. A granted result for code 2 then starts ACTION_CALL with that
        // saved number.
        assertEquals("+39 0583 000001", PreferenceManager.getDefaultSharedPreferences(main).getString("tel", null));
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = TestSupport.nextActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+39 0583 000001", call.getDataString());
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());

        // A row click stores the shop id as the string "6" under id_office and opens the detail in
        // the second container.
        head.itemView.performClick();
        assertEquals("6", main.getPreferences(Context.MODE_PRIVATE).getString("id_office", null));
        assertTrue(shown(R.id.fragment_container2) instanceof InfoFragmentListDetail);
    }

    @Test
    public void regionWithoutShopsShowsTheErrorView() throws Exception {
        // The fragment is added with commitNow, so its view exists at once. With "oceania" set,
        // the list is disabled and the error view appears.
        main.getPreferences(Context.MODE_PRIVATE).edit().putString("Country", "oceania").commit();
        InfoFragmentList fragment = new InfoFragmentList();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        View error = fragment.getView().findViewById(R.id.error);
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(fragment.getView().findViewById(R.id.contactList).isEnabled());
    }

    private View office(String id) throws Exception {
        // The id must be stored before the fragment is added; office("6") yields Head Office and
        // office("9") an office without parking or phone.
        main.getPreferences(Context.MODE_PRIVATE).edit().putString("id_office", id).commit();
        InfoFragmentListDetail fragment = new InfoFragmentListDetail();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        TestSupport.waitForAnswers();
        return fragment.getView();
    }

    @Test
    public void officeDetailShowsTheOfficeAndItsButtonsAct() throws Exception {
        europe().findViewHolderForAdapterPosition(0).itemView.performClick();
        Fragment detail = shown(R.id.fragment_container2);
        View view = detail.getView();
        TestSupport.waitFor(() -> ((TextView) view.findViewById(R.id.txt)).getText().toString().equals("Head Office"));
        // The info text is the address, a blank line, the phone followed by two spaces, the
        // e-mail, and then "lat, lon".
        assertEquals("Main street 6, Europe\n\nTel: +39 0583 000001  \nE-mail: office6@client-site.example\n43.8430, 10.5027",
                ((TextView) view.findViewById(R.id.inf)).getText().toString());
        assertEquals("Our head office.", ((TextView) view.findViewById(R.id.reach)).getText().toString());
        GoogleMap map = map(detail);
        assertMarker(map.getMarkers().get(0), "Head Office", R.drawable.pin_red, 1);
        // The detail map zooms to 10, while the first map uses 3 and the contact screen 9.
        assertEquals(10.0f, map.getCamera().zoom, 0);

        view.findViewById(R.id.naviBtn).performClick();
        assertEquals("http://maps.google.com/maps?daddr=43.8430,10.5027", TestSupport.nextActivity().getDataString());
        view.findViewById(R.id.emailBtn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, TestSupport.nextActivity().getAction());
        // With CALL_PHONE already granted, the call button starts the call at once, with no
        // request and result round.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        view.findViewById(R.id.callBtn).performClick();
        assertEquals("tel:+39 0583 000001", TestSupport.nextActivity().getDataString());
    }

    @Test
    public void parkingButtonTogglesParkingMarkers() throws Exception {
        View view = office("6");
        GoogleMap map = map(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        view.findViewById(R.id.parkingBtn).performClick();
        // Idling the main looper runs whatever the click posted before the map is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With parking shown there are three markers: the office first and parking after it. The
        // camera is at zoom 17.
        assertEquals(3, map.getMarkers().size());
        assertMarker(map.getMarkers().get(1), "Parking", R.drawable.pin_parking, 0);
        assertEquals(17.0f, map.getCamera().zoom, 0);
        // A second click hides parking again, leaving the office marker alone.
        view.findViewById(R.id.parkingBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map.getMarkers().size());
        assertEquals("Head Office", map.getMarkers().get(0).getTitle());
    }

    @Test
    public void officeWithoutParkingOrPhoneShowsTheDialog() throws Exception {
        // Office 9 has no parking or phone, so textView6 is hidden and both buttons show the
        // missing-info dialog.
        View view = office("9");
        assertEquals(View.GONE, view.findViewById(R.id.textView6).getVisibility());
        view.findViewById(R.id.parkingBtn).performClick();
        assertEquals(main.getString(R.string.message_missing_info), TestSupport.latestDialogMessage());
        view.findViewById(R.id.callBtn).performClick();
        assertEquals(main.getString(R.string.message_missing_info), TestSupport.latestDialogMessage());
    }

    @Test
    public void whereWeAreScreensLeftBeforeTheirAnswersDoNotCrash() throws Exception {
        // Each screen is left before its answer arrives, once online and once offline. The test
        // passes only if no late answer or failure throws.
        TestSupport.leaveBeforeAnswers(new InfoFragmentListFirst(), new InfoFragmentList(), new InfoFragmentListDetail());
        TestSupport.offline();
        TestSupport.leaveBeforeAnswers(new InfoFragmentListFirst(), new InfoFragmentList(), new InfoFragmentListDetail());
    }

    @Test
    public void shopEntryMissingAKeyLeavesTheShopsBeforeItOnTheMap() throws Exception {
        String shop = "{\"Shop\":{\"id\":\"6\",\"name\":\"Head Office\",\"address\":\"A\",\"lat\":\"43.8430\","
                + "\"lon\":\"10.5027\",\"tel\":\"1\",\"email\":\"m\",\"type\":\"headquarter\"}}";
        // The second entry has only a name. The first shop is read before it, so exactly one
        // marker stays and the failure toast follows.
        byte[] answer = ("{\"data\":[" + shop + ",{\"Shop\":{\"name\":\"No type\"}}]}").getBytes();
        TestSupport.network(request -> new NetworkResponse(answer));
        // The first map and the region list parse the same answer, so each is checked in turn.
        for (Fragment fragment : new Fragment[]{new InfoFragmentListFirst(), new InfoFragmentList()}) {
            TestSupport.show(fragment);
            TestSupport.waitForAnswers();
            assertEquals(main.getString(R.string.profile_update_fail_msg), ShadowToast.getTextOfLatestToast());
            assertEquals(1, map(fragment).getMarkers().size());
        }
    }

    @Test
    public void contactAndOfficeWithoutAnAnswerShowNoOffice() throws Exception {
        TestSupport.offline();
        Robolectric.buildActivity(ContactActivity.class).setup();
        TestSupport.waitForAnswers();
        assertEquals(main.getString(R.string.network_error_msg), ShadowToast.getTextOfLatestToast());

        InfoFragmentListDetail office = TestSupport.show(new InfoFragmentListDetail());
        TestSupport.waitForAnswers();
        // With no answer, the detail map receives no marker and parking falls back to the
        // missing-info dialog.
        assertEquals(0, map(office).getMarkers().size());
        office.getView().findViewById(R.id.parkingBtn).performClick();
        assertEquals(main.getString(R.string.message_missing_info), TestSupport.latestDialogMessage());
    }

    @Test
    public void contactScreenShowsShopSix() throws Exception {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        TextView title = contact.findViewById(R.id.textView5);
        TestSupport.waitFor(() -> title.getText().toString().equals("Head Office"));
        assertTrue(((TextView) contact.findViewById(R.id.desc)).getText().toString().startsWith("Main street 6, Europe\n\nTel: +39 0583 000001"));
        GoogleMap map = TestSupport.map((SupportMapFragment) contact.getSupportFragmentManager().findFragmentById(R.id.map));
        // Here the head office marker keeps zIndex 0 and the zoom is 9, unlike on the detail and
        // first maps.
        assertMarker(map.getMarkers().get(0), "Head Office", R.drawable.pin_red, 0);
        assertEquals(9.0f, map.getCamera().zoom, 0);

        contact.findViewById(R.id.infoNavi).performClick();
        assertEquals("http://maps.google.com/maps?daddr=43.8430,10.5027", TestSupport.nextActivity().getDataString());
        contact.findViewById(R.id.infoEmail).performClick();
        assertEquals(Intent.ACTION_CHOOSER, TestSupport.nextActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.findViewById(R.id.infoCall).performClick();
        assertEquals("tel:+39 0583 000001", TestSupport.nextActivity().getDataString());
    }
}
