/*
 * Price option entry: display name and a checked flag, both set on construction.
 */
package com.bralazo.daxiangpaiche.ui.auction.been;

public class PriceBeen {
    public String name;

    public boolean isChecked = false;

    public PriceBeen(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }
}
