/*
 * Checks the four-tab layout of MainActivity: tab labels and title bar taken from AppPersistance,
 * the pager moving with each tab tap, the events tab hidden by a stored setting, and back handling
 * with a fragment back stack.
 */
package com.as.kedrion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowStoredTitlesAndOpenTheirPages() {
        // Values are stored before startMain, because the activity reads them while it is built.
        AppPersistance persistance = TestSupport.persistance();
        persistance.setTitle2("CHI SIAMO");
        persistance.setPrimaryColor("#112233");
        persistance.setTextMain("Welcome");
        MainActivity main = TestSupport.startMain();

        // Only the second label was stored; the other three show their defaults.
        assertEquals("HOME", text(main, R.id.tv_tab_item1));
        assertEquals("CHI SIAMO", text(main, R.id.tv_tab_item2));
        assertEquals("EVENTS", text(main, R.id.tv_tab_item3));
        assertEquals("WHERE", text(main, R.id.tv_tab_item4));
        assertEquals("Welcome", text(main, R.id.txtTitle));
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) main.findViewById(R.id.lytTitlebar).getBackground()).getColor());

        ViewPager pager = main.findViewById(R.id.pager);
        main.findViewById(R.id.tab_user).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Page titles do not follow the stored tab label: the second page is titled ABOUT US while
        // its tab reads CHI SIAMO.
        assertEquals("ABOUT US", text(main, R.id.txtTitle));
        main.findViewById(R.id.tab_new_item).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("EVENTS", text(main, R.id.txtTitle));
        main.findViewById(R.id.tab_search).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("WHERE WE ARE", text(main, R.id.txtTitle));
        main.findViewById(R.id.tab_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Back on the first tab the title is HOME, not the stored Welcome shown at start.
        assertEquals("HOME", text(main, R.id.txtTitle));
    }

    @Test
    public void eventsTabHiddenOnlyWhenCouponsDisabled() {
        assertEquals(View.VISIBLE, TestSupport.startMain().findViewById(R.id.tab_new_item).getVisibility());
        TestSupport.persistance().setCouponsEnabled("0");
        // A second MainActivity is started after the setting is stored; the tab of the first one
        // is not checked again.
        assertEquals(View.GONE, TestSupport.startMain().findViewById(R.id.tab_new_item).getVisibility());
    }

    @Test
    public void backPopsFragmentsBeforeFinishing() {
        MainActivity main = TestSupport.startMain();
        main.getSupportFragmentManager().beginTransaction().add(new Fragment(), "extra").addToBackStack(null).commit();
        // commit only schedules the transaction; running it now puts one entry on the back stack
        // before back is pressed.
        main.getSupportFragmentManager().executePendingTransactions();

        main.onBackPressed();
        // The pop is also scheduled, so it is run before the stack count is read.
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
