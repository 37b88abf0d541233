/*
 * Holds one entry read from JSON: an id, name, dates, thumbnail, contact data and link. A list of
 * CouponList2 places is set afterwards through setPlaces. The object is Parcelable, and the Parcel
 * round trip keeps the nine strings but not places.
 */
package com.as.kedrion;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponList implements Parcelable {

    private String id;
    private String name;
    private String date;
    private String thumb_url;
    private String entryBy;
    private String website;
    private String email;
    private String tel;
    private String link;
    /**
     * Not read from JSON, and null until setPlaces is called.
     */
    private ArrayList<CouponList2> places;

    public ArrayList<CouponList2> getPlaces() {
        return places;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getPlaces.
     */
    public void setPlaces(ArrayList<CouponList2> places) {
        this.places = places;
    }

    /**
     * The JSON keys differ from the field names: "event_id" fills id and "dates" fills date.
     * entryBy is not read and stays null, and a missing key throws JSONException.
     */
    public CouponList(JSONObject feedObj) throws JSONException {
        this.id = feedObj.getString("event_id");
        this.name = feedObj.getString("name");
        this.date = feedObj.getString("dates");
        this.thumb_url = feedObj.getString("thumb_url");
        this.website = feedObj.getString("website");
        this.email = feedObj.getString("email");
        this.tel = feedObj.getString("tel");
        this.link = feedObj.getString("link");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    /**
     * Null for objects built from JSON; a Parcel copy carries over whatever value the source held.
     */
    public String getEntryBy() {
        return entryBy;
    }

    public String getWebsite() {
        return website;
    }

    public String getEmail() {
        return email;
    }

    public String getTel() {
        return tel;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor. places is written last as its text, "null"
     * when it is not set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(thumb_url);
        dest.writeString(entryBy);
        dest.writeString(website);
        dest.writeString(email);
        dest.writeString(tel);
        dest.writeString(link);
        dest.writeString(String.valueOf(places));
    }

    /**
     * Reads the ten strings in the order writeToParcel wrote them. The text of places is skipped,
     * so places stays null on objects rebuilt from a Parcel.
     */
    public CouponList(Parcel in) {
        id = in.readString();
        name = in.readString();
        date = in.readString();
        thumb_url = in.readString();
        entryBy = in.readString();
        website = in.readString();
        email = in.readString();
        tel = in.readString();
        link = in.readString();
        in.readString();
    }

    /**
     * Lets Android rebuild objects from a Parcel; newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<CouponList> CREATOR = new Parcelable.Creator<CouponList>() {
        @Override
        public CouponList createFromParcel(Parcel in) {
            return new CouponList(in);
        }

        @Override
        public CouponList[] newArray(int size) {
            return new CouponList[size];
        }
    };
}
