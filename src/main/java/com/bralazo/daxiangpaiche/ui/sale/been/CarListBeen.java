/*
 * Holds one car entry of the review list. TabFragment fills every field, as a string, from one
 * JSON list item.
 */
package com.bralazo.daxiangpaiche.ui.sale.been;

public class CarListBeen {
    public String carId;
    public String carModel;
    public String carNo;
    public String coverPicture;
    public String reviewStatus;
    public String displacement;
    public String carCity;

    /**
     *
     {
     "carId":"fisjfsdl3dfslfs",
     "carModel":"大众汽车-朗逸-2015款",
     "carNo":"浙C12345",
     "reviewStatus":"1",
     "coverPicture":"封面图片地址",
     "displacement":"2.0L",
     "carCity":"杭州市"
     }
     */
}
