/*
 * Holds one selectable entry with an id and a plate character, made Parcelable. It is written as
 * id, plate character, then the checked flag as a byte, and it is read back in that order.
 */
package com.bralazo.daxiangpaiche.ui.wish.been;

import android.os.Parcel;
import android.os.Parcelable;

public class CarContentBeen implements Parcelable {

    public String id;
    public String plateCharacter;
    public boolean isChecked = false;

    public CarContentBeen(Parcel in) {
        id = in.readString();
        plateCharacter = in.readString();
        // A byte of 0 restores false. Any other value restores true, which matches the 1 written
        // for true.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<CarContentBeen> CREATOR = new Creator<CarContentBeen>() {
        @Override
        public CarContentBeen createFromParcel(Parcel in) {
            return new CarContentBeen(in);
        }

        @Override
        public CarContentBeen[] newArray(int size) {
            return new CarContentBeen[size];
        }
    };

    /**
     * Lets callers create an empty entry and fill its public fields directly.
     */
    public CarContentBeen() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(plateCharacter);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
