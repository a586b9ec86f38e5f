/*
 * Groups CarContentBeen entries under a title, together with a view type, and makes the group
 * Parcelable. The title, then the entry list, then the view type are written, and they are read
 * back in that order.
 */
package com.bralazo.daxiangpaiche.ui.wish.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CarCardBeen implements Parcelable {

    public String title;
    /**
     * Must stay non-null, because the Parcel constructor passes it to readList, which appends the
     * unparcelled entries into it.
     */
    public List<CarContentBeen> carContentBeenList =new ArrayList<>();
    public int  viewType;

    public CarCardBeen(Parcel in) {
        title = in.readString();
        in.readList(carContentBeenList, CityBeen.class.getClassLoader());
        viewType = in.readInt();
    }

    public static final Creator<CarCardBeen> CREATOR = new Creator<CarCardBeen>() {
        @Override
        public CarCardBeen createFromParcel(Parcel in) {
            return new CarCardBeen(in);
        }

        @Override
        public CarCardBeen[] newArray(int size) {
            return new CarCardBeen[size];
        }
    };

    public CarCardBeen() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // writeList stores each Parcelable entry with its class name, so readList can rebuild the
        // entries using the supplied class loader.
        dest.writeList(carContentBeenList);
        dest.writeInt(viewType);
    }
}
