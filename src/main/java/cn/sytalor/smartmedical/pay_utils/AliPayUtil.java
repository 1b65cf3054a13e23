/*
 * Runs a blocking payV2 call on its own thread. getPayUtils builds the instance with the order
 * string, a PayTask and a weak reference to the activity. The caller then starts the thread, and
 * run posts the result map back to the activity's UI thread through the callback.
 */
package cn.sytalor.smartmedical.pay_utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class AliPayUtil extends Thread {

    private static final String TAG = "AliPayUtil";
    private String mOrderInfo;
    private PayTask mPayTask;
    private WeakReference<Activity> mReference;

    public static AliPayUtil getPayUtils(Activity context, String orderInfo, Callback callback) {
        AliPayUtil utils = new AliPayUtil();
        utils.mReference = new WeakReference<>(context);
        utils.mPayTask = new PayTask(context);

        utils.mOrderInfo = orderInfo;
        utils.setCallback(callback);
        return utils;
    }

    private AliPayUtil() {
    }

    private Callback mCallback;

    private void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void run() {
        super.run();
        // The activity is read once, before payment, and holding it in this local keeps it
        // reachable until run ends.
        Activity activity = this.mReference.get();

        // A null or empty order skips payment and reports a map whose only entry is memo.
        if (TextUtils.isEmpty(this.mOrderInfo)) {
            if (activity != null && !activity.isFinishing()) {
                final Map<String, String> map = new HashMap<>();
                map.put("memo", "支付失败");
                activity.runOnUiThread(() -> {
                    if (AliPayUtil.this.mCallback != null) {
                        AliPayUtil.this.mCallback.callback(map);
                    }

                });
            }

            return;
        }

        final Map<String, String> result = this.mPayTask.payV2(this.mOrderInfo, true);
        // If the activity is gone or finishing, the result is dropped and the callback never runs.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if (AliPayUtil.this.mCallback != null) {
                    AliPayUtil.this.mCallback.callback(result);
                }
            });
        }
    }

    public void cancel() {
    }

    public interface Callback {
        void callback(Map<String, String> map);
    }
}
