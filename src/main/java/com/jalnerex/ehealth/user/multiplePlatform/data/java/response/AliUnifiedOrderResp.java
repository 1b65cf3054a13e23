package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;

/**
 * 支付宝统一下单: data is the signed order string handed to Alipay.
 */
public class AliUnifiedOrderResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
