/*
 * Builds the about screen by sending a GET request for a JSON config once its view exists, then
 * filling a header image, an intro text and a website button from the first entry of its "data"
 * array. The listener closes over the views found in onViewCreated, so an answer writes into the
 * views of the call that sent the request. Each callback that touches the screen first checks
 * isAdded, so an answer that arrives after the fragment is detached does nothing.
 */
package com.as.kedrion;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;
import com.bumptech.glide.Glide;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutFragment extends Fragment {

    /**
     * Held in a field, though only found in onViewCreated, so the success callback can attach the
     * click handler later.
     */
    Button website;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.about_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ImageView header = view.findViewById(R.id.headerImg);
        final TextView text = view.findViewById(R.id.textView);
        website = view.findViewById(R.id.button);

        // Typeface.createFromAsset throws if the asset path named by the string resource is
        // missing, so both font files must ship in assets.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.nexa_bold));
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.sourceSansPro_regular));
        text.setTypeface(text_font);
        website.setTypeface(font);


        final String lang = Locale.getDefault().toString();
        final boolean isItalianDevice = lang.equals("it_IT");

        VolleyCommunicator.VolleyResponseListener listener = new VolleyCommunicator.VolleyResponseListener() {
            @Override
            public void onSuccessResponse(String result) {
                // The screen may have been left before the answer came.
                if (!isAdded()) return;
                try {
                    JSONObject jObject = new JSONObject(result);
                    Log.d("Order", String.valueOf(jObject));

                    // getJSONArray throws JSONException when "data" is absent, which lands in the
                    // catch and shows the toast.
                    JSONArray array = jObject.getJSONArray("data");
                    String image = null;
                    String intro_text = null;

                    // Only index 0 is read. An empty "data" array makes getJSONObject throw and
                    // ends in the same toast.
                    for (int i = 0; i < 1; i++) {
                        JSONObject obj = array.getJSONObject(i);


                        if (obj.has("main_image")) {
                            image = obj.getString("main_image");

                            // The URL is SetupImageBase joined with the name from the JSON, e.g. a
                            // name a.jpg gives that base followed by a.jpg. centerCrop fills the
                            // header without stretching.
                            Glide.with(getActivity())
                                    .load(AboutKedrion.Utils.SetupImageBase + image)
                                    .centerCrop()
                                    .into(header);
                        }

                        if (obj.has("intro_text")) {
                            intro_text = obj.getString("intro_text");

                            text.setText(intro_text);
                        }

                        if (obj.has("webview_addr")) {
                            final String addr = obj.getString("webview_addr");

                            // The button gets a handler only when "webview_addr" is present;
                            // otherwise a tap does nothing.
                            website.setOnClickListener(new View.OnClickListener() {
                                String site = addr;

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
                                    startActivity(intent);
                                }
                            });
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "JSON Exception", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetworkErrorResponse(VolleyError volleyError) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "Network error", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorResponse(String response) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "Error Response", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                //Do nothing
            }
        };

        // No params are added, so the URL goes out unchanged. VolleyCommunicator sends it with a
        // 10-second timeout and no retries.
        VolleyCommunicator communicator = new VolleyCommunicator(getString(R.string.app_config_url), listener);

        communicator.sendGETRequest();
    }
}
