/*
 * Standalone test screen for WebrtcEngine. onCreate reads an optional "WxH" resolution and an fps
 * value from the intent, then builds a two-pane layout with a local and a remote renderer. It
 * creates the engine bound to those renderers, checks permissions, and then starts the engine with
 * mostly fixed media parameters. The lifecycle callbacks pause, resume and stop the engine. Helper
 * runnables and a click listener in the same package reach the engine through its package-visible
 * field, and the ICE-connected callback and a screen-capture activity result drive the later
 * steps.
 */
package com.ralmenix.codec.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralmenix.codec.IScalingType;
import com.ralmenix.codec.MediaParameter;
import com.ralmenix.codec.WebrtcEngine;
import com.ralmenix.codec.WebrtcListener;

import org.webrtc.SurfaceViewRenderer;

/**
 * Test screen that starts a WebrtcEngine with the capture size and frame rate from the launching
 * intent; the field defaults of 352x288 at 10 fps apply when the matching extra is missing.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CodecTestActivity extends Activity implements WebrtcListener {

    /**
     * Checked in onCreate before the engine starts; if any one of these is missing, the activity
     * is cancelled.
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET
    };
    private SurfaceViewRenderer localRenderer;
    private SurfaceViewRenderer remoteRenderer;
    private Handler handler = new Handler();
    private Toast toast;

    /**
     * Package-visible so that DelayedStartTask, DualViewStartTask and SwapFeedsClickListener can
     * reach it; onDestroy sets it to null after stopEngine.
     */
    WebrtcEngine engine = null;

    String resolution;
    @Override
    public void onDtmf(String key) {
    }

    String fps;
    int width = 352;
    int height = 288;
    int frameRate = 10;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("CallRTCClient", "onCreate##########");
        if (getIntent() != null) {
            resolution = getIntent().getStringExtra("resolution");
            fps = getIntent().getStringExtra("fps");
            Log.i("CallRTCClient", "resolution:" + resolution);
            Log.i("CallRTCClient", "fps:" + fps);
            if (resolution != null) {
                // Expects "WIDTHxHEIGHT". For example, "640x480" splits into ["640","480"], giving
                // width 640 and height 480. A value without an x leaves only one element, so
                // resol[1] throws.
                String[] resol = resolution.split("x");
                width = Integer.parseInt(resol[0]);
                height = Integer.parseInt(resol[1]);
            }
            if (fps != null) {
                frameRate = Integer.parseInt(fps);
            }

        }
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        this.requestWindowFeature(1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        localRenderer = new SurfaceViewRenderer(this);
        remoteRenderer = new SurfaceViewRenderer(this);
        layout.addView(localRenderer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(remoteRenderer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        // Each tap on the local pane goes through SwapFeedsClickListener to the engine's feed
        // exchange.
        localRenderer.setOnClickListener(new SwapFeedsClickListener(this));

        // engine is null on a fresh instance, so it is created here and bound to the local
        // renderer (fit) and the remote renderer (fill) before the permission check runs.
        if (engine == null) {
            engine = new WebrtcEngine(this, this);
            engine.setLocalRender(localRenderer, IScalingType.SCALE_ASPECT_FIT);
            engine.setRemoteRender(remoteRenderer, IScalingType.SCALE_ASPECT_FILL);
        }

        // Runs after the engine exists but before startEngine. A missing permission therefore
        // finishes with RESULT_CANCELED without starting media, and onDestroy still stops the
        // engine that was created.
        for (String permission : requiredPermissions) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                showToast("Permission " + permission + " is not granted");
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }

        // Only the width, height and frame rate come from the intent; the other fields are the
        // same on every run.
        MediaParameter mmParam = new MediaParameter();
        mmParam.audio_payload = 0;
        mmParam.audio_direct = 3;
        mmParam.video_payload = 99;
        mmParam.video_direct = 3;
        mmParam.video_width = width;
        mmParam.video_height = height;
        mmParam.video_frameRate = frameRate;
        mmParam.video_bitRate = 512;
        mmParam.dtmf_inband = -1;
        mmParam.dtmf_payload = 126;

        engine.startEngine(mmParam);
        engine.initAudioManager(getApplicationContext());

        // Posts DelayedStartTask to the handler made with this activity, to run 5000 ms after
        // startup.
        handler.postDelayed(new DelayedStartTask(this), 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (engine != null) {
            engine.pauseVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("CallRTCClient", "onResume()");
        if (engine != null) {
            engine.resumeVideo();
        }
    }

    /**
     * Cancels any visible toast and stops the engine before super. Nulling engine makes the later
     * onPause and onResume checks skip it.
     */
    protected void onDestroy() {
        Log.d("CallRTCClient", "onDestroy()");
        if (toast != null) {
            toast.cancel();
        }
        if (engine != null) {
            engine.stopEngine();
            engine = null;
        }
        super.onDestroy();
    }

    /**
     * Cancels the previous toast so that a new message replaces it instead of queueing behind it.
     */
    private void showToast(String msg) {
        Log.d("CallRTCClient", msg);
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(CodecTestActivity.this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onIceConnected() {
        Log.d("CallRTCClient", "ICE Connected");
        // Runs DelayedStartTask's sibling DualViewStartTask on the UI thread, which calls
        // setSwappedFeeds(false) on the engine.
        runOnUiThread(new DualViewStartTask(this));
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled: the result data and code are passed to the engine as
        // screen-capture data, and then runTest is called.
        if (requestCode != 1) {
            return;
        }
        if (engine != null) {
            engine.setScreenCaptureData(data, resultCode);

            engine.runTest();
        }
    }
}
