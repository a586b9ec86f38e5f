/*
 * Carries one wish as an id plus several lists: names, WishCarBeen records, and string lists for
 * car age, card, models, status and city. Every list goes through writeList and readList in one
 * fixed order, with wishId between the second and third list, so each field must keep its position
 * on both sides.
 */
package com.bralazo.daxiangpaiche.ui.wish.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WishBeen implements Parcelable {

    /**
     * Every list is created up front because readList fills a list it is given and does not create
     * one.
     */
    public List<String>  names=new ArrayList<>();
    public List<WishCarBeen>  wishCarBeenList=new ArrayList<>();
    public String wishId;
    public ArrayList<String> carage=new ArrayList<>();
    public ArrayList<String> carCard=new ArrayList<>();
    public ArrayList<String> carModels=new ArrayList<>();
    public ArrayList<String> carStatus=new ArrayList<>();
    public ArrayList<String> carCity=new ArrayList<>();

    public WishBeen() {
    }

    public WishBeen(Parcel in) {
        in.readList(names, CityBeen.class.getClassLoader());
        // These elements are Parcelable, so writeList stores each one with its class name, and
        // readList needs a loader that can find WishCarBeen.
        in.readList(wishCarBeenList, CityBeen.class.getClassLoader());
        wishId = in.readString();
        in.readList(carage, CityBeen.class.getClassLoader());
        in.readList(carCard, CityBeen.class.getClassLoader());
        in.readList(carModels, CityBeen.class.getClassLoader());
        in.readList(carStatus, CityBeen.class.getClassLoader());
        in.readList(carCity, CityBeen.class.getClassLoader());
    }

    public static final Creator<WishBeen> CREATOR = new Creator<WishBeen>() {
        @Override
        public WishBeen createFromParcel(Parcel in) {
            return new WishBeen(in);
        }

        @Override
        public WishBeen[] newArray(int size) {
            return new WishBeen[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(names);
        dest.writeList(wishCarBeenList);
        dest.writeString(wishId);
        dest.writeList(carage);
        dest.writeList(carCard);
        dest.writeList(carModels);
        dest.writeList(carStatus);
        dest.writeList(carCity);
    }
}
