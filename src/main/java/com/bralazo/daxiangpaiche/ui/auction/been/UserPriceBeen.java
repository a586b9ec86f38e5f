/*
 * Two public strings, name and time, with no constructor, so both start null.
 */
package com.bralazo.daxiangpaiche.ui.auction.been;

public class UserPriceBeen {
    public String name;
    public String time;
}
