/*
 * Stand-in for the Turui OCR SDK (com.idcard): the recognition engine. There is no OCR model
 * here: startup reports the engine as unavailable and recognition returns no card, so the
 * capture screen ends without a result.
 */
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

public class TRECAPIImpl implements Serializable {

    /** Startup status: 0 ok, anything else failed. */
    public static final int TR_OK = 0;
    public static final int TR_FAIL = -1;

    private transient boolean started = false;

    /**
     * Licence time key of the engine; the stand-in has none.
     */
    public String TR_GetEngineTimeKey() {
        return "";
    }

    public int TR_StartUP(Context context, String timeKey) {
        started = false;
        return TR_FAIL;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reads a card from the picture; null when nothing could be read (always, without an engine).
     */
    public CardInfo TR_RecognizeImage(Bitmap bitmap, TengineID type) {
        return null;
    }

    public int TR_ClearUP() {
        started = false;
        return TR_OK;
    }
}
