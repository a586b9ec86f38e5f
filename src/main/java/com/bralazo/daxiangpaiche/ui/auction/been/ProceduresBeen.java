/*
 * Procedure option read by ProceduresAdapter; the adapter flips isChecked in place on each click.
 */
package com.bralazo.daxiangpaiche.ui.auction.been;

public class ProceduresBeen {
    public ProceduresBeen(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    public String name;

    public boolean isChecked = false;



}
