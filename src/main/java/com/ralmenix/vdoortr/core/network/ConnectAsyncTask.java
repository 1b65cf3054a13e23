/*
 * Sends one request body over an HttpURLConnection that the caller has already configured, and
 * reports the reply through IConnectRequestCallback. doInBackground writes params[0] and reads the
 * body via getContent, which also saves the session cookie the first time one arrives.
 * onPostExecute then passes a non-empty body to onSuccess on the UI thread. Exceptions reach
 * onFailed from the worker thread, and cancelling the task disconnects the connection.
 */
package com.ralmenix.vdoortr.core.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralmenix.vdoortr.interfaces.IConnectRequestCallback;
import com.ralmenix.vdoortr.utils.Constants;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;
import com.ralmenix.vdoortr.utils.TRLog;
import com.ralmenix.vdoortr.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;

public class ConnectAsyncTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = ConnectAsyncTask.class.getSimpleName();
    private HttpURLConnection http;
    private final int REQUEST_OK = HttpURLConnection.HTTP_OK;
    private IConnectRequestCallback uiListener;

    public ConnectAsyncTask(HttpURLConnection http, IConnectRequestCallback uiListener) {
        this.http = http;
        this.uiListener = uiListener;
    }

    @Override
    protected String doInBackground(String... params) {
        // A task cancelled before it runs returns "" without touching the connection. AsyncTask
        // then calls onCancelled instead of onPostExecute.
        if (isCancelled()) {
            return "";
        }
        String content = "";
        OutputStream os = null;
        try {
            // The body has to be written before the response is read. getOutputStream already
            // opens the connection, so the later connect() has nothing left to do.
            os = http.getOutputStream();
            os.write(params[0].getBytes());
            os.flush();
            http.connect();
            content = getContent();
        } catch (Exception e) {
            uiListener.onFailed(e.getMessage(), e);
            e.printStackTrace();
        } finally {
            // By this point getContent has copied the whole body into a String, so closing the
            // connection loses no response data.
            http.disconnect();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    uiListener.onFailed(e.getMessage(), e);
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null or empty result, as from a non-200 status or a caught exception, produces no
        // onSuccess call.
        if (!TextUtils.isEmpty(result)) {
            TRLog.i(TAG, "response : " + result);
            uiListener.onSuccess(result);
        }
    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
        TRLog.d("connect task is cancel...");
        // Runs after cancel(true), for example from the clients' disconnect, and releases the
        // connection once the background work has returned.
        http.disconnect();
    }

    public int getResponseCode() {
        try {
            return http.getResponseCode();
        } catch (Exception e) {
            uiListener.onFailed(e.getMessage(), e);
            e.printStackTrace();
        }
        // 0 is not a real HTTP status, so getContent treats it as failure and returns null.
        return 0;
    }

    public String getContent() {
        if (getResponseCode() == REQUEST_OK) {
            String sessionid = "";
            // Store the session cookie only when none has been saved yet
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString(Constants.KEY_SESSION_ID, ""))) {
                if (!TextUtils.isEmpty(http.getHeaderField("Set-Cookie"))) {
                    // All Set-Cookie values are appended in header order with no separator, so
                    // "a=1" and "b=2" are stored as "a=1b=2".
                    List<String> cookies = http.getHeaderFields().get("Set-Cookie");
                    Iterator<String> iterator = cookies.iterator();
                    while (iterator.hasNext()) {
                        String cookie = iterator.next();
                        sessionid += cookie;
                    }
                    TRLog.d(TAG,"获取拦截 seesionid");
                    SharedPreferenceUtil.putString(Constants.KEY_SESSION_ID, sessionid);
                }
            }
            return Utils.inputStreamToString(getInputStream());
        }
        return null;
    }

    public InputStream getInputStream() {
        try {
            return http.getInputStream();
        } catch (IOException e) {
            uiListener.onFailed(e.getMessage(), e);
            e.printStackTrace();
        }
        return null;
    }

}
