package com.syvelin.clbicycle.utils.pay;

import java.util.Map;

/**
 * 支付宝支付结果
 * <p>
 * Reads "resultStatus" from the map PayTask.payV2 answers ("9000" paid, "8000" pending, anything
 * else failed). A null map gives a null status.
 */
public class PayResult {
    private String resultStatus;

    /**
     * Only resultStatus is kept. Compare it as "9000".equals(getResultStatus()), because it can be
     * null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
