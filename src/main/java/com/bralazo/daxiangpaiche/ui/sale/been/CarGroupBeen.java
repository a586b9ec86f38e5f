/*
 * Holds one series group label, a view type and the car models listed under it.
 */
package com.bralazo.daxiangpaiche.ui.sale.been;

import java.util.ArrayList;
import java.util.List;

public class CarGroupBeen {
    public String seriesGroup;
    public int viewType;
    public List<CarModelBeen> carModelBeenList = new ArrayList<>();
}
