/*
 * Shows a QR and barcode scanning screen and returns the decoded text to the activity that opened
 * it. toScanActivity starts it for a result with request code 1 and a toolbar color. baseInit
 * builds the toolbar, places a CaptureFragment with a custom layout, wires the torch button and
 * registers with EsscSDK and the light sensor. The analyze callback returns the text under
 * "scanresult" and finishes. Readings from the light sensor show the torch button only in dim
 * light, and onDestroy turns the torch off and unregisters the sensor listener.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.ai.request.biap.net.LogUtils;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.scancode.activity.CaptureFragment;
import hc.mhis.paic.com.essclibrary.scancode.activity.CodeUtils;
import hc.mhis.paic.com.essclibrary.utils.StateViewUtil;

public class ESSCScanCodeActivity extends ESSCBaseActivity implements View.OnClickListener {
    private TextView mTvLight;
    /**
     * Tracks the torch state, which onClick toggles so that the next tap does the opposite.
     */
    private boolean isOpen = false;
    private ImageView mScIvBack;
    private RelativeLayout mScToolbar;
    private String color;
    private SensorManager mSensorManager;
    // 根据环境光线强弱显示或隐藏闪光灯按钮
    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            //当前环境光线强度
            float value = event.values[0];
            // Example: a reading of 40 shows the torch button and a reading of 200 hides it.
            if (value < 90) {
                // 光线较暗时显示闪光灯按钮
                mTvLight.setVisibility(View.VISIBLE);
            } else {
                mTvLight.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    private CaptureFragment captureFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_esscscan_code;
    }

    @Override
    protected void baseInit(Bundle savedInstanceState) {
        initView();
        initScanCode();
        // mTvLight is assigned before initSensorManager registers the listener, because sensor
        // events dereference it.
        mTvLight = (TextView) findViewById(R.id.tv_light);
        mTvLight.setOnClickListener(this);
        EsscSDK.addDestoryActivity(this, "scan");
        initSensorManager();
    }

    private void initView() {
        color = getIntent().getStringExtra("color");
        mScIvBack = (ImageView) findViewById(R.id.sc_iv_back);
        mScIvBack.setOnClickListener(this);
        mScToolbar = (RelativeLayout) findViewById(R.id.sc_toolbar);
        if (color != null) {
            mScToolbar.setBackgroundColor(Color.parseColor(color));
            StateViewUtil.setSVColor(ESSCScanCodeActivity.this, Color.parseColor(color));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sc_iv_back) {
            finish();
        } else if (id == R.id.tv_light) {
            // Each tap flips the torch through CodeUtils and records the new state.
            if (!isOpen) {
                CodeUtils.isLightEnable(true);
                isOpen = true;
            } else {
                CodeUtils.isLightEnable(false);
                isOpen = false;
            }
        }
    }

    /**
     * 打开扫描界面
     */
    public static void toScanActivity(Activity activity, String color) {
        Intent intent = new Intent(activity, ESSCScanCodeActivity.class);
        intent.putExtra("color", color);
        // Request code 1 is the value ESSCMainActivity.onActivityResult checks before it reads
        // "scanresult".
        activity.startActivityForResult(intent, 1);
    }

    private void initScanCode() {
        //扫描二维码和条形码
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // The callback is set before the fragment is committed, so results from the fragment reach
        // analyzeCallback.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            LogUtils.e("scan", "成功" + result);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("scanresult", result);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("scanresult", "");
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
            LogUtils.e("scan", "失败");
        }
    };

    private void initSensorManager() {
        //光线传感器
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor defaultSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        mSensorManager.registerListener(listener, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns the torch off so it does not stay lit after the screen closes, and unregisters the
        // sensor so no more readings reach the destroyed views.
        CodeUtils.isLightEnable(false);
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(listener);
        }
    }
}
