/*
 * Shows a map of shop locations loaded from the shop data API, with three region buttons that lead
 * to the region list screen. onViewCreated styles the buttons and labels, wires the clicks and
 * calls loadList, which sends one GET request. Its success handler fills the parallel arrays and
 * the shops count held in fields. Its onFinish callback then calls showMap, which reads those
 * fields to place one marker per known shop type. Each region button stores its region under the
 * "Country" key of the activity's private preferences, then swaps InfoFragmentList into the
 * fragment container.
 */
package com.as.kedrion;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragmentListFirst extends Fragment {

    /**
     * Looked up again on every showMap call from the child fragment manager, since the map
     * fragment lives inside this fragment's inflated layout under R.id.map.
     */
    SupportMapFragment mapFragment;



    /**
     * Parallel arrays filled together in loadList, so index i in each refers to the same shop.
     * shops counts the entries filled in full and bounds the loops in showMap.
     */
    String[] lat, lon, name, description;
    int shops;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.contact_list_first, container, false);
        return v;
    }


    /**
     * Labels that this class only styles with the shared font.
     */
    TextView text1, text2, text3;



    /**
     * Also assigned by findViewById in onViewCreated, so these fields hold views even when the
     * Butter Knife binder is never created.
     */
    @BindView(R.id.button2) Button europe;
    @BindView(R.id.button3) Button america;
    @BindView(R.id.button4) Button asia;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        europe = view.findViewById(R.id.button2);
        america = view.findViewById(R.id.button3);
        asia = view.findViewById(R.id.button4);

        text1 = view.findViewById(R.id.textView);
        text2 = view.findViewById(R.id.textView2);
        text3 = view.findViewById(R.id.textView3);

        // The asset path is read from the nexa_bold string resource; one Typeface is created each
        // time the view is created and is shared by all six views.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),getString(R.string.nexa_bold));

        europe.setTypeface(font);
        america.setTypeface(font);
        asia.setTypeface(font);
        text1.setTypeface(font);
        text2.setTypeface(font);
        text3.setTypeface(font);

        europe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remember the selected region for the list screen.
                SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Country","europe");
                // commit writes the value before returning. Activity.getPreferences is scoped to
                // the hosting activity, so the list screen sees this value only through the same
                // activity's preferences.
                editor.commit();

                InfoFragmentList listFragment = new InfoFragmentList();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, listFragment);
                // With the transaction on the back stack, Back pops the list and restores this map
                // screen.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });


        america.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remember the selected region for the list screen.
                SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Same steps as the europe button, storing "america".
                editor.putString("Country","america");
                editor.commit();

                InfoFragmentList listFragment = new InfoFragmentList();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, listFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();


            }
        });

        asia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remember the selected region for the list screen.
                SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Same steps as the europe button, storing "asia".
                editor.putString("Country","asia");
                editor.commit();

                InfoFragmentList listFragment = new InfoFragmentList();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, listFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });


        // Runs last, once the views exist, since its finish callback goes on to draw markers into
        // the map fragment inside this view.
        loadList();

    }


    private void loadList() {

        // NetworkUtil builds the request URL from the shop_data string resource.
        String url = NetworkUtil.getApiUrl(getActivity(), R.string.shop_data);
        VolleyCommunicator communicator = new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // The screen may have been left before the answer came.
                if (!isAdded()) return;
                try {
                    // If the body isn't a JSON object or has no "data" array, the exception comes
                    // before the arrays are replaced, so the fields keep their previous contents;
                    // on the first load that means null arrays and shops at 0.
                    JSONObject responseObject = new JSONObject(response);
                    Log.d("Response: ", response);
                    JSONArray details = responseObject.getJSONArray("data");
                    // Each response replaces the arrays with new ones sized to its "data" array.
                    // shops counts the entries read in full, so an entry lacking a key ends it.
                    lat = new String[details.length()];
                    lon = new String[details.length()];
                    name = new String[details.length()];
                    description = new String[details.length()];
                    shops = 0;
                    // Looping through all results
                    for (int i = 0; i < details.length(); i++) {
                        // Each element wraps its fields in a "Shop" object holding name, address,
                        // lat, lon and type; address is only logged, and type is stored in
                        // description for marker styling.
                        JSONObject obj = details.getJSONObject(i).getJSONObject("Shop");
                        String shopName = obj.getString("name");
                        String address = obj.getString("address");
                        String latitude = obj.getString("lat");
                        String longitude = obj.getString("lon");
                        String type = obj.getString("type");
                        lat[i]=latitude;
                        lon[i]=longitude;
                        name[i]=shopName;
                        description[i]=type;
                        // Counting after all five reads keeps shops equal to the filled prefix:
                        // with three entries where the second lacks "type", the loop stops there,
                        // shops is 1, and indexes 1 and 2 stay null.
                        shops++;
                        Log.d("name: ", shopName) ;
                        Log.d("address: ", address) ;
                        Log.d("lat: ", latitude) ;
                        Log.d("lon: ", longitude) ;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported with the profile_update_fail_msg string.
                    Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                // Each callback checks isAdded first because getContext and resource lookups need
                // an attached fragment.
                if (!isAdded()) return;
                Log.d("Error", errorResponse);
                Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetworkErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                if (!isAdded()) return;

                // showMap starts only from here, so markers come from whatever the arrays hold
                // when the listener reports the request finished.
                showMap();

            }
        });
        // The accesskey parameter, read from a string resource, is added before the request is
        // sent.
        communicator.addParam("accesskey", getString(R.string.accesskey));
        communicator.sendGETRequest();
        Log.d("url", url);
    }


    public void showMap(){

        // findFragmentById returns a plain Fragment, so the R.id.map entry has to be a
        // SupportMapFragment for this cast; getMapAsync then calls onMapReady on the main thread
        // once the map can be drawn.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);


                // Marker style depends on the type. A headquarter gets a red pin at zIndex 1 so it
                // draws above the others, a subsidiary gets blue, a plasmacenter orange, and a
                // plant the default marker in HUE_AZURE. Any other type gets no marker.
                for(int i=0; i< shops; i++) {
                    // Only indexes below shops are read, and loadList filled each of those in
                    // full.
                    Log.d("description", description[i]);

                    // The type match is exact and case-sensitive: "headquarter" gets the red pin,
                    // while "Headquarter" matches none of the four tests and gets no marker.
                    if (description[i].equals("headquarter")) {
                        // Coordinates arrive as strings and are parsed here, so a lat of "43.5"
                        // becomes the double 43.5 for the LatLng.
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng( Double.parseDouble(lat[i]) , Double.parseDouble(lon[i]) ))
                                .title(name[i])
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red))
                                .zIndex(1.0f));
                    }

                    //blue
                    if (description[i].equals("subsidiary")) {
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng( Double.parseDouble(lat[i]) , Double.parseDouble(lon[i]) ))
                                .title(name[i])
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_blue)));
                    }

                    //orange
                    if (description[i].equals("plasmacenter")) {
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng( Double.parseDouble(lat[i]) , Double.parseDouble(lon[i]) ))
                                .title(name[i])
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_orange)));
                    }

                    //default
                    if (description[i].equals("plant")) {
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng( Double.parseDouble(lat[i]) , Double.parseDouble(lon[i]) ))
                                .title(name[i])
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                    }

                }




                // Center on the first shop, if any were loaded.
                if (shops > 0) {
                    // Zoom level 3 gives a continent-scale view; animateCamera moves there
                    // smoothly rather than jumping.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(Double.parseDouble(lat[0]) , Double.parseDouble(lon[0]) ), 3));
                }
            }
        });

    }







}
