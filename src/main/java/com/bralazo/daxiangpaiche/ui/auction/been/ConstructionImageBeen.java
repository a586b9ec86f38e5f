package com.bralazo.daxiangpaiche.ui.auction.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picture of an inspection item: the item's checkName and the picture url.
 * Parcelable (and Serializable, as putExtra(String, Serializable) carries the list) so the list
 * can go to CarDetaileActivity.
 */
public class ConstructionImageBeen implements Parcelable, Serializable {
    public String name;
    public String url;

    public ConstructionImageBeen() {
    }

    public ConstructionImageBeen(Parcel in) {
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

    public static final Creator<ConstructionImageBeen> CREATOR = new Creator<ConstructionImageBeen>() {
        @Override
        public ConstructionImageBeen createFromParcel(Parcel source) {
            return new ConstructionImageBeen(source);
        }

        @Override
        public ConstructionImageBeen[] newArray(int size) {
            return new ConstructionImageBeen[size];
        }
    };
}
