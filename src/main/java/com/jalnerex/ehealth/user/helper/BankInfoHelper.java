/*
 * Fetches bank info with an HTTP POST and hands the outcome to an optional callback.
 * getBankInfoActive returns at once, and the result arrives later in the listener. That listener
 * parses the JSON and, only when the response is OK with code "0", caches the bank data and sets a
 * preference flag before reporting success. Every failure reports false with a null response, and
 * the callback is null-checked on each path.
 */
package com.jalnerex.ehealth.user.helper;

import android.content.Context;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.apiBean.platform.GetBankInfoData;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.sytalor.common.interfaces.CommEasyNetWorkCallBack;

public class BankInfoHelper
{
    public static void getBankInfoActive(final Context context, final CommEasyNetWorkCallBack<GetBankInfoData.Response> back){

        AsyncHttpClientUtils mClient = new AsyncHttpClientUtils(context, false);
        mClient.httpPost(GetBankInfoData.ADDRESS, new GetBankInfoData());
        mClient.setOnResultListener((isSuccess, result, msg) ->
        {
            if (isSuccess)
            {
                GetBankInfoData.Response response = CoreGsonUtil.json2bean(result, GetBankInfoData.Response.class);
                if (response.isOkResult() && "0".equals(response.getCode()))
                {
                    UserCacheWrapper.saveBankInfo(context,response.getBank());
                    SharedPreferenceUtil.putString("getBankInfoSuccess","1");
                    if (back != null)
                        back.callback(true,response,"");
                }else {
                    if (back != null)
                        back.callback(false,null,response.getReason());
                }
            }
            else
            {
                // On transport failure the raw result text, rather than a reason field, becomes
                // the message.
                if(back != null)
                    back.callback(false,null,result);
            }
        });
    }
}
