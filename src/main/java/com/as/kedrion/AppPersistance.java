/*
 * Stores app settings as key-value pairs in one private SharedPreferences file named App_prefs,
 * behind typed getters and setters. Screens reach it through getInstance, which creates one shared
 * instance from the first context passed and returns that instance to every later caller. Each
 * setter writes a single key and commits at once, and each getter returns its built-in default
 * until that key has been set. Stored values outlive the process, so a default only shows on a
 * fresh install or after the data is cleared.
 */
package com.as.kedrion;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPersistance {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppPersistance appPersistance;
    private SharedPreferences preferences;
    /**
     * One editor is reused by all setters. Each put is followed by its own commit, so no change
     * waits on another.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * Public, so a caller may also build its own instance, which reads and writes the same
     * App_prefs file as the shared one.
     */
    public AppPersistance(Context context) {
        this.preferences = context.getSharedPreferences("App_prefs", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    /**
     * Only the first call's context is used to open the file. Later calls get the existing
     * instance whatever context they pass.
     */
    public static AppPersistance getInstance(Context context) {
        if (appPersistance == null) {
            appPersistance = new AppPersistance(context);
        }
        return appPersistance;
    }

    public void setAppId(int id) {
        // commit writes to disk on the calling thread and returns whether it succeeded. That
        // result is dropped here and in every other setter.
        this.editor.putInt("id", id).commit();
    }

    public int getAppId() {
        // Returns 2 when no id has been stored.
        return this.preferences.getInt("id", 2);
    }

    public void setLang(String value) {
        this.editor.putString("language", value).commit();
    }

    public String getLang() {
        // Kept as a locale string in the form of the default, en_US.
        return this.preferences.getString("language", "en_US");
    }

    public void setPrimaryColor(String value) {
        this.editor.putString("color_primary", value).commit();
    }

    public String getPrimaryColor() {
        // Colors are kept as strings that screens pass to Color.parseColor, so a value stored here
        // must parse as a color, like the default #303030.
        return this.preferences.getString("color_primary", "#303030");
    }

    public void setSecondaryColor(String value) {
        this.editor.putString("color_secondary", value).commit();
    }

    public String getSecondaryColor() {
        return this.preferences.getString("color_secondary", "#ff0000");
    }

    public void setMainImage(String value) {
        this.editor.putString("main_image", value).commit();
    }

    public String getMainImage() {
        // Image and icon getters return a file name only. Screens join it to a base URL, e.g.
        // AboutKedrion prefixes Utils.SetupImageBase.
        return this.preferences.getString("main_image", "6_usr_1463395787-60796223.jpg");
    }

    public void setThumb1(String value) {
        this.editor.putString("thumb_1", value).commit();
    }

    public String getThumb1() {
        return this.preferences.getString("thumb_1", "6_usr_1463395787-24608190.png");
    }

    public void setThumb2(String value) {
        this.editor.putString("thumb_2", value).commit();
    }

    public String getThumb2() {
        return this.preferences.getString("thumb_2", "6_usr_1463395787-74053574.png");
    }

    public void setThumb3(String value) {
        this.editor.putString("thumb_3", value).commit();
    }

    public String getThumb3() {
        return this.preferences.getString("thumb_3", "6_usr_1463395787-48508598.png");
    }

    public void setThumb4(String value) {
        this.editor.putString("thumb_4", value).commit();
    }

    public String getThumb4() {
        return this.preferences.getString("thumb_4", "6_usr_1463397159-63461919.png");
    }

    public void setThumb5(String value) {
        this.editor.putString("thumb_5", value).commit();
    }

    public String getThumb5() {
        return this.preferences.getString("thumb_5", "6_usr_1463395787-95919943.png");
    }

    public void setTitle1(String value) {
        this.editor.putString("title_1", value).commit();
    }

    public String getTitle1() {
        return this.preferences.getString("title_1", "HOME");
    }

    public void setTitle2(String value) {
        this.editor.putString("title_2", value).commit();
    }

    public String getTitle2() {
        return this.preferences.getString("title_2", "ABOUT US");
    }

    public void setTitle3(String value) {
        this.editor.putString("title_3", value).commit();
    }

    public String getTitle3() {
        return this.preferences.getString("title_3", "EVENTS");
    }

    public void setTitle4(String value) {
        this.editor.putString("title_4", value).commit();
    }

    public String getTitle4() {
        return this.preferences.getString("title_4", "WHERE");
    }

    public void setAppKey(String value) {
        this.editor.putString("app_key", value).commit();
    }

    public String getAppKey() {
        return this.preferences.getString("app_key", "12345");
    }

    public void setTextMain(String value) {
        this.editor.putString("text_main", value).commit();
    }

    public String getTextMain() {
        return this.preferences.getString("text_main", "My Way To");
    }

    public void setTextGallery(String value) {
        this.editor.putString("text_gallery", value).commit();
    }

    public String getTextGallery() {
        return this.preferences.getString("text_gallery", "Galleria");
    }

    /**
     * The key is text_webview, not the method name. Keys, not method names, decide which stored
     * value is read, so renaming a key loses what was saved under the old one.
     */
    public void setWebView(String value) {
        this.editor.putString("text_webview", value).commit();
    }

    public String getWebView() {
        return this.preferences.getString("text_webview", "Sito Web");
    }

    public void setTextReserve(String value) {
        this.editor.putString("text_reserve", value).commit();
    }

    public String getTextReserve() {
        return this.preferences.getString("text_reserve", "Prenota");
    }

    public void setTextOrder(String value) {
        this.editor.putString("text_order", value).commit();
    }

    public String getTextOrder() {
        return this.preferences.getString("text_order", "Ordina");
    }

    /**
     * Stored under intro_text, the same name as the field AboutFragment reads from its JSON.
     * AboutKedrion shows this value.
     */
    public void setTextIntro(String value) {
        this.editor.putString("intro_text", value).commit();
    }

    public String getTextIntro() {
        return this.preferences.getString("intro_text", "We are since 1950");
    }

    public void setWebAddress(String value) {
        this.editor.putString("webview_addr", value).commit();
    }

    public String getWebAddress() {
        return this.preferences.getString("webview_addr", "http://www.client-site.example");
    }

    public void setAddressText(String value) {
        this.editor.putString("address_text", value).commit();
    }

    public String getAddressText() {
        return this.preferences.getString("address_text", "Via Roma 10");
    }

    /**
     * Latitude and longitude are kept as strings, so a reader must parse them before use, e.g.
     * with Double.parseDouble.
     */
    public void setLat(String value) {
        this.editor.putString("lat", value).commit();
    }

    public String getLat() {
        return this.preferences.getString("lat", "43.321681");
    }

    public void setLon(String value) {
        this.editor.putString("lon", value).commit();
    }

    public String getLon() {
        return this.preferences.getString("lon", "10.5654654654");
    }


    public void setIconHome(String value) {
        this.editor.putString("ico_home", value).commit();
    }

    public String getIconHome() {
        return this.preferences.getString("ico_home", "Tab_Home.png");
    }

    public void setIconShop(String value) {
        this.editor.putString("ico_shop", value).commit();
    }

    public String getIconShop() {
        return this.preferences.getString("ico_shop", "6_usr_1463395787-67647839.png");
    }

    public void setIconOrder(String value) {
        this.editor.putString("ico_order", value).commit();
    }

    public String getIconOrder() {
        return this.preferences.getString("ico_order", "6_usr_1463395787-49805332.png");
    }

    public void setIconInfo(String value) {
        this.editor.putString("ico_info", value).commit();
    }

    public String getIconInfo() {
        return this.preferences.getString("ico_info", "6_usr_1463395787-51083717.png");
    }

    public void setPushKey(String value) {
        this.editor.putString("push_key", value).commit();
    }

    public String getPushKey() {
        return this.preferences.getString("push_key", "123456");
    }

    public void  setGoogleKey(String value){
        this.editor.putString("google_key", value).commit();
    }
    public String getGoogleKey(){
        return this.preferences.getString("google_key", "123456");
    }

    /**
     * Flags are kept as the strings 0 and 1 rather than as booleans. multishop defaults to 0, and
     * coupons_enabled defaults to 1.
     */
    public void setIsMultishop(String value){
        this.editor.putString("multishop", value).commit();
    }
    public String getIsMultishop(){
        return this.preferences.getString("multishop", "0");
    }

    public void setCouponsEnabled(String value){
        this.editor.putString("coupons_enabled", value).commit();
    }
    public String getCouponsEnabled(){
        return this.preferences.getString("coupons_enabled", "1");
    }

    public void setType(String value) {
        this.editor.putString("type", value).commit();
    }
    /**
     * Returns shop when no type has been stored.
     */
    public String getType(){
        return this.preferences.getString("type", "shop");
    }

}
