/*
 * A separate name/value type whose parcel layout comes unchanged from CarBaseInfoBeen.
 */
package com.bralazo.daxiangpaiche.ui.home.been;

import android.os.Parcel;

/**
 * 车辆配置 name/value pair, handed to CarMoreActivity in an ArrayList extra.
 */
public class CarSettingBeen extends CarBaseInfoBeen {

    public CarSettingBeen(String name, String value) {
        super(name, value);
    }

    protected CarSettingBeen(Parcel in) {
        super(in);
    }

    /**
     * Hides the parent's CREATOR, so items rebuilt as this class come back as CarSettingBeen
     * rather than CarBaseInfoBeen; writeToParcel is inherited.
     */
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
