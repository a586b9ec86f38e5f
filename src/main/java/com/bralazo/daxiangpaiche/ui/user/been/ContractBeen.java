/*
 * Contract record: car models text, an array of pictures and the contract time.
 */
package com.bralazo.daxiangpaiche.ui.user.been;

public class ContractBeen {
    public String carModels;
    public String[] pictureData;
    public String contractTime;
}
