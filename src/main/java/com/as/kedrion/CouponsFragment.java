/*
 * Shows a list of events fetched by a GET request, plus a slideshow of the same events with a
 * thumbnail and name on each page. onViewCreated sets up the RecyclerView and its adapter, finds
 * the flipper and its two buttons, then calls loadList. On success, loadList fills couponsList,
 * flags and coupon_id in matching order, hands the list to the adapter and adds one flipper page
 * per event; onFinish starts automatic flipping and wires the buttons. Tapping a row maps its
 * position back to those parallel collections, saves the event id and active flag to the
 * activity's preferences, and opens a tour screen or a detail screen.
 */
package com.as.kedrion;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsFragment extends Fragment implements CouponsListRecyclerAdapter.OnMenuItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Reassigned by findViewById in onViewCreated; its layout positions index couponsList, flags,
     * coupon_id and isActive.
     */
    @BindView(R.id.couponsList)
    RecyclerView recyclerView;
    ViewFlipper viewFlipper;
    Button prev,next;
    private CouponsListRecyclerAdapter adapter;
    /**
     * One entry per event in response order, and the same list object the adapter displays after
     * setData.
     */
    private ArrayList<CouponList> couponsList = new ArrayList<>();
    /**
     * Parallel to couponsList: true when the event has more than one place, which decides the
     * screen opened on tap.
     */
    private ArrayList<Boolean> flags = new ArrayList<>();
    private boolean shouldRefresh=false;
    /**
     * Numeric event ids, reallocated on each successful response to the event count and indexed
     * like couponsList.
     */
    int[] coupon_id;
    /**
     * Sized with coupon_id in loadList and read by row index in onItemClick.
     */
    boolean[] isActive;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_coupons, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.couponsList);
        // Item changes don't resize the RecyclerView, so it can skip a full layout pass when the
        // adapter changes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this context for loading font assets and for its image loader; the
        // application context outlives the activity.
        adapter = new CouponsListRecyclerAdapter(getActivity().getApplication().getApplicationContext());
        adapter.setOnMenuItemClickListener(this);
        recyclerView.setAdapter(adapter);

        viewFlipper = view.findViewById(R.id.flipper);
        prev = view.findViewById(R.id.button5);
        next = view.findViewById(R.id.button6);
        // Called last because its callbacks use viewFlipper, prev and next, which must already be
        // found.
        loadList();

    }

    private void loadList() {

        String url = NetworkUtil.getApiUrl(getActivity(),R.string.events_api);
        VolleyCommunicator vc = new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // The screen may have been left before the answer came.
                if (!isAdded()) return;
                // A missing key anywhere throws JSONException and jumps to the toast; events
                // handled before it stay in the lists and their flipper pages stay added.
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    final String TAG = "Response Events: ";
                    Log.d(TAG, response);
                    JSONArray events = jsonObj.getJSONArray("data");
                    // Cleared before refilling so list indices restart at 0 and line up with the
                    // newly allocated arrays.
                    couponsList.clear();
                    flags.clear();
                    coupon_id = new int[events.length()];
                    isActive = new boolean[events.length()];
                    // Each element is expected as data[i].EventItem.Event for the event fields and
                    // data[i].EventItem.Places[j].Place for each of its places.
                    for(int i=0;i<events.length();i++){

                        ArrayList<CouponList2> place = new ArrayList<>();
                        JSONObject e = events.getJSONObject(i);
                        JSONObject eventItem = e.getJSONObject("EventItem");
                        JSONObject item = eventItem.getJSONObject("Event");
                        JSONArray placesArray = eventItem.getJSONArray("Places");
                        CouponList list = new CouponList(item);
                        for(int j=0;j < placesArray.length();j++){

                            JSONObject placeItem = placesArray.getJSONObject(j);
                            JSONObject placeObj = placeItem.getJSONObject("Place");
                            place.add(new CouponList2(placeObj));

                        }

                        list.setPlaces(place);

                        couponsList.add(list);

                        // Example: an event with 2 places gets true and later opens TourFragment;
                        // one with 1 or 0 places gets false and opens FragmentCouponDetail.
                        if (place.size() > 1){

                            flags.add(true);

                        }else {

                            flags.add(false);

                        }

                        String eventID = item.getString("event_id");
                        String name = item.getString("name");
                        String image = item.getString("thumb_url");
                        // required fields: a missing one fails the whole response
                        item.getString("website");
                        item.getString("email");
                        item.getString("link");
                        item.getString("gallery");

                        // event_id must be decimal text, e.g. "42" becomes 42; this is the value
                        // saved to preferences on tap.
                        coupon_id[i] = Integer.parseInt(eventID);

                        Log.d("id: ", eventID);
                        Log.d("name: ", name);
                        Log.d("thumb_url: ", image);

                        // Each event becomes one flipper page; children are added image, overlay,
                        // then text, and later children draw on top, so the name sits above the
                        // overlay.
                        RelativeLayout layout = new RelativeLayout(getActivity());

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        ImageView img = new ImageView(getActivity());
                        // thumb_url is appended to a fixed image base address; centerCrop fills
                        // the view and crops any overflow.
                        Glide.with(getActivity()).load("https://media.example/images/" + image).centerCrop().into(img);

                        TextView textView = new TextView(getActivity());
                        textView.setTextColor(Color.parseColor("#081c5a"));
                        textView.setTextSize(17);
                        // The font is read from the asset path held in the nexa_bold string, once
                        // per event.
                        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),getString(R.string.nexa_bold)));
                        textView.setMaxLines(2);
                        // The name sits at bottom centre, wraps to at most two lines and is cut
                        // with an ellipsis at the end.
                        textView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                        textView.setEllipsize(TextUtils.TruncateAt.END);

                        textView.setText(name);

                        ImageView overlay = new ImageView(getActivity());
                        overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                        overlay.setBackgroundResource(R.drawable.white);

                        layout.addView(img, params);
                        layout.addView(overlay, params);
                        layout.addView(textView,params);
                        // Pages are appended, so the flipper keeps any pages it already had.
                        viewFlipper.addView(layout);
                    }

                    // The adapter receives the fragment's own list reference, so both share the
                    // same data.
                    adapter.setData(couponsList);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(),R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String errorMessage) {
                if (!isAdded()) return;
                Toast.makeText(getContext(),"Problem updating events", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetworkErrorResponse(VolleyError error) {
                if (!isAdded()) return;

                Toast.makeText(getContext(),R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                if (!isAdded()) return;
                // Pages advance every 4000 ms with fade-in and fade-out animations.
                viewFlipper.setAutoStart(true);
                viewFlipper.setFlipInterval(4000);
                viewFlipper.setInAnimation(getActivity(),android.R.anim.fade_in);
                viewFlipper.setOutAnimation(getActivity(),android.R.anim.fade_out);
                viewFlipper.startFlipping();

                prev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stopping and then starting again restarts the flip timer, so the next
                        // automatic flip comes a full interval after the tap.
                        viewFlipper.showPrevious(); // Goto Previous
                        viewFlipper.stopFlipping(); // Stop flipping auto
                        viewFlipper.startFlipping(); // Start flipping auto again
                    }
                });

                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewFlipper.showNext(); // Goto Next
                        viewFlipper.stopFlipping(); // Stop flipping auto
                        viewFlipper.startFlipping(); // Start flipping auto again
                    }
                });
            }
        });
        // The access key comes from resources and must be added before sendGETRequest.
        vc.addParam("accesskey",getString(R.string.accesskey));
        vc.sendGETRequest();
        Log.d("url",url);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(View view) {
        // The tapped row's layout position indexes the parallel collections; e.g. row 2 reads
        // coupon_id[2], flags.get(2) and isActive[2].
        int i = recyclerView.getChildLayoutPosition(view);
        String eventIdS = String.valueOf(coupon_id[i]);
        Boolean isMultiplePlaces = flags.get(i);

        boolean activeEvent=isActive[i];

        SharedPreferences app_preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString("event_id",eventIdS);
        editor.putBoolean("isActive",activeEvent);
        // commit writes synchronously, so both values are saved before the next fragment is
        // created.
        editor.commit();
        Log.d("onClickID: ", eventIdS);

        // Both branches replace fragment_container5 and add the transaction to the back stack, so
        // Back returns to this list.
        if (isMultiplePlaces){

            TourFragment fragment = new TourFragment();

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container5, fragment);
            ft.addToBackStack(null);
            ft.commit();

        }
        else {

            FragmentCouponDetail fragment = new FragmentCouponDetail();

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container5, fragment);
            ft.addToBackStack(null);
            ft.commit();

        }


    }


}
