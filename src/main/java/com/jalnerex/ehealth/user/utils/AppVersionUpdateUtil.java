/*
 * Checks the server for a newer app build and, when its version code is higher than the installed
 * one, shows an update dialog that drives the download and the install. versionCheck fetches the
 * latest-version bean. showCheckResult compares the version codes and opens showDialog. Failures
 * go to Callback, and retry may run versionCheck again after CHECK_DELAY. Tapping confirm calls
 * achieveMD5, which reads the APK's ETag with a HEAD request and passes it, the APK URL and
 * sUniqueKey to VersionManager. At the same time a DownloadCallback registered with NDLUtil
 * updates the dialog, but only for events that carry that same key. The static flags isCheck and
 * isStart stop checks and downloads from overlapping, and release unregisters the current
 * callback.
 */
package com.jalnerex.ehealth.user.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sytalor.core.rx.RxLifeManager;
import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreAppInfoUtil;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.core.util.CoreMainHandler;
import cn.sytalor.core.util.CoreToastUtil;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.http.ud.dl.download.bean.DLBean;
import cn.sytalor.http.ud.dl.download.impl.NDLCallback;
import cn.sytalor.http.ud.dl.download.impl.NDLUtil;
import cn.sytalor.version.upgrade.VersionManager;
import cn.sytalor.version.upgrade.enums.VersionUpdateEnum;
import cn.sytalor.version.upgrade.interfaces.IVersionUpdateCallback;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.AppVersionBean;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetLastVersionReq;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AppVersionUpdateUtil {

    /**
     * True while a check request is in flight; versionCheck returns at once while it is set, and
     * onError or onComplete clears it.
     */
    private static boolean isCheck = false;

    private static final String TAG = "AppVersionUpdateUtil";
    public static final String URL = "/ehealth.rest/AccountRestV2.aspx/GetLatestVersion";

    /**
     * Single client shared by the ETag HEAD requests, built lazily by getOkHttpClient.
     */
    @SuppressWarnings("all")
    private static OkHttpClient sClient;
    /**
     * Callback registered for the most recent confirmed download; release clears it, unregisters
     * it and nulls this field.
     */
    private static DownloadCallback sDownloadCallback;
    /**
     * Timestamp string tagging one download; showDialog regenerates it for each dialog, it is
     * handed to VersionManager, and DownloadCallback ignores events whose bean key differs.
     */
    private static String sUniqueKey = String.valueOf(System.currentTimeMillis());
    /**
     * Set when confirm is tapped so that a second tap only shows a toast; showDialog and
     * DownloadCallback.clear reset it.
     */
    private static boolean isStart = false;

    /**
     * Synchronized so that two threads arriving here first still build only one client.
     */
    private static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /**
     * Milliseconds retry waits before running versionCheck again.
     */
    private static final int CHECK_DELAY = 5000;

    /**
     * Receives each check result; after every failure report retry() is asked, and true schedules
     * another check after CHECK_DELAY.
     */
    public interface Callback {
        void callback(boolean isSuccess, @Nullable String errMsg, @Nullable AppVersionBean bean);

        /**
         * 是否重试
         *
         * @return
         */
        boolean retry();
    }

    /**
     * 版本检测
     *
     * @param reference context的弱引用
     * @param callback  回调
     */
    public static void versionCheck(final WeakReference<Activity> reference, final RxLifeManager lifeManager, @Nullable final Callback callback) {
        if (isCheck) {
            return;
        }
        isCheck = true;
        // The subscription is added to lifeManager, so disposing that manager cancels the request;
        // each terminal event removes it again.
        NetWorkOperationUtil.getApi(AspApi.class).getLastVersion(new GetLastVersionReq())
                .compose(RxScheduler.<AppVersionBean>ioMainScheduler()).subscribe(new Observer<AppVersionBean>() {

            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                lifeManager.add(mDisposable);
            }

            @Override
            public void onNext(AppVersionBean bean) {
                // Results that arrive after the activity is gone or finishing are dropped without
                // reporting.
                Activity activity = reference.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // showCheckResult reports its own failure when the version code does not parse, so
                // success is reported here only when isVersionCodeValid agrees, which avoids a
                // second report.
                if (bean != null) {
                    showCheckResult(reference, lifeManager, bean, callback);
                    if (isVersionCodeValid(bean)) {
                        callback(true, null, bean);
                    }
                } else {
                    callback(false, "检查更新失败", null);
                }
            }

            @Override
            public void onError(Throwable e) {
                lifeManager.remove(mDisposable);
                e.printStackTrace();
                // Any retry is delayed by CHECK_DELAY, so isCheck, cleared on the next line, is
                // already false when the retried versionCheck tests it.
                callback(false, e.getMessage(), null);
                isCheck = false;
            }

            @Override
            public void onComplete() {
                lifeManager.remove(mDisposable);
                isCheck = false;
            }

            // Forwards to the caller's Callback and, only on failure, asks it whether to schedule
            // a retry.
            private void callback(boolean isSuccess, @Nullable String errMsg, @Nullable AppVersionBean bean) {
                if (callback != null) {
                    callback.callback(isSuccess, errMsg, bean);
                    if (!isSuccess && callback.retry()) {
                        retry(reference, lifeManager, callback);
                    }
                }
            }
        });
    }

    /**
     * True only when the version code parses as an int, e.g. "120" gives true while "1.2.0" or
     * null gives false, because Integer.valueOf throws NumberFormatException.
     */
    private static boolean isVersionCodeValid(AppVersionBean bean) {
        try {
            Integer.valueOf(bean.getVersionCode());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses the server code and shows the dialog only when the installed code is lower, e.g.
     * installed 118 against server 120 opens it, while 120 against 120 does nothing; a parse
     * failure is reported and may trigger a retry instead.
     */
    private static void showCheckResult(final WeakReference<Activity> reference, final RxLifeManager manager, final AppVersionBean bean, @Nullable Callback callback) {
        Activity activity = reference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int versionCode;
        try {
            versionCode = Integer.valueOf(bean.getVersionCode());
        } catch (Exception e) {
            if (callback != null) {
                callback.callback(false, e.getMessage(), null);
                if (callback.retry()) {
                    retry(reference, manager, callback);
                }
            }
            e.printStackTrace();
            return;
        }
        if (CoreAppInfoUtil.getVersionCode() < versionCode) {
            showDialog(activity, bean, manager);
        }
    }

    /**
     * 获取MD5
     *
     * @param apkUrl
     */
    private static void achieveMD5(final String apkUrl, final RxLifeManager lifeManager) {
        // The HEAD request runs on the io thread and fetches headers only; the ETag value is used
        // as the APK checksum for VersionManager.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    Request request = new Request.Builder().url(apkUrl).head().build();
                    okhttp3.Response response = getOkHttpClient().newCall(request).execute();
                    String MD5 = response.header("ETag");
                    // Closed right away because only the header is needed, which releases the
                    // connection.
                    response.close();
                    // A missing header gives null, which isEmpty also treats as empty, so the
                    // observer goes to onError.
                    if (TextUtils.isEmpty(MD5)) {
                        e.onError(new RuntimeException("获取ETag失败"));
                    } else {
                        e.onNext(MD5);
                        e.onComplete();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    e.onError(ex);
                }
            }
        }).compose(RxScheduler.<String>ioMainScheduler()).subscribe(new Observer<String>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                lifeManager.add(mDisposable);
            }

            @Override
            public void onNext(String s) {
                try {
                    CoreLogUtil.i(TAG, s);
                    // Starts the update with the APK URL, the fetched ETag and the key of the
                    // current dialog; failures are shown to the user as a toast.
                    VersionManager.startVersionUpdate(apkUrl, new IVersionUpdateCallback() {
                        @Override
                        public void callback(boolean isSuccess, VersionUpdateEnum result, String errMsg) {
                            CoreLogUtil.w(TAG, "isSuccess = " + isSuccess + " > result = " + result.getMsg() + "_" + result.getCode());
                            if (!isSuccess) {
                                CoreToastUtil.showLong(errMsg);
                            } else {
                                CoreLogUtil.i(TAG, "安装成功");
                            }
                        }
                    }, s, sUniqueKey);
                } catch (Exception e) {
                    e.printStackTrace();
                    CoreLogUtil.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Without an ETag the update is still started, through the overload that takes
                // true in place of the checksum.
                VersionManager.startVersionUpdate(apkUrl, new IVersionUpdateCallback() {
                    @Override
                    public void callback(boolean isSuccess, VersionUpdateEnum result, String errMsg) {
                        CoreLogUtil.w(TAG, "isSuccess = " + isSuccess + " > result = " + result.getMsg() + "_" + result.getCode());
                        if (!isSuccess) {
                            CoreToastUtil.showLong(errMsg);
                        } else {
                            CoreLogUtil.i(TAG, "安装成功");
                        }
                    }
                }, true, sUniqueKey);
                lifeManager.remove(mDisposable);
            }

            @Override
            public void onComplete() {
                lifeManager.remove(mDisposable);
            }
        });
    }

    /**
     * Waits CHECK_DELAY and then runs versionCheck again, checking the activity both before and
     * after the wait so a closed screen stops the chain.
     */
    private static void retry(final WeakReference<Activity> reference, final RxLifeManager lifeManager, @Nullable final Callback callback) {
        Activity activity = reference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The delay subscription is also added to lifeManager, so disposing that manager cancels a
        // pending retry.
        Observable.just(1).delay(CHECK_DELAY, TimeUnit.MILLISECONDS).subscribe(new Observer<Integer>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                lifeManager.add(mDisposable);
            }

            @Override
            public void onNext(Integer integer) {
                Activity activity = reference.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                versionCheck(new WeakReference<>(activity), lifeManager, callback);
            }

            @Override
            public void onError(Throwable e) {
                lifeManager.remove(mDisposable);
            }

            @Override
            public void onComplete() {
                lifeManager.remove(mDisposable);
            }
        });
    }

    /**
     * Tears down the active DownloadCallback; clear also unregisters from the main thread later,
     * and the direct unregister here is wrapped because it may throw.
     */
    public static void release() {
        if (sDownloadCallback != null) {
            sDownloadCallback.clear();
            try {
                //可能获取不到
                NDLUtil.getUtil().unregister(sDownloadCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sDownloadCallback = null;
    }

    /**
     * Resetting isStart and generating a new key means download events from any earlier dialog no
     * longer match this one.
     */
    private static void showDialog(final Context context, final AppVersionBean appVersionBean, final RxLifeManager lifeManager) {
        isStart = false;
        sUniqueKey = String.valueOf(System.currentTimeMillis());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View content = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);
        builder.setView(content);
        // A forced update cannot be dismissed with back, and its cancel button is hidden.
        builder.setCancelable(!appVersionBean.isForceUpdate());
        if (appVersionBean.isForceUpdate()) {
            content.findViewById(R.id.tvCancelUpdate).setVisibility(View.GONE);//强制更新，不可取消
        }
        TextView tvUpdateInfo = content.findViewById(R.id.tvUpdateInfo);
        final TextView tvCancel = content.findViewById(R.id.tvCancelUpdate);
        // The release note is rendered as HTML.
        tvUpdateInfo.setText(Html.fromHtml(appVersionBean.getReleaseNote()));
        final AlertDialog dialog = builder.create();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            content.findViewById(R.id.tvHintPermission).setVisibility(View.VISIBLE);
        }
        final TextView tvConfirm = content.findViewById(R.id.tvConfrimUpdate);
        // A one-shot layout listener removes itself, then fixes the confirm button's minimum width
        // to its first measured width.
        tvConfirm.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                tvConfirm.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tvConfirm.setMinimumWidth(tvConfirm.getWidth()); //保证文字从 "立即下载" -> "请稍候" -> "立即安装" 时宽度一致
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeat taps until clear resets isStart after failure or success.
                if (isStart) {
                    CoreToastUtil.showShort("正在下载中,请勿重复下载");
                    return;
                }
                isStart = true;
                achieveMD5(appVersionBean.getApkUrl(), lifeManager);

                tvConfirm.setText("请稍候");
                tvConfirm.setClickable(false);

                // Binds the dialog's progress views and the current sUniqueKey, so this callback
                // only reacts to this dialog's download.
                DownloadCallback callback = new DownloadCallback(
                        content.findViewById(R.id.llProgress),
                        content.findViewById(R.id.tvProgress),
                        tvConfirm,
                        tvCancel,
                        (ProgressBar) content.findViewById(R.id.pbProgress),
                        sUniqueKey,
                        dialog,
                        appVersionBean.isForceUpdate()
                );
                NDLUtil.getUtil().register(callback);
                sDownloadCallback = callback;
                // Once a download has begun, any dismissal releases and unregisters the callback.
                dialog.setOnDismissListener(dialogInterface -> {
                    release();
                });
            }
        });

        dialog.show();
    }

    /**
     * Turns NDLUtil download events for one key into dialog updates. It holds the dialog weakly,
     * and clear drops its view references once the download ends.
     */
    private static class DownloadCallback extends NDLCallback {

        private LinearLayout llProgress;
        private TextView tvProgress;
        private TextView tvConfirm;
        private TextView tvCancel;
        private ProgressBar pbProgress;
        private String uniqueKey = "";
        private boolean isForceUpdate = false;
        private WeakReference<AlertDialog> mWeakReference;
        /**
         * Time and size from the previous running event, used to derive the speed shown in the
         * next one.
         */
        private long mLastTime = System.currentTimeMillis();
        private long mLastSize = 0;

        /**
         * Binary units: 1024 bytes, 1024² and 1024³.
         */
        private final static int UNIT_KB = 1024;
        private final static int UNIT_MB = 1048576;
        private final static int UNIT_GB = 1073741824;

        DownloadCallback(LinearLayout llProgress, TextView tvProgress, TextView tvConfirm, TextView tvCancel,
                         ProgressBar pbProgress, String uniqueKey, AlertDialog dialog, boolean isForceUpdate) {
            this.llProgress = llProgress;
            this.tvProgress = tvProgress;
            this.tvConfirm = tvConfirm;
            this.tvCancel = tvCancel;
            this.pbProgress = pbProgress;
            this.uniqueKey = uniqueKey;
            mWeakReference = new WeakReference<>(dialog);
            this.isForceUpdate = isForceUpdate;
        }

        /**
         * The teardown runs on the main thread, where the views live. For non-forced updates it
         * dismisses the dialog if it is showing, while a forced dialog stays up. isStart is reset
         * at once on the calling thread.
         */
        private void clear() {
            CoreMainHandler.getInstance().post(() -> {
                try {
                    if (!isForceUpdate && mWeakReference.get() != null && mWeakReference.get().isShowing()) {
                        mWeakReference.get().dismiss();
                        llProgress.setVisibility(View.GONE);
                    }
                    mWeakReference.clear();
                    llProgress = null;
                    tvProgress = null;
                    pbProgress = null;
                    tvConfirm = null;
                    tvCancel = null;
                    NDLUtil.getUtil().unregister(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            isStart = false;
        }

        @Override
        public void start(DLBean bean) {
            // Events from other downloads, or from an earlier dialog's key, are ignored.
            if (!uniqueKey.equals(bean.getUniqueKey())) {
                return;
            }
            // NDLCallback calls this on the UI thread, before the download's later callbacks.
            try {
                tvProgress.setTextColor(tvProgress.getResources().getColor(R.color.tvColorMain));
                tvConfirm.setText("请稍候");
                tvCancel.setText("后台下载");
                llProgress.setVisibility(View.VISIBLE);
                tvProgress.setText("0%");
                pbProgress.setProgress(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void running(DLBean bean, int time) {
            if (!uniqueKey.equals(bean.getUniqueKey())) {
                return;
            }
            // Speed is the bytes added since the last event over the elapsed time. For example,
            // 524,288 bytes in 500 ms gives 1,048,576 B/s. Math.max(1, …) avoids dividing by zero
            // when two events share a millisecond.
            CoreMainHandler.getInstance().post(() -> {
                long speed;
                long nowTime = System.currentTimeMillis();
                speed = (long) (((bean.getCurrentDLSize() - mLastSize) * 1.0f / Math.max(1, nowTime - mLastTime)) * 1000.0f);
                mLastTime = nowTime;
                mLastSize = bean.getCurrentDLSize();

                // At 100% the speed suffix is left off.
                if (time != 100) {
                    try {
                        tvProgress.setText(time + "%" + getSpeedStr(speed));
                        pbProgress.setProgress(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        tvProgress.setText("100%");
                        pbProgress.setProgress(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 根据下载速度，进行格式化输出
         *
         * @return str
         */
        private String getSpeedStr(long speed) {
            // 单位
            String str;
            // Picks the largest unit that the speed reaches and formats it with one decimal, e.g.
            // 1536 gives "(1.5KB/s)" and 800 gives "(800B/s)"; zero or negative speeds fall to the
            // byte branch.
            DecimalFormat format = new DecimalFormat(".0");
            if ((speed / (long) UNIT_GB) >= 1) {
                str = "(" + format.format(speed * 1.0f / UNIT_GB) + "GB/s)";
            } else if ((speed / (long) UNIT_MB) >= 1) {
                str = "(" + format.format(speed * 1.0f / UNIT_MB) + "MB/s)";
            } else if ((speed / (long) UNIT_KB) >= 1) {
                str = "(" + format.format(speed * 1.0f / UNIT_KB) + "KB/s)";
            } else {
                str = "(" + speed + "B/s)";
            }
            return str;
        }

        @Override
        public void failure(DLBean bean) {
            if (!uniqueKey.equals(bean.getUniqueKey())) {
                return;
            }
            // Restores the start state so confirm can be tapped again; clear resets isStart, so
            // that next tap begins a new download.
            try {
                tvProgress.setTextColor(tvProgress.getResources().getColor(R.color.red_delete));
                tvConfirm.setText("立即下载");
                tvCancel.setText("以后再说");
                tvConfirm.setClickable(true);
                tvProgress.setText("网络错误");
                pbProgress.setProgress(0);
                clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void success(DLBean bean) {
            if (!uniqueKey.equals(bean.getUniqueKey())) {
                return;
            }
            // Confirm is rewired to install the file saved at saveRootPath/fileName instead of
            // starting another download.
            try {
                tvConfirm.setClickable(true);
                tvConfirm.setText("立即安装");
                tvCancel.setText("以后再说");
                tvConfirm.setOnClickListener(view -> VersionManager.installFile(new File(bean.getSaveRootPath(), bean.getFileName())));
                tvProgress.setText("100%");
                pbProgress.setProgress(100);
                clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
