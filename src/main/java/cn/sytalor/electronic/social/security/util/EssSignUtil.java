/*
 * Sends an identity signing request as a JSON POST and reports the outcome through an
 * EssCallbackSign. Fixed access, channel and area values come from EssConfigManager constants, and
 * the caller supplies the person's details. The call is queued on the shared OkHttp client, so
 * sign returns before any result arrives. The callback then gets true with the signature, or false
 * with a reason, a status message or an exception message.
 */
package cn.sytalor.electronic.social.security.util;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.electronic.social.security.bean.EssSignResponse;
import cn.sytalor.electronic.social.security.config.EssConfigManager;
import cn.sytalor.electronic.social.security.interfaces.EssCallbackSign;

import com.pingan.ai.request.biap.net.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EssSignUtil {

    private static final String TAG = "EssSignUtil";


    /**
     * Short form: signSeq, signNo and historyFlag are passed as null.
     */
    public static void sign(String idNo, String name, String icType, EssCallbackSign callback){
        sign(idNo, name, null, null, icType, null, callback);
    }

    /**
     *
     * @param idNo 身份证号
     * @param name 姓名（）需要和身份证一致
     * @param signSeq 签名流水号
     * @param signNo 签名编号
     * @param icType 证件类型
     * @param historyFlag 历史标识
     * @param callback 签名结果回调
     */
    public static void sign(String idNo, String name, String signSeq, String signNo, String icType,
            String historyFlag, EssCallbackSign callback) {
        // Keys are sent exactly as written; the first three values come from EssConfigManager and
        // the other six come from the arguments, any of which may be null.
        Map<String, String> paramsMap = new HashMap<>(10);
        paramsMap.put("accessKey",EssConfigManager.ACCESS_KEY);
        paramsMap.put("channelNo",EssConfigManager.CHANNEL_NO);
        paramsMap.put("aab301", EssConfigManager.ACCOUNT_AREA_CODE);
        paramsMap.put("aac002", idNo);
        paramsMap.put("aac003", name);
        paramsMap.put("signSeq", signSeq);
        paramsMap.put("signNo", signNo);
        paramsMap.put("aac067", icType);
        paramsMap.put("historyFlag", historyFlag);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                CoreGsonUtil.bean2json(paramsMap));

        Request request = new Request.Builder().url(EssConfigManager.SIGN_URL).post(body).build();
        // enqueue runs the call off the caller's thread, so the callback is invoked on an OkHttp
        // worker thread and not on the thread that called sign.
        OkHttpUtils.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // e.getMessage() may be null, so a failure can reach the callback with a null
                    // second argument.
                    callback.onResult(false, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The sign result is read only from a successful HTTP status with a body. Any other
                // response reports a failure.
                try {
                    if (response.isSuccessful() && callback != null && response.body() != null) {
                        EssSignResponse signResponse = CoreGsonUtil.json2bean(response.body().string(), EssSignResponse.class);
                        if (signResponse.isSuccess()) {
                            callback.onResult(true, signResponse.getSignature());
                        }else{
                            callback.onResult(false, signResponse.getReason());
                        }
                    } else if (callback != null) {
                        callback.onResult(false, response.message());
                    }
                } finally {
                    // Closing in finally releases the connection even when the body was not read
                    // or parsing threw.
                    response.close();
                }
            }
        });
    }

}
