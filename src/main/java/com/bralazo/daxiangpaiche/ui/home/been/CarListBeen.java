/*
 * Pairs a name string with a value string, both set by the constructor.
 */
package com.bralazo.daxiangpaiche.ui.home.been;

public class CarListBeen {
    public String name, value;

    public CarListBeen(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
