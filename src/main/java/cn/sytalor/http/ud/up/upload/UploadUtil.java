/*
 * Uploads files as multipart/form-data POST requests over HttpURLConnection, from a shared FIFO
 * queue served by three worker threads. The single instance starts the workers when it is built,
 * and each worker takes the front bean under the queue lock, checks or compresses the file, and
 * uploads it outside the lock. add, jumpQueue and delete each do their work on a new thread under
 * the same lock, skipping beans that are already queued by equality or by timestamp. A request is
 * written as parameter parts, then the file part header, then the file bytes in 8 KiB pieces, then
 * the closing boundary, and only after that is the response read. Progress, success, failure and
 * cancel events are published through UploadPublisher under the customized key, or under filePath
 * plus timeStamp when that key is empty.
 */
package cn.sytalor.http.ud.up.upload;

import android.text.TextUtils;

import cn.sytalor.core.util.CoreSimpleImageCompressUtil;
import cn.sytalor.http.ud.up.upload.base.BaseUploadThread;
import cn.sytalor.http.ud.up.upload.bean.UploadBean;
import cn.sytalor.http.ud.up.upload.contract.IUpload;
import cn.sytalor.http.ud.up.upload.contract.UploadLink;
import cn.sytalor.http.ud.up.upload.contract.UploadPublisher;
import cn.sytalor.http.ud.up.upload.enums.UploadStatus;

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

/**
 * > 封装的上传单个图片的工具类
 */

public final class UploadUtil implements IUpload {

    /**
     * 使用单例模式
     */
    private static volatile UploadUtil INSTANCE = null;

    private static final String TAG = "UploadUtil";

    /**
     * 定义的一些常量
     */
    public interface Constant {
        String PREFIX = "--";
        String LINE_END = "\r\n";
        /**
         * Generated once when the interface is initialised, so every request in the process uses
         * the same boundary in both its header and its body.
         */
        String BOUNDARY = UUID.randomUUID().toString();

        String CONTENT_TYPE = "multipart/form-data";

        /**
         * 设置读取超时
         */
        int READ_TIME_OUT = 60000;
        /**
         * 设置连接超时
         */
        int CONNECT_TIME_OUT = 15000;

        /**
         * 字符编码格式
         */
        String CHART_SET = "UTF-8";

    }

    /**
     * 内部类
     */
    private static class UploadThread extends BaseUploadThread {

        /**
         * 标记线程是否工作
         */
        private boolean isWork = true;

        /**
         * The bean taken from the queue in the current pass; it is kept as a field between passes.
         */
        private UploadBean mBean;

        @Override
        public void run() {
            super.run();
            // The timed 50 ms wait means a worker sees isWork cleared by cancelAll within about
            // one wait, even though nothing calls notify on the queue.
            while (isWork) {
                synchronized (UPLOAD_ARRAY) {
                    while (isWork && UPLOAD_ARRAY.isEmpty()) {
                        try {
                            UPLOAD_ARRAY.wait(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!isWork) {
                        break;
                    }
                    // The bean is removed while the lock is held, so two workers never take the
                    // same one; the upload itself runs after the lock is released, leaving the
                    // queue free for other workers and for add calls.
                    if (!UPLOAD_ARRAY.isEmpty()) {
                        mBean = UPLOAD_ARRAY.remove(0);
                    }
                }

                boolean isExist = fileExist(mBean);
                if (!isExist) {
                    // With an empty key the failure is published under filePath plus timeStamp.
                    uploadFailed(mBean, "{\"reason\":\"文件不存在\"}", "");
                    continue;
                }

                UploadUtil.uploadFile(mBean, UploadThread.this, "");
            }
        }
    }

    /**
     * 上传任务队列，默认先进先出
     */
    private static final ArrayList<UploadBean> UPLOAD_ARRAY = new ArrayList<>();

    /**
     * 执行上传任务的线程池,默认同时只有3个线程上传，其他队列等待
     */
    private static final UploadThread[] UPLOAD_THREADS = new UploadThread[3];

    @Override
    public void cancelAll() {
        // Clearing isWork ends each live worker's loop. Setting isCancel makes any upload in
        // progress stop at its next chunk and publish CANCEL. Beans still queued stay in
        // UPLOAD_ARRAY.
        synchronized (UPLOAD_ARRAY) {
            for (UploadThread uploadThread : UPLOAD_THREADS) {
                if (uploadThread != null && uploadThread.isAlive()) {
                    uploadThread.isWork = false;
                    uploadThread.isCancel = true;
                }
            }
        }

    }

    /**
     * Puts the bean at the front of the queue unless the same bean (by equals) or a bean with an
     * equal timestamp is already queued. The insert happens on a new thread, so it may not be done
     * when this method returns.
     */
    @Override
    public void jumpQueue(final UploadBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (UPLOAD_ARRAY) {
                    if (!UPLOAD_ARRAY.contains(bean)) {

                        boolean isExit = false;

                        for (UploadBean uploadBean : UPLOAD_ARRAY) {
                            if (uploadBean.getTimeStamp().equals(bean.getTimeStamp())) {
                                isExit = true;
                                break;
                            }
                        }
                        if (!isExit) {
                            UPLOAD_ARRAY.add(0, bean);
                        }
                    }
                }
            }
        }).start();
    }

    private static void uploadSuccess(UploadBean bean, String msg, String customizedKey) {
        UploadPublisher.create().sendMsg(getUploadLink(bean, true, UploadStatus.SUCCESS, msg), TextUtils.isEmpty(customizedKey) ? bean.getFilePath() + bean.getTimeStamp() : customizedKey);
    }

    /**
     * Each bean is inserted at index 0 in turn, so the final order is reversed: passing [a, b, c]
     * leaves c, b, a ahead of the older entries.
     */
    @Override
    public void jumpQueue(final List<UploadBean> been) {

        final List<UploadBean> temp = new ArrayList<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The caller's list is copied into temp while the lock is held, and the inserts
                // are made from that copy.
                synchronized (UPLOAD_ARRAY) {

                    /*将传入的任务加入临时列表*/
                    for (UploadBean uploadBean : been) {
                        temp.add(uploadBean);
                    }


                    for (UploadBean uploadBean : temp) {
                        if (!UPLOAD_ARRAY.contains(uploadBean)) {

                            boolean isExit = false;

                            for (UploadBean bean : UPLOAD_ARRAY) {
                                if (bean.getTimeStamp().equals(uploadBean.getTimeStamp())) {
                                    isExit = true;
                                    break;
                                }
                            }
                            if (!isExit) {
                                UPLOAD_ARRAY.add(0, uploadBean);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Same duplicate check as jumpQueue, but the bean goes to the tail, so it waits behind
     * everything already queued.
     */
    @Override
    public void add(final UploadBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (UPLOAD_ARRAY) {
                    if (!UPLOAD_ARRAY.contains(bean)) {
                        boolean isExit = false;

                        for (UploadBean uploadBean : UPLOAD_ARRAY) {
                            if (uploadBean.getTimeStamp().equals(bean.getTimeStamp())) {
                                isExit = true;
                                break;
                            }
                        }
                        if (!isExit) {
                            UPLOAD_ARRAY.add(bean);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Removes the bean by equals if it is queued, and otherwise removes the first queued bean with
     * an equal timestamp. A bean a worker has already taken is no longer in the queue, so this
     * does not stop its upload.
     */
    @Override
    public void delete(final UploadBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (UPLOAD_ARRAY) {
                    int pos = -1;
                    if (!UPLOAD_ARRAY.contains(bean)) {
                        boolean isExist = false;
                        int i = 0;
                        for (UploadBean uploadBean : UPLOAD_ARRAY) {
                            if (uploadBean.getTimeStamp().equals(bean.getTimeStamp())) {
                                isExist = true;
                                pos = i;
                                break;
                            }
                            i++;
                        }

                        if (isExist) {
                            UPLOAD_ARRAY.remove(pos);
                        }
                    } else {
                        UPLOAD_ARRAY.remove(bean);
                    }
                }
            }
        }).start();
    }

    /**
     * Every add call starts its own thread, so the order in which these beans reach the queue
     * depends on which thread takes the lock first.
     */
    @Override
    public void addList(final List<UploadBean> been) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (UploadBean uploadBean : been) {
                    add(uploadBean);
                }
            }
        }).start();
    }

    /**
     * 单例模式，靠抢占式线程获取对象，保证多个线程并发环境下同一时间只能有一个线程访问。
     *
     * @return 返回的只有一个实例
     */
    static UploadUtil getUtil() {
        // Double-checked locking on a volatile field; only the first call builds the instance, and
        // building it starts the workers.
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
     * 初始化工作线程
     */
    private static synchronized void initWorkThread() {
        // Only slots that are empty or hold a finished thread are refilled, so live workers are
        // kept.
        for (int i = 0; i < UPLOAD_THREADS.length; i++) {
            if (UPLOAD_THREADS[i] == null || !UPLOAD_THREADS[i].isAlive()) {
                UPLOAD_THREADS[i] = new UploadThread();
                UPLOAD_THREADS[i].start();
            }
        }
    }

    /**
     * Builds the published snapshot. Progress is 100 when done, and otherwise the truncated
     * percentage of currentSize over size, e.g. 3000 of 12000 bytes gives 25.
     */
    private static UploadLink getUploadLink(UploadBean bean, boolean done, UploadStatus status, String msg) {
        UploadLink uploadLink = new UploadLink();
        uploadLink.setSize(bean.getSize());
        uploadLink.setCurrentIndex(bean.getCurrentSize());
        uploadLink.setFileName(bean.getFilePath());
        uploadLink.setTimeStamp(bean.getTimeStamp());
        uploadLink.setProgress(done ? 100 : (int) ((bean.getCurrentSize() + 0.0f) / bean.getSize() * 100));
        uploadLink.setDone(done);
        uploadLink.setStatus(status);
        uploadLink.setResultMsg(msg);
        uploadLink.setCustomziedKey(bean.getCustomizedKey());
        return uploadLink;
    }

    private UploadUtil() {
        initWorkThread();
    }

    /**
     * 执行上传文件的工作
     *
     * @param bean       上传任务
     * @param baseThread 工作线程
     * @param key        自定义发布订阅回调的key
     */
    static boolean uploadFile(UploadBean bean, BaseUploadThread baseThread, String key) {

        // All three resources are released in the finally block: the input stream, then the output
        // stream, then the connection.
        FileInputStream inputStream = null;
        DataOutputStream outputStream = null;
        HttpURLConnection connection = null;
        StringBuilder builder;
        try {

            /*得到connection对象*/
            connection = getConnection(bean.getUploadUrl());
            /*得到输出流对象*/
            outputStream = new DataOutputStream(connection.getOutputStream());

            builder = new StringBuilder();

            /*写入参数部分*/
            writeParameters(bean, builder, outputStream);

            // Both writers append to the shared builder, so it is cleared before each one and
            // again before getUploadResult collects the response.
            builder.delete(0, builder.length());

            /*写入头部文件部分*/
            writeHeader(bean, builder, outputStream);

            builder.delete(0, builder.length());

            /*得到文件读取流对象*/
            File file;
            // fileExist stores the compressed copy's path as cachePath for images, so the
            // compressed bytes are sent instead of the original file.
            if (CoreSimpleImageCompressUtil.isImage(bean.getCachePath())) {
                file = new File(bean.getCachePath());
            } else {
                file = new File(bean.getFilePath());
            }

            inputStream = new FileInputStream(file);
            /*开始写入文件*/
            uploading(bean, inputStream, outputStream, baseThread, key);

            // The flag is reset so the same thread's next upload is not cancelled as well. On
            // cancel, neither the closing boundary nor the response is handled.
            if (baseThread.isCancel) {
                baseThread.isCancel = false;
                cancel(bean, key);
                return false;
            } else {
                return getUploadResult(outputStream, connection, null, builder, bean, key);
            }

        } catch (IOException e) {
            e.printStackTrace();
            uploadFailed(bean, e.toString(), key);
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Each entry becomes one part of the form "--boundary CRLF Content-Disposition: form-data;
     * name=\"key\" CRLF CRLF value CRLF". A null or empty map writes nothing. The bytes use the
     * platform default charset.
     */
    private static void writeParameters(UploadBean bean, StringBuilder builder, DataOutputStream outputStream) throws IOException {
        if (bean.getParameters() != null && bean.getParameters().size() > 0) {
            Map<String, String> parameters = bean.getParameters();

            for (Map.Entry<String, String> entry : parameters.entrySet()) {

                builder.delete(0, builder.length());

                builder.append(Constant.PREFIX)
                        .append(Constant.BOUNDARY)
                        .append(Constant.LINE_END)
                        .append("Content-Disposition: form-data; name=\"")
                        .append(entry.getKey())
                        .append("\"")
                        .append(Constant.LINE_END)
                        .append(Constant.LINE_END)
                        .append(entry.getValue())
                        .append(Constant.LINE_END);

                outputStream.write(builder.toString().getBytes());
            }
        }
    }

    /**
     * Expects an empty builder. The part's content type is "image/" followed by the text after the
     * last dot of filePath, so "photo.png" gives "image/png".
     */
    private static void writeHeader(UploadBean bean, StringBuilder builder, DataOutputStream outputStream) throws IOException {
        builder.append(Constant.PREFIX)
                .append(Constant.BOUNDARY)
                .append(Constant.LINE_END)
                .append("Content-Disposition:form-data; name=\"")
                .append(bean.getFileKey())
                .append("\"; filename=\"")
                .append(bean.getFilePath())
                .append("\"")
                .append(Constant.LINE_END)
                .append("Content-Type:image/")
                .append(bean.getFilePath().substring(bean.getFilePath().lastIndexOf(".") + 1))
                .append(Constant.LINE_END)
                .append(Constant.LINE_END);

        outputStream.write(builder.toString().getBytes());
    }

    /**
     * Copies the file in 8 KiB reads, storing the running total on the bean after each write.
     */
    private static void uploading(UploadBean bean, FileInputStream inputStream, DataOutputStream outputStream, BaseUploadThread baseThread, String key) throws IOException {

        byte[] bytes = new byte[1024 * 8];
        int readLength = 0;
        int skipCount = 4;//每次读取到了8KB数据，跳过了4次后，才会去计算进度
        int read;
        while ((read = inputStream.read(bytes)) != -1) {

            if (baseThread.isCancel) {
                break;
            }

            readLength += read;
            outputStream.write(bytes, 0, read);
            outputStream.flush();

            bean.setCurrentSize(readLength);

            // The post-decrement fires when skipCount was already 0, so the first update comes
            // after the fifth read and then after every fifth read; with full 8 KiB reads that is
            // 40960 bytes, then 81920.
            if (skipCount-- == 0) {
                updateProgress(bean, key);
                skipCount = 4;
            }
        }

        // One final update is always sent after the loop, including when it ended because of a
        // cancel.
        updateProgress(bean, key);

    }

    /**
     * The inputStream argument is only a holder; it is replaced by the connection's stream.
     */
    private static boolean getUploadResult(DataOutputStream outputStream, HttpURLConnection connection, InputStream inputStream, StringBuilder builder, UploadBean bean, String key) throws IOException {

        /*写入 \r\n */
        outputStream.write(Constant.LINE_END.getBytes());
        /*写入 --（固定边界,必要的东西）--\r\n */
        outputStream.write((Constant.PREFIX + Constant.BOUNDARY + Constant.PREFIX + Constant.LINE_END).getBytes());

        outputStream.flush();

        // Waits for the server's response; only 200 counts as success, and any other code is
        // published as a failure.
        int responseCode = connection.getResponseCode();

        if (responseCode == HttpURLConnection.HTTP_OK) {
            inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                String line;
                // Response lines are joined without line breaks into the builder, which uploadFile
                // cleared beforehand.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } finally {
                reader.close();
            }

            bean.setSuccess(true);

            uploadSuccess(bean, builder.toString(), key);

            return  true;
        } else {
            uploadFailed(bean, "上传失败，code = " + responseCode, key);
            return false;
        }
    }

    private static void updateProgress(UploadBean bean, String customzeidKey) {
        UploadLink uploadLink = getUploadLink(bean, false, UploadStatus.RUNNING, "");

        // TextUtils.isEmpty treats null as empty, so a null key also falls back to filePath plus
        // timeStamp.
        UploadPublisher.create().sendMsg(uploadLink, TextUtils.isEmpty(customzeidKey) ? bean.getFilePath() + bean.getTimeStamp() : customzeidKey);
    }

    private static void uploadFailed(UploadBean bean, String reason, String customzeidKey) {
        UploadPublisher.create().sendMsg(getUploadLink(bean, false, UploadStatus.FAILED, reason), TextUtils.isEmpty(customzeidKey) ? bean.getFilePath() + bean.getTimeStamp() : customzeidKey);
    }

    public static void cancel(UploadBean bean, String customziedKey) {
        UploadPublisher.create().sendMsg(getUploadLink(bean, false, UploadStatus.CANCEL, ""), TextUtils.isEmpty(customziedKey) ? bean.getFilePath() + bean.getTimeStamp() : customziedKey);
    }

    private static HttpURLConnection getConnection(String strUrl) throws IOException {
        URL url = new URL(strUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        // Times out a read after 60 s and a connect after 15 s.
        connection.setReadTimeout(Constant.READ_TIME_OUT);
        connection.setConnectTimeout(Constant.CONNECT_TIME_OUT);

        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);

        connection.setRequestMethod("POST");

        connection.setRequestProperty("Charset", Constant.CHART_SET);
        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        // The boundary sent here must match the one used for the part delimiters in the body.
        connection.setRequestProperty("Content-Type", Constant.CONTENT_TYPE + ";boundary=" + Constant.BOUNDARY);
        return connection;
    }

    static boolean fileExist(UploadBean bean) {
        String filePath = bean.getFilePath();

        File file = new File(filePath);
        // Accepts only a file that exists and can be read. For an image, it compresses the file on
        // every call, then stores the compressed path and that copy's length. For any other file,
        // it stores the original length, so progress is always measured against the bytes actually
        // sent.
        if (file.exists() && file.canRead()) {

            if (CoreSimpleImageCompressUtil.isImage(filePath)) {
                String compress = CoreSimpleImageCompressUtil.compress(filePath);
                bean.setCachePath(compress);
                File tempFile = new File(compress);
                long size = tempFile.length();

                bean.setSize(size);
            } else {
                long size = file.length();

                bean.setSize(size);
            }
            return true;
        } else {
            return false;
        }
    }
}
