/*
 * Named option whose constructor takes no flag, so it always starts unchecked.
 */
package com.bralazo.daxiangpaiche.ui.auction.been;

public class NumberBeen {
    public String name;

    public boolean isChecked = false;

    public NumberBeen(String name) {
        this.name = name;
    }



}
