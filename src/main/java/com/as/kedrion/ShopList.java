/*
 * Holds one shop's name, address, thumbnail URL and two open/close time pairs, built either from a
 * JSON object or from a Parcel. The fields are set only in the constructors and read only through
 * getters.
 */
package com.as.kedrion;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopList implements Parcelable {

    private String name;
    private String address;
    private String thumb_url;
    private String open;
    private String close;
    private String open2;
    private String close2;

    /**
     * Every key is required: getString throws JSONException when one is absent, and it turns
     * non-string values such as numbers into text.
     */
    public ShopList(JSONObject jsonObject) throws JSONException {
        this.name = jsonObject.getString("name");
        this.address = jsonObject.getString("address");
        this.thumb_url = jsonObject.getString("thumb_url");
        this.open = jsonObject.getString("open");
        this.open2 = jsonObject.getString("open2");
        this.close = jsonObject.getString("close");
        this.close2 = jsonObject.getString("close2");
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getThumb_url() {
        return thumb_url;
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
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below. Here open and
        // close come before open2 and close2; the JSON constructor reads them in a different
        // order, which is harmless there because it reads by key.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(thumb_url);
        dest.writeString(open);
        dest.writeString(close);
        dest.writeString(open2);
        dest.writeString(close2);
    }

    /**
     * Lets Android rebuild ShopList objects and arrays from a Parcel, for example when they are
     * passed through an Intent or Bundle.
     */
    public static final Parcelable.Creator<ShopList> CREATOR = new Parcelable.Creator<ShopList>() {
        @Override
        public ShopList createFromParcel(Parcel source) {
            return new ShopList(source);
        }

        @Override
        public ShopList[] newArray(int size) {
            return new ShopList[size];
        }
    };

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them; changing one side alone would
     * shift every later field.
     */
    public ShopList(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
        this.thumb_url = in.readString();
        this.open = in.readString();
        this.close = in.readString();
        this.open2 = in.readString();
        this.close2 = in.readString();
    }
}
