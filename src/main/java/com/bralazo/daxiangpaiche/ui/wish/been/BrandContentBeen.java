/*
 * Holds one brand entry: its server string fields plus a local checked flag, all made Parcelable.
 * The constructor reads the eight values in the same order writeToParcel writes them, so a new
 * field must go in at the same position in both methods.
 */
package com.bralazo.daxiangpaiche.ui.wish.been;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandContentBeen implements Parcelable {

    public String brandId;
    public String brandName;
    public String brandInitial;
    public String brandLogo;
    public String isRecommend;  //是否推荐
    public String isDel;   //是否删除
    public String createTime;  //创建时间
    /**
     * Kept as a boolean in memory but sent as a byte, 1 for true and 0 for false. Reading treats
     * any nonzero byte as true.
     */
    public boolean ischecked=false;

    public BrandContentBeen(Parcel in) {
        brandId = in.readString();
        brandName = in.readString();
        brandInitial = in.readString();
        brandLogo = in.readString();
        isRecommend = in.readString();
        isDel = in.readString();
        createTime = in.readString();
        ischecked = in.readByte() != 0;
    }

    public static final Creator<BrandContentBeen> CREATOR = new Creator<BrandContentBeen>() {
        @Override
        public BrandContentBeen createFromParcel(Parcel in) {
            return new BrandContentBeen(in);
        }

        @Override
        public BrandContentBeen[] newArray(int size) {
            return new BrandContentBeen[size];
        }
    };

    /**
     * Empty constructor for building an entry field by field outside parceling.
     */
    public BrandContentBeen() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandId);
        dest.writeString(brandName);
        dest.writeString(brandInitial);
        dest.writeString(brandLogo);
        dest.writeString(isRecommend);
        dest.writeString(isDel);
        dest.writeString(createTime);
        dest.writeByte((byte) (ischecked ? 1 : 0));
    }
}
