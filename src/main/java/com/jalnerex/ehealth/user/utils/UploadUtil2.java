/*
 * Each uploadFile call starts a thread that may swap the file for a compressed copy, then posts it
 * with UploadUtil.post under the form field "file". Start, progress and completion are reported to
 * this instance's listener from that thread. A temporary copy made by compress is deleted after
 * the post, whether it succeeded or failed. The caller's tag is the only identifier passed back.
 */
package com.jalnerex.ehealth.user.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Chat uploads (voice, video, pictures): one file per call on a background thread, reported to
 * OnUploadProcessListener under the caller's tag (e.g. "packetId;duration"). responseCode 1 means
 * the server answered HTTP 200 and message is its body; otherwise message says what failed.
 * Pictures may be scaled down (longest side 1280 px, JPEG 80) before sending.
 */
public class UploadUtil2 {

    private static final String TAG = "UploadUtil2";
    public static final int UPLOAD_SUCCESS_CODE = 1;
    public static final int UPLOAD_FAILED_CODE = 0;
    /**
     * Longest side in pixels that compress aims for by halving; the sample loop shows how close it
     * gets.
     */
    private static final int MAX_SIDE = 1280;

    private OnUploadProcessListener onUploadProcessListener;

    public interface OnUploadProcessListener {
        void initUpload(String tag, int fileSize);

        void onUploadProcess(String tag, String taskId, int uploadSize, int fileSize);

        void onUploadDone(String tag, int responseCode, String message);
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.onUploadProcessListener = listener;
    }

    /**
     * Sends the file unchanged, without compression.
     */
    public void uploadFile(File file, String tag, String requestUrl, Map<String, String> params) {
        uploadFile(file, tag, requestUrl, params, false);
    }

    public void uploadFile(final File file, final String tag, final String requestUrl,
                           final Map<String, String> params, final boolean compressImage) {
        new Thread(() -> {
            if (file == null || !file.exists()) {
                done(tag, UPLOAD_FAILED_CODE, "文件不存在");
                return;
            }
            File toSend = compressImage ? compress(file) : file;
            // The size reported is that of the file actually sent, so after compression it is the
            // copy's length.
            final int total = (int) toSend.length();
            if (onUploadProcessListener != null) {
                onUploadProcessListener.initUpload(tag, total);
            }
            try {
                String result = UploadUtil.post(toSend, "file", requestUrl, params, (uploaded, size) -> {
                    if (onUploadProcessListener != null) {
                        // The tag is passed as both tag and taskId.
                        onUploadProcessListener.onUploadProcess(tag, tag, uploaded, size);
                    }
                });
                done(tag, UPLOAD_SUCCESS_CODE, result);
            } catch (IOException e) {
                Log.e(TAG, "upload " + file.getAbsolutePath() + ": " + e.getMessage());
                // On failure the message is the bare exception text, for example "HTTP 500" for a
                // non-200 answer, without the prefix UploadUtil adds.
                done(tag, UPLOAD_FAILED_CODE, e.getMessage());
            } finally {
                // Only a copy made by compress is deleted; the caller's own file is kept.
                if (toSend != file) {
                    toSend.delete();
                }
            }
        }).start();
    }

    private void done(String tag, int code, String message) {
        if (onUploadProcessListener != null) {
            onUploadProcessListener.onUploadDone(tag, code, message);
        }
    }

    /**
     * A scaled-down JPEG copy next to the app's cache, or the file itself when it is no readable
     * image or small enough already.
     */
    private static File compress(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the dimensions are read and no pixels are allocated; a
        // file BitmapFactory cannot read leaves them non-positive.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return file;
        }
        int sample = 1;
        // sample doubles while the halved longest side is still at least MAX_SIDE. For 4000 px,
        // 4000/2 = 2000 gives a sample of 2; 4000/4 = 1000 stops the loop, so the image is decoded
        // at 2000 px. A 2000 px image stays at sample 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        // At sample 1, a file under 300 KiB is sent unchanged; a larger one is still re-encoded as
        // JPEG at quality 80 and full size.
        if (sample == 1 && file.length() < 300 * 1024) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // If writing to this output file throws an IOException, the original file is sent instead.
        File out = FileCache.getInstance().GenerateImageFile(null);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out;
        } catch (IOException e) {
            return file;
        } finally {
            // The decoded bitmap is recycled on every path once the JPEG has been written or has
            // failed.
            bitmap.recycle();
        }
    }
}
