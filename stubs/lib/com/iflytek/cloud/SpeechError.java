// Stand-in for iFlytek MSC speech SDK (com.iflytek.cloud): the speech engine is not served, so recognition
// reports "unavailable" through the listener. Only the members the app calls exist.
package com.iflytek.cloud;

/** An error reported to a RecognizerListener: a numeric code and a readable description. */
public class SpeechError extends Exception {

    private final int mErrorCode;
    private final String mDescription;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.mErrorCode = errorCode;
        this.mDescription = description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mDescription;
    }
}
