/*
 * Pairs a name with that user's price, both kept as strings.
 */
package com.bralazo.daxiangpaiche.ui.price.been;

public class TopBeen {
    public String userPrice;
    public String name;
}
