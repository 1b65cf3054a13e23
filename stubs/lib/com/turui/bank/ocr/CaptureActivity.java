/*
 * Stand-in for the Turui OCR SDK (com.turui.bank.ocr): the card capture screen. It takes a
 * picture of the card with the camera (the system's ACTION_IMAGE_CAPTURE, whose result carries
 * the picture as "data") and has the engine it was given read it: a card read returns
 * RESULT_SCAN_IDCAD_OK with "cardinfo"; otherwise it tells the user and returns RESULT_CANCELED
 * (callers then fall back to typing the data in). Needs a manifest entry.
 */
package com.turui.bank.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.idcard.CardInfo;
import com.idcard.TRECAPIImpl;
import com.idcard.TengineID;

public class CaptureActivity extends Activity {

    public static final int RESULT_SCAN_IDCAD_OK = 0x1101;

    public static TengineID tengineID = TengineID.TIDCARD2;
    public static String ShowCopyRightTxt = "";

    private static final int REQUEST_TAKE_PICTURE = 0x1102;
    private TRECAPIImpl mEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object engine = getIntent().getSerializableExtra("engine");
        mEngine = engine instanceof TRECAPIImpl && ((TRECAPIImpl) engine).isStarted() ? (TRECAPIImpl) engine : null;
        if (mEngine == null) {
            fail("证件识别不可用，请手动输入");
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PICTURE);
        } catch (Exception e) {
            fail("无法打开相机，请手动输入");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PICTURE) {
            return;
        }
        Object picture = resultCode == RESULT_OK && data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
        CardInfo info = picture instanceof Bitmap ? mEngine.TR_RecognizeImage((Bitmap) picture, tengineID) : null;
        if (info != null) {
            Intent result = new Intent();
            result.putExtra("cardinfo", info);
            setResult(RESULT_SCAN_IDCAD_OK, result);
            finish();
        } else {
            fail(resultCode == RESULT_OK ? "未识别到身份证，请重新扫描" : null);
        }
    }

    private void fail(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
