/*
 * Callback reporting success with an account and token, or failure with a message.
 */
package com.ralmenix.vdoor.listener;

public interface SonicMsgListener {
    void onSuccess(String account, String token);
    void onFailure(String msg);
}
