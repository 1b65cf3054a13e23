package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import cn.sytalor.biz.platform.base.BaseApiResp;
import java.io.Serializable;

/**
 * 配伍禁忌检查: isInco "1" means the drugs must not be taken together, reason says why.
 */
public class CheckIsIncoDrugResp extends BaseApiResp implements Serializable {
    private static final long serialVersionUID = 1L;
    private String isInco;
    private String reason;

    public String getIsInco() {
        return isInco;
    }

    public void setIsInco(String isInco) {
        this.isInco = isInco;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
