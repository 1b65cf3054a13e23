/*
 * Keeps the front camera open only while this view's surface exists. Each constructor registers
 * the view as its own holder callback. When the surface is created the front camera is opened,
 * each surface change starts preview onto the holder, and destroying the surface releases the
 * camera.
 */
package cn.sytalor.system.resource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.sytalor.system.resource.util.SrCameraUtil;

/**
 * 摄像头预览界面View
 */

public class SrCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final static String TAG = "SrCameraSurfaceView";

    private SurfaceHolder mSurfaceHolder;


    public SrCameraSurfaceView(Context context) {
        super(context);
        init();
    }

    public SrCameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SrCameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SrCameraUtil.openFrontalCamera(30);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Android calls surfaceChanged at least once after surfaceCreated, so preview starts only
        // after the camera has been opened; later size or format changes call startPreviewDisplay
        // again.
        SrCameraUtil.startPreviewDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SrCameraUtil.releaseCamera();
    }
}
