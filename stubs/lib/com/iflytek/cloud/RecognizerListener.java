// Stand-in for iFlytek MSC speech SDK (com.iflytek.cloud): the speech engine is not served, so recognition
// reports "unavailable" through the listener. Only the members the app calls exist.
package com.iflytek.cloud;

import android.os.Bundle;

/** Callbacks of one listening session. */
public interface RecognizerListener {

    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
