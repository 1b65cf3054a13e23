/*
 * Keeps one camera in a static field: openFrontalCamera opens it and sets its frame rate,
 * startPreviewDisplay shows it on a surface, and releaseCamera frees it so it can be opened again.
 */
package cn.sytalor.system.resource.util;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * Opens the front camera, shows its preview on a surface and releases it.
 */
@SuppressWarnings("deprecation")
public class SrCameraUtil {

    private static Camera sCamera;

    /**
     * Opens the front camera (or the first camera when there is none) with a preview frame rate
     * close to expectFps. Does nothing when a camera is already open.
     */
    public static void openFrontalCamera(int expectFps) {
        if (sCamera != null) {
            return;
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Picks the first front-facing camera; when there is none, cameraId stays 0.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        // On failure sCamera stays null, so later calls to the other methods do nothing.
        try {
            sCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sCamera = null;
            return;
        }
        Camera.Parameters parameters = sCamera.getParameters();
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges != null && !ranges.isEmpty()) {
            // Ranges are in thousandths of a frame per second. A range wins if it contains the
            // target and either the current best does not, or its maximum is as close to the
            // target or closer. For example, at 30 fps the ranges [15000,15000], [7000,30000],
            // [30000,30000] end on the last one. When no range contains the target, the first
            // range is kept.
            int target = expectFps * 1000;
            int[] best = ranges.get(0);
            for (int[] range : ranges) {
                if (range[0] <= target && range[1] >= target
                        && (best[0] > target || best[1] < target
                        || Math.abs(range[1] - target) <= Math.abs(best[1] - target))) {
                    best = range;
                }
            }
            parameters.setPreviewFpsRange(best[0], best[1]);
            try {
                sCamera.setParameters(parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public static void startPreviewDisplay(SurfaceHolder holder) {
        if (sCamera == null) {
            return;
        }
        try {
            // Stopping first lets the preview move to a new surface; any failure is printed and
            // leaves the camera open.
            sCamera.stopPreview();
            sCamera.setPreviewDisplay(holder);
            sCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void releaseCamera() {
        if (sCamera != null) {
            sCamera.stopPreview();
            sCamera.release();
            sCamera = null;
        }
    }
}
