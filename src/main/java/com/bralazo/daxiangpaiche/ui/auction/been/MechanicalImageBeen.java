package com.bralazo.daxiangpaiche.ui.auction.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picture of an inspection item: the item's checkName and the picture url.
 * Parcelable (and Serializable, as putExtra(String, Serializable) carries the list) so the list
 * can go to CarDetaileActivity.
 */
public class MechanicalImageBeen implements Parcelable, Serializable {
    public String name;
    public String url;

    public MechanicalImageBeen() {
    }

    public MechanicalImageBeen(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MechanicalImageBeen> CREATOR = new Creator<MechanicalImageBeen>() {
        @Override
        public MechanicalImageBeen createFromParcel(Parcel source) {
            return new MechanicalImageBeen(source);
        }

        @Override
        public MechanicalImageBeen[] newArray(int size) {
            return new MechanicalImageBeen[size];
        }
    };
}
