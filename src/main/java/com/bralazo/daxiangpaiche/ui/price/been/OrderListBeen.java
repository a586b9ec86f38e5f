/*
 * Bundles one order-list row, with payment amounts and progress as strings plus a nested order and
 * car. The row is made parcelable by nesting the two objects' own parcel forms inside its own.
 */
package com.bralazo.daxiangpaiche.ui.price.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralazo.daxiangpaiche.ui.home.been.CarBeen;

public class OrderListBeen implements Parcelable {

    public String winningPrice;
    public String paymentAmount;
    public String registrationProgress;
    /**
     * Both nested objects start non-null, so callers can read their fields without checks. The
     * Parcel constructor also relies on this to get a class loader.
     */
    public OrderBeen orderBeen = new OrderBeen();
    public CarBeen orderCarBeen = new CarBeen();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.winningPrice);
        dest.writeString(this.paymentAmount);
        dest.writeString(this.registrationProgress);
        dest.writeParcelable(orderBeen, flags);
        dest.writeParcelable(orderCarBeen, flags);
    }

    public OrderListBeen() {
    }

    public OrderListBeen(Parcel in) {
        this.winningPrice = in.readString();
        this.paymentAmount = in.readString();
        this.registrationProgress = in.readString();
        // Field initializers run before this body, so orderBeen is still the default instance here
        // and getClass never sees null. The read may still replace it with null if null was
        // written.
        this.orderBeen = in.readParcelable(orderBeen.getClass().getClassLoader());
        this.orderCarBeen = in.readParcelable(orderCarBeen.getClass().getClassLoader());
    }

    public static final Parcelable.Creator<OrderListBeen> CREATOR = new Parcelable.Creator<OrderListBeen>() {
        @Override
        public OrderListBeen createFromParcel(Parcel source) {
            return new OrderListBeen(source);
        }

        @Override
        public OrderListBeen[] newArray(int size) {
            return new OrderListBeen[size];
        }
    };
}
