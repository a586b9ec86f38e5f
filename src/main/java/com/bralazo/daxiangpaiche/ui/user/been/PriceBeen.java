/*
 * Price with its unit and a selection flag; the constructor sets all three fields directly.
 */
package com.bralazo.daxiangpaiche.ui.user.been;

public class PriceBeen {
    public String price;
    public String unit;
    public boolean ischecked = false;

    public PriceBeen(String price, String unit,boolean ischecked){
        this.price = price;
        this.unit = unit;
        this.ischecked = ischecked;
    }
}
