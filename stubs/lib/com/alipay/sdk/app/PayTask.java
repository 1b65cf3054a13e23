// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing is not available here,
// so every payment answers "not paid" (resultStatus 6001, the SDK's "user cancelled" code).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity mActivity;

    public PayTask(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Same result keys as the SDK (resultStatus, result, memo). The payment is never made.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
