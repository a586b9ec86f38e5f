/*
 * One transaction's price, type, times, pay type and status; dateTime holds the text shown as the
 * date.
 */
package com.bralazo.daxiangpaiche.ui.user.been;

public class TransactinBeen {
    public String price;
    public String transactionType;
    public String createTime;
    public String payType;
    public String status;
    public String dateTime;//用于显示日期
}
