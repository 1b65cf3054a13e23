/*
 * Builds a no-proxy HttpURLConnection for one URL and method, and sends requests on it through
 * ConnectAsyncTask. conn adds the caller's headers, a Content-Length and the stored session
 * cookie, then starts the task, which delivers the result to the callback. From the second conn
 * call on, the previous task is cancelled and a fresh connection replaces the used one. The
 * blocking getters work on whichever connection the client field holds at the time.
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

public class HttpClient implements IProtocol {
    private static final String TAG = HttpClient.class.getSimpleName();
    /**
     * Each HttpClient holds its own connection, so constructing another instance leaves the
     * connection that earlier instances send on untouched.
     */
    private HttpURLConnection client;
    public static final int HTTP_OK = HttpURLConnection.HTTP_OK;
    public static final int TIME_OUT_CON = 10 * 1000;   //指定连接主机超时的毫秒数
    public static final int TIME_OUT_LOAD = 15 * 1000; //指定从主机读取数据超时的毫秒数
    /**
     * Null until the first conn call. conn uses a non-null value to decide that the connection
     * must be rebuilt.
     */
    private ConnectAsyncTask mConnectAsyncTask = null;
    private String httpMethod = HttpMethod.POST.toString();
    private String httpUrl = "";
    private IConnectRequestCallback uiListener;

    /**
     * The method defaults to the value of HttpMethod.POST.
     */
    public HttpClient(String reqUrl) {
        init(this.httpMethod, reqUrl);
    }

    public HttpClient(String method, String reqUrl) {
        this.httpMethod = method;
        init(method, reqUrl);
    }

    /**
     * Records the URL so conn can rebuild an identical connection later. Any failure here, such as
     * a malformed URL, is only printed, and client keeps its previous value, which is null on the
     * first call.
     */
    private void init(String method, String reqUrl) {
        this.httpUrl = reqUrl;
        try {
            URL url = new URL(reqUrl);
            client = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            client.setConnectTimeout(TIME_OUT_CON);
            client.setReadTimeout(TIME_OUT_LOAD);
            client.setRequestMethod(method);
            client.setDoInput(true);//默认为true（可以安全的调用getInputStream）
            client.setDoOutput(true);//Post 请求需要设置参数，默认为false
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void conn(Hashtable<String, String> header, String params, IConnectRequestCallback uiListener) {
        // Cancels this instance's running task and opens a fresh connection if one was already used.
        disconnect();
        if (null != mConnectAsyncTask) {
            // A connection that has already sent a request cannot accept new headers or a body, so
            // a new one is opened from the saved method and URL.
            init(httpMethod, httpUrl);
        }
        this.uiListener = uiListener;
        // Headers are added rather than set, so a caller-supplied Cookie key is sent alongside the
        // session cookie added below.
        if (null != header) {
            Enumeration<String> enumeration = header.keys();
            while (enumeration.hasMoreElements()) {
                String key = enumeration.nextElement();
                client.addRequestProperty(key, header.get(key));
            }
        }
        // Whitespace-only params are sent as an empty body with length 0. The length counts encoded
        // bytes: "a=1&b=2" gives 7.
        if (null != params && params.trim().length() > 0) {
            client.addRequestProperty("Content-Length", Integer.toString(params.getBytes().length));
        } else {
            params = "";
            client.addRequestProperty("Content-Length", "0");
        }
        // The saved session string is sent as both Cookie and Set-Cookie. When the preference is
        // empty, no cookie header is added.
        String session = SharedPreferenceUtil.getString(Constants.KEY_SESSION_ID, "");
        if (!TextUtils.isEmpty(session)) {
            client.addRequestProperty("Cookie", session);
            client.addRequestProperty("Set-Cookie", session);
        }
        TRLog.i(TAG, "request method : " + httpMethod + "\n url: " + httpUrl + "\n content: " + params + "\n");
        mConnectAsyncTask = new ConnectAsyncTask(client, this.uiListener);
        // The body reaches the task as params[0]. This call returns at once, and the reply comes
        // later through uiListener.
        mConnectAsyncTask.execute(params);
    }

    @Override
    public int getResponseCode() {
        try {
            // Reading the status connects if needed and blocks the calling thread; 0 means the
            // call threw.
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
        // Unlike ConnectAsyncTask.getContent, this path never stores a session cookie.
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
        // Returns false when no request was ever started or the task had already finished.
        if (null != mConnectAsyncTask) {
            return this.mConnectAsyncTask.cancel(true);
        }
        return false;
    }

    @Override
    public URLConnection getProtocol() {
        // Returns the current connection, which conn replaces after its first use.
        return client;
    }

}
