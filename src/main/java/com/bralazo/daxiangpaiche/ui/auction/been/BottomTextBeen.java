package com.bralazo.daxiangpaiche.ui.auction.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One inspection item: its checkName and its findings joined with "、" (null when none).
 * Parcelable (and Serializable, as putExtra(String, Serializable) carries the list) so the list
 * can go to CarDetaileActivity.
 */
public class BottomTextBeen implements Parcelable, Serializable {
    public String name;
    public String value;

    public BottomTextBeen() {
    }

    public BottomTextBeen(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BottomTextBeen> CREATOR = new Creator<BottomTextBeen>() {
        @Override
        public BottomTextBeen createFromParcel(Parcel source) {
            return new BottomTextBeen(source);
        }

        @Override
        public BottomTextBeen[] newArray(int size) {
            return new BottomTextBeen[size];
        }
    };
}
