/*
 * Runs a timed face-detection check on the camera preview. Frames after the first fifteen go to
 * the face detector, and its tip and motion callbacks drive a blink counter and the on-screen
 * prompts. A 20-second countdown or the detector's completion callback ends each round. On success
 * the detected frame is stored in EsscSDK, turned into a bitmap and sent with the request bean on
 * a background thread. The result comes back through a handler that holds the activity weakly, is
 * tagged with a code and is passed to the static listener before the activity finishes. onResume
 * starts detection and the countdown, or waits for a first-use guide dialog to close first, and
 * onPause stops them.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pingan.ai.cameraview.impl.PreviewCallback;
import com.pingan.ai.cameraview.surfaceview.CameraSurfaceView;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.manager.PaFaceDetectorManager;
import com.pingan.ai.face.manager.impl.OnPaFaceDetectorListener;
import com.pingan.ai.request.biap.Biap;
import com.pingan.ai.request.biap.bean.CheckPhotoBean;
import com.pingan.ai.request.biap.bean.CheckPhotoReultBean;
import com.pingan.ai.request.biap.net.LogUtils;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.common.Tips;
import hc.mhis.paic.com.essclibrary.dialog.TimeOutDialog;
import hc.mhis.paic.com.essclibrary.dialog.TipDialog;
import hc.mhis.paic.com.essclibrary.listener.PingAnFaceLitener;
import hc.mhis.paic.com.essclibrary.utils.BitmapUtil;
import hc.mhis.paic.com.essclibrary.utils.SpUtil;
import hc.mhis.paic.com.essclibrary.utils.StateViewUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Implements PreviewCallback itself, so the camera view delivers raw frames straight to
 * onPreviewFrame.
 */
public class ESSCFaceDetectActivity extends ESSCBaseActivity implements View.OnClickListener, PreviewCallback {
    private CameraSurfaceView cameraSurfaceView;
    /**
     * Current blink count shown to the user. It is set from motion callbacks and reset to 0 by the
     * no-face, multi-face and face-swap tips and by a retry.
     */
    private int blinkTime;
    private TextView tvBlinkTime;
    private TextView tvTime;
    /**
     * Counts every preview frame for the life of the instance and is never reset, so after the
     * first 15 frames every later frame is detected, including after a resume.
     */
    private int previewCount = 0;
    private PaFaceDetectorManager detector;
    private ProgressBar progressBar;
    private ImageView ivFaceBg;
    private RelativeLayout rlTitle;
    private TextView sdkVersion;
    private String color;
    /**
     * Static so that toNextActivity can hand the caller's listener to the new instance, which an
     * Intent cannot carry. Every reporting path skips the report when it is null, and a later
     * toNextActivity call replaces it.
     */
    private static PingAnFaceLitener pingAnFaceLitenerS;
    private CheckPhotoBean bean;
    private TipDialog tipDialog;
    /**
     * Built in the field initializer on the main thread, so the Handler binds to the main looper
     * and MsgThread results are handled there.
     */
    private MsgHandler mMsgHandler = new MsgHandler(this);

    public static void toNextActivity(Activity context, CheckPhotoBean bean, PingAnFaceLitener pingAnFaceLitener, String color) {
        pingAnFaceLitenerS = pingAnFaceLitener;
        Intent intent = new Intent(context, ESSCFaceDetectActivity.class);
        intent.putExtra("info", bean);
        intent.putExtra("color", color);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essc_activity_face_detect;
    }

    @Override
    protected void baseInit(Bundle savedInstanceState) {
        // Extras are read before initView because initPreviewView needs color to tint the title
        // bar. A missing bean stays null, which later makes MsgThread post what 1.
        Intent intent = getIntent();
        bean = intent.getParcelableExtra("info");
        color = intent.getStringExtra("color");
        initView();
        EsscSDK.addDestoryActivity(this, "face");
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvBlinkTime = (TextView) findViewById(R.id.tv_blink_time);
        progressBar = (ProgressBar) findViewById(R.id.pb_face_detect);
        ivFaceBg = (ImageView) findViewById(R.id.iv_bg_face);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_toolbar);
        FrameLayout flPreview = (FrameLayout) findViewById(R.id.fl_preview);
        sdkVersion = (TextView) findViewById(R.id.sdk_version);
        ivBack.setOnClickListener(this);
        initPreviewView(flPreview);
        initDetector();
    }

    private void initPreviewView(FrameLayout flPreview) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so color must
        // be a "#RRGGBB" or "#AARRGGBB" string or a known color name.
        if (color != null) {
            rlTitle.setBackgroundColor(Color.parseColor(color));
            StateViewUtil.setSVColor(this, Color.parseColor(color));
        }
        cameraSurfaceView = new CameraSurfaceView(this);
        cameraSurfaceView.initPreview(flPreview, 1);
        cameraSurfaceView.setPreviewCallback(this);
    }

    private void initDetector() {
        detector = PaFaceDetectorManager.getInstance();
        detector.initFaceDetector(this);
        detector.setOnFaceDetectorListener(onPaFaceDetectorListener);
    }

    /**
     * Turns detector tips into setBlinkTime's negative sentinels (-1, -2, -3), each of which
     * resets the count. Any other tip shows the text from Tips.getDescription.
     */
    OnPaFaceDetectorListener onPaFaceDetectorListener = new OnPaFaceDetectorListener() {
        @Override
        public void onDetectFaceInfo(int status, PaFaceDetectFrame paFaceDetectFrame) {
        }

        @Override
        public void onDetectTips(int tip) {
            //检测到人脸时显示当前眨眼次数
            if (tip == 1001) {
                // Shows the current count again rather than resetting it, and restores the normal
                // face frame that the no-face cases replaced.
                setBlinkTime(blinkTime);
                ivFaceBg.setBackgroundResource(R.mipmap.bg_face);
            } else if (tip == 1016) {
                //未检测到人脸
                setBlinkTime(-1);
            } else if (tip == 1018) {
                //换脸攻击
                setBlinkTime(-2);
            } else if (tip == 1017) {
                //存在多人脸
                setBlinkTime(-3);
            } else {
                tvBlinkTime.setText(Tips.getDescription(tip));
            }
        }

        @Override
        public void onDetectMotionType(int motionType) {
            // Motion types are offset by 2000, so 2001 gives a count of 1 and 2003 gives "(3/3)".
            // A value of 1999 would give -1 and trigger the no-face reset.
            blinkTime = motionType - 2000;
            setBlinkTime(blinkTime);
        }

        @Override
        public void onDetectComplete(int status, PaFaceDetectFrame paFaceDetectFrame) {
            // The countdown is cancelled first so onFinish cannot open a timeout dialog during the
            // upload or on top of the failure dialog.
            timer.cancel();
            // Only status 3001 leads to an upload; any other status opens the type 1 error dialog.
            if (status == 3001) {
                // Stored in EsscSDK because compressBitmap reads the frame back from there rather
                // than taking it as a parameter.
                EsscSDK.setAceFaceInfo(paFaceDetectFrame);
                try {
                    compressBitmap(bean);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                showErrorDialog(1);
            }
        }
    };

    /**
     * Counts down 20 seconds in 1-second ticks. The label shows whole seconds left, so 14500 ms
     * displays 14, and running out opens the type 0 error dialog.
     */
    private CountDownTimer timer = new CountDownTimer(20000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvTime.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            showErrorDialog(0);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        cameraSurfaceView.openCamera();
        cameraSurfaceView.startPreview();
        // "isGuide" defaults to true and becomes false only when the user closes the guide.
        // Because tipDialog stays non-null afterwards, later resumes of this instance take the
        // else branch even after onPause has dismissed the guide.
        if (tipDialog == null && (boolean) SpUtil.get(this, "isGuide", true)) {
            tipDialog = new TipDialog();
            // A freshly created dialog is not yet visible, so the guide is shown and the countdown
            // held until it is closed.
            if (!tipDialog.isVisible()) {
                tipDialog.show(getFragmentManager(), null);
                timer.cancel();
            }
            tipDialog.setOnCloseClickListener(new TipDialog.OnCloseClickListener() {
                @Override
                public void onCloseClick() {
                    // Detection is stopped before it is started, as in the else branch, so each
                    // start begins from a stopped detector.
                    detector.stopFaceDetect();
                    detector.startFaceDetect();
                    timer.start();
                    SpUtil.put(ESSCFaceDetectActivity.this, "isGuide", false);
                }
            });
        } else {
            detector.stopFaceDetect();
            detector.startFaceDetect();
            timer.start();
        }

    }

    @Override
    public void onPreviewFrame(byte[] frame) {
        // Skips the first 15 frames, so frame 16 is the first one detected. The running count also
        // serves as the frame index passed to the detector.
        int previewTime = 15;
        previewCount++;
        if (previewCount > previewTime) {
            detector.detectPreviewFrame(previewCount, frame, cameraSurfaceView.getCameraMode(), cameraSurfaceView.getCameraOri(), cameraSurfaceView.getCameraWidth(), cameraSurfaceView.getCameraHeight());
        }
    }


    private void compressBitmap(CheckPhotoBean mInfoBean) throws IOException {
        PaFaceDetectFrame aceFaceInfo = EsscSDK.getAceFaceInfo();
        // Builds a Bitmap from the detector frame's width, height, raw bytes and orientation.
        Bitmap bitmap = BitmapUtil.getBitmap(aceFaceInfo.frmaeWidth, aceFaceInfo.frameHeight, aceFaceInfo.frame, aceFaceInfo.frmaeOri);
        Log.d("图片的大小是", bitmap.getByteCount() + "");
        // Stopping the preview ends frame delivery to onPreviewFrame while the upload runs.
        cameraSurfaceView.stopPreview();
        toResultActivity(mInfoBean, bitmap);
    }

    private void toResultActivity(CheckPhotoBean mInfoBean, Bitmap bitmap) {
        // The progress bar stays visible while MsgThread runs; MsgHandler hides it before
        // finishing.
        progressBar.setVisibility(View.VISIBLE);
        MsgThread msgThread = new MsgThread(this, bitmap, mInfoBean);
        msgThread.start();
    }

    /**
     * Negative arguments are sentinels: -1, -2 and -3 zero the stored count, reset the detector's
     * blink state and switch to the no-face frame, each with its own message. 0 asks for three
     * blinks, and a positive n shows "n/3". The parameter shadows the field, hence this.blinkTime.
     */
    private void setBlinkTime(int blinkTime) {
        if (blinkTime == -3) {
            this.blinkTime = 0;
            detector.resetBlinkState();
            tvBlinkTime.setText("存在多人脸");
            ivFaceBg.setBackgroundResource(R.mipmap.bg_no_face);
        } else if (blinkTime == -2) {
            this.blinkTime = 0;
            detector.resetBlinkState();
            tvBlinkTime.setText("存在换脸攻击");
            ivFaceBg.setBackgroundResource(R.mipmap.bg_no_face);
        } else if (blinkTime == -1) {
            this.blinkTime = 0;
            detector.resetBlinkState();
            tvBlinkTime.setText("未检测到人脸");
            ivFaceBg.setBackgroundResource(R.mipmap.bg_no_face);
        } else if (blinkTime == 0) {
            tvBlinkTime.setText("请眨眼三次");
        } else {
            tvBlinkTime.setText("请继续眨眼(" + blinkTime + "/3)");
        }
    }

    /**
     * Type 0 comes from the countdown running out and type 1 from a failed completion. Detection,
     * labels and the countdown are stopped or cleared before the user chooses to exit or retry.
     */
    private void showErrorDialog(int type) {
        detector.stopFaceDetect();
        tvBlinkTime.setText("");
        tvTime.setText("0");
        timer.cancel();
        TimeOutDialog dialog = new TimeOutDialog(type);
        dialog.show(getFragmentManager(), null);
        dialog.setOnExitClickListener(new TimeOutDialog.onExitClickListener() {
            @Override
            public void onExitClick() {
                // Exit reports a bean with code "004", the same as the back button, and then
                // finishes.
                if (pingAnFaceLitenerS != null) {
                    CheckPhotoReultBean bean = new CheckPhotoReultBean();
                    bean.setCode("004");
                    pingAnFaceLitenerS.onResult(bean);
                }
                finish();
            }
        });
        dialog.setOnReDetectClickListener(new TimeOutDialog.onReDetectClickListener() {
            @Override
            public void onReDetectClick() {
                // Retry zeroes the count, restarts the countdown and detection, and shows the
                // three-blink prompt. Detection was stopped when this dialog opened, so it only
                // needs starting here.
                blinkTime = 0;
                timer.start();
                detector.startFaceDetect();
                setBlinkTime(blinkTime);
            }
        });
    }

    /**
     * Runs the photo check off the main thread. It holds the activity only weakly so a slow
     * request does not keep a finished activity alive. It posts what 0 with the parsed result, or
     * what 1 when the bitmap or bean is missing; once the activity is gone it posts nothing.
     */
    private static class MsgThread extends Thread {
        WeakReference<ESSCFaceDetectActivity> mThreadActivityRef;
        Bitmap bitmap;
        CheckPhotoBean bean;

        public MsgThread(ESSCFaceDetectActivity activity, Bitmap bitmap, CheckPhotoBean bean) {
            mThreadActivityRef = new WeakReference<>(activity);
            this.bitmap = bitmap;
            this.bean = bean;
        }

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            if (mThreadActivityRef.get() != null && bitmap != null && bean != null) {
                byte[] bytes = BitmapUtil.bitmap2Bytes(bitmap);
                long time = System.currentTimeMillis();
                // checkPhoto returns the response as JSON text, which fastjson parses into the
                // result bean. If either step throws, the thread ends without posting a message.
                String resultJson = Biap.getInstance().checkPhoto(bean, bytes);
                CheckPhotoReultBean fromJson = JSONObject.parseObject(resultJson, CheckPhotoReultBean.class);
                // Logs the request time in milliseconds.
                LogUtils.e(String.valueOf((System.currentTimeMillis() - time)));
                msg.obj = fromJson;
                msg.what = 0;
                // The activity is looked up again because it may have been collected during the
                // request.
                ESSCFaceDetectActivity activity = mThreadActivityRef.get();
                if (activity != null) {
                    activity.mMsgHandler.sendMessage(msg);
                }
            } else {
                msg.what = 1;
                ESSCFaceDetectActivity activity = mThreadActivityRef.get();
                if (activity != null) {
                    activity.mMsgHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Receives MsgThread's what 0 or what 1 messages on the main thread and holds the activity
     * weakly.
     */
    private static class MsgHandler extends Handler {
        WeakReference<ESSCFaceDetectActivity> actReference;

        public MsgHandler(ESSCFaceDetectActivity pingAnFaceDetectActivity) {
            actReference = new WeakReference<>(pingAnFaceDetectActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A msgCode of "000000", compared ignoring case, is tagged "001" and any other code
            // "002" before being reported. If anything in the try throws, such as a null result
            // bean, the catch reports an empty bean and still finishes.
            if (msg.what == 0) {
                if (actReference.get() != null) {
                    CheckPhotoReultBean fromJson = (CheckPhotoReultBean) msg.obj;
                    try {
                        if (pingAnFaceLitenerS != null) {
                            actReference.get().progressBar.setVisibility(View.VISIBLE);
                            if ("000000".equalsIgnoreCase(fromJson.getMsgCode())) {
                                fromJson.setCode("001");
                            } else {
                                fromJson.setCode("002");
                            }
                            pingAnFaceLitenerS.onResult(fromJson);
                        }
                        actReference.get().progressBar.setVisibility(View.GONE);
                        actReference.get().finish();
                    } catch (Exception e) {
                        if (pingAnFaceLitenerS != null) {
                            actReference.get().progressBar.setVisibility(View.GONE);
                            CheckPhotoReultBean bean = new CheckPhotoReultBean();
                            pingAnFaceLitenerS.onResult(bean);
                        }
                        actReference.get().finish();
                    }
                }
            } else if (msg.what == 1) {
                // The bitmap or bean was missing, so an empty result bean is reported and the
                // activity finishes.
                if (pingAnFaceLitenerS != null) {
                    actReference.get().progressBar.setVisibility(View.GONE);
                    CheckPhotoReultBean bean = new CheckPhotoReultBean();
                    pingAnFaceLitenerS.onResult(bean);

                }
                actReference.get().finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Leaving through the back icon reports code "004" and then finishes.
        if (v.getId() == R.id.iv_back) {
            if (pingAnFaceLitenerS != null) {
                CheckPhotoReultBean bean = new CheckPhotoReultBean();
                bean.setCode("004");
                pingAnFaceLitenerS.onResult(bean);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops detection, frame delivery and the countdown while the activity is hidden; onResume
        // restarts all three.
        detector.stopFaceDetect();
        cameraSurfaceView.stopPreview();
        timer.cancel();
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending result messages are removed first so handleMessage cannot act on a destroyed
        // activity. The detector and the camera view are then released.
        mMsgHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        detector.relase();
        cameraSurfaceView.relase();
    }
}
