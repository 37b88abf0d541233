/*
 * Downloads the app configuration as JSON on IntentService's worker thread and copies its fields
 * into the AppPersistance instance. startActionLoadConfig sends the intent, onHandleIntent acts
 * only on the load action, and parseJSONData builds a URL with a language parameter, reads the
 * whole body into one string and writes each entry of data through the setters in turn. URL, I/O
 * and JSON errors are only printed, so a JSON error partway through an entry leaves the setters
 * that already ran in effect.
 */
package com.as.kedrion;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass that loads the app configuration and stores
 * it in {@link AppPersistance}.
 */
public class DataLoaderIntentService extends IntentService {
    /**
     * The only action onHandleIntent acts on.
     */
    private static final String ACTION_LOAD_CONFIG = "com.as.kedrion.action.LOAD_CONFIG";
    public static void startActionLoadConfig(Context context) {
        Intent intent = new Intent(context, DataLoaderIntentService.class);
        intent.setAction(ACTION_LOAD_CONFIG);
        // startService only queues the work; the configuration is loaded later on the service's
        // worker thread, not by the time this returns.
        context.startService(intent);
        Log.d("STO PER SALVARE I DATI","");

    }

    /**
     * IntentService uses this name for its worker thread.
     */
    public DataLoaderIntentService() {
        super("DataLoaderIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or any action other than ACTION_LOAD_CONFIG, is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD_CONFIG.equals(action)) {
                handleActionLoadConfig();
            }
        }
    }

    private void handleActionLoadConfig() {
        parseJSONData();
    }


    public void parseJSONData()
    {
        Log.d("STO SALVANDO I DATI","");
        HttpClient client = new DefaultHttpClient();
        try
        {
            // Locale.toString gives forms like "it_IT"; any other value, such as "it_CH" or
            // "de_DE", is replaced by "en_US".
            String lang = Locale.getDefault().toString();
            if( !(lang.equals("it_IT")) )
                lang = "en_US";

            String url = this.getString(R.string.app_config_url) ;
            // Example: a base URL from app_config_url plus "?language=it_IT".
            url += "?language="+lang;
            // 15000 ms is used both to connect and while waiting for data on the socket.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000); //Timeout Limit
            HttpConnectionParams.setSoTimeout(client.getParams(), 15000); //Timeout Limit
            HttpGet request = new HttpGet(url);

            // Get the response
            InputStream ips = client.execute(request).getEntity().getContent();
            BufferedReader buf = new BufferedReader(new InputStreamReader(ips));

            String s = "";
            String response = "";
            // readLine drops line breaks, so lines are joined with nothing between them; e.g. "{"
            // and "\"data\":[]}" become "{\"data\":[]}", which is still valid JSON because
            // newlines there are only whitespace.
            while ((s = buf.readLine()) != null) {
                response += s;
            }

            // The body must be a JSON object with a "data" array, otherwise JSONException is
            // thrown before any setter runs.
            JSONObject json = new JSONObject(response);
            JSONArray datas = json.getJSONArray("data");

            AppPersistance config = AppPersistance.getInstance(this);


            for (int i=0; i < datas.length(); i++)
            {
                JSONObject json_data = datas.getJSONObject(i);

                // getInt and getString throw on a missing key, which stops the loop at that field.
                config.setAppId(json_data.getInt("ID"));
                config.setLang(json_data.getString("language"));
                config.setPrimaryColor(json_data.getString("color_primary"));
                config.setSecondaryColor(json_data.getString("color_secondary"));
                config.setMainImage(json_data.getString("main_image"));
                // ico_home, ico_shop, ico_info and ico_order each feed both a thumb setter here
                // and an icon setter further down.
                config.setThumb1(json_data.getString("ico_home"));
                config.setThumb2(json_data.getString("ico_shop"));
                config.setThumb3(json_data.getString("ico_info"));
                config.setThumb4(json_data.getString("ico_order"));
                config.setThumb5(json_data.getString("thumb_5"));
                config.setTitle1(json_data.getString("title_1"));
                config.setTitle2(json_data.getString("title_2"));
                config.setTitle3(json_data.getString("title_3"));
                config.setTitle4(json_data.getString("title_4"));
                config.setAppKey(json_data.getString("app_key"));
                config.setTextMain(json_data.getString("text_main"));
                config.setTextGallery(json_data.getString("text_gallery"));
                config.setWebView(json_data.getString("text_webview"));
                config.setTextReserve(json_data.getString("text_reserve"));
                config.setTextOrder(json_data.getString("text_order"));
                config.setTextIntro(json_data.getString("intro_text"));
                config.setWebAddress(json_data.getString("webview_addr"));
                config.setAddressText(json_data.getString("address_text"));
                config.setLat(json_data.getString("lat"));
                config.setLon(json_data.getString("lon"));
                config.setIconHome(json_data.getString("ico_home"));
                config.setIconShop(json_data.getString("ico_shop"));
                config.setIconOrder(json_data.getString("ico_order"));
                config.setIconInfo(json_data.getString("ico_info"));
                config.setPushKey(json_data.getString("push_key"));
                config.setGoogleKey(json_data.getString("google_key"));
                config.setIsMultishop(json_data.getString("multishop"));
                config.setCouponsEnabled(json_data.getString("coupons_enabled"));
                config.setType(json_data.getString("type"));

            }

        } catch (MalformedURLException e) {
            // Each of these catches only prints the stack trace, and onHandleIntent then returns
            // normally.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Closes the connection and its response stream, read in full or not.
            client.getConnectionManager().shutdown();
        }
    }

}
