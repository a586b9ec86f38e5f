/*
 * Holds one car-series record as six strings and passes it between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same fields in the same order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.bralazo.daxiangpaiche.ui.sale.been;

import android.os.Parcel;
import android.os.Parcelable;

public class CarModelBeen implements Parcelable {
    public String seriesId;
    public String groupId;
    public String seriesName;
    public String fullName;
    public String isDel;
    public String createTime;

    public CarModelBeen() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in this order, and the Parcel constructor must read them in the
        // same order; reordering either side shifts every value into the wrong field.
        dest.writeString(this.seriesId);
        dest.writeString(this.groupId);
        dest.writeString(this.seriesName);
        dest.writeString(this.fullName);
        dest.writeString(this.isDel);
        dest.writeString(this.createTime);
    }

    /**
     * Reads back the six strings in write order; a null field written as null comes back as null.
     */
    public CarModelBeen(Parcel in) {
        this.seriesId = in.readString();
        this.groupId = in.readString();
        this.seriesName = in.readString();
        this.fullName = in.readString();
        this.isDel = in.readString();
        this.createTime = in.readString();
    }

    public static final Creator<CarModelBeen> CREATOR = new Creator<CarModelBeen>() {
        @Override
        public CarModelBeen[] newArray(int size) {
            return new CarModelBeen[size];
        }

        @Override
        public CarModelBeen createFromParcel(Parcel in) {
            return new CarModelBeen(in);
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
