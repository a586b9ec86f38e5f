/*
 * Holds an option's name and checked flag and carries it through a Parcel. writeToParcel writes
 * the name and then one byte for the flag, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.bralazo.daxiangpaiche.ui.sale.been;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One selectable option: display name and whether it is checked.
 */
public class CarStatusBeen implements Parcelable {
    public String name;
    public boolean isChecked = false;

    public CarStatusBeen(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    /**
     * Must read the name first and then the flag byte, the order writeToParcel writes them; any
     * nonzero byte counts as checked.
     */
    public CarStatusBeen(Parcel in) {
        name = in.readString();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<CarStatusBeen> CREATOR = new Creator<CarStatusBeen>() {
        @Override
        public CarStatusBeen createFromParcel(Parcel in) {
            return new CarStatusBeen(in);
        }

        @Override
        public CarStatusBeen[] newArray(int size) {
            return new CarStatusBeen[size];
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
