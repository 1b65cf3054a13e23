package hc.mhis.paic.com.essclibrary.scancode.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;

/**
 * QR scanner helpers: the result callback, the overlay layout of a CaptureFragment and the
 * torch.
 */
@SuppressWarnings("deprecation")
public class CodeUtils {

    public static final String LAYOUT_ID = "layout_id";

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /**
     * Gives the fragment the layout drawn over the camera preview (frame, hints ...).
     */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /**
     * Turns the torch of the open scanner camera on or off.
     */
    public static void isLightEnable(boolean isEnable) {
        Camera camera = CaptureFragment.getCamera();
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(isEnable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
