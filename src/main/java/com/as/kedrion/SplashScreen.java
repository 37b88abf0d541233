/*
 * Shows a splash layout while the app configuration is fetched. onCreate starts a GET request; on
 * success the JSON "data" array is copied field by field into AppPersistance and the
 * config-loading service is started, while a parse or request failure shows a toast. When the
 * listener's onFinish runs, the activity waits SPLASH_DISPLAY_LENGTH ms, opens MainActivity and
 * finishes itself.
 */
package com.as.kedrion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.api.VolleyCommunicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Splash screen iniziale

public class SplashScreen extends AppCompatActivity {


    /**
     * Delay in milliseconds (1.5 s), counted from onFinish rather than from onCreate, so the
     * splash lasts for the request time plus this delay.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // richiesta asincrona
        saveData();
    }


    // carica i vari dati iniziali e li salva
    private void saveData()
    {


        final String url = getString(R.string.app_config_url);

        VolleyCommunicator.VolleyResponseListener responseListener=new VolleyCommunicator.VolleyResponseListener(){

            @Override
            public void onSuccessResponse(String result) {

                try {



                    // Expects an object holding a "data" array; a missing key or a value that is
                    // not an array throws JSONException and goes to the catch.
                    JSONObject obj = new JSONObject(result);
                    JSONArray objArray = obj.getJSONArray("data");

                    // Estraggo oggetto

                    AppPersistance appPersistance = AppPersistance.getInstance(getApplicationContext());
                    // Each entry writes the same settings, so with several entries the last one
                    // wins, and an empty array saves nothing but still starts the config service.
                    // getInt and getString throw on a missing key: fields set before it stay saved
                    // and the service start is skipped.
                    for (int i = 0; i < objArray.length(); i++) {
                        JSONObject appData = objArray.getJSONObject(i);
                        appPersistance.setAppId(appData.getInt("ID"));
                        appPersistance.setLang(appData.getString("language"));
                        appPersistance.setPrimaryColor(appData.getString("color_primary"));
                        appPersistance.setSecondaryColor(appData.getString("color_secondary"));
                        appPersistance.setMainImage(appData.getString("main_image"));

                        // The ico_* keys are stored twice, here as thumbs and below as icons.
                        appPersistance.setThumb1(appData.getString("ico_home"));
                        appPersistance.setThumb2(appData.getString("ico_shop"));
                        appPersistance.setThumb3(appData.getString("ico_info"));
                        appPersistance.setThumb4(appData.getString("ico_order"));
                        appPersistance.setTitle1(appData.getString("title_1"));
                        appPersistance.setTitle2(appData.getString("title_2"));
                        appPersistance.setTitle3(appData.getString("title_3"));
                        appPersistance.setTitle4(appData.getString("title_4"));
                        appPersistance.setAppKey(appData.getString("app_key"));
                        appPersistance.setTextMain(appData.getString("text_main"));
                        appPersistance.setTextGallery(appData.getString("text_gallery"));
                        appPersistance.setWebView(appData.getString("text_webview"));
                        appPersistance.setTextReserve(appData.getString("text_reserve"));
                        appPersistance.setTextOrder(appData.getString("text_order"));
                        appPersistance.setTextIntro(appData.getString("intro_text"));
                        appPersistance.setWebAddress(appData.getString("webview_addr"));

                        appPersistance.setIconHome(appData.getString("ico_home"));
                        appPersistance.setIconShop(appData.getString("ico_shop"));
                        appPersistance.setIconOrder(appData.getString("ico_order"));
                        appPersistance.setIconInfo(appData.getString("ico_info"));


                        appPersistance.setPushKey(appData.getString("push_key"));
                        appPersistance.setGoogleKey(appData.getString("google_key"));



                        Log.d("DATA SAVED","");

                    }
                    // The config service saves the fields that only it reads, such as the
                    // multishop and coupons flags.
                    DataLoaderIntentService.startActionLoadConfig(getApplicationContext());
                }
                catch (JSONException e) {
                    e.printStackTrace();

                    // Stampa messaggio se i dati ricevuti non sono validi
                    Toast.makeText(getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                //This code is executed if there is an error.
                Toast.makeText(getApplicationContext(), R.string.profile_update_fail_msg, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onNetworkErrorResponse(VolleyError error) {
                // Network failures get their own message, distinct from the one for a server error
                // or invalid data.
                Toast.makeText(getApplicationContext(), R.string.network_error_msg, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFinish() {


                // Handler() uses the Looper of the thread that calls onFinish. The posted Runnable
                // opens MainActivity, and finish removes the splash from the back stack so Back
                // does not return to it.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                        SplashScreen.this.startActivity(mainIntent);
                        SplashScreen.this.finish();
                    }
                }, SPLASH_DISPLAY_LENGTH);

                //This code is executed when the request is completed.
            }

        };

        // Parameters are added before sendGETRequest; the response arrives later through
        // responseListener.
        VolleyCommunicator communicator = new VolleyCommunicator(url,responseListener);

        communicator.addParam("entry_by", AboutKedrion.Utils.EntryBy);
        communicator.addParam("accesskey", getString(R.string.accesskey));
        communicator.sendGETRequest();
        Log.d("url", url);
    }


}
