// Stand-in for iFlytek MSC speech SDK (com.iflytek.cloud): the speech engine is not served, so recognition
// reports "unavailable" through the listener. Only the members the app calls exist.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Speech-to-text recognizer. Parameters are kept, but there is no engine: startListening answers
 * on the main thread with an error, so callers close their recognition UI.
 */
public class SpeechRecognizer {

    /** Error code the SDK uses when the engine/component is not installed. */
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 21001;

    private final HashMap<String, String> mParams = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecognizerListener mListener;
    private boolean mDestroyed;

    private SpeechRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            final InitListener l = listener;
            mHandler.post(() -> l.onInit(ERROR_ENGINE_NOT_SUPPORTED));
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(context, listener);
    }

    /** "params" with a null value clears every parameter, as in the SDK. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
            return true;
        }
        if (key == null) {
            return false;
        }
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    /** Returns the error code; the listener gets the same error on the main thread. */
    public int startListening(RecognizerListener listener) {
        mListener = listener;
        if (listener != null && !mDestroyed) {
            mHandler.post(() -> {
                if (mListener == listener && !mDestroyed) {
                    mListener = null;
                    listener.onError(new SpeechError(ERROR_ENGINE_NOT_SUPPORTED, "语音识别不可用"));
                }
            });
        }
        return ERROR_ENGINE_NOT_SUPPORTED;
    }

    public boolean isListening() {
        return false;
    }

    public void stopListening() {
        mListener = null;
    }

    public void cancel() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        mDestroyed = true;
        cancel();
        return true;
    }
}
