/*
 * Selectable entry pairing a display name with a checked flag set at creation.
 */
package com.bralazo.daxiangpaiche.ui.auction.been;

public class FuelBeen {
    public FuelBeen(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    public String name;

    public boolean isChecked = false;



}
