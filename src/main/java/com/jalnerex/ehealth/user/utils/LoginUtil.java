/*
 * Drives sign-in and sign-out for the user app. login sends the request through the Rx network
 * layer and, on success, writes credentials and profile data to shared preferences. It then starts
 * XMPP, the AV server and push aliasing before calling back. tokenInvalid and loginConflict show a
 * toast and hand off to loginOutAndJumpLoginPage, which posts a LogoutEvent and, after a delay on
 * the UI thread, reopens the login screen as a new task and tears down stored data and services.
 * Every login observer shares one RxLifeManager, which clearLoginTask clears.
 */
package com.jalnerex.ehealth.user.utils;

import android.content.Intent;
import android.text.TextUtils;

import cn.sytalor.core.rx.RxLifeManager;
import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreToastUtil;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.events.LogoutEvent;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.manager.AvOperationManager;
import com.jalnerex.ehealth.user.manager.CommNotificationManager;
import com.jalnerex.ehealth.user.manager.JPushManager;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.utils.diagnose.DiagnoseHelper;
import com.sytalor.common.helper.CommDelayDoHelper;
import com.sytalor.common.manager.CommActivityManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class LoginUtil {
    /**
     * Given to every login request's observer, so clearLoginTask can reach all of them through
     * this one manager.
     */
    private static final RxLifeManager LOGIN_RX_MANAGER = new RxLifeManager();

    // 如果从登陆页面再次返回登陆页面 则细节直接忽略
    public static boolean isOnLoginPage = false;

    // 最后一次token失效的时间
    private static long mLastTokenInvalidateTime = 0;

    /**
     * On failure msg is the error message from the network layer; success is reported only after
     * the post-login setup in login has been started.
     */
    public interface LoginCallBack {
        void onResult(boolean success, LoginReq.Response response, String msg);
    }

    /**
     * 从登陆接口获取信息
     * 1.保存登陆信息
     * 2.注册或登录xmpp, 启动服务
     * 3.开启视频服务器或登录
     *
     * @param req             登录请求req
     * @param loginCallBack   登录回调
     */
    public static void login(final LoginReq req, final LoginCallBack loginCallBack) {
        // LOGIN_RX_MANAGER is passed to the observer so that clearLoginTask can reach this
        // request.
        NetWorkOperationUtil.getApi(AspApi.class)
                .login(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<LoginReq.Response>(LOGIN_RX_MANAGER) {
                    @Override
                    public void onResponse(boolean isSuccess, LoginReq.Response response, String errMsg, Disposable disposable) {
                        if (isSuccess) {
                            SharedPreferenceUtil.putString("LAST_LOGIN_PHONE", req.getLoginTelephone());
                            SharedPreferenceUtil.putString("ACCOUNT", response.getAccount());
                            SharedPreferenceUtil.putString("PASSWORD", req.getPwd());
                            // 保存一些信息
                            SharedPreferenceUtil.saveAfterLogin(response);
                            LoginReq.HealthManager healManager = response.getHealManager();
                            LoginReq.DrugStoreInfo storeInfo = response.getDrugStoreAccountModel();
                            // A drug store binding is cached only when the store number is
                            // non-empty; otherwise the previously cached binding is left
                            // untouched.
                            if (storeInfo != null && !TextUtils.isEmpty(storeInfo.DrugStoreNo)) {
                                DrugStoreBean storeBean = new DrugStoreBean(storeInfo.DrugStoreId,
                                        storeInfo.DrugStoreName, storeInfo.DrugStoreAddress);
                                storeBean.setStoreNo(storeInfo.DrugStoreNo);
                                UserCacheWrapper.saveBindDrugStore(UserApp.getInstance(), storeBean);
                            }

                            boolean hasThreeTeamIdBind = healManager != null && !TextUtils.isEmpty(healManager.getTeamId());
                            if (hasThreeTeamIdBind) {
                                // 保存三人团队信息
                                SharedPreferenceUtil.setThreeTeamInfo(healManager.getTeamId(), healManager.getEmployeeId(),
                                        healManager.getName(), healManager.getEmployeeImagePath());
                            }

                            // The constant is compared first, so a null flag counts as
                            // unregistered and takes the register branch.
                            if ("1".equals(response.getIsXmppRegistered())) {
                                // 1. 保存登录信息, 并启动xmpp服务
                                XmppOperationUtil.saveAccountInfo();
                                XmppOperationUtil.startService();
                            } else {
                                // 2.清除注册信息, 并注册服务
                                XmppOperationUtil.clearAccountInfo();
                                XmppOperationUtil.registerAccount(response.getPortalId());
                            }

                            // 3.启动av服务
                            String account = SharedPreferenceUtil.getString("PORTAL_ID", "");
                            // The AV account is the XMPP user prefix plus PORTAL_ID read back from
                            // preferences; if that key is missing, the account is the prefix
                            // alone.
                            AvOperationManager.getInstance().startAvServer(XmppAccountHelper.getUserAccountPrefix() + account);

                            // 4. 极光推送
                            JPushManager.obtainInstance().setAliasAndTags();

                            if (loginCallBack != null) {
                                loginCallBack.onResult(true, response, "登录成功");
                            }
                        } else {
                            if (loginCallBack != null) {
                                loginCallBack.onResult(false, response, errMsg);
                            }
                        }
                    }
                });
    }

    /**
     * 登录验证失效了
     */
    public static void tokenInvalid() {
        // While the login page is showing, reports are dropped without updating the timestamp.
        if (isOnLoginPage) {
            return;
        }

        // 过滤一下, 防止反复
        if (System.currentTimeMillis() - mLastTokenInvalidateTime < 3000) {
            mLastTokenInvalidateTime = System.currentTimeMillis();
            return;
        }

        mLastTokenInvalidateTime = System.currentTimeMillis();
        // The toast goes through RxScheduler.ioMainScheduler instead of a direct call, while the
        // logout below starts at once.
        Observable.just(1)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(integer -> CoreToastUtil.showShort("登录验证失效，请重新登录。"));
        loginOutAndJumpLoginPage();
    }

    /**
     * 账号被其他地方挤兑了
     */
    public static void loginConflict() {
        // There is no isOnLoginPage check or time filter here, so each conflict report shows a
        // toast and starts another logout.
        Observable.just(1)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(integer -> CoreToastUtil.showShort("抱歉，当前账号已在其他地方登录！"));
        loginOutAndJumpLoginPage();
    }

    /**
     * 登录失效, 执行退出操作, 并且跳转到登录页
     */
    public static void loginOutAndJumpLoginPage() {
        // The event is posted immediately, ahead of the delayed teardown that finishes all
        // activities.
        EventBus.getDefault().post(new LogoutEvent());
        CommDelayDoHelper.delayWithUIThread(2, () -> {
            Intent intent = new Intent(UserApp.getInstance(), LoginUiUpgradeActivity.class);
            // NEW_TASK is needed because the intent starts from the application context, not from
            // an activity; CLEAR_TASK removes the existing task beneath the new login screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            UserApp.getInstance().startActivity(intent);
            clearLastLoginData();
            XmppOperationUtil.stopService();
            CommActivityManager.getInstance().finishAllActivity();
            CommNotificationManager.obtainInstance().cancelAll();
            AvOperationManager.getInstance().stopSipServer();
        });
    }

    /**
     * 清除上次用到的数据信息
     */
    public static void clearLastLoginData() {
        DiagnoseHelper.deleteAll();

        // 清除选中的药店
        UserCacheWrapper.saveBindDrugStore(UserApp.getInstance(), new DrugStoreBean("", "", ""));
        // The cached store is overwritten with an empty bean rather than removed, and the chosen
        // store code is blanked, before the general preference wipe.
        SharedPreferenceUtil.putString("last_choice_drugstore_code", "");

        // 清除缓存信息
        SharedPreferenceUtil.clearAll();
        // 清除xmpp缓存信息
        XmppOperationUtil.clearAccountInfo();
    }

    /**
     * Locks on the LoginUtil class while clearing the manager shared by every login observer.
     */
    public static synchronized void clearLoginTask() {
        LOGIN_RX_MANAGER.clear();
    }
}
