/*
 * Result codes kept as strings rather than numbers.
 */
package com.bralazo.daxiangpaiche.network;

public class CommonResult {
    public static final String RESULT_OK = "200";
    public static final String RESULT_ERROR = "2";
    public static final String RESULT_LOGIND = "401";
}
