package com.bralazo.daxiangpaiche.ui.home.been;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆配置 name/value pair, handed to CarMoreActivity in an ArrayList extra.
 */
public class CarSettingBeen implements Parcelable {

    public String name;
    public String value;

    public CarSettingBeen(String name, String value) {
        this.name = name;
        this.value = value;
    }

    protected CarSettingBeen(Parcel in) {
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

    public static final Creator<CarSettingBeen> CREATOR = new Creator<CarSettingBeen>() {
        @Override
        public CarSettingBeen createFromParcel(Parcel in) {
            return new CarSettingBeen(in);
        }

        @Override
        public CarSettingBeen[] newArray(int size) {
            return new CarSettingBeen[size];
        }
    };
}
