/*
 * Groups an id, a createTime, a report string and five integer counts with five lists, one for
 * each group holder type from CarBottomBeen to CarAppearanceBeen.
 */
package com.bralazo.daxiangpaiche.ui.home.been;

import java.util.ArrayList;

public class CardetectiionBeen {

    public String id;
    public String createTime;
    public int countMc;
    public int countCc;
    public int countAc;
    public int countCb;
    public int countId;
    public String report;
    /**
     * Each of the five lists starts empty, so a new instance can be filled with add calls and no
     * null checks.
     */
    public ArrayList<CarBottomBeen> carBottomBeenList = new ArrayList<>();
    public ArrayList<CarConstructionBeen> carConstructionBeenList = new ArrayList<>();
    public ArrayList<CarMechanicalBeen> carMechanicalBeenList = new ArrayList<>();
    public ArrayList<CarInsideBeen> carInsideBeenList = new ArrayList<>();
    public ArrayList<CarAppearanceBeen> carAppearanceBeenList = new ArrayList<>();
}
