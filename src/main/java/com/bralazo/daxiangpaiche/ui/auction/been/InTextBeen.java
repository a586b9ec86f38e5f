package com.bralazo.daxiangpaiche.ui.auction.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One inspection item: its checkName and its findings joined with "、" (null when none).
 * Parcelable (and Serializable, as putExtra(String, Serializable) carries the list) so the list
 * can go to CarDetaileActivity.
 */
public class InTextBeen implements Parcelable, Serializable {
    public String name;
    public String value;

    public InTextBeen() {
    }

    public InTextBeen(Parcel in) {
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

    public static final Creator<InTextBeen> CREATOR = new Creator<InTextBeen>() {
        @Override
        public InTextBeen createFromParcel(Parcel source) {
            return new InTextBeen(source);
        }

        @Override
        public InTextBeen[] newArray(int size) {
            return new InTextBeen[size];
        }
    };
}
