/*
 * Carries one order's fields as strings and lets Android pass it between components through a
 * Parcel. writeToParcel and the Parcel constructor handle the same eleven fields in the same
 * order, and the framework uses CREATOR to rebuild instances and arrays.
 */
package com.bralazo.daxiangpaiche.ui.price.been;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBeen implements Parcelable {
    public String id;
    public String orderNo;
    public String carId;
    public String orderStatus;
    public String carryoverStatus;
    public String userPrice;
    public String createTime;
    public String remarks;
    public String defaultStatus;
    public String refuseBuyTime;
    public String checkCarType;


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes all eleven fields as strings, and a null field is written as null and read back as
     * null. A new field must be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orderNo);
        dest.writeString(this.carId);
        dest.writeString(this.orderStatus);
        dest.writeString(this.carryoverStatus);
        dest.writeString(this.userPrice);
        dest.writeString(this.createTime);
        dest.writeString(this.remarks);
        dest.writeString(this.defaultStatus);
        dest.writeString(this.refuseBuyTime);
        dest.writeString(this.checkCarType);
    }

    public OrderBeen() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A mismatch would shift every
     * later value into the wrong field.
     */
    public OrderBeen(Parcel in) {
        this.id = in.readString();
        this.orderNo = in.readString();
        this.carId = in.readString();
        this.orderStatus = in.readString();
        this.carryoverStatus = in.readString();
        this.userPrice = in.readString();
        this.createTime = in.readString();
        this.remarks = in.readString();
        this.defaultStatus = in.readString();
        this.refuseBuyTime = in.readString();
        this.checkCarType = in.readString();
    }

    public static final Parcelable.Creator<OrderBeen> CREATOR = new Parcelable.Creator<OrderBeen>() {
        @Override
        public OrderBeen createFromParcel(Parcel source) {
            return new OrderBeen(source);
        }

        @Override
        public OrderBeen[] newArray(int size) {
            return new OrderBeen[size];
        }
    };
}
