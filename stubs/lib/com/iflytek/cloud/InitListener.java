// Stand-in for iFlytek MSC speech SDK (com.iflytek.cloud): the speech engine is not served, so recognition
// reports "unavailable" through the listener. Only the members the app calls exist.
package com.iflytek.cloud;

/** Called once the recognizer engine has initialised; code is 0 on success. */
public interface InitListener {
    void onInit(int code);
}
