/*
 * Holds one banner entry as five public strings (id, title, picture, bannerOrder, link) and
 * carries it between Android components as a Parcelable. CREATOR hands each incoming Parcel to the
 * Parcel constructor, which must read the fields in the order writeToParcel writes them.
 */
package com.bralazo.daxiangpaiche.ui.home.been;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerBeen implements Parcelable {

    /**
     * id : 1
     * title : ouyfkpe
     * picture : pho20201017
     * bannerOrder : 1
     * link : ouyfkpe
     */

    public String id;
    public String title;
    public String picture;
    public String bannerOrder;
    public String link;

    public BannerBeen() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the five strings in declaration order. The Parcel constructor reads them back by
        // position, so adding or reordering a field means changing both methods the same way.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(picture);
        dest.writeString(bannerOrder);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerBeen> CREATOR = new Creator<BannerBeen>() {
        @Override
        public BannerBeen[] newArray(int size) {
            return new BannerBeen[size];
        }

        @Override
        public BannerBeen createFromParcel(Parcel source) {
            return new BannerBeen(source);
        }
    };
    public BannerBeen(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.picture = in.readString();
        this.bannerOrder = in.readString();
        this.link = in.readString();
    }
}
