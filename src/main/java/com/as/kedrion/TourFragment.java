/*
 * Shows one event's details and its list of places. When the view is created, the code reads the
 * chosen event id from the activity's private preferences and sends two separate GET requests: one
 * for the event and its places, and one for the event's gallery image paths. The event answer
 * fills the header text and picture and sets up the email, gallery, call, website and program
 * buttons with values taken from that answer. Its finish callback then makes the views visible and
 * attaches a list adapter built from pl. The gallery answer only fills images, which the gallery
 * button hands on, so images holds whatever has arrived by the time the button is pressed.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;
import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourFragment extends Fragment {
    private Button website, program;
    private ImageButton call, btnEmail, btnGallery;
    private ImageView img;
    private RecyclerView rv;
    /**
     * Handed to the list adapter in loadList's onFinish, so the list shows what pl holds at that
     * moment.
     */
    private ArrayList<CouponList2> pl;
    private TextView tit3, tel, nameEvent;
    /**
     * Read in onViewCreated and sent as the event_id parameter of both requests.
     */
    private String id;
    /**
     * Image paths from the gallery answer. The gallery button puts this ArrayList into the Intent
     * through the Serializable overload of putExtra, under the key "array".
     */
    ArrayList<String> images;
    private ProgressBar prog;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     * Creating the lists here keeps them alive across re-creations of the view.
     */
    public TourFragment() {
        pl = new ArrayList<>();
        images = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tour, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity.getPreferences uses a file named after the activity class, so event_id must be
        // written through the same activity's preferences. If nothing is stored, the id falls back
        // to "1".
        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        id = prefs.getString("event_id", "1");
        tel = view.findViewById(R.id.tel);
        tit3 = view.findViewById(R.id.textView4);
        img = view.findViewById(R.id.lytMap);
        call = view.findViewById(R.id.callBtnEvents);
        btnEmail = view.findViewById(R.id.emailBtnEvents);
        btnGallery = view.findViewById(R.id.galleryBtnEvents);
        website = view.findViewById(R.id.websiteBtnEvents);
        program = view.findViewById(R.id.programBtnEvents);
        prog = view.findViewById(R.id.progressBar3);
        nameEvent = view.findViewById(R.id.nameEvent);

        // The asset paths of both fonts come from string resources. The same fonts are created
        // again in onFinish for the adapter.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.nexa_bold));
        Typeface tfSourceSansPro = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.sourceSansPro_regular));

        tit3.setTypeface(tf);
        website.setTypeface(tf);
        program.setTypeface(tf);
        tel.setTypeface(tfSourceSansPro);
        rv = view.findViewById(R.id.tourList);
        // Tells RecyclerView that changes to the adapter's contents never change the list's own
        // size, so it can skip re-measuring.
        rv.setHasFixedSize(true);


        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rv.setLayoutManager(llm);


        // Both requests start here without waiting for each other, and each has its own listener.
        loadList();

        getEventGallery(id);


    }

    private void loadList() {

        final String url = NetworkUtil.getApiUrl(getActivity(), R.string.events_api);

        VolleyCommunicator.VolleyResponseListener listener = new VolleyCommunicator.VolleyResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // The screen may have been left before the answer came.
                if (!isAdded()) return;
                try {
                    JSONObject jObject = new JSONObject(response);
                    Log.d("Response Event: ", response);

                    JSONArray dataObjects = jObject.getJSONArray("data");
                    // Only the first element of data is used. An empty array throws JSONException,
                    // which the catch below turns into a toast.
                    JSONObject dataObject = dataObjects.getJSONObject(0);
                    JSONObject eventObject = dataObject.getJSONObject("Event");

                    JSONArray places = dataObject.getJSONArray("Places");

                    // pl is created once in the constructor and outlives the view, so it is
                    // emptied before this answer's places are added.
                    pl.clear();
                    for (int i = 0; i < places.length(); i++) {
                        JSONObject placesObject = places.getJSONObject(i);
                        JSONObject placeObject = placesObject.getJSONObject("Place");
                        // Each place entry is read from its nested "Place" object before it
                        // becomes a list item.
                        CouponList2 cl = new CouponList2(placeObject);
                        pl.add(cl);

                    }

                    // Only checks that the field is present
                    eventObject.getString("event_id");

                    // Kept as a string and parsed as an integer only when the gallery button is
                    // tapped.
                    String gallery = eventObject.getString("gallery");


                    String nameEv = eventObject.getString("name");
                    final String site = eventObject.getString("website");
                    String tele = eventObject.getString("tel");
                    final String mail = eventObject.getString("email");
                    final String link = eventObject.getString("link");
                    String thumb_url = eventObject.getString("thumb_url");

                    // The thumbnail name is appended to a fixed image base path. Glide loads it
                    // asynchronously and center-crops it to fill img.
                    String imageUrl = "https://media.example/images/" + thumb_url;

                    // Glide.with on the activity ties the load to the activity's lifecycle.
                    Glide.with(getActivity())
                            .load(imageUrl)
                            .centerCrop()
                            .into(img);

                    tel.setText(tele);
                    nameEvent.setText(nameEv);


                    // TextUtils.isEmpty is true for "" and for null. An event with link ""
                    // therefore has its program button hidden here.
                    if (TextUtils.isEmpty(link)) {
                        program.setVisibility(View.GONE);


                    }


                    // Each listener captures the final locals from this answer, so a later answer
                    // would replace these listeners with new ones holding its own values.
                    btnEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty address opens the missing-info dialog instead of a mail
                            // app.
                            if (!mail.equals("")) {

                                // EXTRA_EMAIL expects a String array, even for a single recipient.
                                String[] TO = {mail};
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Request from MY WAY TO App");
                                emailIntent.setType("plain/text");
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                                // The chooser asks the user which app to send with on every tap.
                                startActivity(Intent.createChooser(emailIntent, "Send an Email..."));
                            }
                            else {
                                showDialog();
                            }
                        }
                    });


                    btnGallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The gallery count arrives as text. For example, "3" gives 3 > 0 and
                            // opens Gallery with images, while "0" shows the missing-info dialog.
                            if (Integer.valueOf(gallery) > 0) {
                                Intent intent = new Intent(getActivity(), Gallery.class);
                                // Passes whatever paths the gallery request has added so far. That
                                // is an empty list if its answer has not arrived.
                                intent.putExtra("array",images);
                                Log.d("finalArray",String.valueOf(images));
                                startActivity(intent);
                            }
                        else {
                            showDialog();
                            }
                        }
                    });


                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request code comes back to the activity's
                            // onRequestPermissionsResult. After asking, the method returns without
                            // calling, so a call starts only on a later tap once the permission is
                            // granted.
                            final int REQUEST_PHONE_CALL = 123;

                            // you need permissions in order to place calls.
                            // otherwise, the in-dialer app will just launch instead.
                            if (ContextCompat.checkSelfPermission(FacebookSdk.getApplicationContext(),
                                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // The request goes through the activity, so the user's answer is
                                // delivered to the activity and not to this fragment.
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        REQUEST_PHONE_CALL);
                                return;
                            }
                            // tele is effectively final, which is why the anonymous listener can
                            // capture it.
                            if (!tele.equals("")) {
                                TelephonyManager telephonyManager =
                                        (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

                                // check whether the device can place phone calls.
                                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                                    Toast.makeText(getActivity(), getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // now we're ready to launch the intent
                                final String url = "tel:" + tele;
                                // ACTION_CALL starts the call straight away and needs CALL_PHONE,
                                // which is why the permission check comes first.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                                startActivity(intent);
                            }
                            else {
                                showDialog();
                            }
                        }

                    });

                    website.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!site.equals("")) {
                                // The website string from the answer is opened as-is with
                                // ACTION_VIEW.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
                                startActivity(browserIntent);
                            }
                        else {
                            showDialog();
                            }
                        }


                    });
                    // Same pattern as the website button, but uses the event's link field.
                    program.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!link.equals("")) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                startActivity(browserIntent);
                            }
                        else {
                            showDialog();
                            }
                        }


                    });


                } catch (JSONException jse) {
                    // Any missing key or wrong type ends up here, and whatever was set before the
                    // failure stays set. For example, if "website" is missing, pl is already
                    // filled but tel, nameEvent and every button listener are left unset.
                    jse.printStackTrace();
                    Toast.makeText(getActivity().getApplication().getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                // Same guard as in onSuccessResponse: once the fragment is detached, getActivity
                // would return null.
                if (!isAdded()) return;
                Log.d("Error", error);
                Toast.makeText(getActivity().getApplication().getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetworkErrorResponse(VolleyError volleyError) {
                if (!isAdded()) return;
                Toast.makeText(getActivity().getApplication().getApplicationContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                // Runs whether the request succeeded or failed. It builds the adapter from pl as
                // it stands, so after a failure before the places loop, the list shows pl's
                // earlier contents, or nothing.
                if (!isAdded()) return;
                prog.setVisibility(View.GONE);
                tel.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                call.setVisibility(View.VISIBLE);
                btnEmail.setVisibility(View.VISIBLE);
                btnGallery.setVisibility(View.VISIBLE);
                website.setVisibility(View.VISIBLE);
                program.setVisibility(View.VISIBLE);
                tit3.setVisibility(View.VISIBLE);
                nameEvent.setVisibility(View.VISIBLE);
                rv.setVisibility(View.VISIBLE);
                // Fonts are loaded again from the application context for the list adapter. The
                // adapter gets the activity, whose context its dialog buttons start activities from.
                Typeface tf = Typeface.createFromAsset(FacebookSdk.getApplicationContext().getAssets(), getString(R.string.nexa_bold));
                Typeface tfSourceSansPro = Typeface.createFromAsset(FacebookSdk.getApplicationContext().getAssets(), getString(R.string.sourceSansPro_regular));

                // A new adapter is created on every finish and replaces any earlier one.
                ListItemsAdaptor adapter = new ListItemsAdaptor(pl, getActivity(), tf, tfSourceSansPro);
                rv.setAdapter(adapter);
            }
        };

        // Both parameters are added to the communicator before the request is sent.
        VolleyCommunicator volleyCommunicator = new VolleyCommunicator(url, listener);
        volleyCommunicator.addParam("event_id", id);
        volleyCommunicator.addParam("accesskey", getString(R.string.accesskey));

        volleyCommunicator.sendGETRequest();
        Log.d("url", url);
    }

    /**
     * The missing-info dialog is shown whenever a button's value is empty. The OK listener is
     * empty because AlertDialog buttons dismiss the dialog on their own.
     */
    public void showDialog() {
        // Alert Dialog
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.message_missing_info)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })

                .setIcon(R.mipmap.ic_launcher)
                .show();


    }

    /**
     * Replaces images with each entry's Image_Path. A malformed entry stops the loop there, and the
     * paths added before it stay in the list.
     */
    public void getEventGallery(String event_id) {

        // The URL and every toast in this method use the application context. Its callbacks touch
        // only images and toasts, never views.
        final String url = NetworkUtil.getApiUrl(FacebookSdk.getApplicationContext(), R.string.event_gallery_api);

        VolleyCommunicator.VolleyResponseListener listener = new VolleyCommunicator.VolleyResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                try {

                    JSONObject jObject = new JSONObject(response);
                    Log.d("Response: ", response);

                    JSONArray galleries = jObject.getJSONArray("data");


                    // Clearing first means a repeated answer replaces the paths rather than adding
                    // them a second time.
                    images.clear();
                    for (int i = 0; i < galleries.length(); i++) {
                        JSONObject entry = galleries.getJSONObject(i);
                        JSONObject gallery = entry.getJSONObject("Gallery");
                        // Only checks that the field is present
                        gallery.getString("eventgallery_id");
                        // The path is stored exactly as received. No base address is prepended
                        // here, unlike the thumbnail in loadList.
                        String image_path = gallery.getString("Image_Path");

                        Log.d("path", image_path);

                        images.add(image_path);
                        Log.d("arrayDrawer",String.valueOf(images));


                    }

                } catch (JSONException jse) {
                    jse.printStackTrace();
                    // A parse failure shows the same failure message that the event request uses.
                    Toast.makeText(FacebookSdk.getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                Log.d("Error", error);
                Toast.makeText(FacebookSdk.getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetworkErrorResponse(VolleyError volleyError) {
                Toast.makeText(FacebookSdk.getApplicationContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            // Nothing waits on this request, so its finish needs no view changes.
            @Override
            public void onFinish() {


            }
        };

        VolleyCommunicator volleyCommunicator = new VolleyCommunicator(url, listener);
        // onViewCreated passes the same id that loadList sends.
        volleyCommunicator.addParam("event_id", event_id);
        volleyCommunicator.addParam("accesskey", getString(R.string.accesskey));

        volleyCommunicator.sendGETRequest();
        Log.d("url", url);
    }


}
