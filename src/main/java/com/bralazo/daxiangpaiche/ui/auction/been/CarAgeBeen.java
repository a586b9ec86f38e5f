/*
 * Selectable option holding a display name and a checked flag the UI toggles.
 */
package com.bralazo.daxiangpaiche.ui.auction.been;

public class CarAgeBeen {
    public String name;
    public boolean isChecked = false;
    public CarAgeBeen(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }
}
