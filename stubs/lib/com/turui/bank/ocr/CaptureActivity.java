/*
 * Stand-in for the Turui OCR SDK (com.turui.bank.ocr): the card capture screen. Without the
 * recognition engine it tells the user that scanning is unavailable and returns RESULT_CANCELED
 * (callers then fall back to typing the data in). Needs a manifest entry.
 */
package com.turui.bank.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.idcard.CardInfo;
import com.idcard.TRECAPIImpl;
import com.idcard.TengineID;

public class CaptureActivity extends Activity {

    public static final int RESULT_SCAN_IDCAD_OK = 0x1101;

    public static TengineID tengineID = TengineID.TIDCARD2;
    public static String ShowCopyRightTxt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object engine = getIntent().getSerializableExtra("engine");
        CardInfo info = null;
        if (engine instanceof TRECAPIImpl && ((TRECAPIImpl) engine).isStarted()) {
            info = ((TRECAPIImpl) engine).TR_RecognizeImage(null, tengineID);
        }
        if (info != null && !info.isEmpty()) {
            Intent data = new Intent();
            data.putExtra("cardinfo", info);
            setResult(RESULT_SCAN_IDCAD_OK, data);
        } else {
            Toast.makeText(this, "证件识别不可用，请手动输入", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
