/*
 * Runs the camera preview for face detection. initPreview places the view at the back of a
 * container and picks the front or back camera. openCamera opens the camera and sets its size,
 * NV21 format and display orientation. Preview starts only once the camera is open and the surface
 * exists: surfaceCreated and startPreview both try, and the mSurfaceReady and mPreviewing flags
 * let whichever comes second succeed. Each frame is passed to the PreviewCallback,
 * surfaceDestroyed stops the preview, and relase frees the camera.
 */
package com.pingan.ai.cameraview.surfaceview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pingan.ai.cameraview.impl.PreviewCallback;

import java.util.List;

/**
 * Camera preview for face detection: a SurfaceView placed into a container that shows the
 * chosen camera (1 front, 0 back) and hands every preview frame to the PreviewCallback.
 */
@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * 640x480 is 307200 pixels; this is the target choosePreviewSize aims for, and it stays as the
     * reported size if the camera lists no sizes.
     */
    private static final int PREFERRED_WIDTH = 640;
    private static final int PREFERRED_HEIGHT = 480;

    private Camera mCamera;
    /**
     * Defaults to the front camera until initPreview sets a mode.
     */
    private int mCameraMode = 1;
    /**
     * Sensor orientation in degrees, 0 until a camera has been opened.
     */
    private int mCameraOri = 0;
    private int mCameraWidth = PREFERRED_WIDTH;
    private int mCameraHeight = PREFERRED_HEIGHT;
    /**
     * Set by the surface callbacks; startPreview needs it true, because a preview cannot be shown
     * before the surface exists.
     */
    private boolean mSurfaceReady = false;
    /**
     * Stops startPreview from starting twice and stopPreview from stopping a preview that never
     * started.
     */
    private boolean mPreviewing = false;
    private PreviewCallback mPreviewCallback;

    public CameraSurfaceView(Context context) {
        super(context);
        // Registers for the surface callbacks so preview starts and stops with the surface.
        getHolder().addCallback(this);
    }

    /**
     * Puts this view into the container and picks the camera: 1 front, 0 back.
     */
    public void initPreview(ViewGroup container, int cameraMode) {
        mCameraMode = cameraMode;
        // A view can have only one parent, so it leaves its old container first; addView would
        // otherwise throw IllegalStateException.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Index 0 puts the preview beneath the container's other children, such as overlays.
        container.addView(this, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPreviewCallback(PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    public void openCamera() {
        // Calling it again while a camera is open does nothing, so it is safe to repeat.
        if (mCamera != null) {
            return;
        }
        // Only mode 1 selects the front camera; any other value means back.
        int facing = mCameraMode == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera facing the wanted way is taken.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        // Falls back to camera 0 and reloads its info, so asking for the front camera on a device
        // that has only a back camera opens that back camera, and later orientation maths uses its
        // real facing.
        if (cameraId < 0 && Camera.getNumberOfCameras() > 0) {
            cameraId = 0;
            Camera.getCameraInfo(0, info);
        }
        // With no cameras at all it returns with mCamera null, so startPreview later does nothing.
        if (cameraId < 0) {
            return;
        }
        try {
            // Opening throws RuntimeException when the camera is busy or not allowed; that is
            // logged and the view stays without a camera.
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            mCamera = null;
            return;
        }
        mCameraOri = info.orientation;
        Camera.Parameters parameters = mCamera.getParameters();
        // With no supported sizes the reported width and height keep their earlier values.
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            mCameraWidth = size.width;
            mCameraHeight = size.height;
            parameters.setPreviewSize(size.width, size.height);
        }
        // NV21 is the byte layout passed on to the PreviewCallback.
        parameters.setPreviewFormat(ImageFormat.NV21);
        try {
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mCamera.setDisplayOrientation(displayOrientation(info));
    }

    /**
     * Returns an exact 640x480 match at once, otherwise the size whose pixel area is closest to
     * 307200. For example, from 1280x720 (off by 614400), 320x240 (off by 230400) and 800x600 (off
     * by 172800) it picks 800x600.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        for (Camera.Size s : sizes) {
            if (s.width == PREFERRED_WIDTH && s.height == PREFERRED_HEIGHT) {
                return s;
            }
            // The comparison is strict, so on a tie the earlier size in the list is kept.
            if (Math.abs(s.width * s.height - PREFERRED_WIDTH * PREFERRED_HEIGHT)
                    < Math.abs(best.width * best.height - PREFERRED_WIDTH * PREFERRED_HEIGHT)) {
                best = s;
            }
        }
        return best;
    }

    /**
     * Combines the sensor orientation with the screen rotation. For example, a front camera at 270
     * with the screen at rotation 0 gives (270+0)%360=270 and then (360-270)%360=90; a back camera
     * at 90 with the screen at 90 gives (90-90+360)%360=0.
     */
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the screen rotation is taken as 0.
        if (wm != null) {
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        // The front image is mirrored, so its sum is reversed to turn the preview the right way.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Starts the preview once both the camera and the surface are ready.
     */
    public void startPreview() {
        // Each guard exits quietly: no camera, no surface yet, or already running.
        if (mCamera == null || !mSurfaceReady || mPreviewing) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            // The frame callback is set before starting so that no early frames are missed.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            // The flag is set only after a successful start, so after an exception a later call
            // tries again.
            mPreviewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            // The callback is cleared first so no frame reaches the listener while the preview
            // stops.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
        // Reset even when there is no camera, so the flags stay consistent.
        mPreviewing = false;
    }

    /**
     * Stops before releasing; afterwards mCamera is null, so openCamera can open a camera again.
     */
    public void relase() {
        stopPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    public int getCameraMode() {
        return mCameraMode;
    }

    public int getCameraOri() {
        return mCameraOri;
    }

    public int getCameraWidth() {
        return mCameraWidth;
    }

    public int getCameraHeight() {
        return mCameraHeight;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Null frames are dropped, and without a callback the frames are ignored.
        if (mPreviewCallback != null && data != null) {
            mPreviewCallback.onPreviewFrame(data);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // If openCamera already ran, this is what starts the preview.
        startPreview();
    }

    /**
     * Size changes are ignored; the preview keeps the size chosen in openCamera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // The camera stays open here; only relase frees it.
        stopPreview();
    }
}
