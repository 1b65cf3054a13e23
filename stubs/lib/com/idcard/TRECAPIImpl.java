/*
 * Stand-in for the Turui OCR SDK (com.idcard): the recognition engine. There is no OCR model
 * here: the engine reads the text printed on the card's front from a QR code in the picture
 * (ZXing core), one "label value" pair a line as the card prints them (姓名, 性别, 民族, 出生,
 * 住址, 公民身份号码); a picture without one reads as no card.
 */
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class TRECAPIImpl implements Serializable {

    /** Startup status: 0 ok, anything else failed. */
    public static final int TR_OK = 0;
    public static final int TR_FAIL = -1;

    private static final Map<String, TFieldID> LABELS = new HashMap<>();

    static {
        LABELS.put("姓名", TFieldID.NAME);
        LABELS.put("性别", TFieldID.SEX);
        LABELS.put("民族", TFieldID.FOLK);
        LABELS.put("出生", TFieldID.BIRTHDAY);
        LABELS.put("住址", TFieldID.ADDRESS);
        LABELS.put("公民身份号码", TFieldID.NUM);
    }

    private boolean started = false;

    /**
     * Licence time key of the engine; the stand-in needs none.
     */
    public String TR_GetEngineTimeKey() {
        return "";
    }

    public int TR_StartUP(Context context, String timeKey) {
        started = context != null;
        return started ? TR_OK : TR_FAIL;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reads the front of an ID card (TIDCARD2) from the picture; null when nothing could be read.
     */
    public CardInfo TR_RecognizeImage(Bitmap bitmap, TengineID type) {
        if (!started || bitmap == null || type != TengineID.TIDCARD2) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
        CardInfo info = new CardInfo();
        for (String line : text.split("\n")) {
            String[] field = line.trim().split("\\s+", 2);
            if (field.length == 2 && LABELS.containsKey(field[0])) {
                info.setFieldString(LABELS.get(field[0]), field[1]);
            }
        }
        return info.isEmpty() ? null : info;
    }

    public int TR_ClearUP() {
        started = false;
        return TR_OK;
    }
}
