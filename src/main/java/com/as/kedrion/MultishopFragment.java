/*
 * Lists shops in a RecyclerView and records the one the user taps. When the view is created, a GET
 * request with the access key fetches shop data. Each entry becomes a ShopList for the adapter,
 * and its id and name also go into two arrays at the same index. A row tap uses the row's layout
 * position to index those arrays. It stores the chosen shop's id and name in the default shared
 * preferences for later screens to read.
 */
package com.as.kedrion;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultishopFragment extends Fragment implements ShopListRecyclerAdapter.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The findViewById call in onViewCreated sets this field.
     */
    @BindView(R.id.shopList)
    RecyclerView recyclerView;

    private ShopListRecyclerAdapter adapter;
    private boolean shouldRefresh = false;
    /**
     * Parsed shops passed to the adapter; the list is cleared and refilled on each successful
     * response.
     */
    private ArrayList<ShopList> shopLists = new ArrayList<>();
    /**
     * Parallel to shopLists: index i holds the i-th shop's id and name. Both arrays are replaced
     * with new ones sized to each response and stay null until the first successful parse.
     */
    int[] shop_id;
    String[] shop_name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_list, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        recyclerView = v.findViewById(R.id.shopList);

        // Tells RecyclerView that content changes won't alter its own size, so updates need not
        // trigger a full relayout.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        //Create an instance of the Adapter
        adapter = new ShopListRecyclerAdapter(getActivity());
        // Row taps come back to this fragment through onItemClick.
        adapter.setOnMenuItemClickListener(this);
        recyclerView.setAdapter(adapter);

        showInfo();
        // The list is fetched once each time the view is created.
        loadList();
    }


    private void loadList() {
        String url = NetworkUtil.getApiUrl(getActivity(), R.string.shop_data);
        VolleyCommunicator communicator =
                new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener() {
                    @Override
                    public void onSuccessResponse(String result) {
                        // The screen may have been left before the answer came.
                        if (!isAdded()) return;
                        JSONObject response, shop;
                        JSONArray shopArray;

                        try {
                            response = new JSONObject(result);
                            Log.d("Response: ", result);
                            // Expected shape is
                            // {"data":[{"Shop":{"name","address","thumb_url","id",…}}, …]}.
                            shopArray = response.getJSONArray("data");
                            shopLists.clear();
                            shop_id = new int[shopArray.length()];
                            shop_name = new String[shopArray.length()];

                            for(int i = 0; i < shopArray.length();i++){
                                shop = shopArray.getJSONObject(i).getJSONObject("Shop");
                                // The ShopList constructor requires seven keys and throws
                                // JSONException if any is missing, which ends the whole parse.
                                ShopList shopList = new ShopList(shop);
                                shopLists.add(shopList);

                                String shopName = shop.getString("name");
                                String address = shop.getString("address");
                                String thumb = shop.getString("thumb_url");
                                String id = shop.getString("id");

                                // The id arrives as a string and is parsed to int, so "12" becomes
                                // 12. A non-numeric id throws NumberFormatException, which the
                                // JSONException handler below does not catch.
                                shop_id[i] = Integer.parseInt(id);
                                shop_name[i] = shopName;

                                Log.d("name: ", shopName);
                                Log.d("address: ", address);
                                Log.d("thumb_url", thumb);
                                Log.d("id", id);
                            }

                            // The adapter is redrawn only after every shop has parsed.
                            adapter.setData(shopLists);
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            // On malformed JSON or a missing key, the user sees the failure toast
                            // and the adapter is not notified.
                            e.printStackTrace();
                            Toast.makeText(MultishopFragment.this.getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onErrorResponse(String result) {
                        if (!isAdded()) return;
                        Toast.makeText(MultishopFragment.this.getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetworkErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        Toast.makeText(MultishopFragment.this.getContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
        communicator.addParam("accesskey", getString(R.string.accesskey));
        communicator.sendGETRequest();
        Log.d("url", url);

    }

    @Override
    public void onItemClick(View v) {
        // The clicked row's layout position indexes shop_id and shop_name, which match the
        // adapter's order because both were filled in the same loop.
        int id = recyclerView.getChildLayoutPosition(v);
        String shopId = String.valueOf(shop_id[id]);
        String shopName = shop_name[id];
        // The selection is saved as strings under "shop_id" and "shop_name", replacing any earlier
        // choice. apply writes to disk in the background.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("shop_id", shopId);
        editor.putString("shop_name", shopName);
        editor.apply();
        Log.d("onClickID: ", shopId);
    }

    @Override
    public void onRefresh() {

    }

    void showInfo(){
    }
}
