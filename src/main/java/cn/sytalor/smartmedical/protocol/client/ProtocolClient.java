/*
 * Each request's POST runs on a shared background pool, and its outcome is posted back to the main
 * looper. There deliver drops the request from the pending list, closes the waiting dialog once
 * none remain, and picks onSuccess or onFailure from the answer's "result". The client keeps the
 * last callback and the last request as shared state, so a callback set after a request reaches
 * that request only while its answer is undelivered, and later requests inherit it. cancel and
 * release stop deliveries, not the network calls already running.
 */
package cn.sytalor.smartmedical.protocol.client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.sytalor.smartmedical.protocol.platform.BaseMessage;
import cn.sytalor.smartmedical.protocol.platform.ResponseBase;
import cn.sytalor.smartmedical.ui.LoginActivity;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP platform client: posts a platform message (protocol.platform, its header carrying the
 * token) as JSON to HTTP_SCHEME://HTTP_SERVER:HTTP_PORT + path and hands the JSON answer to the
 * callback on the main thread. A request starts as soon as it is set; its callback may be set
 * before or after, under any of the names the screens use.
 */
public class ProtocolClient {

    private static final String TAG = "ProtocolClient";

    /**
     * Shared by sending, parse and Result, so bodies are written and read with the same rules.
     */
    static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        // a message body that points back at its message is not sent twice
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // The test uses the field's declared type, so a field declared as Object that holds a
            // message is still written.
            return BaseMessage.class.isAssignableFrom(f.getDeclaredClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    /**
     * A cached pool makes a new thread when none is idle, so requests do not queue behind one
     * another; daemon threads do not keep the process alive.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final boolean showProgress;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests whose answers are not yet delivered; the waiting dialog closes when this becomes
     * empty.
     */
    private final List<RequestTask> tasks = new ArrayList<RequestTask>();
    /**
     * Handed to each later request; set by setCallback and cleared by release.
     */
    private HttpCallback callback;
    /**
     * The request made last, the one setCallback attaches to.
     */
    private RequestTask current;
    private int mode = 1;
    private ProgressDialog progressDialog;

    public ProtocolClient(Context context) {
        // Shows the waiting dialog by default.
        this(context, true);
    }

    /** showProgress: a waiting dialog over the screen while a request runs. */
    public ProtocolClient(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    /** The platform's base URL, from the settings the login screen's server button writes. */
    public static String getBaseUrl() {
        // Read again for every request, so a server changed in the settings applies to the next
        // request without a new client.
        return PreferenceUtil.getString("HTTP_SCHEME", "http") + "://"
                + PreferenceUtil.getString("HTTP_SERVER", "127.0.0.1") + ":"
                + PreferenceUtil.getString("HTTP_PORT", "80");
    }

    // ---- the request: path and message; each form sends it at once

    public RequestTask request(String path, Object message) {
        RequestTask task = new RequestTask(path, message);
        // Takes whatever callback is set now, possibly null; setCallback can still attach one
        // before the answer arrives.
        task.callback = callback;
        current = task;
        tasks.add(task);
        // Sent before returning, so the callback may be set afterward; the answer is posted to the
        // main looper and never delivered inside this call.
        start(task);
        return task;
    }

    /**
     * Like setRequest, send, post and sendRequest, this calls request, so calling two of them
     * sends two requests.
     */
    public RequestTask addRequest(String path, Object message) {
        return request(path, message);
    }

    public RequestTask setRequest(String path, Object message) {
        return request(path, message);
    }

    public RequestTask send(String path, Object message) {
        return request(path, message);
    }

    public RequestTask post(String path, Object message) {
        return request(path, message);
    }

    public RequestTask sendRequest(String path, Object message) {
        return request(path, message);
    }

    // ---- the callback: for the request set last (and those set after it)

    public RequestTask setCallback(HttpCallback callback) {
        this.callback = callback;
        // Once an answer is delivered, a new callback no longer attaches to it, only to later
        // requests.
        if (current != null && !current.delivered) {
            current.callback = callback;
        }
        // Null before any request and after release.
        return current;
    }

    /**
     * This and the other callback aliases below only call setCallback; none of them sends
     * anything.
     */
    public RequestTask execute(HttpCallback callback) {
        return setCallback(callback);
    }

    public RequestTask send(HttpCallback callback) {
        return setCallback(callback);
    }

    public RequestTask startRequest(HttpCallback callback) {
        return setCallback(callback);
    }

    public RequestTask setListener(HttpCallback callback) {
        return setCallback(callback);
    }

    public RequestTask setResponseListener(HttpCallback callback) {
        return setCallback(callback);
    }

    public RequestTask setOnResponseListener(HttpCallback callback) {
        return setCallback(callback);
    }

    public RequestTask setResponseHandler(HttpCallback callback) {
        return setCallback(callback);
    }

    public RequestTask setOnResultListener(HttpCallback callback) {
        return setCallback(callback);
    }

    /** The request mode the screens set (1 a query, 2 a form they submit); every request is a JSON POST. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRequestMode(int mode) {
        setMode(mode);
    }

    public void setRequestType(int type) {
        setMode(type);
    }

    public int getMode() {
        return mode;
    }

    /** Drops the answers of every request still running; their callbacks get nothing. */
    public void cancel() {
        // Marks each task so deliver drops it; HTTP calls already running still finish in the
        // background.
        for (RequestTask task : tasks) {
            task.cancel();
        }
        // A late answer still reaches deliver, which finds the task cancelled and returns without
        // calling back.
        tasks.clear();
        dismissProgress();
    }

    public void release() {
        cancel();
        // Later requests from this client then get no callback unless a new one is set.
        callback = null;
        current = null;
    }

    // ---- sending and delivering

    private void start(final RequestTask task) {
        // A dialog needs a live Activity; with another context or a finishing screen no dialog
        // shows, but the request still runs.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            // One dialog per client, reused for every request.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在加载，请稍等...");
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }
        // URL and body are built on the calling thread, so the message is sent as it is at this
        // moment.
        final String url = getBaseUrl() + task.getPath();
        final String body = GSON.toJson(task.getMessage());
        POOL.execute(() -> {
            String answer = null;
            // Stays -1 when no response code was read, which deliver reports as a network failure.
            int status = -1;
            HttpURLConnection conn = null;
            try {
                LogUtil.debug(TAG, "POST " + url + " " + body);
                conn = (HttpURLConnection) new URL(url).openConnection();
                // 15 s to connect and 30 s to read; a timeout throws an IOException and is
                // reported as a network failure.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                status = conn.getResponseCode();
                // Only a 200 answer is read; for any other status the packet stays null and
                // deliver reports that status as a server error.
                if (status == HttpURLConnection.HTTP_OK) {
                    answer = read(conn.getInputStream());
                }
            } catch (IOException e) {
                LogUtil.error(TAG, url + ": " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            final String packet = answer;
            final int code = status;
            // Delivery goes through the main looper after an IOException too, so callbacks may
            // touch views.
            mainHandler.post(() -> deliver(task, code, packet));
        });
    }

    private void deliver(RequestTask task, int status, String packet) {
        // Removed first so the dialog closes on the last pending answer, even when the task is
        // cancelled or has no callback.
        tasks.remove(task);
        if (tasks.isEmpty()) {
            dismissProgress();
        }
        // Marked before the callback check, so setCallback does not attach a new callback to an
        // answer already handled.
        task.delivered = true;
        HttpCallback cb = task.callback;
        if (task.cancelled || cb == null) {
            return;
        }
        // Gives the callback its request; ProtocolExecutor and ProtocolHandler read its message in
        // onSuccess.
        cb.task = task;
        JsonObject answer = null;
        try {
            // A body that is not a JSON object, such as an array or plain text, fails here and is
            // treated as no answer.
            answer = packet == null ? null : JsonParser.parseString(packet).getAsJsonObject();
        } catch (RuntimeException e) {
            LogUtil.error(TAG, task.getPath() + ": " + e);
        }
        if (answer == null) {
            // Example: status 500 gives 服务器错误(500); status -1, or a 200 whose body is not a JSON
            // object, gives the network message.
            cb.onFailure("-1", status > 0 && status != HttpURLConnection.HTTP_OK
                    ? "服务器错误(" + status + ")" : "网络连接失败，请检查网络");
            return;
        }
        // A missing result becomes empty and so counts as a failure.
        String result = answer.has("result") ? answer.get("result").getAsString() : "";
        if ("0".equals(result)) {
            cb.onSuccess(packet);
            return;
        }
        // Started with FLAG_ACTIVITY_NEW_TASK so that a non-Activity context also works; the
        // caller still gets onFailure afterwards.
        if (ResponseBase.TOKEN_ERROR.equals(result) || ResponseBase.TOKEN_TIMEOUT.equals(result)) {
            // the session is gone: log in again
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("isRelogin", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        cb.onFailure(result, answer.has("reason") ? answer.get("reason").getAsString() : "");
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Bytes are decoded once at the end, so a UTF-8 character split across two reads stays
            // whole.
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Reads a packet into the given type. */
    @SuppressWarnings("unchecked")
    public static <T> T parse(String packet, Type type) {
        // The cast is not checked here, so a wrong T fails with ClassCastException where the
        // result is used.
        return (T) GSON.fromJson(packet, type);
    }

    /** The type argument T that a UnitCallback subclass is declared with. */
    static Type typeArgument(Class<?> c) {
        // Walks up the superclasses so a subclass of a subclass still finds the argument; e.g. an
        // anonymous UnitCallback<FindDoctorResponse> yields FindDoctorResponse.
        for (; c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType
                    && ((ParameterizedType) t).getRawType() == ProtocolCallback.UnitCallback.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        // Falls back to Object for a raw UnitCallback; Gson then reads objects into maps and
        // lists.
        return Object.class;
    }
}
