/*
 * Shows one shop's contact details with a map. onCreate tints the status bar, binds the views and
 * fonts, and then loadList sends a GET request for the shop data. On success, each shop entry
 * fills the title and description and rewires the email, call and navigation buttons. Because
 * name, lat and lon are fields, the last entry read is the one the buttons and the map use.
 * onFinish then calls showMap, which asks for the map asynchronously and adds a marker and a
 * camera move only once lat and lon are set.
 */
package com.as.kedrion;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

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

public class ContactActivity extends FragmentActivity {

    TextView title, desc;
    ImageButton call, navi, btnEmail;
    /**
     * The response handler writes these, and the navigation button and the map callback read them
     * later. They hold the values of the last shop entry parsed and stay null if no entry was
     * read.
     */
    String name, lat, lon;
    SupportMapFragment mapFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setStatusBarColor needs Lollipop or later, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float[] hsv = new float[3];
            int color = Color.parseColor(AppPersistance.getInstance(this).getPrimaryColor());
            Color.colorToHSV(color, hsv);
            // Scales the HSV value by 0.8 to darken the primary color: a value of 1.0 becomes 0.8,
            // while hue and saturation stay the same.
            hsv[2] *= 0.8f;
            color = Color.HSVToColor(hsv);
            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar background
            // and translucent status is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
        title = findViewById(R.id.textView5);
        desc = findViewById(R.id.desc);
        call = findViewById(R.id.infoCall);
        navi = findViewById(R.id.infoNavi);
        btnEmail = findViewById(R.id.infoEmail);

        Typeface myTfBold = Typeface.createFromAsset(getAssets(), getString(R.string.nexa_bold));
        Typeface myTf = Typeface.createFromAsset(getAssets(), getString(R.string.sourceSansPro_regular));
        title.setTypeface(myTfBold);
        desc.setTypeface(myTf);

        // The request runs asynchronously, so the title and description keep their layout text
        // until the response handler sets them.
        loadList();
    }

    private void loadList() {
        final String url = NetworkUtil.getApiUrl(getApplicationContext(), R.string.shop_data);

        VolleyCommunicator communicator = new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.d("Response: ", response);
                    // A missing key in an entry throws JSONException, which ends the loop and
                    // shows the failure toast. Fields already set by that entry or by earlier
                    // entries keep their values.
                    JSONArray shopArray = jObj.getJSONArray("data");
                    for (int i = 0; i < shopArray.length(); i++) {
                        // Each array element wraps the shop fields in a "Shop" object.
                        JSONObject shop = shopArray.getJSONObject(i).getJSONObject("Shop");

                        String ID = shop.getString("id");
                        name = shop.getString("name");
                        String description = shop.getString("description");
                        lat = shop.getString("lat");
                        lon = shop.getString("lon");
                        final String tel = shop.getString("tel");
                        String address = shop.getString("address");
                        final String mail = shop.getString("email");
                        String thumbUrl = shop.getString("thumb_url");
                        String type = shop.getString("type");
                        String region = shop.getString("region");

                        title.setText(name);
                        // Builds the address, a blank line, then the phone, email and coordinates
                        // on separate lines; for example, lat 1.5 and lon 2.5 end the text with
                        // "1.5, 2.5".
                        desc.setText(address + "\n\nTel: " + tel + "\nE-mail: " + mail + "\n" + lat + ", " + lon);
                        btnEmail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // EXTRA_EMAIL expects an array of recipients, so the single
                                // address is wrapped in one.
                                String[] TO = {mail};

                                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Request from MY WAY TO App");
                                emailIntent.setType("plain/text");
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                                startActivity(Intent.createChooser(emailIntent, "Send an Email..."));
                            }
                        });

                        call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Without CALL_PHONE, this click only asks for the permission,
                                // with request code 123, and does not dial; a later tap dials once
                                // the permission is granted.
                                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ContactActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 123);
                                } else {
                                    TelephonyManager telMgr = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
                                    int phoneType = telMgr.getPhoneType();
                                    // Devices without telephony report PHONE_TYPE_NONE and get a
                                    // toast instead of a call.
                                    if (phoneType != TelephonyManager.PHONE_TYPE_NONE) {
                                        String number = "tel:" + tel;
                                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
                                        startActivity(callIntent);

                                    } else {
                                        Toast.makeText(getApplicationContext(), getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

                        navi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens a maps directions link with the shop as the destination,
                                // using lat and lon as they stand at the moment of the tap.
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon));
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String response) {
                Log.d("Error", response);
                // Server errors show the same failure message as a parse error.
                Toast.makeText(getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetworkErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                // showMap parses lat and lon once the map is ready; it places no marker when
                // they were not read.
                showMap();
            }
        });
        // A fixed shop id of 6 and the access key from resources are added before the request is
        // sent.
        communicator.addParam("shop_id", "6");
        communicator.addParam("accesskey", getString(R.string.accesskey));
        communicator.sendGETRequest();
        Log.d("url", url);
    }

    /**
     * Has the View-taking signature that a layout onClick handler needs, and simply goes back.
     */
    public void onBackBtnClicked(View v) {
        onBackPressed();
    }

    /**
     * Looks up the map fragment in the layout and requests the map asynchronously, so the marker
     * appears only after the map is ready.
     */
    public void showMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // No shop was read when the request failed or an entry lacked a key.
                if (lat == null || lon == null) return;
                // Both coordinates are parsed as doubles; text that is not a number throws
                // NumberFormatException here.
                googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon))).title(name)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red)));
                // Animates the camera to the shop at zoom level 9 rather than jumping there.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)), 9.0f));
            }
        });
    }
}
