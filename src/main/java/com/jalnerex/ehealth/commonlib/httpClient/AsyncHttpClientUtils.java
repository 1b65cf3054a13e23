/*
 * Sends JSON POST requests and also acts as their TextHttpResponseHandler. httpPost serializes a
 * request bean, adds the server prefix to the path and posts it with this object as the handler,
 * so the library then calls onStart, onSuccess or onFailure, and onFinish. Almost every entry
 * point first asks the AbstractNext gate whether the owner still wants results, so callbacks for a
 * finished Activity are dropped. onSuccess filters expired tokens, wraps array responses and maps
 * the result code to one PostResultListener call. An optional loading dialog is built in the
 * constructor, shown in onStart and dismissed in onFinish, and dismissing it cancels the requests.
 */
package com.jalnerex.ehealth.commonlib.httpClient;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreToastUtil;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.dialog.CustomLoadingDialog;
import com.jalnerex.ehealth.commonlib.events.TokenInvalidEvent;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerNetConfig;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.utils.NetWorkUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.TimeUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AsyncHttpClientUtils extends TextHttpResponseHandler {
    private static final String TAG = AsyncHttpClientUtils.class.getSimpleName();
    /**
     * AsyncHttpClient when built on the main thread, SyncHttpClient otherwise; chosen once in the
     * constructor.
     */
    private AsyncHttpClient client;
    private boolean isShowDialog;
    /**
     * Gate consulted before requests, callbacks, dialog creation and cancel; defaults to DoNext on
     * the constructor context and can be replaced by setNext.
     */
    private AbstractNext mAbstractNext;
    /**
     * Held weakly so a pending request does not keep the Context alive; it is also the tag passed
     * to post and cancelRequests.
     */
    private WeakReference<Context> mReference;

    /**
     * Paging data read from a successful response; any of pageCount, pageNum or totalCount the
     * server omits stays 0.
     */
    public static class PagingResult implements Serializable {
        int totalCount;
        int pageCount;

        int pageNum;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /**
         * For example, pageNum 2 with pageCount 5 gives true, while 5 of 5 or both left at 0 give
         * false.
         */
        public boolean hasNextPage() {
            return pageNum < pageCount;
        }
    }

    /**
     * Has an effect only when the dialog was created, i.e. isShowDialog was true and the gate
     * passed in the constructor.
     */
    public void setDialogMessage(String message) {
        if (isShowDialog && mCustomLoadingDialog != null) {
            mCustomLoadingDialog.setMessage(message);
        }
    }

    private CustomLoadingDialog mCustomLoadingDialog;

    /**
     * 注意! 超时时间修改的是httpClient超时时间
     */
    private int timeout = 15 * 1000;

    /**
     * On success errmessage carries the whole response JSON (wrapped if it was an array) and
     * pagingresult is non-null; on failure it carries a message and pagingresult is null.
     */
    public interface PostResultListener {
        void onResult(boolean issuccess, String errmessage, PagingResult pagingresult);
    }


    /**
     * 自定义返回结果
     */
    private PostResultListener postResultListener;

    /**
     * 这里面会自动缓存Context,为避免打开对话框的Activity已经被销毁导致再在对话框消失回调该Activity
     * 所以这里的Context最好是Activity,不确定传Activity的话,则要拿当前Activity进行判断
     *
     * @param context 视情况而定
     */
    public AsyncHttpClientUtils(Context context) {
        // Shows the loading dialog by default only when the context is an Activity.
        this(context, context instanceof Activity);
    }

    /**
     * 对于Activity来说,如果为了防止内存泄露或空指针异常，传到这里的Context必须是Activity实例本身
     *
     * @param context      上下文实例
     * @param isShowDialog 是否要显示加载对话框 true:显示加载对话框，false:不显示加载对话框
     */
    public AsyncHttpClientUtils(Context context, boolean isShowDialog) {
        //如果是主线程，则不是同步，否则，同步
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // On the main thread the request runs in the background and callbacks come back later.
            client = new AsyncHttpClient();
        } else {
            // Off the main thread the synchronous client runs the request on the calling thread,
            // so all callbacks fire before post returns.
            client = new SyncHttpClient(false, 80, 443);
        }
        client.setTimeout(timeout);

        // The gate must be set before initProgressDialog below, which consults it.
        this.mAbstractNext = new DoNext(context);
        this.mReference = new WeakReference<Context>(context);
        // A dialog is only shown for an Activity context, even when the caller asks for one.
        this.isShowDialog = isShowDialog && context instanceof Activity;

        if (this.isShowDialog) {
            initProgressDialog("加载中...");
        }
    }

    /**
     * 接管
     *
     * @param abstractNext 使用abstractNext的onNext
     */
    public void setNext(AbstractNext abstractNext) {
        // A null argument is ignored and the current gate is kept; the dialog was already built
        // under the previous gate.
        if (abstractNext != null) {
            this.mAbstractNext = abstractNext;
        }
    }

    /**
     * Passes while the Context is still referenced and, for an Activity, not finishing; a live
     * non-Activity Context always passes.
     */
    private static class DoNext extends AbstractNext<Context> {
        private DoNext(Context reference) {
            super(reference);
        }

        @Override
        public boolean onNext() {
            Context context = getTReference().get();
            if (context == null) {
                return false;
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return !activity.isFinishing();
            }
            return true;
        }
    }

    /**
     * 发送网络请求
     *
     * @param url 路径
     * @param req 参数
     */
    public void httpPost(String url, BaseAspReq req) {
        // The request is not sent at all if the owner is gone.
        if (!mAbstractNext.onNext()) {
            return;
        }

        // Without a network only a toast is shown; the listener is not called, so callers get no
        // result for this request.
        if (!NetWorkUtils.detect(this.mReference.get())) {
            CoreToastUtil.showShort(mReference.get().getResources().getString(R.string.net_error_tip));
            return;
        }

        try {
            // The bean is converted to JSON and sent as a UTF-8 body; any exception from building
            // or posting is reported to the listener as a failure carrying the exception message.
            StringEntity stringEntity = new StringEntity(CoreGsonUtil.bean2json(req), "UTF-8");
            // The relative path, such as LoginReq.ADDRESS, is appended to the configured server
            // prefix.
            String httpUrl = ServerNetConfig.getInstance().getHttpPrefix() + url;
            // The Context is passed as the request tag so that cancel() can later cancel requests
            // by Context.
            client.post(mReference.get(), httpUrl, stringEntity, "application/json", this);
            Log.i(TAG, "httpUrl = " + httpUrl);
        } catch (Exception e) {
            e.printStackTrace();

            if (postResultListener != null) {
                postResultListener.onResult(false, e.getMessage(), null);
            }
        }
    }

    /**
     * 初始化进度对话框
     *
     * @param message
     */
    private void initProgressDialog(String message) {
        if (!mAbstractNext.onNext()) {
            return;
        }

        mCustomLoadingDialog = new CustomLoadingDialog(mReference.get());
        mCustomLoadingDialog.setCancelable(true);
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);
        // Dismissing the dialog, including by the back key since it is cancelable, cancels this
        // client's requests for the Context; this also runs after the normal dismiss in onFinish.
        mCustomLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancel();

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog is shown only while the Context is still referenced.
        if (isShowDialog && mCustomLoadingDialog != null && mReference.get() != null) {
            mCustomLoadingDialog.show();
        }
    }

    /**
     * 保存响应头中服务器返回的当前日期
     *
     * @param headers
     */
    private void saveServerTime(Header[] headers) {
        if (headers == null) {
            return;
        }

        for (int i = 0; i < headers.length; i++) {
            // Only the first header named exactly "Date" is used; its value is reformatted by
            // TimeUtil.formatGmtTime and stored under keyServiceTime.
            if ("Date".equals(headers[i].getName())) {
                String currentTime = headers[i].getValue();
                SharedPreferenceUtil.putString("keyServiceTime", TimeUtil.formatGmtTime(currentTime));
                break;
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // The server time is saved before the gate check, so it is recorded even when the result
        // is discarded.
        saveServerTime(headers);
        if (!mAbstractNext.onNext()) {
            return;
        }

        // Token-expired responses stop here after posting the event, and the listener is not
        // called.
        if (!verifyToken(responseString)) {
            return;
        }

        Log.i(TAG, "onSuccess responseString = " + responseString);

        // An empty body gets past verifyToken, because parsing it throws and is treated as valid,
        // and it ends here as a failure.
        if (TextUtils.isEmpty(responseString)) {
            if (postResultListener != null) {
                postResultListener.onResult(false, "服务器响应异常", null);
            }
            return;
        }

        try {
            boolean isArrayResponse = false;
            JSONObject jsonObject = null;
            String result = "";
            String reason = "";
            // For example, [{"a":1}] becomes {"list_result":[{"a":1}]} and is treated as code "0";
            // the listener receives this wrapped string.
            if (responseString.startsWith("[")) {//如果是数组的话再加一个{}
                responseString = "{\"list_result\":" + responseString;
                responseString = responseString + "}";
                isArrayResponse = true;
            }

            jsonObject = new JSONObject(responseString);
            if (isArrayResponse) {
                result = "0";
            } else if (jsonObject.has("result")) {
                // When "result" is present "reason" must be present too; if it is missing,
                // getString throws and the catch below reports a failure.
                result = jsonObject.getString("result");
                reason = jsonObject.getString("reason");
            } else if (jsonObject.has("ReturnID")) {
                // The fallback key ReturnID supplies only a code, so reason stays empty.
                result = jsonObject.getString("ReturnID");
            } else {
                // With neither key present the code stays empty, so the last else branch reports
                // this reason.
                reason = "没有result和ReturnID字段";
            }

            if ("002".equals(result) || "003".equals(result)) {
                if (postResultListener != null) {
                    postResultListener.onResult(false, "获取数据异常", null);
                }
            } else if ("0".equals(result)) {
                PagingResult pagingResult = new PagingResult();
                // Each paging key is optional; a non-numeric value makes getInt throw and is
                // reported through the JSONException branch.
                if (jsonObject.has("pageCount")) {
                    pagingResult.setPageCount(jsonObject.getInt("pageCount"));
                }
                if (jsonObject.has("pageNum")) {
                    pagingResult.setPageNum(jsonObject.getInt("pageNum"));
                }
                if (jsonObject.has("totalCount")) {
                    pagingResult.setTotalCount(jsonObject.getInt("totalCount"));
                }

                if (postResultListener != null) {
                    // The full response string is passed on, so each listener parses its own data
                    // out of it.
                    postResultListener.onResult(true, responseString, pagingResult);
                }
            } else if ("005".equals(result)) {
                if (postResultListener != null) {
                    postResultListener.onResult(false, "服务器响应异常", null);
                }
            } else if ("008".equals(result)) {//用户不存在
                if (postResultListener != null) {
                    postResultListener.onResult(false, "用户不存在", null);
                }
            } else {

                // Any other code, including an empty one, reports the server's reason or the
                // missing-field message.
                if (postResultListener != null) {
                    postResultListener.onResult(false, reason, null);
                }
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here; the message of the parse exception becomes the
            // error text.
            if (postResultListener != null) {
                postResultListener.onResult(false, e.getMessage(), null);
            }
        }
    }

    /**
     * 验证token
     *
     * @param responseString
     */
    private boolean verifyToken(String responseString) {
        // Only a JSON object whose "code" is exactly "-10" counts as expired; array bodies or
        // malformed text throw while parsing and are treated as valid.
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            String code = jsonObject.optString("code");
            if (!TextUtils.isEmpty(code) && "-10".equals(code)) {//Token失效
                EventBus.getDefault().post(new TokenInvalidEvent());
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Failures also record the server time; the listener always gets the same fixed message
        // whatever the status code.
        saveServerTime(headers);
        if (!mAbstractNext.onNext()) {
            return;
        }

        // responseString can be null on failure, so the throwable's message is logged instead.
        Log.i(TAG, "onFailure responseString = " + (responseString == null ? throwable.getMessage() : responseString));

        if (postResultListener != null) {
            postResultListener.onResult(false, "服务器异常,请稍后重试", null);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // Dismissing here triggers the OnDismissListener and so cancel(); an exception from
        // dismiss is printed and ignored.
        if (isShowDialog && mCustomLoadingDialog != null && mCustomLoadingDialog.isShowing()) {
            try {
                mCustomLoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancel() {
        if (!mAbstractNext.onNext()) {
            return;
        }

        // Cancels with interruption allowed, for every request this client made under the same
        // Context.
        client.cancelRequests(mReference.get(), true);
    }

    public void setOnResultListener(PostResultListener postResultListener) {
        // A null argument is ignored, so once set a listener cannot be cleared.
        if (postResultListener != null) {
            this.postResultListener = postResultListener;
        }
    }
}
