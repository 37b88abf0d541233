/*
 * Exercises the home tab of MainActivity against the backend data served during TestSupport.setUp:
 * the shop list shown in multishop mode, the menu category list and the menu screen it opens, and
 * fragments removed before their requests are answered, which must not fail when those answers
 * arrive.
 */
package com.as.kedrion;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void multishopListsShopsAndTapStoresTheShop() throws Exception {
        // Storing "1" before MainActivity starts puts the shop list on the home tab in place of
        // the menu categories.
        TestSupport.persistance().setIsMultishop("1");
        MainActivity main = TestSupport.startMain();
        RecyclerView list = main.findViewById(R.id.shopList);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

        assertEquals(6, list.getAdapter().getItemCount());
        ShopListRecyclerAdapter.CategoryViewHolder first = (ShopListRecyclerAdapter.CategoryViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Head Office", first.titleTv.getText().toString());
        assertEquals("Main street 6, Europe", first.addressTv.getText().toString());
        // Hours show both opening pairs joined by " | ", each time cut down to hours and minutes.
        assertEquals("Orario: 08:30 - 12:30 | 14:00 - 18:00", first.hourTv.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A tap stores both the id and the name of the tapped shop in the default shared
        // preferences.
        assertEquals("7", PreferenceManager.getDefaultSharedPreferences(main).getString("shop_id", null));
        assertEquals("Bolognana Plant", PreferenceManager.getDefaultSharedPreferences(main).getString("shop_name", null));
    }

    @Test
    public void homeScreensLeftBeforeAFailedAnswerDoNotCrash() throws Exception {
        TestSupport.offline();
        // Passes when nothing throws: each fragment is gone before its failed answers are
        // delivered.
        TestSupport.leaveBeforeAnswers(new MultishopFragment(), new MenuFragment());
    }

    @Test
    public void menuCategoriesOpenTheCategoryMenu() throws Exception {
        MainActivity main = TestSupport.startMain();
        ListView categories = main.findViewById(R.id.listCategory);
        TestSupport.waitFor(() -> categories.getAdapter() != null);

        assertEquals(2, categories.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.prgLoading).getVisibility());
        View pizza = categories.getAdapter().getView(1, null, categories);
        assertEquals("Pizza", ((TextView) pizza.findViewById(R.id.txtText)).getText().toString());
        // The expected category_id of 2 is neither the position nor the id handed to the click, so
        // the id sent on is not taken from those arguments.
        categories.performItemClick(pizza, 1, 1);

        Intent intent = TestSupport.nextActivity();
        assertEquals(MenuList.class.getName(), intent.getComponent().getClassName());
        assertEquals(2L, intent.getLongExtra("category_id", 0));
        MenuList menu = Robolectric.buildActivity(MenuList.class, intent).setup().get();
        ListView items = menu.findViewById(R.id.listMenu);
        TestSupport.waitFor(() -> items.getAdapter() != null);

        assertEquals(1, items.getAdapter().getCount());
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("Margherita", ((TextView) row.findViewById(R.id.txtText)).getText().toString());
        // The price is printed as a decimal number followed by the currency, as in 7.0 EUR.
        assertEquals("7.0 EUR", ((TextView) row.findViewById(R.id.txtSubText)).getText().toString());
        assertEquals("Pizza", ((TextView) menu.findViewById(R.id.txtTitle)).getText().toString());
    }
}
