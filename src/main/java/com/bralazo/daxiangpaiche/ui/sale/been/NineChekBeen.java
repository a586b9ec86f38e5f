/*
 * Holds one check item as eight strings plus a list of CommenBeen entries, and passes it between
 * components as a Parcelable. The strings are written first and the list last. The Parcel
 * constructor reads them back in that same order, and CREATOR builds instances through it.
 */
package com.bralazo.daxiangpaiche.ui.sale.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NineChekBeen implements Parcelable {
    public String id;
    public String title;
    public String edit;
    public String image1;
    public String image2;
    public String image3;
    public String itemArr;
    public String subType;
    /**
     * Created empty up front because the Parcel constructor's readList adds into this existing
     * list instead of replacing it.
     */
    public List<CommenBeen> commenBeenList = new ArrayList<>();

    public NineChekBeen() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.edit);
        dest.writeString(this.image1);
        dest.writeString(this.image2);
        dest.writeString(this.image3);
        dest.writeString(this.itemArr);
        dest.writeString(this.subType);
        // Goes last so the reader takes all eight strings before the list; each element must
        // itself be writable by writeList.
        dest.writeList(this.commenBeenList);
    }

    public NineChekBeen(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.edit = in.readString();
        this.image1 = in.readString();
        this.image2 = in.readString();
        this.image3 = in.readString();
        this.itemArr = in.readString();
        this.subType = in.readString();
        // Resolves element classes with this class's loader and adds them to the empty list
        // created at the field declaration.
        in.readList(this.commenBeenList, NineChekBeen.class.getClassLoader());
    }

    public static final Creator<NineChekBeen> CREATOR = new Creator<NineChekBeen>() {
        @Override
        public NineChekBeen[] newArray(int size) {
            return new NineChekBeen[size];
        }

        @Override
        public NineChekBeen createFromParcel(Parcel in) {
            return new NineChekBeen(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
