/*
 * Shows a camera preview under an optional overlay layout and decodes QR and bar codes from
 * preview frames. The camera opens in surfaceCreated, or in onResume if the surface is still
 * valid, and it closes on pause or when the surface is destroyed. The camera lives in a static
 * field so CodeUtils can switch its torch. A frame is decoded on a new thread only when no decode
 * is running; the first hit sets finished and is posted to the main thread, and an open failure
 * reports onAnalyzeFailed once.
 */
package hc.mhis.paic.com.essclibrary.scancode.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Camera QR/bar code scanner: shows the back camera, decodes preview frames with zxing on a
 * worker thread and reports the first code found to the AnalyzeCallback (on the main thread).
 * The layout given by CodeUtils.setFragmentArgs is drawn over the preview.
 */
@SuppressWarnings("deprecation")
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null whenever no preview is open; openCamera treats a non-null value as already open.
     */
    private static Camera sCamera;

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private SurfaceView surfaceView;
    /**
     * One reader serves every decode; the decoding flag keeps it to one thread at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a worker thread holds a frame, so later frames are dropped instead of starting
     * more threads.
     */
    private volatile boolean decoding = false;
    /**
     * Once true, no frame is decoded and neither a second result nor a failure is reported.
     */
    private volatile boolean finished = false;
    private Thread decodeThread;

    static Camera getCamera() {
        return sCamera;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decoding is limited to five formats, and code text is read as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.EAN_13, BarcodeFormat.CODE_39, BarcodeFormat.DATA_MATRIX));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        surfaceView = new SurfaceView(inflater.getContext());
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        // A missing bundle or a layout id of -1 means there is no overlay, only the preview.
        int layoutId = args == null ? -1 : args.getInt(CodeUtils.LAYOUT_ID, -1);
        if (layoutId != -1) {
            View overlay = inflater.inflate(layoutId, root, false);
            root.addView(overlay);
        }
        surfaceView.getHolder().addCallback(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause the surface may still exist, so surfaceCreated won't fire again; this
        // reopens the camera in that case.
        if (surfaceView != null && surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Both surfaceCreated and onResume call this, so an already open camera is kept.
        if (sCamera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            sCamera = Camera.open();
            if (sCamera == null) {
                return;
            }
            // This turns only the on-screen preview to portrait; frames in onPreviewFrame stay
            // landscape, which is why decode also tries a rotated copy.
            sCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = sCamera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                sCamera.setParameters(parameters);
            }
            sCamera.setPreviewDisplay(holder);
            sCamera.setPreviewCallback(this);
            sCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
            if (analyzeCallback != null && !finished) {
                finished = true;
                analyzeCallback.onAnalyzeFailed();
            }
        }
    }

    private void closeCamera() {
        if (sCamera != null) {
            // The frame callback is removed before stopping and releasing, so no frame arrives for
            // a released camera.
            sCamera.setPreviewCallback(null);
            sCamera.stopPreview();
            sCamera.release();
            sCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive while a decode runs or after a result are dropped.
        if (decoding || finished || data == null) {
            return;
        }
        final Camera.Size size;
        // getParameters can throw while the camera is being released; that frame is skipped.
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        // The flag is set on the callback thread before the worker starts, so the next frame
        // already sees it.
        decoding = true;
        final int width = size.width;
        final int height = size.height;
        decodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, width, height);
                // Only one worker runs at a time, so checking and setting finished here posts at
                // most one result.
                if (result != null && !finished) {
                    finished = true;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (analyzeCallback != null) {
                                analyzeCallback.onAnalyzeSuccess(null, result.getText());
                            }
                        }
                    });
                }
                // Cleared even when nothing was found, so the next frame can start a new try.
                decoding = false;
            }
        });
        decodeThread.start();
    }

    /**
     * Tries the frame as it is and turned by 90 degrees (the camera image is landscape).
     */
    private Result decode(byte[] data, int width, int height) {
        // rotated holds width*height bytes, and pixel (x, y) goes to row x, column height-1-y, so
        // the new image is height wide and width tall; e.g. in a 4x2 frame, (0,0) lands at
        // 0*2+2-0-1 = 1.
        Result result = decodeLuminance(data, width, height);
        if (result == null) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            result = decodeLuminance(rotated, height, width);
        }
        return result;
    }

    private Result decodeLuminance(byte[] data, int width, int height) {
        try {
            // Reads only the first width*height bytes, the brightness plane of the NV21 frame.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            // Any decode error, including no code found, returns null.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        } finally {
            // reset runs even after an error, so the next decode starts from fresh reader state.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here as well as in onPause covers a surface torn down while the fragment stays
        // resumed.
        closeCamera();
    }
}
