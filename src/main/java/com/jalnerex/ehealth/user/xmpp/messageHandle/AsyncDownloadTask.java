/*
 * Downloads the attachment of one incoming chat message over HTTP into a local cache file. It then
 * hands the message to OnDownloadFinishListener on the UI thread. The constructor reads the
 * message's type attribute through PullPacket and picks the URL and target file. Voice (type 1)
 * takes the body up to the first ';', and image (type 2) takes the second ';' field; any other
 * type leaves both null. doInBackground skips the transfer when there is no URL or the file
 * already exists, and otherwise streams the response in 4 KB chunks. Errors are printed, not
 * rethrown.
 */
package com.jalnerex.ehealth.user.xmpp.messageHandle;

import android.os.AsyncTask;
import android.util.Log;

import com.jalnerex.ehealth.user.utils.FileCache;
import com.jalnerex.ehealth.user.xmpp.PullPacket;
import com.jalnerex.ehealth.user.xmpp.listener.OnDownloadFinishListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jivesoftware.smack.packet.Message;

/**
 * 下载文件
 */
public class AsyncDownloadTask extends AsyncTask<String, Void, Message> {
    public static final String TAG = "AsyncDownloadTask";

    private Message msg;
    /**
     * Stays null unless type 1 or 2 set it, and onPostExecute uses that to decide whether to call
     * the listener.
     */
    private File file = null;
    private String url;

    private OnDownloadFinishListener onDownloadFinishListener;

    public OnDownloadFinishListener getOnDownloadFinishListener() {
        return onDownloadFinishListener;
    }

    public void setOnDownloadFinishListener(
            OnDownloadFinishListener onDownloadFinishListener) {
        this.onDownloadFinishListener = onDownloadFinishListener;
    }

    public AsyncDownloadTask(Message msg) {
        this.msg = msg;
        try {
            // Defaults to 0 when the message has no type attribute, which leaves url and file
            // null.
            int type = 0;
            if (PullPacket.getValue(msg.toString(), "type") != null) {
                type = Integer.parseInt(PullPacket.getValue(msg.toString(), "type").toString());
            }
            if (type == 1) {
                url = this.msg.getBody();
                if (url.indexOf(";") != -1) {
                    url = url.substring(0, url.indexOf(";"));
                }
                // HTTP地址
                File filepath = FileCache.getInstance().GenerateVoiceFile(
                        getFileName());
                file = filepath;
            } else if (type == 2) {
                // A body with fewer than two fields throws ArrayIndexOutOfBoundsException, which
                // is caught below and leaves url and file null.
                String[] fileStr = this.msg.getBody().split(";");
                url = fileStr[1];// http url
                File filepath = FileCache.getInstance().GenerateImageFile(
                        getFileName());
                file = filepath;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected Message doInBackground(String... params) {
        if (url == null) {
            return msg;
        }
        try {
            // An existing cache file counts as already downloaded and is reused as is.
            if (file.exists()) {
                return msg;
            }

            // 创建连接
            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            Log.d(TAG, "文件大小：" + connection.getContentLength());
            // 输入输出流均是针对与服务器的连接而言
            InputStream input = connection.getInputStream();
            OutputStream output;
            try {
                // If the file cannot be opened, the input stream and the connection are closed
                // before the error goes to the outer catch.
                output = new FileOutputStream(file);
            } catch (Exception fe) {
                input.close();
                connection.disconnect();
                throw fe;
            }
            try {
                byte[] buffer = new byte[4 * 1024]; // buff快大小
                int in = input.read(buffer);
                while (in != -1) {
                    output.write(buffer, 0, in);
                    in = input.read(buffer);
                    // Logs every read shorter than the 4096-byte buffer, including the final -1.
                    if (in != buffer.length) {
                        Log.d(TAG, "读取文件快大小：" + String.valueOf(in));
                    }
                }
                output.flush();
            } catch (Exception ee) {
                ee.printStackTrace();
                // The partial file is deleted so the exists() check does not treat it as complete
                // on a later run.
                file.delete();
            } finally {
                try {
                    output.close();
                    input.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same message is returned whether the download succeeded or not.
        return msg;
    }

    // 开始执行前
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // 执行完毕
    @Override
    protected void onPostExecute(Message result) {
        Log.d("文件下载结束", String.valueOf(url));
        // No file when the type is not 1 or 2 (a video, 7) or the body lacks its url: nothing was
        // downloaded, and the row stays as DealNewMessage stored it.
        if (onDownloadFinishListener != null && file != null) {
            onDownloadFinishListener.onFinish(this, result);
        }
        super.onPostExecute(result);
    }

    private String getFileName() {
        // Returns the text after the last '/'; a URL with no '/' is used whole.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public File getFile() {
        return file;
    }
}
