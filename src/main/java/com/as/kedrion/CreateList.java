/*
 * Holds an image title and an image ID as two strings that can be passed inside a Parcel.
 */
package com.as.kedrion;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateList implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CreateList createFromParcel(Parcel in) {
            return new CreateList(in);
        }

        @Override
        public CreateList[] newArray(int size) {
            return new CreateList[size];
        }
    };
    private String image_title;
    private String image_id;



    public String getImage_title() {
        return image_title;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public String getImage_ID() {
        return image_id;
    }

    public void setImage_ID(String image_id) {
        this.image_id = image_id;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, title then id; changing one order
     * without the other would swap the values.
     */
    private CreateList(Parcel in) {
        this.image_title = in.readString();
        this.image_id = in.readString();
    }

    public CreateList() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_title);
        dest.writeString(image_id);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }
}
