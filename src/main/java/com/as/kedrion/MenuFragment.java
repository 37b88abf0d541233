/*
 * Shows the list of menu categories, fetched from the category API as soon as the view exists. A
 * GET request carries the access key, and its success callback parses the JSON into three static
 * parallel lists of ids, names and images. Those lists are handed to the list adapter. Tapping a
 * row opens MenuList with that row's id and name. The network and parse error callbacks show the
 * alert text and a toast, and onFinish hides the progress bar.
 */
package com.as.kedrion;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuFragment extends Fragment {

    ListView listCategory;
    ProgressBar prgLoading;
    ImageButton imgNavBack, imgRefresh;
    TextView txtAlert;

    /**
     * Parallel lists shared by every instance of this fragment: index i in each list describes the
     * same category, and list positions index into them directly.
     */
    static ArrayList<Long> Category_ID = new ArrayList<>();
    static ArrayList<String> Category_name = new ArrayList<>();
    static ArrayList<String> Category_image = new ArrayList<>();

    int IOConnect = 0;
    CategoryListAdapter cla;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.category_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgNavBack = view.findViewById(R.id.imgNavBack);
        listCategory = view.findViewById(R.id.listCategory);
        prgLoading = view.findViewById(R.id.prgLoading);
        txtAlert = view.findViewById(R.id.txtAlert);
        imgRefresh = view.findViewById(R.id.imgRefresh);

        // Created before the request is sent so the success callback has an adapter to fill.
        cla = new CategoryListAdapter(getActivity());

        // The request is asynchronous, and results arrive later through the listener callbacks.
        parseJSONData();

        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {//If category is clicked then go to menu list of that category
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MenuList.class);
                // The row position is used directly as the list index; this holds because the
                // adapter was given these lists in the same order.
                intent.putExtra("category_id", Category_ID.get(position));
                intent.putExtra("category_name", Category_name.get(position));
                startActivity(intent);
            }
        });

    }

    /**
     * All three lists are cleared together so their indexes stay aligned.
     */
    void clearData(){
        Category_ID.clear();
        Category_name.clear();
        Category_image.clear();
    }

    public void parseJSONData() {
        String url = NetworkUtil.getApiUrl(getActivity(), R.string.category_api);
        VolleyCommunicator communicator = new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // The screen may have been left before the answer came.
                if (!isAdded()) return;
                try {
                    // Expected shape is
                    // {"data":[{"Category":{"category_id":…,"category_name":…,"category_image":…}},
                    // …]}.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    // The lists are cleared only after "data" is found, so a response without that
                    // array leaves the earlier lists intact.
                    clearData();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject category = data.getJSONObject(i).getJSONObject("Category");
                        Category_ID.add(category.getLong("category_id"));
                        Category_name.add(category.getString("category_name"));
                        Category_image.add(category.getString("category_image"));
                    }
                    // The adapter is set only after the whole loop succeeds; an empty result is
                    // still set, and the alert then appears over the empty list.
                    cla.setData(Category_ID, Category_name, Category_image);
                    listCategory.setAdapter(cla);
                    if (Category_ID.isEmpty()) {
                        txtAlert.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Any missing key aborts the parse partway, so the lists may hold only the
                    // entries read so far, and setData is not reached.
                    e.printStackTrace();
                    txtAlert.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetworkErrorResponse(VolleyError volleyError) {
                if (!isAdded()) return;
                txtAlert.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorResponse(String response) {
                if (!isAdded()) return;
                txtAlert.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                prgLoading.setVisibility(View.GONE);
            }
        });
        // The access key comes from string resources and is sent as a request parameter.
        communicator.addParam("accesskey", getString(R.string.accesskey));
        communicator.sendGETRequest();
        Log.d("url", url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
