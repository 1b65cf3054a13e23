/*
 * Captures a handwritten signature for a doctor and uploads it. initView sizes a PaintView to the
 * screen and adds it to the frame layout. The OK click writes the view's bitmap to a cache file,
 * reads it back as Base64 and posts it with the PORTAL_ID preference, a fixed code, today's date
 * and the doctor id. The response handler deletes the temp file. On success it posts an
 * UpdateSignWebView event with the returned URL, shows a confirmation dialog and closes a second
 * later, while the "重写" button clears the canvas.
 */
package com.jalnerex.ehealth.user.ui.selfService;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.SaveSignatureImageBean;
import com.jalnerex.ehealth.user.events.UpdateSignWebView;
import com.jalnerex.ehealth.user.utils.TimeUtils;
import com.jalnerex.ehealth.user.widget.PaintView;

import cn.sytalor.core.util.CoreGsonUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * des：签名界面
 */
public class SignPaintActivity extends BaseActivity {
    private Dialog signInstructionDialog = null;
    private String doctorId;

    /**
     * Opens the signature screen; the doctorId extra is read back in initView and sent with the
     * upload, so callers pass the id of the doctor being signed with.
     */
    public static void startAction(Context ctx, String doctorId) {
        Intent intent = new Intent(ctx, SignPaintActivity.class);
        intent.putExtra("doctorId", doctorId);
        ctx.startActivity(intent);
    }

    FrameLayout mFrameLayout;
    TextView tvOk;
    private PaintView mPaintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_paint);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        mFrameLayout = (FrameLayout) findViewById(R.id.sign_paint_view);
        tvOk = (TextView) findViewById(R.id.sign_paint_ok);
    }

    @Override
    protected void initView() {
        setTitle("签名");

        // A missing intent leaves doctorId null instead of failing here.
        if (getIntent() != null) {
            doctorId = getIntent().getStringExtra("doctorId");
        }
        // The full display size in pixels becomes the PaintView's size, so the drawing canvas
        // matches the screen; this relies on mFrameLayout having been found in initViewIds.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm); // 创建画板
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        mPaintView = new PaintView(this, screenWidth, screenHeight);
        mFrameLayout.addView(mPaintView);
        mPaintView.requestFocus();
    }

    @Override
    protected void initListener() {
        showBtnRightOne("重写", v -> {
            mPaintView.clear();
        });
        tvOk.setOnClickListener(v -> {
            // When the paint view reports an empty path, the user is prompted for a signature and
            // nothing is written or sent.
            if (mPaintView.getPath().isEmpty()) {
                Toast.makeText(this, "请写上您的大名!", Toast.LENGTH_SHORT).show();
            } else {
                // The bitmap is saved to a file first because imgToBase64 works from a file path;
                // the path is kept in the field so the response callback can delete the file
                // later.
                path = createSignPicture(mPaintView.getPaintBitmap());
                if (path == null) {
                    Toast.makeText(this, "签名保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Encoding runs synchronously in the click handler, before the request is built;
                // the Base64 text is the image payload of the request.
                String imgbase64 = imgToBase64(path, 50);

                // The stored PORTAL_ID preference, the fixed code and the date from TimeUtils go
                // into the request alongside the doctor id and image.
                String key = SharedPreferenceUtil.getString("PORTAL_ID", "");
                AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, false);
                httpClientUtils.httpPost("/ehealth.portalapi/api/User/SaveSignatureImage", new SaveSignatureImageBean(
                        key, "90000", TimeUtils.getFormatCurrentTimeYMD(), doctorId, imgbase64));
                // The callback receives a success flag and the raw response text; when the flag is
                // false that text is shown directly as a toast.
                httpClientUtils.setOnResultListener((boolResult, resultString, pagingResult) -> {
                    // The temp image is deleted as soon as any response arrives, success or not,
                    // since its Base64 copy has already been sent.
                    new File(path).delete(); // 删除生成的签名图片
                    if (boolResult) {
                        SaveSignatureImageBean.Response result = CoreGsonUtil
                                .json2bean(resultString, SaveSignatureImageBean.Response.class);
                        // A successful HTTP exchange can still carry a rejected result; isOkResult
                        // tells them apart, and a rejection shows its reason in a toast.
                        if (result.isOkResult()) {
                            // SignRemindWebViewActivity receives this event in onEventMainThread
                            // and reloads its web view with the returned URL.
                            EventBus.getDefault().post(new UpdateSignWebView(result.getUrl()));
                            showSuccessDialog();
                            // The activity closes 1000 ms later so the success dialog stays on
                            // screen for about a second.
                            new Handler().postDelayed(this::finish, 1000);
                        } else {
                            showShortToast(result.getReason());
                        }
                    } else {
                        showShortToast(resultString);
                    }
                });
            }
        });

    }

    /**
     * 签名提交成功提示
     */
    final void showSuccessDialog() {
        // The dialog is sized from the display: on a 1080×1920 screen the height is 960 and the
        // width 486 pixels. Only the height goes into the window params, while the width is set on
        // the inflated layout.
        Display d = getWindowManager().getDefaultDisplay();
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout mLinearLayout = (LinearLayout) inflater.inflate(R.layout.dialog_sign_paint_success, null);
        signInstructionDialog = new AlertDialog.Builder(this).create();
        int height = (int) (d.getHeight() * 0.5);
        int width = (int) (d.getWidth() * 0.45);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        mLinearLayout.setLayoutParams(layoutParams);
        WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams();
        layoutParams2.height = height;
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a view set earlier.
        signInstructionDialog.show();
        signInstructionDialog.getWindow().setContentView(mLinearLayout, layoutParams2);
    }

    /**
     * Path of the current temp signature file, written by the OK click and read by the response
     * callback to delete the file.
     */
    String path;

    /**
     * 创建签名图片文件，返回其路径
     */
    private String createSignPicture(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        ByteArrayOutputStream baos = null;
        String needSaveImg = getCacheDir() + File.separator
                + System.currentTimeMillis() + ".jpg"; // 需要保存的图片的路径
        try {
            try {
                File file = new File(needSaveImg);
                fileOutputStream = new FileOutputStream(file);
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] buffer = baos.toByteArray();
                if (buffer != null) {
                    fileOutputStream.write(buffer);
                }
            } catch (IOException e) {
                e.printStackTrace();
                new File(needSaveImg).delete();
                return null;
            }
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return needSaveImg;
    }


    /**
     * Decodes the file back into a bitmap, re-encodes it as PNG into memory with level as the
     * quality hint, and returns Base64 text using the DEFAULT flag, which inserts line breaks.
     */
    public String imgToBase64(String imgPath, int level) {

        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, level, baos);
        byte[] imgBytes = baos.toByteArray();
        return Base64.encodeToString(imgBytes, Base64.DEFAULT);
    }
}
