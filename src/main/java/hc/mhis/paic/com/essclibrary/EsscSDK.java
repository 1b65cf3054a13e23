/*
 * A single instance, created once from the Application, is the entry point for the SDK's main,
 * face-detection and code-scanning screens. Creating it sets up the HTTP client, the Biap base URL
 * and the scan display, and sends a version check whose answer sets mVersionFlag. Each start
 * method checks that flag and either opens its flow or shows an upgrade toast. Face and scan flows
 * first request camera and storage permissions on Android 6.0 and later. Static state holds the
 * last face frame and the activities that closeSDK finishes.
 */
package hc.mhis.paic.com.essclibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.request.biap.Biap;
import com.pingan.ai.request.biap.bean.CheckPhotoBean;
import com.pingan.ai.request.biap.net.LogUtils;
import com.pingan.ai.request.biap.net.OkHttpUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import hc.mhis.paic.com.essclibrary.activity.ESSCFaceDetectActivity;
import hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity;
import hc.mhis.paic.com.essclibrary.activity.ESSCScanCodeActivity;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;
import hc.mhis.paic.com.essclibrary.listener.PingAnFaceLitener;
import hc.mhis.paic.com.essclibrary.scancode.activity.ZXingLibrary;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EsscSDK {

    /**
     * Null until init runs; getInstance returns it as is, so callers before init get null.
     */
    private static volatile EsscSDK instance;

    //存储需要finish的ACT
    private static Map<String, Activity> destoryMap = new HashMap<>();

    private Application application;
    /**
     * Static, so one frame is shared across the process and the last setAceFaceInfo call wins.
     */
    private static PaFaceDetectFrame faceInfo;
    /**
     * Only setTitleColor and getColor touch this; the start methods take their own color argument
     * instead.
     */
    public String color = "#666F78";//标题颜色//默认

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static EsscSDK getInstance() {
        return instance;
    }

    /**
     * 只需要在Application中调用，其他地方无需调用
     * @param application 上下文，必传
     * @param baseUrl 请求服务器的地址
     */
    public synchronized static void init(Application application, String baseUrl) {
        // Once an instance exists, later calls are ignored, including any with a different
        // baseUrl.
        if (instance == null) {
            synchronized (EsscSDK.class) {
                if (instance == null) {
                    instance = new EsscSDK(application, baseUrl);
                }
            }
        }
    }

    private EsscSDK(Application application, String baseUrl) {
        this.application = application;
        OkHttpUtils.init(application);
        Biap.getInstance().setConfig(baseUrl);
        ZXingLibrary.initDisplayOpinion(application);
        // Field initializers run before this body, so mVersionCode is already "1.0.2" here; the
        // check is asynchronous and the constructor returns before any answer.
        checkVersionCode(baseUrl, mVersionCode);
    }

    /**
     * 设置人脸信息
     */
    public static void setAceFaceInfo(PaFaceDetectFrame faceInfo) {
        EsscSDK.faceInfo = faceInfo;
    }

    /**
     * 获取人脸信息
     */
    public static PaFaceDetectFrame getAceFaceInfo() {
        return faceInfo;
    }

    /**
     * 启动ESSCMainActivity
     * @param context 上下文对象，必传
     * @param cmsToken 调用此SDK用户的token
     * @param callBack sdk操作结束后的回调
     * @param cmsUrl URL地址
     */
    public void startSdk(final Context context, String cmsToken, ESSCCallBack callBack, String cmsUrl) {
        // mVersionFlag starts true, so launches made before the version check answers go ahead.
        if (mVersionFlag)
            ESSCMainActivity.start(context, cmsToken, callBack, cmsUrl);
        else {
            // From a worker thread the toast is posted to the main thread, so this call returns at
            // once.
            if (isMainThread()) {
                showShortToast("请升级SDK");
            } else {
                new Handler(Looper.getMainLooper()).post(() -> showShortToast("请升级SDK"));
            }
        }
    }

    /**
     * 启动人脸识别
     * @param activity 上下文对象
     * @param checkPhotoBean 人脸识别所需参数的实体bean
     * @param pingAnFaceLitener 人脸识别的listener
     * @param color 标题颜色
     */
    public void startPaFace(final Activity activity, CheckPhotoBean checkPhotoBean, final PingAnFaceLitener pingAnFaceLitener, String color) {
        if (mVersionFlag)
            requestPer(activity, checkPhotoBean, pingAnFaceLitener, color, Permission.Group.CAMERA, Permission.Group.STORAGE);
        else {
            if (isMainThread()) {
                showShortToast("请升级SDK");
            } else {
                new Handler(Looper.getMainLooper()).post(() -> showShortToast("请升级SDK"));
            }
        }

    }

    /**
     * 启动扫码识别
     * @param activity 上下文对象
     * @param color 标题颜色
     */
    public void startScanCode(final Activity activity, String color) {
        if (mVersionFlag)
            requestScanPer(activity, color, Permission.Group.CAMERA, Permission.Group.STORAGE);
        else {
            if (isMainThread()) {
                showShortToast("请升级SDK");
            } else {
                new Handler(Looper.getMainLooper()).post(() -> showShortToast("请升级SDK"));
            }
        }
    }

    private void requestPer(final Activity context, final CheckPhotoBean checkPhotoBean, final PingAnFaceLitener pingAnFaceLitener, final String color, String[]... permissions) {
        // Below Android 6.0 there are no runtime permissions, so the face screen opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ESSCFaceDetectActivity.toNextActivity(context, checkPhotoBean, pingAnFaceLitener, color);
        } else {
            AndPermission
                    .with(context)
                    .runtime().permission(permissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //成功获得权限后的跳转
                            ESSCFaceDetectActivity.toNextActivity(context, checkPhotoBean, pingAnFaceLitener, color);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            // On denial the face listener is not called; the user only sees this
                            // toast.
                            showShortToast("请先赋予权限");
                        }
                    })
                    .start();
        }
    }

    private void requestScanPer(final Activity context, final String color, String[]... permissions) {
        // Same split as requestPer, opening the scan screen instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ESSCScanCodeActivity.toScanActivity(context, color);
        } else {
            AndPermission
                    .with(context)
                    .runtime().permission(permissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //成功获得权限后的跳转
                            ESSCScanCodeActivity.toScanActivity(context, color);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            showShortToast("请先赋予权限");
                        }
                    })
                    .start();
        }
    }

    //显示toast
    public void showShortToast(String value) {
        // Uses the application context so it works without an activity; Toast needs a Looper
        // thread, which is why the start methods post it to the main looper when called off it.
        Toast.makeText(application, value, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param value 设置标题颜色
     */
    public void setTitleColor(String value) {
        color = value;
    }

    /**
     * @return 标题颜色
     */
    public String getColor() {
        return color;
    }

    /**
     * 只调用此方法
     * 可以结束开启的所有activity
     */
    public void closeSDK() {
        destoryActivity();
    }

    //存储需要finish掉的Act
    public static void addDestoryActivity(AppCompatActivity activity, String activityName) {
        // Keyed by name, so a second activity added under the same name replaces the first, and
        // only the later one is finished.
        destoryMap.put(activityName, activity);
    }

    //结束所有ACT
    public static void destoryActivity() {
        // Entries stay in the map after finish, so a later call finishes the same activities again
        // along with any added since.
        Set<String> keySet = destoryMap.keySet();
        if (keySet.size() > 0) {
            for (String key : keySet) {
                destoryMap.get(key).finish();
            }
        }
    }

    /**
     * Written by checkVersionCode from the OkHttp callback thread and read by the three start
     * methods.
     */
    private boolean mVersionFlag = true;
    private String mVersionCode = "1.0.2";

    private void checkVersionCode(String baseUrl, String versionCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("_sdk_version", versionCode);
        // With the default version the body is {"_sdk_version":"1.0.2"}.
        RequestBody body = RequestBody.create(JSON, JSONObject.toJSONString(params));
        final Request request = new Request.Builder()
                .url(baseUrl + "/portal/token/check")
                .post(body)
                .build();
        Call call = OkHttpUtils.getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure leaves mVersionFlag as it was.
                LogUtils.e("versionCode", "错误信息：" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Map<String, Object> params = JSONObject.parseObject(response.body().string(), Map.class);
                    String msgCode = (String) params.get("msgCode");
                    LogUtils.e("versionCode", "响应：" + (String) params.get("msg") + ":" + msgCode);
                    // Only msgCode "000000" keeps the SDK enabled; any other code, such as
                    // "100001", sets the flag false and later start calls show the upgrade toast.
                    if (msgCode.equals("000000")) {
                        mVersionFlag = true;
                    } else {
                        mVersionFlag = false;
                    }
                } catch (Exception e) {
                    // A null body, unparsable JSON or a missing msgCode (equals on null throws)
                    // all fall back to enabled.
                    mVersionFlag = true;
                }
            }
        });
    }

    /**
     * 判断当前线程是否为主线程
     *
     * @return true:是 false:否
     */
    public boolean isMainThread() {
        // Compares thread objects, so it is true only on the process's main thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
