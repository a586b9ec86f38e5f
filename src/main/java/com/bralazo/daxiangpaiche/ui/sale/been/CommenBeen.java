package com.bralazo.daxiangpaiche.ui.sale.been;

import android.os.Parcel;

/**
 * One selectable option: display name and whether it is checked (the same shape as CarStatusBeen).
 */
public class CommenBeen extends CarStatusBeen {

    public CommenBeen(String name, boolean isChecked) {
        super(name, isChecked);
    }

    public CommenBeen(Parcel in) {
        super(in);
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
}
