/*
 * Callback that receives the outcome of one signing request.
 */
package cn.sytalor.electronic.social.security.interfaces;

public interface EssCallbackSign {
    void onResult(boolean success, String sign);
}
