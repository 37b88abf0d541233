/*
 * Hosts a four-page swipeable screen with a custom bottom tab bar whose icons, labels, colours and
 * title come from AppPersistance settings. onCreate tints the status bar and title bar, binds the
 * views, attaches SectionsPagerAdapter to the ViewPager and then calls initializeTabs. Tab clicks
 * go through onClick and setCurrentTab, and swipes go through the page listener; both end in
 * setSelectedTab, which tracks the active tab's view id in current_selected_tab_id. The pager
 * position and the tab id must stay paired the same way in onClick, the page listener and the
 * adapter (0 home, 1 user, 2 new item, 3 search).
 */
package com.as.kedrion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

public class MainActivity extends FragmentActivity implements View.OnClickListener {


    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.iv_tab_item1)
    ImageView tab1Iv;
    @BindView(R.id.tv_tab_item1)
    TextView tab1Tv;
    @BindView(R.id.iv_tab_item2)
    ImageView tab2Iv;
    @BindView(R.id.tv_tab_item2)
    TextView tab2Tv;
    @BindView(R.id.iv_tab_item3)
    ImageView tab3Iv;
    @BindView(R.id.tv_tab_item3)
    TextView tab3Tv;
    @BindView(R.id.iv_tab_item4)
    ImageView tab4Iv;
    @BindView(R.id.tv_tab_item4)
    TextView tab4Tv;

    LinearLayout tabCoupon;

    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Holds the view id of the active tab; 0 means no tab has been chosen yet, and initializeTabs
     * overwrites it before setSelectedTab can use it.
     */
    private int current_selected_tab_id = 0;
    private ImageLoader imageLoader;
    Context context;
    TextView newTitle;
    boolean multishop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        // The status bar gets the primary colour at 80% brightness. For example, "#FF0000" is HSV
        // (0, 1, 1), which becomes (0, 1, 0.8) and about "#CC0000".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            float[] hsv = new float[3];
            Color.colorToHSV(Color.parseColor(AppPersistance.getInstance(MainActivity.this).getPrimaryColor()), hsv);
            hsv[2] *= 0.8f; // value component
            int color = Color.HSVToColor(hsv);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }


        // Binding has to follow setContentView so that the annotated views exist, and it has to
        // come before the pager and tabs below use them.
        ButterKnife.bind(this);

        imageLoader = new ImageLoader(MainActivity.this);


        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mSectionsPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Starts as home so that an unexpected position still resolves to a valid tab id.
                int tabId = R.id.tab_home;

                switch (position) {
                    case 0:
                        tabId = R.id.tab_home;
                        // newTitle is only assigned near the end of onCreate, so this listener
                        // depends on no page change firing before then.
                        newTitle.setText("HOME");
                        break;
                    case 1:
                        tabId = R.id.tab_user;
                        newTitle.setText("ABOUT US");
                        break;
                    case 2:
                        tabId = R.id.tab_new_item;
                        newTitle.setText("EVENTS");
                        break;
                    case 3:
                        tabId = R.id.tab_search;
                        newTitle.setText("WHERE WE ARE");
                        break;
                }

                setSelectedTab(tabId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Any drag or settle of the pager hides the soft keyboard, so it does not stay
                // open over the next page.
                closeKeyboard();
            }
        });


        initializeTabs();

        tabCoupon = findViewById(R.id.tab_new_item);
        // A stored value of "0" hides the coupons tab. Its pager page still exists and can still
        // be reached by swiping.
        if (AppPersistance.getInstance(MainActivity.this).getCouponsEnabled().equals("0")){
            tabCoupon.setVisibility(View.GONE);
        }



        findViewById(R.id.lytTitlebar).setBackgroundColor(Color.parseColor(AppPersistance.getInstance(MainActivity.this).getPrimaryColor()));
        newTitle = findViewById(R.id.txtTitle);
        newTitle.setText(AppPersistance.getInstance(MainActivity.this).getTextMain());
    }

    /**
     * Request code 2 is the only one handled. After a grant it dials the number saved under "tel"
     * in the default shared preferences; "0" marks that no number was saved, and that case shows
     * the same toast as a refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    String tel = sharedPref.getString("tel", "0");
                    Log.d("tel", tel);
                    if (!tel.equals("0")) {
                        String urlCall = "tel:" + tel;
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(urlCall));
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(MainActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Only resets the previous tab's background to transparent and records the new id. Calling it
     * again with the current id changes nothing.
     */
    private void setSelectedTab(int tabId) {
        if (current_selected_tab_id != tabId) {
            findViewById(current_selected_tab_id).setBackgroundColor(Color.TRANSPARENT);
        }
        current_selected_tab_id = tabId;
    }

    /**
     * Pops fragments pushed on the support back stack one at a time and closes the activity only
     * when that stack is empty.
     */
    @Override
    public void onBackPressed() {
        int i = getSupportFragmentManager().getBackStackEntryCount();
        if (i > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void setCurrentItemToUserPage() {
        viewPager.setCurrentItem(1);
    }

    public void setCurrentItemToHome() {
        viewPager.setCurrentItem(0);
    }


    /**
     * Uses the pager's window token, so any field inside the pages loses the keyboard.
     */
    private void closeKeyboard() {
        InputMethodManager manager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
    }


    private void initializeTabs() {
        AppPersistance appPersistance = AppPersistance.getInstance(MainActivity.this);


        // Sets the multishop flag from the stored setting; it is not read anywhere else in this
        // class.
        if (appPersistance.getIsMultishop().equals(0)) {
            multishop = false;
        } else multishop = true;

        // Each tab icon is a remote image: the stored file name is appended to a fixed upload path
        // and loaded by Glide, center-cropped into the tab's ImageView.
        Glide.with(getApplicationContext())
                .load("https://images.example/uploads/AppImages/" + appPersistance.getIconHome())
                .centerCrop()
                .into(tab1Iv);

        Glide.with(getApplicationContext())
                .load("https://images.example/uploads/AppImages/" + appPersistance.getIconShop())
                .centerCrop()
                .into(tab2Iv);

        Glide.with(getApplicationContext())
                .load("https://images.example/uploads/AppImages/" + appPersistance.getIconOrder())
                .centerCrop()
                .into(tab3Iv);

        Glide.with(getApplicationContext())
                .load("https://images.example/uploads/AppImages/" + appPersistance.getIconInfo())
                .centerCrop()
                .into(tab4Iv);


        tab1Tv.setText(appPersistance.getTitle1());
        tab2Tv.setText(appPersistance.getTitle2());
        tab3Tv.setText(appPersistance.getTitle3());
        tab4Tv.setText(appPersistance.getTitle4());

        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_user).setOnClickListener(this);
        findViewById(R.id.tab_new_item).setOnClickListener(this);
        findViewById(R.id.tab_search).setOnClickListener(this);

        // Assigning the id first means setSelectedTab sees no change, so it never looks up a view
        // for the initial id 0.
        current_selected_tab_id = R.id.tab_home;
        setSelectedTab(R.id.tab_home);
        mSectionsPagerAdapter.notifyDataSetChanged();

    }


    /**
     * Creates a new fragment for each page on request. FragmentStatePagerAdapter saves and
     * restores the state of pages that are dropped.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 3 return null, which getCount's fixed value of 4 prevents.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeFragmentNew();
                    break;
                case 1:
                    fragment = new AboutFragment();
                    break;
                case 2:
                    fragment = new CouponsFragment();
                    break;
                case 3:
                    fragment = new InfoFragmentListFirst();
                    break;
            }
            return fragment;
        }


        @Override
        public int getCount() {
            return 4;
        }
    }


    /**
     * Turns a colour string into normalised floats in the order red, green, blue, alpha. For
     * example, "#80FF0000" gives {1, 0, 0, 128/255 ≈ 0.502}.
     */
    private float[] getFloatArrayFromARGB(String s) {
        int argbValue = Color.parseColor(s);

        float[] out;

        float red = Color.red(argbValue) / 255f;
        float green = Color.green(argbValue) / 255f;
        float blue = Color.blue(argbValue) / 255f;
        float alpha = Color.alpha(argbValue) / 255f;

        out = new float[]{
                red, green, blue, alpha
        };

        return out;
    }

    /**
     * setCurrentItem also fires onPageSelected, which selects the same tab id and sets the title.
     * The second setSelectedTab call therefore repeats the same state and changes nothing.
     */
    private void setCurrentTab(int position, int toId) {
        closeKeyboard();
        viewPager.setCurrentItem(position);
        setSelectedTab(toId);
    }

    @Override
    public void onClick(View view) {
        // Maps each tab view to its pager position; this has to match the switch in the page
        // listener.
        switch (view.getId()) {
            case R.id.tab_home:
                setCurrentTab(0, R.id.tab_home);
                break;
            case R.id.tab_new_item:
                setCurrentTab(2, R.id.tab_new_item);
                break;
            case R.id.tab_search:
                setCurrentTab(3, R.id.tab_search);
                break;
            case R.id.tab_user:
                setCurrentTab(1, R.id.tab_user);
                break;
            default:
                break;
        }
    }
}
