/*
 * Shows the details of one event. onViewCreated binds the views, applies two asset fonts, hides
 * everything behind a progress bar, reads the event id from the activity preferences and sends two
 * GET requests. loadList's answer fills the text views, loads the thumbnail with Glide and wires
 * the call, map, email, website, program and gallery buttons. Each button opens another app, or
 * shows the shared missing-info dialog from showDialog when its value is empty. getEventGallery
 * fills the images list that the gallery button passes to Gallery. Nothing orders the two answers,
 * so the gallery button carries only the paths that have arrived when it is tapped.
 */
package com.as.kedrion;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.FacebookSdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCouponDetail extends Fragment {

    /**
     * Bound in onViewCreated and written by the loadList callbacks, so they must be bound before
     * loadList is called.
     */
    TextView tit1, tit2, tit3, orario, location, tel, desc, nameEvent;
    /**
     * Their click listeners are set only when loadList's answer is parsed, so a tap before that
     * does nothing.
     */
    ImageButton call, navi, btnGallery, btnEmail;
    Button website, program;
    /**
     * Read from preferences in onViewCreated and sent as event_id by both requests.
     */
    String id;
    ProgressBar prog;
    ImageView img;
    /**
     * Filled anew by each answer to getEventGallery; the gallery button hands over whatever it
     * holds when tapped.
     */
    ArrayList<String> images = new ArrayList<>();

    //Add fragment layout resource here
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_coupon_detail, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        orario = view.findViewById(R.id.orario);
        location = view.findViewById(R.id.location);
        tel = view.findViewById(R.id.tel);
        desc = view.findViewById(R.id.desc);
        tit1 = view.findViewById(R.id.textView5);
        tit2 = view.findViewById(R.id.txt);
        tit3 = view.findViewById(R.id.textView4);
        img = view.findViewById(R.id.lytMap);
        call = view.findViewById(R.id.callBtnEvents);
        navi = view.findViewById(R.id.naviBtnEvents);
        btnGallery = view.findViewById(R.id.galleryBtnEvents);
        btnEmail = view.findViewById(R.id.emailBtnEvents);
        website = view.findViewById(R.id.websiteBtnEvents);
        program = view.findViewById(R.id.programBtnEvents);
        prog = view.findViewById(R.id.progressBar3);
        nameEvent = view.findViewById(R.id.nameEvent);
        // The string resources hold asset paths to the font files, and createFromAsset throws if a
        // path is not found in assets.
        Typeface fontBold = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.nexa_bold));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.sourceSansPro_regular));
        tit1.setTypeface(fontBold);
        tit2.setTypeface(fontBold);
        tit3.setTypeface(fontBold);
        website.setTypeface(fontBold);
        program.setTypeface(fontBold);
        orario.setTypeface(font);
        location.setTypeface(font);
        tel.setTypeface(font);
        desc.setTypeface(font);
        //Progressbar
        prog.setVisibility(View.VISIBLE);
        //Text
        orario.setVisibility(View.GONE);
        // Every content view starts GONE, so only the progress bar shows until onFinish of the
        // events request makes them VISIBLE.
        location.setVisibility(View.GONE);
        tel.setVisibility(View.GONE);
        desc.setVisibility(View.GONE);
        img.setVisibility(View.GONE);
        //Buttons
        call.setVisibility(View.GONE);
        navi.setVisibility(View.GONE);
        btnGallery.setVisibility(View.GONE);
        btnEmail.setVisibility(View.GONE);
        website.setVisibility(View.GONE);
        program.setVisibility(View.GONE);
        //Title
        tit1.setVisibility(View.GONE);
        tit2.setVisibility(View.GONE);
        tit3.setVisibility(View.GONE);
        //EventName
        nameEvent.setVisibility(View.GONE);

        //Get event id saved in the activity preferences
        id = getActivity().getPreferences(Context.MODE_PRIVATE).getString("event_id", "1");
        // id falls back to "1" when the preferences hold no event_id. Both requests below are sent
        // with it, and neither waits for the other.
        loadList();
        getEventGallery(id);
    }

    /**
     * Requests the events API for the field id, together with the access key, and fills the screen
     * from the answer. It sets content and listeners only; onFinish is what reveals the views.
     */
    private void loadList() {

        final String url = NetworkUtil.getApiUrl(getActivity(), R.string.events_api);
        VolleyCommunicator vc = new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // The screen may have been left before the answer came.
                if (!isAdded()) return;
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.d("Response Event: ", response);
                    // A missing "data" key throws JSONException, which the catch below turns into
                    // a toast.
                    JSONArray jsonArray = jsonResponse.getJSONArray("data");

                    // Each pass writes to the same views and sets the same listeners again. If
                    // data holds several entries, the last one decides what the screen shows and
                    // what the buttons do.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject eInfo = jsonArray.getJSONObject(i);
                        /**
                         * Read the event and the first entry of its Places array
                         */
                        JSONObject event = eInfo.getJSONObject("Event");
                        JSONArray placesArray = eInfo.getJSONArray("Places");
                        // Only the first place is read. An empty Places array makes
                        // getJSONObject(0) throw JSONException, which ends the loop at the catch.
                        JSONObject place = placesArray.getJSONObject(0).getJSONObject("Place");

                        // getString turns a JSON null into the text "null". The empty-string
                        // checks below therefore catch only fields that were sent as "".
                        String id = event.getString("event_id");
                        String name = event.getString("name");
                        String pid = place.getString("epl_id");
                        String namePlace = place.getString("placename");
                        String buttonName = place.getString("custom_button_name");
                        String text = place.getString("description");
                        String date = place.getString("date");
                        String city = place.getString("city");
                        String hour = place.getString("hour");
                        String eventWebsite = event.getString("website");
                        // Each branch below assigns both variables exactly once. That keeps them
                        // effectively final, so the navi listener can capture them.
                        String latitude, longitude;
                        // A parking_id of 0 means the place has no parking, so it selects the
                        // place's own lat and lon; any other value selects the parking coordinates.
                        int parking = Integer.parseInt(place.getString("parking_id"));
                        if (parking == 0) {
                            latitude = place.getString("lat");
                            longitude = place.getString("lon");
                        } else {
                            latitude = place.getString("parking_lat");
                            longitude = place.getString("parking_lon");
                        }

                        String tele = event.getString("tel");
                        String address = place.getString("address");
                        String mail = event.getString("email");
                        String galleryN = event.getString("gallery");
                        String link = event.getString("link");
                        String img = event.getString("thumb_url");
                        // Safe to call getActivity here because the isAdded guard above returned
                        // early if the fragment had left its activity.
                        RequestManager req = Glide.with(getActivity());
                        // thumb_url is appended to a fixed image base. The qualified
                        // FragmentCouponDetail.this.img is needed because the local String img
                        // hides the ImageView field.
                        req.load("https://images.example/images/" + img).centerCrop().into(FragmentCouponDetail.this.img);

                        // An empty custom_button_name keeps whatever text the layout gives the
                        // website button.
                        if (!buttonName.equals("")) {
                            FragmentCouponDetail.this.website.setText(buttonName);
                        }

                        // With placename "" and city "Lyon" the location line shows Lyon. Any
                        // non-empty placename wins over the city.
                        if (namePlace.equals("")) {
                            location.setText(city);
                        } else {
                            location.setText(namePlace);
                        }

                        FragmentCouponDetail.this.orario.setText(hour);
                        FragmentCouponDetail.this.tel.setText(tele);
                        FragmentCouponDetail.this.desc.setText(text);
                        FragmentCouponDetail.this.nameEvent.setText(name);
                        // Hides the program button when link is empty. TextUtils.isEmpty would
                        // also treat null as empty.
                        if (TextUtils.isEmpty(link)) {
                            FragmentCouponDetail.this.program.setVisibility(View.GONE);
                        }

                        //Create listener for email button
                        btnEmail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mail is the value captured in this pass of the loop. An empty
                                // address shows the missing-info dialog instead of the mail app
                                // chooser.
                                if (!mail.equals("")) {
                                    String[] address = {
                                            mail //Receiver E-Mail
                                    };

                                    //Create SEND Intent
                                    Intent email = new Intent(Intent.ACTION_SEND);

                                    //Set receiver's E-Mail ID
                                    email.putExtra(Intent.EXTRA_EMAIL, address);

                                    //Set E-Mail Subject
                                    email.putExtra(Intent.EXTRA_SUBJECT, "Request from Example App");

                                    //Set E-Mail Type
                                    email.setType("plain/text");

                                    //Setting E-mail Text
                                    email.putExtra(Intent.EXTRA_TEXT, "");

                                    //Start Email Activity
                                    startActivity(Intent.createChooser(email, "Send an Email..."));
                                } else {
                                    showDialog();
                                }
                            }
                        });

                        //Create listener for gallery button
                        btnGallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // gallery holds a count as text: "3" opens Gallery and "0" shows
                                // the dialog. The count only gates the button; the paths come from
                                // images, which getEventGallery fills.
                                if (Integer.valueOf(galleryN) > 0) {
                                    Intent i = new Intent(getActivity(), Gallery.class);
                                    // images is an ArrayList, so it travels as a Serializable
                                    // extra under "array", the key Gallery reads back.
                                    i.putExtra("array", images);
                                    Log.d("finalArray", String.valueOf(images));
                                    startActivity(i);
                                } else {
                                    showDialog();
                                }
                            }
                        });

                        //Create listener for call button
                        call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checks the permission against the application context from
                                // FacebookSdk. When it is not granted, this tap only requests it
                                // with code 123 and places no call.
                                if (ContextCompat.checkSelfPermission(FacebookSdk.getApplicationContext(),
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 123);

                                } else {
                                    if (!tele.equals("")) {
                                        // TelephonyManager reports whether the device has
                                        // telephony at all, which decides between calling and a
                                        // toast.
                                        TelephonyManager tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                                        int phoneType = tManager.getPhoneType();
                                        if (phoneType != TelephonyManager.PHONE_TYPE_NONE) {
                                            // For tel "0123456" the intent data becomes
                                            // tel:0123456, and ACTION_CALL dials it directly
                                            // without a dialer confirmation.
                                            String tu = "tel:" + tele;
                                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(tu));
                                            startActivity(callIntent);
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        showDialog();
                                    }
                                }
                            }
                        });

                        //Create listener for navigation button
                        navi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!latitude.equals("") && !longitude.equals("")) {
                                    String uri = "http://maps.google.com/maps?daddr=" + latitude + "," + longitude;
                                    Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse(uri));
                                    startActivity(intent2);

                                } else {
                                    showDialog();
                                }

                            }
                        });

                        //Create listener for website button
                        FragmentCouponDetail.this.website.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // eventWebsite is parsed exactly as sent, so a browser handles it
                                // only if it is a full URL.
                                if (!eventWebsite.equals("")) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventWebsite));
                                    startActivity(browserIntent);
                                } else {
                                    showDialog();
                                }
                            }
                        });

                        //Create listener for program button
                        FragmentCouponDetail.this.program.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the link captured in this pass, the same value that hid the
                                // program button above when it was empty.
                                if (!link.equals("")) {
                                    Intent p = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(p);
                                } else {
                                    showDialog();
                                }
                            }
                        });


                    }
                } catch (JSONException e) {
                    // Any parse failure ends up here. Views and listeners set by entries before
                    // the failing one keep their values.
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Same guard as the success path: toasts need an attached fragment for getContext.
                if (!isAdded()) return;
                Log.d("Error", error);
                Toast.makeText(getContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetworkErrorResponse(VolleyError error) {
                // A network failure gets its own message, separate from a server error answer.
                if (!isAdded()) return;
                Toast.makeText(getContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            // The only place that shows the content, so the screen stays on the progress bar until
            // the communicator calls this.
            @Override
            public void onFinish() {
                //Progressbar
                prog.setVisibility(View.GONE);
                //Text
                orario.setVisibility(View.VISIBLE);
                location.setVisibility(View.VISIBLE);
                tel.setVisibility(View.VISIBLE);
                desc.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                //Buttons
                call.setVisibility(View.VISIBLE);
                navi.setVisibility(View.VISIBLE);
                btnGallery.setVisibility(View.VISIBLE);
                btnEmail.setVisibility(View.VISIBLE);
                website.setVisibility(View.VISIBLE);
                program.setVisibility(View.VISIBLE);
                //Title
                tit1.setVisibility(View.VISIBLE);
                tit2.setVisibility(View.VISIBLE);
                tit3.setVisibility(View.VISIBLE);
                //EventName
                nameEvent.setVisibility(View.VISIBLE);
            }
        });

        // Both parameters are attached before sendGETRequest, so they go out with that request.
        vc.addParam("event_id", id);
        vc.addParam("accesskey", getString(R.string.accesskey));
        vc.sendGETRequest();
        Log.d("url", url);
        Log.d("shop_id", id);
    }

    /**
     * Shared fallback for every button whose value is empty. It shows the app name, a fixed
     * missing-info message and an OK button; the dialog closes itself when OK is pressed, so the
     * empty handler needs no code.
     */
    public void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name) //the title
                .setMessage(R.string.message_missing_info) //the message
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {  //set the button
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(R.mipmap.ic_launcher);
        alertDialog.show();
    }


    /**
     * Replaces images with each Gallery Image_Path in the response, in response order, so a view
     * made again does not add the paths twice.
     */
    public void getEventGallery(String id) {
        // Takes the application context from FacebookSdk for the URL and the toasts. getString for
        // the access key below still needs the fragment to be attached.
        final String url = NetworkUtil.getApiUrl(FacebookSdk.getApplicationContext(), R.string.event_gallery_api);
        VolleyCommunicator vc = new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    Log.d("Response: ", response);
                    JSONArray jsonArray = jsonResponse.getJSONArray("data");

                    images.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject eInfo = jsonArray.getJSONObject(i);
                        JSONObject gallery = eInfo.getJSONObject("Gallery");
                        String id = gallery.getString("eventgallery_id");
                        String img = gallery.getString("Image_Path");
                        Log.d("path", img);
                        // Only Image_Path is kept, stored as sent without the image base URL.
                        images.add(img);
                        Log.d("arrayDrawer", String.valueOf(images));


                    }
                } catch (JSONException e) {
                    // Because the list was cleared first, a parse failure leaves only the paths
                    // added before the failing entry.
                    e.printStackTrace();
                    Toast.makeText(FacebookSdk.getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onErrorResponse(String error) {
                Log.d("Error", error);
                Toast.makeText(FacebookSdk.getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetworkErrorResponse(VolleyError error) {
                Toast.makeText(FacebookSdk.getApplicationContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }
        });
        vc.addParam("event_id", id);
        vc.addParam("accesskey", getString(R.string.accesskey));
        vc.sendGETRequest();
        Log.d("url", url);
    }
}
