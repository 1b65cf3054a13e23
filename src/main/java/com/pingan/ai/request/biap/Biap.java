/*
 * Holds one process-wide base address and builds portal page URLs by appending fixed hash-route
 * paths to it, and also sends photo-check requests. setConfig has to run before any getter or
 * checkPhoto, because each one joins strings onto mUrl; if it is unset, every result starts with
 * "null". checkPhoto picks a forwarded service path from the bean's faceType and writes the Base64
 * photo into the bean. It then posts the bean as JSON, synchronously, through the shared OkHttp
 * client and returns the response body as text.
 */
package com.pingan.ai.request.biap;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.pingan.ai.request.biap.bean.CheckPhotoBean;
import com.pingan.ai.request.biap.net.LogUtils;
import com.pingan.ai.request.biap.net.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Biap {
    /**
     * Base address prefixed to every URL built here. Every suffix starts with "/", so a base given
     * with a trailing slash yields "//portal/...".
     */
    private String mUrl;
    /**
     * volatile together with the two null checks in getInstance ensures that no thread sees a
     * partly constructed instance.
     */
    private static volatile Biap instance;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    /**
     * The second null check, made inside the lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static Biap getInstance() {
        if (instance == null) {
            synchronized (Biap.class) {
                if (instance == null) {
                    instance = new Biap();
                }
            }
        }
        return instance;
    }

    /**
     * There is only one instance, so replacing the address changes every URL built after this
     * call, whoever calls it.
     */
    public void setConfig(String url) {
        mUrl = url;
    }

    /**
     * 首页地址
     */
    public String getIndexUrl() {
        return mUrl + "/portal/#/base/info";
    }

    /**
     * 登录地址
     */
    public String getLoginUrl() {
        return mUrl + "/portal/#/login";
    }

    /**
     * 设置密码
     */
    public String getSetPwd() {
        return mUrl + "/portal/#/step/setpwd";
    }

    /**
     * 校验卡片
     */
    public String getCheckCard() {
        return mUrl + "/portal/#/sign/checkcard";
    }

    /**
     * 密码验证
     */
    public String getLogoutValidatePwd() {
        return mUrl + "/portal/#/pwd/validate";
    }

    /**
     * otp验证
     */
    public String getValidateOpt() {
        return mUrl + "/portal/#/otp/validate";
    }

    /**
     * 修改密码
     */
    public String getChangePwd() {
        return mUrl + "/portal/#/changepwd";
    }

    /**
     * 重置otp
     */
    public String getResetOpt() {
        return mUrl + "/portal/#/reset/otp";
    }

    /**
     * 二维码页面
     */
    public String getQr() {
        return mUrl + "/portal/#/qr";
    }

    /**
     * 二维码页面
     */
    public String getQrCode() {
        return mUrl + "/portal/#/qrcode";
    }

    /**
     * 人脸验证
     */
    public String getFaceValidate() {
        return mUrl + "/portal/#/face/validate";
    }

    /**
     * 实人认证
     */
    public String getRealPerson() {
        return mUrl + "/portal/#/auth/face";
    }

    /**
     * API授权
     */
    public String getImpowerLogin() {
        return mUrl + "/portal/#/auth/login";

    }

    /**
     * “我的独立卡”页面入口
     */
    public String getOwnCard() {
        return mUrl + "/portal/#/Independentcard";
    }
    /**
     * 按 faceType 选择照片校验接口并提交照片
     */
    public String checkPhoto(CheckPhotoBean checkPhotoBean, byte[] bytes) {
        String baseUrl;
        String forwardUrl = "";
        // faceType 1, the bean's default, selects sign/check/photo and 3 selects auth/face. Any
        // other value, such as 0 or 2, falls through to photo/valid. Each path is sent twice:
        // without a leading slash in the service query parameter, and with one in the SERVICE
        // header.
        if (checkPhotoBean.getFaceType() == 1) {
            baseUrl = mUrl + "/portal/forward?service=ecard/v1/sign/check/photo";
            forwardUrl = "/ecard/v1/sign/check/photo";
        } else if(checkPhotoBean.getFaceType() == 3) {
            baseUrl = mUrl + "/portal/forward?service=ecard/v1/auth/face";
            LogUtils.e("face","实人活体");
            forwardUrl = "/ecard/v1/auth/face";
        } else {
            baseUrl = mUrl + "/portal/forward?service=ecard/v1/photo/valid";
            forwardUrl = "/ecard/v1/photo/valid";
        }
        // The caller's own bean is changed and reused, so after this call it holds the encoded
        // photo and the fixed photo type.
        CheckPhotoBean bean = initBodyCheck(checkPhotoBean, bytes);
        try {
            return post(baseUrl, forwardUrl, bean);
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
    }


    /**
     * call.execute() blocks until the whole response has arrived, so callers of checkPhoto need to
     * run off the Android main thread. The bean's token goes into the X-TOKEN header and key goes
     * into SERVICE.
     */
    private String post(String url, String key, CheckPhotoBean params) throws Exception {
        String responseContent;
        try {
            LogUtils.e("url", key);
            // fastjson serialises through the bean's getters, so the body carries every field that
            // has a getter, token and the Base64 photo included.
            RequestBody body = RequestBody.create(JSON, JSONObject.toJSONString(params));
            Request request = new Request.Builder()
                    .addHeader(
                            "X-TOKEN",
                            params.getToken())
                    .addHeader("SERVICE", key)
                    .url(url)
                    .post(body)
                    .build();
            Call call = OkHttpUtils.getInstance().newCall(request);
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            // The HTTP status is not checked, so an error response's body is returned as text in
            // the same way as a success.
            responseContent = responseBody.string();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether connection, timeout or read, comes back as null rather than as
            // an exception.
            return null;
        }
        return responseContent;
    }

    private String get(String url, Map<String, String> urlParams) throws Exception {
        String responseContent;
        String requestUrl = BiapHealper.generateAsEncodeRequestUrl(url,
                urlParams);
        try {
            Request request = new Request.Builder()
                    .url(requestUrl)
                    .get()
                    .build();
            Call call = OkHttpUtils.getInstance().newCall(request);
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            responseContent = responseBody.string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return responseContent;
    }

    private CheckPhotoBean initBodyCheck(CheckPhotoBean bean, byte[] bytes) {
        // Base64.DEFAULT inserts line breaks into long output, so the encoded photo string
        // contains newlines. aae586 is always labelled "JPEG", whatever the bytes actually are.
        bean.setAac201(Base64.encodeToString(bytes, Base64.DEFAULT));
        bean.setAae586("JPEG");
        return bean;
    }
}
