/*
 * Option entry: name plus isChecked, which the constructor sets rather than defaulting.
 */
package com.bralazo.daxiangpaiche.ui.auction.been;

public class DischargeBeen {
    public String name;
    public boolean isChecked = false;

    public DischargeBeen(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }
}
