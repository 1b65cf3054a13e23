// Stand-in for iFlytek MSC speech SDK (com.iflytek.cloud): the speech engine is not served, so recognition
// reports "unavailable" through the listener. Only the members the app calls exist.
package com.iflytek.cloud;

/** One recognition result; with result_type "json" the string is the engine's JSON segment. */
public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        this.mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
