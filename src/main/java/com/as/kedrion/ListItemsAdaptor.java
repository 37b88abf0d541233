/*
 * Turns a list of CouponList2 events into rows showing date and place, and opens a detail dialog
 * when a row's title is tapped. onBindViewHolder sets the row text, calls getEventPlaceGallery to
 * gather that row's image paths through a network request into a list it owns, and wires the title
 * click. The dialog offers directions to the event or its parking spot. When the event reports
 * gallery images, it can also start Gallery with the paths collected so far. The first typeface
 * styles the dialog's date, time and location, and the second styles its address and description.
 */
package com.as.kedrion;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;
import com.facebook.FacebookSdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListItemsAdaptor extends RecyclerView.Adapter<ListItemsAdaptor.PersonViewHolder> {

    /**
     * Used to start the directions and gallery activities and to read the accesskey string.
     */
    private Context context;
    private ArrayList<CouponList2> items;
    private Typeface font;
    private Typeface secondaryFont;


    /**
     * The list is kept by reference, not copied, so the caller's later changes show up once the
     * adapter is notified.
     */
    ListItemsAdaptor(ArrayList<CouponList2> items, Context context,Typeface font, Typeface secondaryFont){
        this.items = items;
        this.context = context;
        this.font = font;
        this.secondaryFont = secondaryFont;
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is not attached here; RecyclerView adds it to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tour_list_item, viewGroup, false);
        PersonViewHolder pvh = new PersonViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, int i) {
        final CouponList2 info = items.get(i);
        // The title joins the date, with each slash turned into a dot, and the place name when the
        // city is exactly "External Location", or else the city.
        if(info.getCity().equals("External Location")) {
            personViewHolder.title.setText( info.getDate().replaceAll("/", ".") + " | " + info.getPlacename());
        }
        else{
            personViewHolder.title.setText( info.getDate().replaceAll("/", ".") + " | " + info.getCity());

        }


        // Each bind sends its own gallery request for the row's event place, into a list of the
        // row's own, which is passed to Gallery as the "array" extra.
        final ArrayList<String> images = new ArrayList<>();
        // The request runs on every bind, including rebinding a row scrolled back into view, and
        // fills images asynchronously; Gallery gets whatever paths have arrived when its button is
        // tapped.
        getEventPlaceGallery(info.getEventplace_id(), images);

        personViewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(v.getContext());
                dialog.setContentView(R.layout.eventdialog);

                dialog.setTitle("EVENTS");
                String shownText = info.getDate().replaceAll("/", ".");
                TextView date = dialog.findViewById(R.id.date);
                date.setText(shownText);
                date.setTypeface(font);
                TextView hour = dialog.findViewById(R.id.hour);
                hour.setText("TIME: " + info.getHour());
                hour.setTypeface(font);

                TextView location = dialog.findViewById(R.id.location);
                if(info.getCity().equals("External Location")) {
                    location.setText("LOCATION: " + info.getPlacename());
                }
                else{
                    location.setText("LOCATION: " + info.getCity());

                }
                location.setTypeface(font);

                TextView address = dialog.findViewById(R.id.address);
                address.setText(info.getAddress());
                address.setTypeface(secondaryFont);




                String destinationLat;
                String destinationLon;
                // A parking_id of "0" sends directions to the event's own lat and lon; any other
                // number, such as "7", uses the parking coordinates. A non-numeric value throws
                // NumberFormatException inside this click.
                if(Integer.parseInt(info.getParking_id())==0){
                    destinationLat = info.getLat();
                    destinationLon = info.getLon();
                }
                else {
                    destinationLat = info.getParking_lat();
                    destinationLon = info.getParking_lon();
                }

                final String finalLat = destinationLat;
                final String finalLon = destinationLon;

                ImageButton parking = dialog.findViewById(R.id.parking);
                ImageButton gallery = dialog.findViewById(R.id.gallery);

                // The gallery button appears only when galleryN parses to a number above 0; GONE
                // also frees its space in the dialog layout.
                if(Integer.valueOf(info.getGalleryN()) > 0){
                    gallery.setVisibility(View.VISIBLE);
                }else{
                    gallery.setVisibility(View.GONE);
                }

                parking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // daddr carries the destination as "lat,lon", and ACTION_VIEW lets the
                        // system choose an app that can open it.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + finalLat + "," +  finalLon ));
                        context.startActivity(intent);
                    }
                });

                gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, Gallery.class);
                        // ArrayList is Serializable, so the list travels as a Serializable extra
                        // under the key "array".
                        intent.putExtra("array", images);
                        Log.d("finalArray", String.valueOf(images));
                        context.startActivity(intent);
                    }
                });

                TextView descriptionevent = dialog.findViewById(R.id.description2);
                // Each U+0092 character in the description is swapped for a plain apostrophe
                // before display.
                shownText = info.getDescription().replaceAll("\u0092", "'");
                descriptionevent.setText(shownText);
                descriptionevent.setTypeface(secondaryFont);

                Button dialogButton = dialog.findViewById(R.id.button7);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
    }

    public void getEventPlaceGallery(String id, final ArrayList<String> images) {

        // The URL and the toasts take the application context from FacebookSdk instead of the
        // adapter's context.
        String url = NetworkUtil.getApiUrl(FacebookSdk.getApplicationContext(), R.string.event_gallery_api);
        VolleyCommunicator communicator = new VolleyCommunicator(url, new VolleyCommunicator.VolleyResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // Paths are appended to the caller's list in response order; a JSONException stops
                // the loop but keeps the paths added before it.
                try {
                    JSONObject responseObject = new JSONObject(response);
                    Log.d("Response: ", response);
                    JSONArray details = responseObject.getJSONArray("data");
                    // Looping through all results
                    for (int i = 0; i < details.length(); i++) {
                        // Each element must hold a "Gallery" object with an "Image_Path" string.
                        JSONObject obj = details.getJSONObject(i).getJSONObject("Gallery");
                        // The id is read and discarded, so its only effect is that an entry
                        // lacking eventgallery_id throws and ends the loop.
                        obj.getString("eventgallery_id");
                        String imagePath = obj.getString("Image_Path");
                        Log.d("path", imagePath);
                        images.add(imagePath);
                        Log.d("arrayDrawer", String.valueOf(images));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FacebookSdk.getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String errorResponse) {
                Log.d("Error", errorResponse);
                Toast.makeText(FacebookSdk.getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetworkErrorResponse(VolleyError error) {
                Toast.makeText(FacebookSdk.getApplicationContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }


            // Nothing waits on completion here; the list is read only when the gallery button is
            // tapped.
            @Override
            public void onFinish() {


            }
        });
        // eventplace_id comes from the bound row; both parameters are added before sendGETRequest.
        communicator.addParam("eventplace_id", id);
        communicator.addParam("accesskey", context.getString(R.string.accesskey));
        communicator.sendGETRequest();
        Log.d("url", url);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * The holder keeps only the title view, looked up once per inflated row and reused on every
     * bind of that row.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder{

        TextView title;

        PersonViewHolder(View cardView) {
            super(cardView);
            title = cardView.findViewById(R.id.tv_namedate);

        }
    }
}
