/*
 * Pairs an int key with a name and implements Parcelable so it can be passed through a Parcel.
 * writeToParcel writes key then name, and the Parcel constructor must read them back in exactly
 * that order, or the fields will be misread. CREATOR rebuilds instances through that constructor,
 * and describeContents returns 0 as no special contents are flagged.
 */
package com.bralazo.daxiangpaiche.ui.auction.been;

import android.os.Parcel;
import android.os.Parcelable;

public class LableBeen implements Parcelable{
    public LableBeen(int key,String name){
        this.name=name;
        this.key=key;
    }
    public LableBeen(){}
    public String name;
    public int key;

    @Override
    public void writeToParcel(Parcel dest, int flags) {//写出数据
        dest.writeInt(key);
        dest.writeString(name);
    }
    public LableBeen(Parcel in) {//读入数据
         key=in.readInt();
         name=in.readString();
    }
    public static final Creator<LableBeen> CREATOR=new Creator<LableBeen>() {
        @Override
        public LableBeen[] newArray(int size) {
            return new LableBeen[size];
        }

        @Override
        public LableBeen createFromParcel(Parcel source) {
            return new LableBeen(source);
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
}
