package com.bralazo.daxiangpaiche.ui.auction.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picture of an inspection item: the item's checkName and the picture url.
 * Parcelable (and Serializable, as putExtra(String, Serializable) carries the list) so the list
 * can go to CarDetaileActivity.
 */
public class InImageBeen implements Parcelable, Serializable {
    public String name;
    public String url;

    public InImageBeen() {
    }

    public InImageBeen(Parcel in) {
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

    public static final Creator<InImageBeen> CREATOR = new Creator<InImageBeen>() {
        @Override
        public InImageBeen createFromParcel(Parcel source) {
            return new InImageBeen(source);
        }

        @Override
        public InImageBeen[] newArray(int size) {
            return new InImageBeen[size];
        }
    };
}
