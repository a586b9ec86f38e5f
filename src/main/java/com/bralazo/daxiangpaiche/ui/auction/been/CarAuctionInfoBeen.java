/*
 * Pair of strings, key and value, both set by the constructor.
 */
package com.bralazo.daxiangpaiche.ui.auction.been;

public class CarAuctionInfoBeen {
    public CarAuctionInfoBeen(String key,String value){
        this.key=key;
        this.value=value;

    }
    public String key;
    public String value;
}
