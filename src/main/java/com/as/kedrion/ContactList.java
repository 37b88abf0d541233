/*
 * Holds one contact's name, address, coordinates, phone, email and four opening-hour strings. It
 * is built from a JSON object or rebuilt from a Parcel, so it can be passed between Android
 * components. The coordinates and phone number are kept as text, exactly as received.
 */
package com.as.kedrion;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactList implements Parcelable {

    private String name;
    private String address;
    private String email;
    private String lat;
    private String lon;
    private String tel;
    private String open;
    private String close;
    private String open2;
    private String close2;

    /**
     * Only name, address, lat, lon, tel and email are read from JSON. The four opening-hour
     * fields stay null for objects built here.
     */
    public ContactList(JSONObject feedObj) throws JSONException {
        // getString throws JSONException when a key is missing, so no partly filled object is
        // returned.
        this.name = feedObj.getString("name");
        this.address = feedObj.getString("address");
        this.lat = feedObj.getString("lat");
        this.lon = feedObj.getString("lon");
        this.tel = feedObj.getString("tel");
        this.email = feedObj.getString("email");
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getTel() {
        return tel;
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }

    public String getOpen2() {
        return open2;
    }

    public String getClose2() {
        return close2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(email);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(tel);
        dest.writeString(open);
        dest.writeString(close);
        dest.writeString(open2);
        dest.writeString(close2);
    }
    /**
     * Reads the strings back in writeToParcel's order; any mismatch shifts every later field into
     * the wrong member.
     */
    public ContactList(Parcel in){
        name = in.readString();
        address = in.readString();
        email = in.readString();
        lat = in.readString();
        lon = in.readString();
        tel = in.readString();
        open = in.readString();
        close = in.readString();
        open2 = in.readString();
        close2 = in.readString();
    }

    /**
     * Lets Android recreate the object from a Parcel; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<ContactList> CREATOR = new Creator<ContactList>() {
        @Override
        public ContactList createFromParcel(Parcel in) {
            return new ContactList(in);
        }

        @Override
        public ContactList[] newArray(int size) {
            return new ContactList[size];
        }
    };
}
