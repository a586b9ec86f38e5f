/*
 * Short request codes, with the first group in decimal from 1697 to 1705 and the second in hex
 * from 0x6A10 to 0x6A24. The two ranges do not overlap, so every constant has its own value. The
 * largest value, 0x6A24 (27172), still fits in a short.
 */
package com.bralazo.daxiangpaiche.common;

public class CodeCommon {


    public static final short REQUEST_CAR_CODE = 1698;
    public static final short REQUEST_CAR_NUMBER = 1699;
    public static final short REQUEST_CAR_BRAND= 1700;
    public static final short REQUEST_CAR_lIST= 1701;
    public static final short REQUEST_CAR_EDIT_LIST= 1702;
    public static final short REQUEST_AUTH= 1703;
    public static final short REQUEST_CAR= 1704;
    public static final short REQUEST_CAR_LOCATION= 1705;


    public static final short REQUEST_CODE_NINE_PICK = 1697;
    public static final short REQUEST_CODE_CAMERA = 0x6A10;
    public static final short REQUEST_CODE_PICK = 0x6A11;
    public static final short REQUEST_CODE_CHECK_LEFT_FRONT = 0x6A12;
    public static final short REQUEST_CODE_CHECK_LEFT_AFTER = 0x6A13;
    public static final short REQUEST_CODE_CHECK_AFTER = 0x6A14;
    public static final short REQUEST_CODE_CHECK_RIGHT_AFTER = 0x6A15;
    public static final short REQUEST_CODE_CHECK_RIGHT_FRONT = 0x6A16;
    public static final short REQUEST_CODE_CHECK_ROOF = 0x6A17;
    public static final short REQUEST_CODE_CHECK_FRONT = 0x6A18;
    public static final short REQUEST_CODE_CHECK_IN = 0x6A19;
    /**
     * Hex counting goes from 0x6A19 straight to 0x6A20, which skips six values but still gives
     * distinct codes.
     */
    public static final short REQUEST_CODE_CHECK_RASE= 0x6A20;
    public static final short REQUEST_CODE_CHECK_RESUME= 0x6A21;
    public static final short REQUEST_CODE_CHECK_REMARK= 0x6A22;
    public static final short REQUEST_CODE_CONFRIMG= 0x6A23;
    public static final short REQUEST_CAR_REFRESH= 0x6A24;
}
