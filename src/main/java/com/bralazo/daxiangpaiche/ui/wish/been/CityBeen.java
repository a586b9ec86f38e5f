/*
 * Groups all cities that share an initial letter, together with a view type, and makes the group
 * Parcelable. The constructor reads the initial, the city list and the view type in the order
 * writeToParcel writes them.
 */
package com.bralazo.daxiangpaiche.ui.wish.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

//城市
public class CityBeen implements Parcelable {

    public String initial;                                      //城市首字母
    public List<CityContentBeen> cityContentBeenList = new ArrayList<>();           //存放同一首字母下面所有的城市
    public int viewType;                                        //类型，热门城市、全部城市、首字母、

    /**
     * Used when groups are built by hand before their public fields are filled.
     */
    public CityBeen() {}

    public CityBeen(Parcel in) {
        initial = in.readString();
        // readList appends into the list already created by the field initializer. It looks up
        // each element's class through the given loader.
        in.readList(cityContentBeenList, CityBeen.class.getClassLoader());
        viewType = in.readInt();
    }

    public static final Creator<CityBeen> CREATOR = new Creator<CityBeen>() {
        @Override
        public CityBeen createFromParcel(Parcel in) {
            return new CityBeen(in);
        }

        @Override
        public CityBeen[] newArray(int size) {
            return new CityBeen[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(initial);
        dest.writeList(cityContentBeenList);
        dest.writeInt(viewType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
