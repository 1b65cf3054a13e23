/*
 * Adapts the inherited response to the HTTP response contract: success and reason come from the
 * base class, and one result code is flagged as an interruption.
 */
package com.jalnerex.ehealth.user.multiplePlatform.base;

import cn.sytalor.http.resp.HpIRespContract;

import com.jalnerex.ehealth.commonlib.events.TokenInvalidEvent;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

public class BaseJavaResp extends BaseAspResp implements HpIRespContract {
    @Override
    public boolean isSuccess() {
        return isOkResult();
    }

    @NotNull
    @Override
    public String obtainReason() {
        return getReason();
    }

    @Override
    public boolean isInterrupt() {
        // Each call made while the result is "003" posts a new TokenInvalidEvent on the default
        // EventBus, so calling it twice posts two events.
        if ("003".equals(getResult())) {
            EventBus.getDefault().post(new TokenInvalidEvent());
            return true;
        }
        return false;
    }
}
