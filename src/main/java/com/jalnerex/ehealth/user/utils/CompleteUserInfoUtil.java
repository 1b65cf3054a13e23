/*
 * Uploads profile fields stored earlier in SharedPreferences, the TEMP_ keys plus PORTAL_ID, as an
 * AddUserInfoMessage POST and reports the outcome through Callback. Only a response with result
 * "0" and code "0" counts as success. After success, the name, ID card number and gender are
 * copied into the NAME, SFZH and GENDER keys. Every other outcome calls onFailure with a message
 * ready to show. A null callback only skips the reporting.
 */
package com.jalnerex.ehealth.user.utils;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.apiBean.AddUserInfoMessage;

public class CompleteUserInfoUtil {


    public static void synchronizationUserInfo(BaseActivity baseActivity, final Callback callback) {
        final String card = SharedPreferenceUtil.getString("TEMP_ID_CARD_NUM");
        final String sex = SharedPreferenceUtil.getString("TEMP_USER_GENDER");
        final String name = SharedPreferenceUtil.getString("TEMP_USER_NAME");
        AddUserInfoMessage addUserInfoMessage =
                new AddUserInfoMessage(SharedPreferenceUtil.getString("PORTAL_ID"),
                        card, name, sex);
        addUserInfoMessage.setCommitteeId(SharedPreferenceUtil.getString("TEMP_USER_VILLAGE_CODE"));
        addUserInfoMessage.setCommitteeName(SharedPreferenceUtil.getString("TEMP_USER_VILLAGE_NAME"));
        addUserInfoMessage.setMedicalNo(SharedPreferenceUtil.getString("TEMP_MEDICAL_CARD"));
        addUserInfoMessage.setSDisClass(SharedPreferenceUtil.getString("TEMP_USER_CHRONIC_ILLNESS_TYPE"));
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(baseActivity, true);
        httpClientUtils.httpPost(AddUserInfoMessage.ADDRESS, addUserInfoMessage);
        httpClientUtils.setOnResultListener((success, data, msg) -> {
            if (success) {
                AddUserInfoMessage.AddInfoResponse addInfoResponse = (AddUserInfoMessage.AddInfoResponse) CoreGsonUtil.json2bean(data, AddUserInfoMessage.AddInfoResponse.class);
                // Both result and code matter. A failed request, or any result other than "0",
                // gives the communication-error message. With result "0", the code picks the
                // outcome: -1 means the ID card is already bound, -2 means the user id is empty, 0
                // means success, and anything else gives a generic retry message.
                if ("0".equals(addInfoResponse.getResult())) {
                    if ("-1".equals(addInfoResponse.getCode())) {
                        if (callback != null)
                            callback.onFailure("身份证号码已被绑定");
                    } else if ("-2".equals(addInfoResponse.getCode())) {
                        if (callback != null)
                            callback.onFailure("用户id为空");
                    } else if ("0".equals(addInfoResponse.getCode())) {
                        if (callback != null)
                            callback.onSuccess();
                        SharedPreferenceUtil.putString("NAME", name);
                        SharedPreferenceUtil.putString("SFZH", card);
                        SharedPreferenceUtil.putString("GENDER", sex);
                    } else {
                        if (callback != null)
                            callback.onFailure("操作失败，请重试");
                    }
                } else {
                    if (callback != null)
                        callback.onFailure("通信异常，保存失败！");
                }
            } else {
                if (callback != null)
                    callback.onFailure("通信异常，保存失败！");
            }
        });
    }

    public interface Callback {
        void onSuccess();

        void onFailure(String msg);
    }
}
