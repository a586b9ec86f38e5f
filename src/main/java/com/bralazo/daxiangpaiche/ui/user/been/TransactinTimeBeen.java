/*
 * Time-labelled group of transactions with a view type; its list starts empty rather than null.
 */
package com.bralazo.daxiangpaiche.ui.user.been;

import java.util.ArrayList;
import java.util.List;

public class TransactinTimeBeen {
    public int viewType;
    public String time;
    public List<TransactinBeen> transactinBeenList=new ArrayList<>();


}
