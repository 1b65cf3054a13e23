/*
 * Sends requests through TRHttpClient and retries failures with a growing delay until they succeed
 * or the retry budget runs out. Each request is keyed by its url concatenated with its payload in
 * urlList. The list index is the request id, which also keys the retry counter in countMap and the
 * caller's callback in callbackList. Network results are posted to a Handler, so counting,
 * rescheduling and unregistering happen in order on the handler's thread.
 */
package com.ralmenix.vdoortr.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.ralmenix.vdoortr.core.network.TRHttpClient;
import com.ralmenix.vdoortr.interfaces.IConnectRequestCallback;
import com.ralmenix.vdoortr.models.request.BaseRequestModel;
import com.ralmenix.vdoortr.utils.TRLog;
import com.ralmenix.vdoortr.utils.ViewTools;
import com.ralmenix.vdoortr.utils.XmlTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：定时对平台进行注册,登录,状态刷新
 */

public class HeartbeatController {
    private static final String TAG = "HeartbeatController";

    private Context context = null;

    private Handler handler = null;

    /**
     * Message codes the handler switches on: results, a scheduled resend, and the final cancel.
     */
    private static final int HANDLER_SUCCESS_CODE = 1;
    private static final int HANDLER_FAILED_CODE = 0;
    private static final int HANDLER_CANCEL_CODE = 16;
    private static final int HANDLER_REQUEST_CODE = 17;

    /**
     * Each failure adds this many seconds to the counter, and the new counter is also the next
     * delay. Delays therefore run 30, 60, up to 270 seconds.
     */
    private static final int MIN_REAUTH_INTERVAL = 30; //每次失败后重连间隔增加的秒数
    /**
     * When the counter reaches this value there are no more retries: nine resends follow the first
     * attempt, and the tenth failure cancels.
     */
    private static final int MAX_REAUTH_INTERVAL = 300; //我们尝试重连的尝试的最大值

    /**
     * Unregistered slots are set to null rather than removed, so the indices of other entries stay
     * valid as ids; register reuses the first null slot.
     */
    private List<String> urlList = new ArrayList<>();

    public interface IHeartbeantResultCallback extends IConnectRequestCallback {
    }

    private SparseArray<IConnectRequestCallback> callbackList = new SparseArray<>();
    private SparseArray<Integer> countMap = new SparseArray<>();


    /**
     * new Handler() binds to the Looper of the thread that constructs the controller, so that
     * thread must have one, for example the main thread.
     */
    public HeartbeatController() {
        initHandler();
    }

    /**
     * 注册一个平台数据
     */
    public int register(String url, String jsonData) {
        int index = -1;

        // The key is plain concatenation, so url "a" with data "bc" and url "ab" with data "c"
        // count as the same request. An existing key makes register return -1.
        if (!urlList.contains(url + jsonData)) {
            index = urlList.indexOf(null);
            if (index < 0) {
                urlList.add(url + jsonData);
                index = urlList.size() - 1;
            } else {
                urlList.set(index, url + jsonData);
            }
            // Starts the counter at zero for both a new slot and a reused slot, so no earlier
            // count carries over.
            countMap.put(index, 0);
        } else {
            TRLog.d(TAG, "请求队列已经存在，不需要再添加");
        }

        return index;
    }

    /**
     * 取消注册
     */
    public void unRegister(String url, final String jsonData) {
        // Clears the slot and drops its counter and callback. Later lookups by this key return -1
        // until it is registered again.
        int index = urlList.indexOf(url + jsonData);
        if (index >= 0) {
            urlList.set(index, null);
            countMap.remove(index);
            callbackList.remove(index);
        }
    }


    /**
     * 利用model工作
     */
    public boolean worker(String url, final BaseRequestModel model, final IConnectRequestCallback callback) {
        return requestWorker(url, XmlTools.modelToXml(model), callback);
    }

    /**
     * 利用String 工作
     */
    public boolean worker(String url, final String jsonData, final IConnectRequestCallback callback) {
        return requestWorker(url, jsonData, callback);
    }

    /**
     * 工作
     */
    private boolean requestWorker(final String url, final String modelJson, final IConnectRequestCallback callback) {
        //登录工作
        int index = urlList.indexOf(url + modelJson);
        // An existing entry keeps its id and its retry counter; only unknown keys are registered.
        if (index < 0) {
            index = register(url, modelJson);
            TRLog.i(TAG, "准备开始进行心跳请求...");
        }

        if (index < 0) return false;

        // An entry whose counter has already reached the limit is removed, and the call returns
        // false without sending anything.
        if (countMap.get(index) >= MAX_REAUTH_INTERVAL) {
            TRLog.i(TAG, "该定期请求已经结束,现在进行注销...");
            unRegister(url, modelJson);
            return false;
        } else {
            // Stored so that finishWork can report the final failure later; it replaces any
            // earlier callback for the same id.
            callbackList.put(index, callback);
            new TRHttpClient().connect(modelJson, new IConnectRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    // The caller is told about success directly, and then the handler unregisters
                    // the entry.
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                    //成功数据
                    handlerSuccess(url, modelJson);
                }

                @Override
                public void onFailed(String reason, Exception e) {
                    //失败,会继续重连
                    handlerFailed(url, modelJson, reason);
                }
            });

            return true;
        }
    }


    /**
     * 重连
     */
    private void reWorker(Bundle bundle) {
        final String url = bundle.getString("url");
        final String params = bundle.getString("params");
        // The id is looked up again from the url and params in the Bundle, because the message
        // carries only these strings.
        int index = getRequestId(url, params);


        TRLog.d(TAG, "进行重新请求 id 为: " + index + " json -> " + params);

        final IConnectRequestCallback callback = callbackList.get(index);

        new TRHttpClient().connect(params, new IConnectRequestCallback() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                //成功数据
                handlerSuccess(url, params);
            }

            @Override
            public void onFailed(String reason, Exception e) {
                //失败,会继续重连
                handlerFailed(url, params, reason);
            }
        });
    }

    /**
     * 成功数据
     */
    private void handlerSuccess(String url, String params) {
        // Results go through the handler so that every change to urlList and countMap happens on
        // the handler's thread.
        Message m = new Message();
        m.what = HANDLER_SUCCESS_CODE;

        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("params", params);

        m.setData(data);
        handler.sendMessage(m);
    }

    /**
     * 失败数据(最重要的数据处理点)
     */
    private void handlerFailed(String url, String params, String reason) {
        Message m = new Message();
        m.what = HANDLER_FAILED_CODE;

        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("params", params);
        data.putString("reason", reason);

        m.setData(data);
        handler.sendMessage(m);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                if (data == null) return;

                switch (msg.what) {
                    case HANDLER_FAILED_CODE:
                        failedWork(data);
                        break;
                    case HANDLER_SUCCESS_CODE:
                        successWork(data);
                        break;
                    case HANDLER_REQUEST_CODE:
                        reWorker(data);
                        break;
                    case HANDLER_CANCEL_CODE:
                        finishWork(data);
                        break;
                }
            }
        };
    }

    /**
     * 成功数据
     */
    private void successWork(Bundle data) {
        final String url = data.getString("url");
        final String params = data.getString("params");

        TRLog.d(TAG, "请求成功！id为: " + getRequestId(url, params));
        unRegister(url, params);
    }

    /**
     * 失败数据
     */
    private void failedWork(Bundle data) {
        String url = data.getString("url");
        String params = data.getString("params");
        String reason = data.getString("reason");

        Message m = new Message();
        // Reuses the incoming Bundle, so a resend gets the same url and params and a cancel still
        // carries the reason.
        m.setData(data);

        //重连次数
        if (getRequestId(url, params) < 0) return;
        // Worked example: after the second failure the counter goes from 30 to 60, and the resend
        // is posted 60000 ms later.
        int count = countMap.get(getRequestId(url, params));
        count += MIN_REAUTH_INTERVAL; //下次重连  + 30 秒
        countMap.put(getRequestId(url, params), count);
        if (count >= MAX_REAUTH_INTERVAL) {
            // The cancel is posted at once rather than after a delay.
            m.what = HANDLER_CANCEL_CODE;
            handler.sendMessage(m);
        } else {
            TRLog.d(TAG, "请求失败，原因: " + reason + " " + count + "秒后重新进行请求,id为: " + getRequestId(url, params));
            ViewTools.toast("请求失败:" + reason + "," + count + "秒后重新进行请求");

            m.what = HANDLER_REQUEST_CODE;
            handler.sendMessageDelayed(m, count * 1000);
        }
    }


    private void finishWork(Bundle data) {
        String url = data.getString("url");
        String params = data.getString("params");
        String reason = data.getString("reason");

        int id = getRequestId(url, params);
        // Only notifies the callback; the entry stays registered with its counter at the limit. A
        // later worker call with the same key therefore unregisters it and returns false.
        IConnectRequestCallback callback = callbackList.get(id);
        if (callback != null) {
            callback.onFailed(reason, null);
        }
    }


    private int getRequestId(String url, String params) {
        // Returns -1 when the key is not registered.
        return urlList.indexOf(url + params);
    }
}
