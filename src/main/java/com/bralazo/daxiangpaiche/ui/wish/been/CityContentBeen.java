/*
 * Holds one city entry with an id, a name, a hot-city value, an initial and a local checked flag,
 * made Parcelable. The five values are read in exactly the order they are written.
 */
package com.bralazo.daxiangpaiche.ui.wish.been;

import android.os.Parcel;
import android.os.Parcelable;

public class CityContentBeen implements Parcelable {

    public String id;
    public String city;
    /**
     * Kept as the raw string it was set to; nothing in this class interprets it.
     */
    public String hotCity;
    public String initial;
    public boolean ischecked=false;

    public CityContentBeen(Parcel in) {
        id = in.readString();
        city = in.readString();
        hotCity = in.readString();
        initial = in.readString();
        ischecked = in.readByte() != 0;
    }

    public static final Creator<CityContentBeen> CREATOR = new Creator<CityContentBeen>() {
        @Override
        public CityContentBeen createFromParcel(Parcel in) {
            return new CityContentBeen(in);
        }

        @Override
        public CityContentBeen[] newArray(int size) {
            return new CityContentBeen[size];
        }
    };

    public CityContentBeen() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(city);
        dest.writeString(hotCity);
        dest.writeString(initial);
        // The flag goes out as 1 or 0 and comes back as true for any nonzero byte.
        dest.writeByte((byte) (ischecked ? 1 : 0));
    }
}
