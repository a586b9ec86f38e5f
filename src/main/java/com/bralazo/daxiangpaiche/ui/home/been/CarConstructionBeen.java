/*
 * Holds numeric id, subType and itemArr, an image string array, and a list of CarCommonTextBeen
 * name/value entries that starts empty.
 */
package com.bralazo.daxiangpaiche.ui.home.been;

import java.util.ArrayList;

public class CarConstructionBeen {

    /**
     * id : 1
     * subType : 1
     * image : ["oiuyhijhi", "lkjsgdfg"]
     * itemArr : 1
     */

    public int id;
    public int subType;
    public int itemArr;
    public String[] image;
    public ArrayList<CarCommonTextBeen> carCommonTextBeenList = new ArrayList<>();
}
