/*
 * Both public entry points start a new thread per call and share the static post method, which
 * writes one multipart request by hand and returns the response text. uploadFile forwards post's
 * progress and outcome to the listener set on this instance, so listener calls arrive on that
 * worker thread, not the caller's. uploadImages ignores progress, parses each response as JSON and
 * stops at the first failure. UploadUtil2 calls post as well, so the request format is shared.
 */
package com.jalnerex.ehealth.user.utils;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads files to the platform's file handler as multipart/form-data, each on a background
 * thread. The handler answers {"ReturnID":"0","Messages":"<file url>"} on success.
 * <p>
 * uploadFile reports to OnUploadProcessListener (status UPLOAD_SUCCESS_CODE when the server
 * answered HTTP 200, the body as result); uploadImages sends several files one after another and
 * reports all file urls, or a failure, to UploadMultipleListener.
 */
public class UploadUtil {

    private static final String TAG = "UploadUtil";
    public static final int UPLOAD_SUCCESS_CODE = 1;
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    /**
     * Both values are in milliseconds: 15 s to connect and 60 s between reads, applied to every
     * post.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;

    private OnUploadProcessListener onUploadProcessListener;

    public interface OnUploadProcessListener {
        void onUploadDone(String picName, int status, String strResult);

        void initUpload(String picName, int fileSize);

        void onUploadProcess(String picName, int uploadSize);
    }

    public interface UploadMultipleListener {
        void uploadSuccess(String[] urls);

        void uploadFail();
    }

    /**
     * Progress of one upload in bytes sent.
     */
    interface ProgressListener {
        void onProgress(int uploaded, int total);
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.onUploadProcessListener = listener;
    }

    /**
     * Uploads the file under form field fileKey; params go along as form fields and as cookies.
     */
    public void uploadFile(final String filePath, final String fileKey, final String requestUrl,
                           final Map<String, String> params) {
        new Thread(() -> {
            // A null path is reported the same way as a missing file, with
            // UPLOAD_FILE_NOT_EXISTS_CODE, and initUpload is not called.
            File file = filePath == null ? null : new File(filePath);
            if (file == null || !file.exists()) {
                done(fileKey, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
                return;
            }
            if (onUploadProcessListener != null) {
                onUploadProcessListener.initUpload(fileKey, (int) file.length());
            }
            try {
                // fileKey doubles as the name passed to every listener callback, so callers that
                // need to tell uploads apart must use distinct keys.
                String result = post(file, fileKey, requestUrl, params, (uploaded, total) -> {
                    if (onUploadProcessListener != null) {
                        onUploadProcessListener.onUploadProcess(fileKey, uploaded);
                    }
                });
                done(fileKey, UPLOAD_SUCCESS_CODE, result);
            } catch (IOException e) {
                Log.e(TAG, "upload " + filePath + ": " + e.getMessage());
                done(fileKey, UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage());
            }
        }).start();
    }

    private void done(String name, int status, String result) {
        if (onUploadProcessListener != null) {
            onUploadProcessListener.onUploadDone(name, status, result);
        }
    }

    /**
     * Uploads the files in order; success needs every file to come back with ReturnID "0".
     */
    public void uploadImages(final List<String> filePaths, final String requestUrl, final UploadMultipleListener listener) {
        new Thread(() -> {
            // A null list yields an empty array, so the loop is skipped and uploadSuccess receives
            // zero urls.
            String[] urls = new String[filePaths == null ? 0 : filePaths.size()];
            try {
                for (int i = 0; i < urls.length; i++) {
                    File file = new File(filePaths.get(i));
                    if (!file.exists()) {
                        throw new IOException("file not found: " + filePaths.get(i));
                    }
                    // Field names run file0, file1, and so on by index, and no extra form fields
                    // or cookies are sent.
                    String result = post(file, "file" + i, requestUrl, null, null);
                    JSONObject json = new JSONObject(result);
                    // A missing ReturnID or an empty Messages also counts as a refusal; throwing
                    // here routes it into the same single uploadFail as I/O errors.
                    if (!"0".equals(json.optString("ReturnID")) || TextUtils.isEmpty(json.optString("Messages"))) {
                        throw new IOException("server refused: " + result);
                    }
                    urls[i] = json.optString("Messages");
                }
            } catch (Exception e) {
                Log.e(TAG, "uploadImages: " + e.getMessage());
                if (listener != null) {
                    listener.uploadFail();
                }
                return;
            }
            if (listener != null) {
                listener.uploadSuccess(urls);
            }
        }).start();
    }

    /**
     * One multipart POST of a file; returns the response body of an HTTP 200 answer, throws
     * otherwise.
     */
    static String post(File file, String fileKey, String requestUrl, Map<String, String> params,
                       ProgressListener progress) throws IOException {
        // A random UUID with its dashes removed gives 32 hex characters, which marks every part
        // boundary and is unlikely to occur inside the file bytes.
        String boundary = UUID.randomUUID().toString().replace("-", "");
        String lineEnd = "\r\n";
        HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Connection", "keep-alive");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The same params also go out as a Cookie header joined as "k1=v1; k2=v2"; a null value
        // becomes "k=", and nothing is encoded.
        if (params != null && !params.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                cookie.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            }
            conn.setRequestProperty("Cookie", cookie.toString());
        }
        try {
            try (DataOutputStream dos = new DataOutputStream(conn.getOutputStream())) {
                // Each text field is its own part, written before the file part; a null value
                // becomes an empty body.
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        String part = "--" + boundary + lineEnd
                                + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + lineEnd
                                + lineEnd + (e.getValue() == null ? "" : e.getValue()) + lineEnd;
                        dos.write(part.getBytes("UTF-8"));
                    }
                }
                String header = "--" + boundary + lineEnd
                        + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + lineEnd
                        + "Content-Type: application/octet-stream" + lineEnd + lineEnd;
                dos.write(header.getBytes("UTF-8"));
                // total is fixed from the file length before reading. When each read fills the 8
                // KiB buffer, a 20000-byte file reports progress of 8192, 16384 and then 20000.
                int total = (int) file.length();
                int uploaded = 0;
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[8 * 1024];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        dos.write(buf, 0, n);
                        uploaded += n;
                        if (progress != null) {
                            progress.onProgress(uploaded, total);
                        }
                    }
                }
                // The leading CRLF ends the file data, and the trailing "--" after the boundary
                // marks the last part.
                dos.write((lineEnd + "--" + boundary + "--" + lineEnd).getBytes("UTF-8"));
                dos.flush();
            }
            // The status is read only after the try-with-resources has closed the output stream.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return bos.toString("UTF-8");
            }
        } finally {
            // disconnect runs whether post returns or throws.
            conn.disconnect();
        }
    }
}
