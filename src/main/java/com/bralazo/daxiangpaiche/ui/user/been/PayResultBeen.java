/*
 * Picks the resultStatus and result entries out of a payment result map; a null map, or a missing
 * key, leaves that field null.
 */
package com.bralazo.daxiangpaiche.ui.user.been;

import java.util.Map;

/**
 * 支付宝支付结果 (PayTask.payV2 返回的 Map)
 */
public class PayResultBeen {
    private String resultStatus;
    private String result;

    public PayResultBeen(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
