// Stand-in for the zxing Android scanner module (com.google.zxing.client.android, not served):
// a plain scanner screen with no camera. It shows the scan hint, takes the code's text typed in
// (what the camera would have decoded), and returns it the way the real screen does: RESULT_OK
// with the text in the "result" extra. Back or "取消" returns RESULT_CANCELED; a posted
// CloseScanPage event (de.greenrobot EventBus) closes it the same way.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.event.CloseScanPage;

import de.greenrobot.event.EventBus;

public class CaptureActivity extends Activity {

    /** Extra holding the scanned text in the returned intent. */
    public static final String EXTRA_RESULT = "result";
    /** Optional extra: the hint shown over the scan frame (may hold simple HTML). */
    public static final String EXTRA_TIP = "tip";

    private static final String DEFAULT_TIP = "将二维码/条码放入框内，即可自动扫描";

    /**
     * Opens the scanner with a custom hint; the result comes back to onActivityResult under
     * requestCode.
     */
    public static void startCurrentAty(Activity activity, String tip, int requestCode) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra(EXTRA_TIP, tip);
        activity.startActivityForResult(intent, requestCode);
    }

    private EditText etResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");

        int pad = dp(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        TextView tvTip = new TextView(this);
        String tip = getIntent().getStringExtra(EXTRA_TIP);
        tvTip.setText(TextUtils.isEmpty(tip) ? DEFAULT_TIP : Html.fromHtml(tip));
        tvTip.setGravity(Gravity.CENTER);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(tvTip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvNoCamera = new TextView(this);
        tvNoCamera.setText("当前设备无法使用相机扫描，请输入二维码/条码内容");
        tvNoCamera.setGravity(Gravity.CENTER);
        tvNoCamera.setPadding(0, pad, 0, pad / 2);
        root.addView(tvNoCamera, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        etResult = new EditText(this);
        etResult.setHint("二维码/条码内容");
        etResult.setSingleLine(true);
        root.addView(etResult, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        Button btnCancel = new Button(this);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(v -> cancel());
        Button btnOk = new Button(this);
        btnOk.setText("确定");
        btnOk.setOnClickListener(v -> returnResult(etResult.getText().toString().trim()));
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnOk, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        EventBus.getDefault().register(this);
    }

    /**
     * Hands the decoded text back: RESULT_OK with the "result" extra. Empty text is refused.
     */
    private void returnResult(String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入二维码/条码内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_OK, data);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Posted by a caller (e.g. a scan timeout) to close the scanner without a result.
     */
    public void onEventMainThread(CloseScanPage event) {
        if (!isFinishing()) {
            cancel();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
