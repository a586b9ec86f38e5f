package com.bralazo.daxiangpaiche.ui.sale.been;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One selectable option: display name and whether it is checked.
 */
public class CommenBeen implements Parcelable {
    public String name;
    public boolean isChecked = false;

    public CommenBeen(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    public CommenBeen(Parcel in) {
        name = in.readString();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<CommenBeen> CREATOR = new Creator<CommenBeen>() {
        @Override
        public CommenBeen createFromParcel(Parcel in) {
            return new CommenBeen(in);
        }

        @Override
        public CommenBeen[] newArray(int size) {
            return new CommenBeen[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
