/*
 * Holds one car's progress through four stages, each a status string and a time string, plus three
 * ids.
 */
package com.bralazo.daxiangpaiche.ui.price.been;

public class CarStateBeen {
    public String waiting;
    public String depositRefund;
    public String waitingTime;
    public String transactionTime;
    public String id;
    public String transaction;
    public String afterSale;
    public String depositRefundTime;
    public String afterSaleTime;
    public String carId;
    public String userId;
}
