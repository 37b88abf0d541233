/*
 * Shows one office's details fetched from a server and places the office on an embedded map, with
 * buttons to email, call, navigate and toggle nearby parking pins. When the view is created, the
 * stored office id drives two independent GET requests. One fills parallel coordinate arrays for
 * parking. The other fills the text views, wires the action buttons and, once finished, reveals
 * the hidden views and draws the office marker. Because the answers may arrive in either order,
 * the parking button checks that the arrays exist, and showParking and showMap both read the
 * shared office fields lat, lon, name and type inside asynchronous map callbacks.
 */
package com.as.kedrion;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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

public class InfoFragmentListDetail extends Fragment {

    /**
     * Looked up again from the child fragment manager on every draw, so the layout is expected to
     * hold a SupportMapFragment under R.id.map.
     */
    SupportMapFragment mapFragment;

    TextView title, information, reachUs, txt1;
    ImageButton call, parking, navi, email;
    ProgressBar prog;

    /**
     * Office coordinates kept as text from the server and parsed to doubles only when a marker or
     * camera move is made; they stay null until the shop answer has been read.
     */
    String lat, lon;
    /**
     * Parallel arrays: index i of each forms one parking spot. Both are allocated together with
     * the same length from the parking response and stay null until a non-empty answer arrives.
     */
    String[] parkLat, parkLon;
    /**
     * name, lat, lon and type hold the last shop entry read, and type selects the pin colour in
     * showMap; id is the office id sent as shop_id with both requests.
     */
    String name, id, type;
    /**
     * True after the parking pins have been drawn and false after they are cleared; it changes
     * only inside showParking's map callback, not at tap time.
     */
    boolean parkingIsShowing = false;
    /**
     * Set by the parking response when its data array is empty; a later non-empty answer resets it
     * to false.
     */
    boolean parkingIsEmpty = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_list_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = view.findViewById(R.id.txt);
        information = view.findViewById(R.id.inf);
        reachUs = view.findViewById(R.id.reach);
        txt1 = view.findViewById(R.id.textView6);

        call = view.findViewById(R.id.callBtn);
        parking = view.findViewById(R.id.parkingBtn);
        navi= view.findViewById(R.id.naviBtn);
        email = view.findViewById(R.id.emailBtn);
        prog = view.findViewById(R.id.progressBar3);

        Typeface fontBold = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.nexa_bold));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.sourceSansPro_regular));

        title.setTypeface(fontBold);
        txt1.setTypeface(fontBold);
        information.setTypeface(font);
        reachUs.setTypeface(font);

        // Everything except the spinner starts hidden until the shop request finishes, and
        // loadList's onFinish reverses all of these settings at once.
        title.setVisibility(View.GONE);
        information.setVisibility(View.GONE);
        reachUs.setVisibility(View.GONE);
        txt1.setVisibility(View.GONE);
        call.setVisibility(View.GONE);
        parking.setVisibility(View.GONE);
        navi.setVisibility(View.GONE);
        email.setVisibility(View.GONE);
        prog.setVisibility(View.VISIBLE);
        SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
        // Falls back to office "1" when no id was saved in this activity's private preferences; it
        // must be read before the two requests below, which both send it.
        id = pref.getString("id_office", "1");

        // Both requests start at once and neither waits for the other, so the parking button may
        // be tapped before or after either answer arrives.
        loadParking();
        loadList();

        // Click to display parking places
        parking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current flag is passed: false adds the parking markers and true clears
                // them. The flag is only flipped inside the map callback, once the map is ready.
                // An empty parking list, or none received yet, shows the missing-info dialog
                // instead.
                if (!parkingIsEmpty && parkLat != null) {
                    showParking(parkingIsShowing);
                } else showDialog();

            }
        });
    }

    // Parking places
    private void loadParking() {
        String url = NetworkUtil.getApiUrl(getActivity(), R.string.parking_api);

        VolleyCommunicator volleyCommunicator = new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener() {

            @Override
            public void onSuccessResponse(String response) {
                // The screen may have been left before the answer came.
                if (!isAdded()) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("Response: ", response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // An empty list only raises the flag and leaves any earlier arrays as they
                    // were; the click handler tests the flag before touching them.
                    if (jsonArray.length() == 0) {
                        parkingIsEmpty = true;
                    } else {
                        parkingIsEmpty = false;
                        // Sized from the response so that each loop index has a slot; three
                        // entries, for example, give parkLat[0..2] and parkLon[0..2].
                        parkLat = new String[jsonArray.length()];
                        parkLon = new String[jsonArray.length()];


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objectLocation = jsonArray.getJSONObject(i);
                            // Each entry nests its coordinates under a "Parking" object; a missing
                            // key throws JSONException, which skips the rest of the loop and shows
                            // the failure toast.
                            JSONObject location = objectLocation.getJSONObject("Parking");

                            parkLat[i] = location.getString("lat");
                            parkLon[i] = location.getString("lon");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (!isAdded()) return;
                Log.d("Error", error);
                Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetworkErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }
        });

        // Parameters must be added before sendGETRequest; sending the same shop_id as the shop
        // request ties the parking spots to the office shown.
        volleyCommunicator.addParam("shop_id", id);
        volleyCommunicator.addParam("accesskey", getString(R.string.accesskey));
        volleyCommunicator.sendGETRequest();

        Log.d("url", url);
        Log.d("shop_id", id);
    }

    // Load list of offices/subsidiaries
    private void loadList() {
        String url = NetworkUtil.getApiUrl(getActivity(), R.string.shop_data);

        VolleyCommunicator volleyCommunicator = new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener() {

            @Override
            public void onSuccessResponse(String response) {
                // The screen may have been left before the answer came.
                if (!isAdded()) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("Response: ", response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // An empty data array leaves name, lat, lon and type null and the texts
                    // unchanged, so showMap later draws no pin and makes no camera move.
                    if (jsonArray.length() > 0) {

                        // Each entry overwrites the shared fields, the texts and the button
                        // listeners, so with several entries the last one is what the screen, the
                        // buttons and the map use.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject objectResult = jsonArray.getJSONObject(i);
                            JSONObject shop = objectResult.getJSONObject("Shop");

                            shop.getString("id");
                            name = shop.getString("name");
                            String about = shop.getString("description");
                            lat = shop.getString("lat");
                            lon = shop.getString("lon");
                            String tel = shop.getString("tel");
                            String address = shop.getString("address");
                            String mail = shop.getString("email");
                            type = shop.getString("type");
                            shop.getString("region");

                            title.setText(name);
                            // For example, lat "43.7" and lon "10.4" end the text with the line
                            // "43.7, 10.4", below the address, a blank line, the phone line and
                            // the e-mail line.
                            information.setText(address + "\n\nTel: " + tel + "  \nE-mail: " + mail + "\n" + lat + ", " + lon);
                            reachUs.setText(about);


                            // An empty description hides txt1 as well as leaving reachUs blank.
                            if (about.equals("")) {
                                txt1.setVisibility(View.GONE);
                            }


                            // The listener captures this entry's mail value; an empty string means
                            // no address is known and the missing-info dialog is shown instead of
                            // the chooser.
                            email.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!mail.equals("")) {
                                        String[] TO = {mail};
                                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Request from MY WAY TO App");
                                        emailIntent.setType("plain/text");
                                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                                        startActivity(Intent.createChooser(emailIntent, "Send an Email..."));
                                    } else showDialog();
                                }
                            });

                            call.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!tel.equals("")) {

                                        // Without CALL_PHONE the tap only asks for the permission
                                        // and places no call, so the user has to tap again after
                                        // granting it.
                                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 123);
                                        } else {
                                            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                                            // Devices without telephony report PHONE_TYPE_NONE and
                                            // get a short toast instead of a call intent.
                                            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                                                Toast.makeText(getActivity(), getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
                                            } else {
                                                String uri = "tel:" + tel;
                                                // ACTION_CALL starts the call directly rather than
                                                // opening the dialer, which is why the permission
                                                // check above is required before this point.
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));

                                                startActivity(intent);
                                            }

                                        }
                                    } else showDialog();
                                }
                            });

                            navi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the shared lat and lon fields at tap time rather than
                                    // values captured for this entry; only the destination is set
                                    // with daddr, and the maps app picks the starting point.
                                    if (!lat.equals("") && !lon.equals("")) {
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon));
                                        startActivity(intent);
                                    } else showDialog();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (!isAdded()) return;
                Log.d("Error", error);
                Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetworkErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                // Returns early if the fragment has been detached, since the views below would
                // belong to a screen that is gone; otherwise it swaps the spinner for the content.
                if (!isAdded()) return;

                title.setVisibility(View.VISIBLE);
                information.setVisibility(View.VISIBLE);
                reachUs.setVisibility(View.VISIBLE);
                txt1.setVisibility(View.VISIBLE);
                call.setVisibility(View.VISIBLE);
                parking.setVisibility(View.VISIBLE);
                navi.setVisibility(View.VISIBLE);
                email.setVisibility(View.VISIBLE);
                prog.setVisibility(View.GONE);

                // Passing true makes this first draw after loading also move the camera to the
                // office.
                showMap(true);
            }
        });

        volleyCommunicator.addParam("entry_by", AboutKedrion.Utils.EntryBy);
        volleyCommunicator.addParam("shop_id", id);
        volleyCommunicator.addParam("accesskey", getString(R.string.accesskey));
        volleyCommunicator.sendGETRequest();
        Log.d("url", url);
        Log.d("shop_id", id);
    }


    // Show parking places
    public void showParking(final boolean show) {

        // The map is delivered later through the callback, so show is final and read there, while
        // parkLat, parkLon, lat and lon are read when the map becomes ready rather than at the
        // tap.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                // show false means the pins are currently hidden: one pin is added per array
                // index, and the camera moves to the office at zoom 17, closer than showMap's zoom
                // 10, so the nearby spots are in view. The same camera move repeats for each pin.
                if (!show) {
                    for (int i = 0; i < parkLat.length; i++) {
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(parkLat[i]), Double.parseDouble(parkLon[i])))
                                .title("Parking")
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_parking)));

                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lat),
                                Double.parseDouble(lon)), 17));
                    }
                    // Flipped only after the pins are added, so a second tap before the map is
                    // ready still passes false.
                    parkingIsShowing = true;
                } else {
                    // clear removes every marker, the office pin included, so showMap(false) draws
                    // the office pin again without moving the camera.
                    googleMap.clear();
                    showMap(false);
                    parkingIsShowing = false;
                }


            }
        });
    }

    // Show location of selected office/subsidiary
    public void showMap(final boolean animate) {

        // Same lookup as in showParking; markers added here are drawn on top of whatever the map
        // already shows.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                // type picks the pin: headquarter is red and drawn above the others with zIndex 1,
                // subsidiary is blue, plasmacenter is orange and plant uses the default marker
                // tinted azure. Any other value draws no pin, and a null type means no shop has
                // been read.
                if (type != null) {
                    if (type.equals("headquarter")) {
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
                                .title(name)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red))
                                .zIndex(1.0f));
                    }

                    if (type.equals("subsidiary")) {
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
                                .title(name)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_blue)));
                    }


                    if (type.equals("plasmacenter"))

                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
                                .title(name)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_orange)));

                    if (type.equals("plant"))
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))
                                .title(name)
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

                }

                // Only the first display after loading animates to the office at zoom 10. The
                // redraw after hiding parking leaves the camera where the user put it. No office
                // read, no move.
                if (animate && lat != null && lon != null)
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lat),
                            Double.parseDouble(lon)), 10));


            }
        });
    }
    // Show dialog on button click if there is no information
    public void showDialog() {
        // Built on the hosting activity; the OK listener does nothing itself, and the dialog
        // closes on its own when the button is pressed.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.message_missing_info)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }
}
