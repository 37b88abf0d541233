/*
 * Shows the menu items of one category. onCreate reads the category from the intent, then
 * parseJSONData sends a GET request with category_id and accesskey. The success callback refills
 * the shared static lists and attaches the adapter, while the error callbacks show the alert text
 * and a toast, and onFinish hides the progress bar. The lists are static, so another MenuList that
 * refills them changes what this one's adapter reads.
 */
package com.as.kedrion;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the menu items of the category passed as "category_id" and "category_name".
 */
public class MenuList extends Activity {

    ListView listMenu;
    ProgressBar prgLoading;
    ImageButton imgNavBack;
    TextView txtTitle, txtAlert;

    /**
     * Parallel lists read by MenuListAdapter: index i in each describes the same menu item.
     */
    static ArrayList<Long> Menu_ID = new ArrayList<>();
    static ArrayList<String> Menu_name = new ArrayList<>();
    static ArrayList<Double> Menu_price = new ArrayList<>();
    static ArrayList<String> Menu_image = new ArrayList<>();
    /**
     * This is set from each item in turn, so the last item's currency wins. An empty answer leaves
     * the value from the previous load.
     */
    static String Currency = "";

    long category_id;
    MenuListAdapter mla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_list);

        imgNavBack = findViewById(R.id.imgNavBack);
        txtTitle = findViewById(R.id.txtTitle);
        listMenu = findViewById(R.id.listMenu);
        prgLoading = findViewById(R.id.prgLoading);
        txtAlert = findViewById(R.id.txtAlert);

        // With no "category_id" extra, the request asks for category 0.
        category_id = getIntent().getLongExtra("category_id", 0);
        txtTitle.setText(getIntent().getStringExtra("category_name"));

        imgNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is built before any data arrives, but it is only attached in the success
        // callback.
        mla = new MenuListAdapter(this);
        parseJSONData();
    }

    void clearData() {
        Menu_ID.clear();
        Menu_name.clear();
        Menu_price.clear();
        Menu_image.clear();
    }

    public void parseJSONData() {
        String url = NetworkUtil.getApiUrl(this, R.string.menu_api);
        VolleyCommunicator communicator = new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    // An answer without a "data" array throws before clearData, so the lists keep
                    // what the previous load left.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    // If an item fails partway, the lists hold only the items read before it, and
                    // the adapter is never attached.
                    clearData();
                    for (int i = 0; i < data.length(); i++) {
                        // Each entry wraps its fields in a "Menu" object, and any missing key
                        // throws.
                        JSONObject menu = data.getJSONObject(i).getJSONObject("Menu");
                        Menu_ID.add(menu.getLong("menu_id"));
                        Menu_name.add(menu.getString("menu_name"));
                        Menu_price.add(menu.getDouble("price"));
                        Menu_image.add(menu.getString("menu_image"));
                        Currency = menu.getString("currency");
                    }
                    listMenu.setAdapter(mla);
                    // An empty array still attaches the adapter, and it also shows the alert text.
                    if (Menu_ID.isEmpty()) {
                        txtAlert.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    txtAlert.setVisibility(View.VISIBLE);
                    // A parse failure shows the same message as a server error answer.
                    Toast.makeText(MenuList.this, R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetworkErrorResponse(VolleyError volleyError) {
                txtAlert.setVisibility(View.VISIBLE);
                Toast.makeText(MenuList.this, R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorResponse(String response) {
                txtAlert.setVisibility(View.VISIBLE);
                Toast.makeText(MenuList.this, R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                prgLoading.setVisibility(View.GONE);
            }
        });
        communicator.addParam("category_id", String.valueOf(category_id));
        communicator.addParam("accesskey", getString(R.string.accesskey));
        // The request goes out after both parameters are added, and the logged url is the bare
        // address without them.
        communicator.sendGETRequest();
        Log.d("url", url);
    }
}
