/*
 * Declares four constant indices, 0 through 3, whose names and notes mark the home, action, price
 * and user modules.
 */
package com.bralazo.daxiangpaiche.ui.home;

public class SelectModulIndex {
    /*首页*/
    public static final int HOME_INDEX = 0;
    /*行动*/
    public static final int ACTION_INDEX = 1;
    /*价格*/
    public static final int PRICE_INDEX = 2;
    /*个人信息*/
    public static final int USER_INDEX=3;
}
