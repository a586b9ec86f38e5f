/*
 * Groups brand entries under one initial letter, together with a view type, and makes the group
 * Parcelable so it can be passed between Android components. The Parcel constructor reads the
 * initial, then the entry list, then the view type, which is the same order writeToParcel writes
 * them in.
 */
package com.bralazo.daxiangpaiche.ui.wish.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

//车辆品牌
public class BrandBeen implements Parcelable {

    public String brandInitial;          //品牌首字母
    /**
     * Created up front because the Parcel constructor passes this list to readList, which adds the
     * unparcelled entries into a list it is given and does not create one.
     */
    public List<BrandContentBeen> brandContentBeenList = new ArrayList<>();     //品牌内容
    public int viewType;

    public BrandBeen(Parcel in) {
        brandInitial = in.readString();
        in.readList(brandContentBeenList, CityBeen.class.getClassLoader());
        viewType = in.readInt();
    }

    public static final Creator<BrandBeen> CREATOR = new Creator<BrandBeen>() {
        @Override
        public BrandBeen createFromParcel(Parcel in) {
            return new BrandBeen(in);
        }

        @Override
        public BrandBeen[] newArray(int size) {
            return new BrandBeen[size];
        }
    };

    public BrandBeen() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandInitial);
        dest.writeList(brandContentBeenList);
        dest.writeInt(viewType);
    }
}
