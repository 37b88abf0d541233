/*
 * Fetches shop locations for the region saved in the activity's preferences and shows them as rows
 * in a RecyclerView and as pins on an embedded Google map. onViewCreated sets up the list and
 * adapter, reads the region and starts loadList. loadList parses the GET response into ContactList
 * rows and into parallel string arrays held in fields. Those arrays and the shops counter are the
 * state shared with showMap, which the request's onFinish callback runs to place markers, and with
 * onItemClick, which maps a tapped row back to its id. Tapping a row stores that id in preferences
 * and swaps in InfoFragmentListDetail on the back stack.
 */
package com.as.kedrion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragmentList extends Fragment implements ContactListRecyclerAdapter.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener
{

    RecyclerView recyclerView;
    private ArrayList<ContactList> contactLists = new ArrayList<>();
    private ContactListRecyclerAdapter adapter;
    RelativeLayout relative;
    /**
     * lat, lon, name, office_id and description are parallel arrays: index i holds the fields of
     * the i-th "data" entry, which is also the i-th row given to the adapter, so a row position
     * can index them directly.
     */
    String[] lat;
    String[] lon;
    String[] name;
    String[] office_id;
    String[] description;
    TextView error;
    /**
     * Number of entries filled into the arrays; showMap reads only indices below it.
     */
    int shops;
    String country;
    SupportMapFragment mapFragment;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public InfoFragmentList() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.contact_list, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.contactList);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        relative   = view.findViewById(R.id.relative_contact);
        error      = view.findViewById(R.id.error);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ContactListRecyclerAdapter(getActivity());
        adapter.setOnMenuItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Activity-scoped preferences; if no "Country" has been saved, the region falls back to
        // "Europe", which loadList sends as the "region" parameter.
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        country = preferences.getString("Country", "Europe");

        // The request starts only after the views and adapter exist, since the response handlers
        // write to error, adapter and recyclerView.
        loadList();

    }


    /**
     * The URL comes from NetworkUtil for the shop_data resource; the response listener fills the
     * list and arrays, and onFinish triggers the map drawing.
     */
    private void loadList()
    {
        String url = NetworkUtil.getApiUrl(getActivity(), R.string.shop_data);

        VolleyCommunicator communicator = new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener()
        {
            @Override
            public void onSuccessResponse(String response)
            {
                // The screen may have been left before the answer came.
                if (!isAdded()) return;

                try
                {
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.d("Response: ", response);

                    // Parsing JSON array inside response object with key "data".
                    JSONArray dataArray = jsonResponse.getJSONArray("data");
                    // With a non-empty array, the arrays are reallocated to its length and the
                    // list is rebuilt. With an empty one, the arrays, list and shops keep their
                    // earlier values (empty and zero on a fresh instance) and only the error view
                    // is shown.
                    if(dataArray.length() > 0)
                    {
                        error.setVisibility(View.GONE);
                        contactLists.clear();
                        lat = new String[dataArray.length()];
                        lon = new String[dataArray.length()];
                        name = new String[dataArray.length()];
                        office_id = new String[dataArray.length()];
                        description = new String[dataArray.length()];
                        // shops counts the entries read in full, so it bounds the marker loop in
                        // showMap even when an entry lacks a key.
                        shops = 0;

                        for(int i=0; i<dataArray.length(); i++)
                        {

                            // Each element wraps its fields in a "Shop" object. A missing "Shop"
                            // or any missing key read below throws JSONException, which ends the
                            // loop and lands in the catch block, so setData is skipped for that
                            // response.
                            JSONObject jsonObject = dataArray.getJSONObject(i).getJSONObject("Shop");

                            // The row is added at index i, keeping the adapter order in step with
                            // the arrays written below.
                            ContactList contactList = new ContactList(jsonObject);
                            contactLists.add(contactList);

                            final String _name = jsonObject.getString("name");
                            String _address = jsonObject.getString("address");
                            String _lat = jsonObject.getString("lat");
                            String _lon = jsonObject.getString("lon");
                            String _office_id = jsonObject.getString("id");
                            String _description = jsonObject.getString("type");


                            lat[i] = _lat;
                            lon[i] = _lon;
                            name[i] = _name;
                            office_id[i] = _office_id;
                            description[i] = _description;
                            shops++;

                            Log.d("name: ", _name);
                            Log.d("address: ", _address);
                            Log.d("lat: ", _lat);
                            Log.d("lon: ", _lon);
                            Log.d("id", _office_id);

                        }
                        adapter.setData(contactLists);
                        adapter.notifyDataSetChanged();

                    }else{
                        recyclerView.setEnabled(false);
                        error.setVisibility(View.VISIBLE);
                    }



                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                    // A malformed body is reported with the same profile_update_fail_msg text as
                    // an error response from the server.
                    Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onErrorResponse(String result)
            {
                if (!isAdded()) return;
                Log.d("Error", result);
                Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetworkErrorResponse(VolleyError error)
            {
                if (!isAdded()) return;
                // Network-level failures get their own network_error_msg text instead of the
                // generic failure message.
                Toast.makeText(getContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish()
            {
                if (!isAdded()) return;
                // Map drawing runs from onFinish rather than from the success handler. If it runs
                // without data having been parsed, shops is still zero on a fresh fragment and
                // showMap adds no markers.
                showMap();
            }
        });

        // Parameters are added before sendGETRequest is called, with the access key read from the
        // string resources.
        communicator.addParam("region", country);
        communicator.addParam("accesskey", getString(R.string.accesskey));
        communicator.sendGETRequest();

        Log.d("url", url);
    }

    @Override
    public void onItemClick(View v) {
        // getChildLayoutPosition gives the adapter position of the tapped row view. Because rows
        // and arrays share the same order, the third row (position 2) reads office_id[2].
        int pos = recyclerView.getChildLayoutPosition(v);
        String onclick_id = String.valueOf(office_id[pos]);

        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("id_office", onclick_id);
        // commit writes synchronously, so "id_office" is stored before the detail fragment is
        // created and shown.
        editor.commit();

        Log.d("onClickID: ", onclick_id);

        InfoFragmentListDetail fragment = new InfoFragmentListDetail();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace swaps whatever is in fragment_container2 for the detail view;
        // addToBackStack(null) lets Back return to this list.
        ft.replace(R.id.fragment_container2, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    public void showMap()
    {
        // The map is a child fragment declared in this fragment's layout; getMapAsync calls
        // onMapReady once the GoogleMap is usable, which may be after this method returns.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                if(shops > 0)
                {
                    for(int i = 0; i < shops; i++)
                    {
                        Log.d("description", description[i]);
                        // Each type string selects a pin: "headquarter" red, "subsidiary" blue,
                        // "plasmacenter" orange, and "plant" the default marker tinted azure; any
                        // other type gets no marker. Only the headquarters pin sets zIndex 1.0, so
                        // it draws above the others, which keep the default of 0.
                        if(description[i].equals("headquarter"))
                        {
                            googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(lat[i]), Double.parseDouble(lon[i])))
                                    .title(name[i])
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red))
                                    .zIndex(1.0f));
                        }
                        if(description[i].equals("subsidiary"))
                        {
                            googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(lat[i]), Double.parseDouble(lon[i])))
                                    .title(name[i])
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_blue)));
                        }
                        if(description[i].equals("plasmacenter"))
                        {
                            googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(lat[i]), Double.parseDouble(lon[i])))
                                    .title(name[i])
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_orange)));
                        }
                        if(description[i].equals("plant"))
                        {
                            googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(lat[i]), Double.parseDouble(lon[i])))
                                    .title(name[i])
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                        }

                    }


                    // The camera centres on the first entry, index 0, which the shops > 0 guard
                    // ensures was filled, at zoom level 3, a wide continent-scale view.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lat[0]), Double.parseDouble(lon[0])), 3));
                }
            }
        });

    }

    @Override
    public void onRefresh() {

    }
}
