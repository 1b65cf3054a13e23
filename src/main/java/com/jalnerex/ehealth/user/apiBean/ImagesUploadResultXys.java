/*
 * Holds a single msg string on top of BaseAspResp, readable through a getter only.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class ImagesUploadResultXys extends BaseAspResp {
    String msg;

    public String getMsg() {
        return msg;
    }
}
