/*
 * Same request flow as HttpClient, but over HttpsURLConnection. The constructor opens a no-proxy
 * connection with a 10 s connect timeout and a 15 s read timeout. conn decorates it with headers,
 * a Content-Length and the stored session cookie, and a ConnectAsyncTask sends the body and
 * reports to the callback. Each later conn call cancels the running task and swaps in a new
 * connection built from the saved method and URL.
 */
package com.ralmenix.vdoortr.core.network;

import android.text.TextUtils;

import com.ralmenix.vdoortr.core.network.util.HttpMethod;
import com.ralmenix.vdoortr.interfaces.IConnectRequestCallback;
import com.ralmenix.vdoortr.interfaces.IProtocol;
import com.ralmenix.vdoortr.utils.Constants;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;
import com.ralmenix.vdoortr.utils.TRLog;
import com.ralmenix.vdoortr.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

public class HttpsClient implements IProtocol {
    private static final String TAG = HttpsClient.class.getSimpleName();
    /**
     * Each HttpsClient holds its own connection.
     */
    private HttpURLConnection client;
    public static final int HTTP_OK = HttpURLConnection.HTTP_OK;
    //指定连接主机超时的毫秒数
    public static final int TIME_OUT_CON = 10 * 1000;
    //指定从主机读取数据超时的毫秒数
    public static final int TIME_OUT_LOAD = 15 * 1000;
    private String httpMethod = HttpMethod.POST.toString();
    private String httpUrl = "";
    /**
     * Stays null until conn first runs, which is how conn knows whether the current connection has
     * been used.
     */
    private ConnectAsyncTask mConnectAsyncTask = null;
    private IConnectRequestCallback uiListener;

    /**
     * Falls back to the method from HttpMethod.POST.
     */
    public HttpsClient(String reqUrl) {
        init(this.httpMethod, reqUrl);
    }

    public HttpsClient(String method, String reqUrl) {
        this.httpMethod = method;
        init(method, reqUrl);
    }


    private void init(String method, String reqUrl) {
        this.httpUrl = reqUrl;
        try {
            URL url = new URL(reqUrl);
            // reqUrl must use https; any other scheme makes this cast throw, and the catch only
            // prints it, leaving client unchanged.
            client = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            client.setConnectTimeout(TIME_OUT_CON);
            client.setReadTimeout(TIME_OUT_LOAD);
            client.setRequestMethod(method);
            client.setDoInput(true);//默认为true（可以安全的调用getInputStream()）
            client.setDoOutput(true);//Post 请求需要设置参数，默认为false
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void conn(Hashtable<String, String> header, String params, IConnectRequestCallback uiListener) {
        // Cancels this instance's previous task, if any, before adding headers to this instance's
        // connection.
        disconnect();
        if (null != mConnectAsyncTask) {
            // Headers and a body cannot be added to a connection that has already been used, so a
            // new one is built first.
            init(httpMethod, httpUrl);
        }
        this.uiListener = uiListener;
        if (null != header) {
            Enumeration<String> enumeration = header.keys();
            while (enumeration.hasMoreElements()) {
                String key = enumeration.nextElement();
                // addRequestProperty appends a value, so a repeated header name is sent with every
                // value it was given.
                client.addRequestProperty(key, header.get(key));
            }
        }
        // Whitespace-only or null params become an empty body with length 0. Otherwise the length
        // is the encoded byte count, e.g. "id=42" gives 5.
        if (null != params && params.trim().length() > 0) {
            client.addRequestProperty("Content-Length", Integer.toString(params.getBytes().length));
        } else {
            params = "";
            client.addRequestProperty("Content-Length", "0");
        }
        // When a session string is stored, it goes out under both Cookie and Set-Cookie; an empty
        // preference adds neither header.
        String session = SharedPreferenceUtil.getString(Constants.KEY_SESSION_ID, "");
        if (!TextUtils.isEmpty(session)) {
            client.addRequestProperty("Cookie", session);
            client.addRequestProperty("Set-Cookie", session);
        }
        TRLog.i(TAG, "request method : " + httpMethod + "\n url: " + httpUrl + "\n content: " + params + "\n");
        mConnectAsyncTask = new ConnectAsyncTask(client, this.uiListener);
        // The task sends params as its single argument and runs off the calling thread. Results
        // come back only through uiListener.
        mConnectAsyncTask.execute(params);
    }

    @Override
    public int getResponseCode() {
        try {
            // Connects on demand and blocks; any exception is printed and turned into 0.
            return client.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public InputStream getInputStream() {
        try {
            return client.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getContent() {
        // No cookie is captured here; only the task's getContent saves one.
        if (getResponseCode() == HTTP_OK) {

            return Utils.inputStreamToString(getInputStream());
        }
        return null;
    }

    @Override
    public String getSetCookie() {
        return client.getHeaderField("Set-Cookie");
    }

    @Override
    public boolean disconnect() {
        if (null != mConnectAsyncTask) {

            // cancel(true) interrupts a running task, and the task's onCancelled then disconnects.
            // The result is false if the task had already completed.
            return this.mConnectAsyncTask.cancel(true);
        }
        return false;
    }

    @Override
    public URLConnection getProtocol() {
        return client;
    }

}
