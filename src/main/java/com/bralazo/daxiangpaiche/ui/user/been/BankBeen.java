/*
 * Bank account record with its owning user id and a checked flag that starts false.
 */
package com.bralazo.daxiangpaiche.ui.user.been;

public class BankBeen {
    public String id;
    public String name;
    public String bankNumber;
    public String bank;
    public String branch;
    public String userId;
    public boolean isChecked=false;
}
