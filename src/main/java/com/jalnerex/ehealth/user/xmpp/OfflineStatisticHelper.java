/*
 * Posts a login or disconnect statistic to the server. It builds an
 * OpenfireOfflineStatisticRequest from the event type, subtype and description, and sends it with
 * a new AsyncHttpClientUtils. The result is only logged: the server's reason when the reply is not
 * OK, or a failure message on transport errors. Nothing is returned to the caller.
 */
package com.jalnerex.ehealth.user.xmpp;

import android.content.Context;
import android.util.Log;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.apiBean.OpenfireOfflineStatisticRequest;

/**
 * 功能描述：openfire登陆/掉线统计数据收集相关
 */

public class OfflineStatisticHelper {
    private static String TAG = "OfflineStatisticHelper";

    /**
     * 功能描述：发送统计数据
     *
     * @param type     1为登陆，2为掉线
     * @param dataType 登录/掉线的类型
     * @param des      描述
     */
    public static void sendStatisticData(Context context, int type, final int dataType, String des) {
        AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(context, false);
        OpenfireOfflineStatisticRequest request = new OpenfireOfflineStatisticRequest(type, dataType, des);
        asyncHttpClientUtils.httpPost(OpenfireOfflineStatisticRequest.ADDRESS, request);
        // On success, the body is parsed as BaseAspResp and the reason is logged only when the
        // result is not OK. On failure, the log names the event using the word chosen for type 1
        // or 2, and for any other type that word is empty.
        asyncHttpClientUtils.setOnResultListener((isSuccess, response, tag) -> {
            try {
                if (isSuccess) {
                    BaseAspResp baseAspResp = (BaseAspResp) CoreGsonUtil.json2bean(response, BaseAspResp.class);
                    if (!baseAspResp.isOkResult()) {
                        Log.e(TAG, baseAspResp.getReason());
                    }
                } else {
                    String msg = "";
                    if (1 == type) {
                        msg = "\u767b\u9646";
                    } else if (2 == type) {
                        msg = "\u6389\u7ebf";
                    }
                    Log.e(TAG, "发送openfire" + msg + "统计数据失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
