/*
 * Transmission option read by TransmissionAdapter, which flips isChecked in place on each click.
 */
package com.bralazo.daxiangpaiche.ui.auction.been;

/**
 * 变速箱
 */
public class TransmissionBeen {
    public TransmissionBeen(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    public String name;

    public boolean isChecked = false;



}
