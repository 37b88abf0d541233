/*
 * Holds one event place read from a JSON object, keeping every value as the string the object
 * gives, coordinates included. The constructor fills each field once and the getters only read
 * them back, so an instance does not change after it is built. A missing key makes the constructor
 * throw JSONException, and no object comes out.
 */
package com.as.kedrion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One place of an event, from a "Place" object. Every key is required.
 */
public class CouponList2 {

    private String eventplace_id;
    private String placename;
    private String date;
    private String city;
    private String hour;
    private String address;
    private String description;
    private String lat;
    private String lon;
    private String parking_id;
    private String parking_lat;
    private String parking_lon;
    private String galleryN;

    /**
     * Keys are read in field order, so the first missing key throws and the ones after it are not
     * read.
     */
    public CouponList2(JSONObject place) throws JSONException {
        this.eventplace_id = place.getString("epl_id");
        this.placename = place.getString("placename");
        this.date = place.getString("date");
        this.city = place.getString("city");
        this.hour = place.getString("hour");
        this.address = place.getString("address");
        this.description = place.getString("description");
        // getString coerces a JSON number to its text, so a numeric lat of 43.83 is stored as
        // "43.83".
        this.lat = place.getString("lat");
        this.lon = place.getString("lon");
        this.parking_id = place.getString("parking_id");
        this.parking_lat = place.getString("parking_lat");
        this.parking_lon = place.getString("parking_lon");
        // The field is filled from the key "gallery", not from a key named after the field.
        this.galleryN = place.getString("gallery");
    }

    public String getEventplace_id() {
        return eventplace_id;
    }

    public String getPlacename() {
        return placename;
    }

    public String getDate() {
        return date;
    }

    public String getCity() {
        return city;
    }

    public String getHour() {
        return hour;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getParking_id() {
        return parking_id;
    }

    public String getParking_lat() {
        return parking_lat;
    }

    public String getParking_lon() {
        return parking_lon;
    }

    public String getGalleryN() {
        return galleryN;
    }
}
