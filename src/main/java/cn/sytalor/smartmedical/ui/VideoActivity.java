/*
 * Records a short video while the user holds a button and returns its path to the caller. onCreate
 * opens the camera, takes transient audio focus and attaches a surface callback. Pressing the
 * button starts VideoRecorder and a 15-second countdown. Releasing it cancels when the finger is
 * lifted above the button, rejects recordings shorter than 3 seconds, or otherwise sets RESULT_OK
 * with the file path and finishes. The camera is released and audio focus abandoned on success, on
 * the back key and in onDestroy.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.util.VideoRecorder;

import java.io.File;

/**
 * 录制视频
 *
 */
public class VideoActivity extends Activity implements View.OnTouchListener {

    int screenWidth;
    int screenHeight;
    AudioManager audioManager;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private Button startButton;
    VideoRecorder videoRecorder;
    /**
     * Null when Camera.open finds no back-facing camera; both touch branches check it first.
     */
    Camera camera;
    TextView countdownText; //录制时间
    CountDownTimer countdownTimer; // 录制计时器
    /**
     * Countdown length; RecordCountdownTimer gets maxSeconds * 1000 = 15000 ms with 1000 ms ticks.
     */
    int maxSeconds = 15;
    File videoFile = null; // 视频文件
    /**
     * Set on ACTION_DOWN and read on ACTION_UP to measure the recording length.
     */
    long recordStartTime = 0;
    /**
     * 自动对焦回调
     */
    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
    SurfaceHolder.Callback surfaceCallback = new SurfaceStateCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        videoRecorder = new VideoRecorder();
        camera = Camera.open();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Transient focus on STREAM_MUSIC with a null listener. Every exit path abandons it with
        // the same null listener.
        audioManager.requestAudioFocus(null,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        initSurface();
        bindTouchListener();
    }

    // 初始化Surface
    private void initSurface() {
        surfaceView = (SurfaceView) findViewById(R.id.videoView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Passed as screenHeight then screenWidth, the same order used when the recorder is
        // started.
        surfaceHolder.setFixedSize(screenHeight, screenWidth);
        surfaceHolder.setKeepScreenOn(true);
        countdownText = (TextView)findViewById(R.id.countdowntimer_tv);
        startButton = (Button) findViewById(R.id.start);
        countdownTimer = new RecordCountdownTimer(this
                , (maxSeconds * 1000), 1000);
    }

    private void bindTouchListener() {
        startButton.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (camera != null) {
            int[] location = new int[2];
            startButton.getLocationInWindow(location);
            int selfY = location[1]; // y轴上的值
            // Cancel zone: with y = event.getY(), a release counts as a cancel when -200 <= y <=
            // -buttonHeight, i.e. between one button height and 200 px above the button's top.
            // E.g. with an 80 px button, a release at y = -120 cancels, while a release on the
            // button saves; a button taller than 200 px leaves no cancel zone.
            int acceptY = selfY - 200;
            // 触摸抬起时
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (((selfY + event.getY()) >= acceptY)
                        && ((selfY + event.getY()) <= (selfY - startButton.getHeight()))) {
                    startButton.setText("按住开始录制");
                    videoRecorder.stop();
                    countdownTimer.cancel();
                    Toast.makeText(VideoActivity.this, "取消录制", Toast.LENGTH_SHORT).show();
                    // A cancelled recording's file is deleted at once, so nothing is returned.
                    videoFile =	new File(videoRecorder.getFilePath());
                    videoFile.delete(); // 取消录制删除视频
                }
                else {
                    startButton.setText("按住开始录制");
                    // The stop toast is skipped when the countdown label reads exactly '录制时间：0s'.
                    if (!countdownText.getText().equals("录制时间：0s")) {
                        Toast.makeText(VideoActivity.this, "停止录制", Toast.LENGTH_SHORT)
                                .show();
                    }
                    videoRecorder.stop(); // 停止录制
                    countdownTimer.cancel();
                    // Integer division truncates, so 2999 ms gives 2 and is rejected, while 3000
                    // ms gives 3 and is accepted.
                    long diff = System.currentTimeMillis() - recordStartTime;
                    // 完成录制，立即返回
                    long videoLength = diff / 1000;
                    if (videoLength > 2) {
                        String str = videoRecorder.getFilePath();
                        System.out.println("str：：：：：：：：：：：：：：："+str);
                        // With an empty path nothing is returned and the activity stays open.
                        if (!str.equals("")) {
                            // Reuses the launching intent as the result, so its extras travel back
                            // with the path, videoLength as a string and the echoed int id (0 when
                            // absent).
                            Intent intent = getIntent();
                            intent.putExtra("path", str);
                            intent.putExtra("videoLength",videoLength + "");
                            intent.putExtra("id", getIntent().getIntExtra("id", 0));
                            setResult(Activity.RESULT_OK,intent);
                            camera.release();
                            finish();
                            audioManager.abandonAudioFocus(null);
                        }
                    } else {
                        Toast.makeText(VideoActivity.this, "录制时间太短，请重试！",
                                Toast.LENGTH_SHORT).show();
                        videoFile =	new File(videoRecorder.getFilePath());
                        videoFile.delete(); // 录制时间过短，删除视频
                    }
                }
            }
        }
        // 触摸按下时
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The countdown starts before the recorder, and recordStartTime is stamped after start
            // returns.
            if (camera != null) {
                startButton.setText("松开停止录制");
                Toast.makeText(VideoActivity.this, "开始录制", Toast.LENGTH_SHORT).show();
                countdownTimer.start();
                videoRecorder.start(surfaceView, camera,
                        screenHeight, screenWidth);
                recordStartTime = System.currentTimeMillis();
            } else {
                ToastUtil.show(this, "检测不到摄像头");
            }
        }
        // Returning false leaves the event unconsumed by this listener.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back releases the camera before finishing and returns true, so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (camera != null) {
                camera.release();
            }
            audioManager.abandonAudioFocus(null);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.release();
            // Nulled so that no later code releases it again through this field.
            camera = null;
        }
        audioManager.abandonAudioFocus(null);
        super.onDestroy();
    }
}
