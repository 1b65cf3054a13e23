/*
 * Queues UploadBean uploads in one shared list and sends each as a multipart/form-data POST from a
 * pool of three worker threads. The add, addList, delete and jumpQueue calls each pass their
 * change to a new short-lived thread that edits the list under its lock, so the call returns
 * before the list has changed. A worker takes the head of the list and checks and sizes the file
 * with fileExist, which also compresses images into a cache copy. uploadFile then writes the form
 * parameters, the file part header, the file bytes and the closing boundary before it reads the
 * response. Progress, failure, success and cancel are published as UploadLink messages through
 * UploadPublisher, keyed by the given name or, when that is empty, by the file path joined with
 * the timestamp.
 */
package com.jalnerex.ehealth.commonlib.upload_package;

import android.text.TextUtils;

import cn.sytalor.core.util.CoreSimpleImageCompressUtil;

import com.jalnerex.ehealth.commonlib.bean.UploadBean;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class UploadUtil implements IUpload {
    private static volatile UploadUtil INSTANCE;

    public interface Constant {
        /**
         * Built once when Constant is initialized, so every request from this process shares it;
         * the same value goes into the Content-Type header and each part delimiter, and the two
         * must match.
         */
        String BOUNDARY = UUID.randomUUID().toString();
        int READ_TIME_OUT = 60000;
        int CONNECT_TIME_OUT = 15000;
        String CHART_SET = "UTF-8";// 编码
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
    }

    private static final String TAG = "UploadUtil";

    /**
     * A fixed pool, so at most three files upload at the same time.
     */
    private static final UploadThread[] UPLOAD_THREADS = new UploadThread[3];
    /**
     * Pending uploads. Every read or change of this list happens while synchronized on it, and
     * workers take from index 0.
     */
    private static final ArrayList<UploadBean> UPLOAD_ARRAY = new ArrayList<>();

    @Override
    public void cancelAll() {
        // Only live workers are flagged. isCancel stops each one's current file, and the workers
        // keep taking queued beans afterwards.
        synchronized (UPLOAD_ARRAY) {
            for (UploadThread thread : UPLOAD_THREADS) {
                if (thread != null && thread.isAlive()) {
                    thread.isCancel = true;
                }
            }
        }
    }

    @Override
    public void jumpQueue(final UploadBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (UPLOAD_ARRAY) {
                    // Two guards against duplicates: an equal bean, or any queued bean with the
                    // same timestamp, keeps this one out. Inserting at index 0 means the latest
                    // jumpQueue call is served next.
                    if (!UPLOAD_ARRAY.contains(bean)) {
                        boolean isAlreadyHave = false;
                        for (UploadBean b : UPLOAD_ARRAY) {
                            if (b.getTimeStamp().equals(bean.getTimeStamp())) {
                                isAlreadyHave = true;
                                break;
                            }
                        }
                        if (!isAlreadyHave) {
                            UPLOAD_ARRAY.add(0, bean);
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void jumpQueue(final List<UploadBean> been) {
        final List<UploadBean> temp = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (UPLOAD_ARRAY) {
                    // Every listed bean is collected into temp and then queued at the front.
                    for (UploadBean b : been) {
                        temp.add(b);
                    }
                    // Each bean is put at index 0 in turn, so the order is reversed: [A, B, C]
                    // leaves C first, then B, then A, all ahead of earlier beans.
                    for (UploadBean bean : temp) {
                        if (!UPLOAD_ARRAY.contains(bean)) {
                            boolean isAlreadyHave = false;
                            for (UploadBean b : UPLOAD_ARRAY) {
                                if (b.getTimeStamp().equals(bean.getTimeStamp())) {
                                    isAlreadyHave = true;
                                    break;
                                }
                            }
                            if (!isAlreadyHave) {
                                UPLOAD_ARRAY.add(0, bean);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void add(final UploadBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (UPLOAD_ARRAY) {
                    // Same duplicate rules as jumpQueue, but the bean is appended, so it waits
                    // behind everything queued.
                    if (!UPLOAD_ARRAY.contains(bean)) {
                        boolean isAlreadyHave = false;
                        for (UploadBean b : UPLOAD_ARRAY) {
                            if (b.getTimeStamp().equals(bean.getTimeStamp())) {
                                isAlreadyHave = true;
                                break;
                            }
                        }
                        if (!isAlreadyHave) {
                            UPLOAD_ARRAY.add(bean);
                        }
                    }
                }
            }
        }).start();

    }

    @Override
    public void delete(final UploadBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (UPLOAD_ARRAY) {
                    // Removes the equal bean if there is one, otherwise the first bean with the
                    // same timestamp; pos counts the beans before that match, so it is the match's
                    // index. A bean a worker has already taken is no longer in the list, so its
                    // running upload goes on.
                    if (!UPLOAD_ARRAY.contains(bean)) {
                        boolean isNeedPull = false;
                        int pos = 0;
                        for (UploadBean b : UPLOAD_ARRAY) {
                            if (b.getTimeStamp().equals(bean.getTimeStamp())) {
                                isNeedPull = true;
                                break;
                            }
                            pos++;
                        }
                        if (isNeedPull) {
                            UPLOAD_ARRAY.remove(pos);
                        }
                    } else {
                        UPLOAD_ARRAY.remove(bean);
                    }
                }
            }
        }).start();
    }

    @Override
    public void addList(final List<UploadBean> been) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each add starts its own thread, so the beans compete for the lock and may reach
                // the list in a different order than given.
                for (UploadBean bean : been) {
                    UploadUtil.this.add(bean);
                }
            }
        }).start();
    }

    /**
     * Double-checked locking on a volatile field. The constructor starts the workers, so the first
     * call here is what starts uploading.
     */
    static UploadUtil getUtil() {
        if (INSTANCE == null) {
            synchronized (UploadUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UploadUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Fills each empty slot or dead thread with a newly started worker and keeps live ones.
     */
    private static synchronized void initWorkThread() {
        for (int i = 0; i < 3; i++) {
            if (UPLOAD_THREADS[i] == null || !UPLOAD_THREADS[i].isAlive()) {
                UPLOAD_THREADS[i] = new UploadThread();
                UPLOAD_THREADS[i].start();
            }
        }
    }

    private UploadUtil() {
        initWorkThread();
    }

    /**
     * Returns true only when the server answers 200. An IOException yields a FAILED message and
     * false, a cancel yields a CANCEL message and false, and the finally block closes the file,
     * the stream and the connection on every path.
     */
    static boolean uploadFile(final UploadBean bean, BaseUploadThread thread, String name) {
        FileInputStream fis = null;
        DataOutputStream dos = null;
        boolean result = false;
        HttpURLConnection conn = null;
        try {
            conn = getConnection(bean.getUploadUrl());
            dos = new DataOutputStream(conn.getOutputStream());
            // One builder is reused for every text block and then for the response body. It is
            // cleared between steps because writeParameters leaves its last part in it and
            // writeHeader appends without clearing; otherwise that part would be sent twice.
            StringBuilder sb = new StringBuilder();

            //write parameters
            writeParameters(bean, sb, dos);
            //delete old buffer
            sb.delete(0, sb.length());

            //write header info
            writeHeader(bean, sb, dos);
            //delete old buffer
            sb.delete(0, sb.length());


            // write file

            File imgFile;
            // fileExist sets cachePath for images, so an image is read from its compressed copy
            // and anything else from the original path; fileExist must run before this.
            if (CoreSimpleImageCompressUtil.isImage(bean.getCachePath())) {
                imgFile = new File(bean.getCachePath());
            } else {
                imgFile = new File(bean.getFilePath());
            }

            fis = new FileInputStream(imgFile);

            uploading(bean, fis, dos, thread, name);

            // Tested after the copy loop. The flag is reset so this worker's next file starts
            // uncancelled; on this path the closing boundary is not written and no response is
            // read.
            if (thread.isCancel) {
                thread.isCancel = false;
                cancel(bean, name);
                return false;
            }

            result = getUploadResult(dos, conn, null, sb, bean, name);
        } catch (IOException e) {
            e.printStackTrace();
            uploadFailed(bean, e.toString(), name);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private static void writeParameters(UploadBean bean, StringBuilder sb, DataOutputStream dos) throws IOException {
        // A null or empty map writes nothing, and the file part comes first.
        if (bean.getParameters() == null || bean.getParameters().size() <= 0) {
            return;
        }
        // For key "uid" and value "7" one part is "--" + boundary + CRLF, then
        // Content-Disposition: form-data; name="uid" + CRLF, a blank line, "7" and CRLF.
        // getBytes() with no argument uses the platform default charset.
        for (Map.Entry<String, String> entry : bean.getParameters().entrySet()) {
            sb.delete(0, sb.length());
            sb.append(Constant.PREFIX);
            sb.append(Constant.BOUNDARY);
            sb.append(Constant.LINE_END);
            sb.append("Content-Disposition: form-data; name=\"")
                    .append(entry.getKey()).append("\"").append(Constant.LINE_END);
            sb.append(Constant.LINE_END);
            sb.append(entry.getValue());
            sb.append(Constant.LINE_END);
            dos.write(sb.toString().getBytes());
        }
    }

    private static void writeHeader(UploadBean bean, StringBuilder sb, DataOutputStream dos) throws IOException {
        sb.append(Constant.PREFIX);
        sb.append(Constant.BOUNDARY);
        sb.append(Constant.LINE_END);
        // The filename carries the original file path even when the compressed cache copy is what
        // gets sent, and the Content-Type is fixed whatever the file is. The trailing blank line
        // lets the raw bytes follow at once.
        sb.append("Content-Disposition:form-data; name=\"").append(bean.getFileKey()).append("\"; filename=\"").append(bean.getFilePath()).append("\"");
        sb.append(Constant.LINE_END);
        sb.append("Content-Type:image/pjpeg").append(Constant.LINE_END);
        sb.append(Constant.LINE_END);
        dos.write(sb.toString().getBytes());
    }

    private static void uploading(UploadBean bean, FileInputStream fis, DataOutputStream dos, BaseUploadThread thread, final String name) throws IOException {
        int len;
        byte[] bytes = new byte[1024 * 8];
        int currentIndex = 0;
        int count = 0;
        // The read comes before the cancel test, so once isCancel is set one more chunk is read
        // but not written.
        while ((len = fis.read(bytes)) != -1 && !thread.isCancel) {
            currentIndex += len;
            dos.write(bytes, 0, len);
            dos.flush();
            bean.setCurrentSize(currentIndex);
            // report progress every fifth chunk
            if (++count == 5) {
                updateProgress(bean, name);
                count = 0;
            }
        }
        // Runs after a cancel too, then reporting the partial byte count.
        updateProgress(bean, name);
    }

    private static boolean getUploadResult(DataOutputStream dos, HttpURLConnection conn, InputStream is, StringBuilder sb, UploadBean bean, String name) throws IOException {
        boolean result = false;
        // CRLF ends the file data, and the closing delimiter carries a trailing "--" to end the
        // whole body.
        dos.write(Constant.LINE_END.getBytes());
        String end = Constant.PREFIX + Constant.BOUNDARY + Constant.PREFIX + Constant.LINE_END;
        dos.write(end.getBytes());// 写数据结尾标志
        dos.flush();
        // Only 200 counts as success; any other code, another 2xx included, is published as a
        // failure. This call also waits for the server, up to READ_TIME_OUT.
        int conCode = conn.getResponseCode();// 获得返回值 200
        if (conCode == 200) {
            is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            // Lines are joined without separators, so line breaks in the response body are lost in
            // the success message.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            bean.setSuccess(true);
            uploadSuccess(bean, sb.toString(), name);
            result = true;
        } else {
            uploadFailed(bean, "上传失败，code = " + conn.getResponseCode(), name);
        }
        return result;
    }

    private static void updateProgress(UploadBean bean, final String name) {
        UploadLink link = getUploadLink(bean, false, UploadStatus.RUNNING, "");
        // An empty name keys the message by path plus timestamp: path /a.jpg with timestamp 123
        // gives /a.jpg123.
        UploadPublisher.create().sendMsg(link, TextUtils.isEmpty(name) ? bean.getFilePath() + bean.getTimeStamp() : name);
    }

    private static void uploadFailed(final UploadBean bean, final String e, final String name) {
        UploadLink link = getUploadLink(bean, false, UploadStatus.FAILED, e);
        UploadPublisher.create().sendMsg(link, TextUtils.isEmpty(name) ? bean.getFilePath() + bean.getTimeStamp() : name);
    }

    private static void uploadSuccess(final UploadBean bean, final String result, final String name) {
        UploadLink link = getUploadLink(bean, true, UploadStatus.SUCCESS, result);
        UploadPublisher.create().sendMsg(link, TextUtils.isEmpty(name) ? bean.getFilePath() + bean.getTimeStamp() : name);
    }

    public static void cancel(UploadBean bean, final String name) {
        UploadLink link = getUploadLink(bean, false, UploadStatus.CANCEL, "");
        UploadPublisher.create().sendMsg(link, TextUtils.isEmpty(name) ? bean.getFilePath() + bean.getTimeStamp() : name);
    }

    private static UploadLink getUploadLink(UploadBean bean, boolean isSuccess, UploadStatus status, String e) {
        UploadLink link = new UploadLink();
        link.setSize(bean.getSize());
        link.setCurrentIndex(bean.getCurrentSize());
        link.setFileName(bean.getFilePath());
        link.setTimeStamp(bean.getTimeStamp());
        // Truncated percentage: 30000 of 120000 bytes gives 25, while success always reports 100.
        // With size and current both 0, 0.0f/0 is NaN and the cast gives 0.
        int progress = isSuccess ? 100 : (int) ((bean.getCurrentSize() + 0.0f) / bean.getSize() * 100);
        link.setProgress(progress);
        link.setDone(isSuccess);
        link.setStatus(status);
        link.setResultMsg(e);
        link.setCustomziedKey(bean.getCustomizedKey());
        return link;
    }

    /**
     * Connect timeout 15 s and read timeout 60 s; the connection is only opened when uploadFile
     * asks for its output stream.
     */
    private static HttpURLConnection getConnection(String uploadUrl) throws IOException {
        URL url = new URL(uploadUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(Constant.READ_TIME_OUT);
        conn.setConnectTimeout(Constant.CONNECT_TIME_OUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        conn.setRequestProperty("Content-Type", Constant.CONTENT_TYPE + ";boundary=" + Constant.BOUNDARY);
        return conn;
    }

    /**
     * Returns false without touching the bean when the file is missing or unreadable. Otherwise it
     * sets the size that progress is measured against: the compressed copy's length for images,
     * whose path it also stores, and the file's own length for anything else.
     */
    static boolean fileExist(UploadBean bean) {
        File file = new File(bean.getFilePath());
        if (!file.exists() || !file.canRead()) {
            return false;
        }
        if (CoreSimpleImageCompressUtil.isImage(bean.getFilePath())) {
            String cachePath = CoreSimpleImageCompressUtil.compress(bean.getFilePath());
            bean.setCachePath(cachePath);
            File cacheFile = new File(cachePath);
            bean.setSize(cacheFile.length());
        } else {
            bean.setSize(file.length());
        }
        return true;
    }

    //线程
    private static class UploadThread extends BaseUploadThread {
        private boolean isWork = true;
        private UploadBean mBean;

        @Override
        public void run() {
            super.run();
            while (isWork) {
                synchronized (UPLOAD_ARRAY) {
                    // The timed wait releases the lock and re-checks every 50 ms, so new beans are
                    // found without a notify; an interrupt is only logged and the worker keeps
                    // waiting.
                    while (UPLOAD_ARRAY.isEmpty()) {
                        try {
                            UPLOAD_ARRAY.wait(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The head is taken, giving first-in-first-out order behind any jumped beans.
                    // Resetting isCancel here stops a cancelAll that reached an idle worker from
                    // aborting its next file.
                    if (!UPLOAD_ARRAY.isEmpty()) {
                        mBean = UPLOAD_ARRAY.remove(0);
                        isCancel = false;
                    }
                }
                // Runs outside the lock so adders and the other workers carry on during the
                // upload. The empty name makes every message key the path plus the timestamp.
                if (fileExist(mBean)) {
                    uploadFile(mBean, this, "");
                } else {
                    uploadFailed(mBean, "File does not exist or cannot be read", "");
                }
            }
        }
    }
}
