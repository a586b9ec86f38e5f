/*
 * Plain holder for one car's listing details in an order, all as strings, including owner contact,
 * prices, mileage and a cover picture reference.
 */
package com.bralazo.daxiangpaiche.ui.price.been;

public class OrderCarBeen {
    public String id;
    public String carNo;
    public String carModels;
    public String carOwnerName;
    public String carAge;
    public String guidePrice;
    public String carCity;
    public String transctionPrice;
    public String mileage;
    public String carCard;
    public String carStatus;
    public String coverPicture;
    public String carOwnerPhone;
    public String price;

}
