package com.pingan.ai.face.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the face detector: locating the model file and the image rotation.
 */
public class FaceUtils {

    /** Name of the detection model shipped in the app's assets. */
    private static final String MODEL_ASSET = "pa_face_model.bin";

    /**
     * Copies the model from the assets into the app's files folder (once) and returns its path;
     * "" when the app ships no model.
     */
    public static String getModelPath(Context context) {
        File out = new File(context.getFilesDir(), MODEL_ASSET);
        if (out.exists() && out.length() > 0) {
            return out.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(MODEL_ASSET);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            return "";
        }
    }

    /**
     * Rotation (degrees) that turns the camera image upright: the front camera image is
     * mirrored, so its rotation is counted the other way.
     */
    public static int getRotation(int cameraMode, int cameraOri) {
        int ori = ((cameraOri % 360) + 360) % 360;
        if (cameraMode == 1) {
            return (360 - ori) % 360;
        }
        return ori;
    }
}
