/*
 * Mileage option holding a display name and a checked flag, both set by the constructor.
 */
package com.bralazo.daxiangpaiche.ui.auction.been;

public class kilometreBeen {
    public kilometreBeen(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    public String name;

    public boolean isChecked = false;



}
