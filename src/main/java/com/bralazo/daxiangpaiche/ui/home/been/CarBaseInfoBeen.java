/*
 * Holds one name and one value, and writes them to a Parcel so that lists of pairs can be passed
 * between screens.
 */
package com.bralazo.daxiangpaiche.ui.home.been;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆基本信息 name/value pair, handed to CarMoreActivity in an ArrayList extra.
 */
public class CarBaseInfoBeen implements Parcelable {

    public String name;
    public String value;

    public CarBaseInfoBeen(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Reads name and then value, the order in which writeToParcel writes them. Changing one order
     * without the other swaps the two fields.
     */
    protected CarBaseInfoBeen(Parcel in) {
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

    /**
     * Android looks up this field by name to rebuild objects from a Parcel.
     */
    public static final Creator<CarBaseInfoBeen> CREATOR = new Creator<CarBaseInfoBeen>() {
        @Override
        public CarBaseInfoBeen createFromParcel(Parcel in) {
            return new CarBaseInfoBeen(in);
        }

        @Override
        public CarBaseInfoBeen[] newArray(int size) {
            return new CarBaseInfoBeen[size];
        }
    };
}
