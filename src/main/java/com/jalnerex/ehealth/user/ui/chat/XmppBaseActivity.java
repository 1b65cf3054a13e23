/*
 * Base for chat screens: while it is in the foreground it binds to XMPPService, and it keeps a
 * status bar at the top of the content reflecting network and XMPP connection state.
 * setContentView must run before onResume, because the binding callback, onResume and every status
 * update write to the bar it creates. The activity binds in onResume and unbinds in onPause, and
 * it joins and leaves the shared XMPPReceiver listener list in the same two steps. Subclasses
 * react through the empty hooks onServiceConnected, doNetChange and doConnectionStatusChange.
 */
package com.jalnerex.ehealth.user.ui.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sytalor.core.util.CoreToastUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.NetWorkUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.utils.XmppOperationUtil;
import com.jalnerex.ehealth.user.xmpp.XMPPConnectionStatusListener;
import com.jalnerex.ehealth.user.xmpp.receiver.XMPPReceiver;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

/**
 * Base activity that binds to the XMPP service and shows a network / connection status bar.
 */
public abstract class XmppBaseActivity extends BaseActivity implements
        XMPPConnectionStatusListener, XMPPReceiver.NetChangeChangeListener {

    public static final String TAG = "XmppBaseActivity";

    protected XMPPService xmppService;
    protected TextView errorInfoTv;

    protected View mNetErrorView;

    protected ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, " [XMPPService]->onServiceConnected");
            // The cast only succeeds when the service returns its own XMPPBinder, as an in-process
            // service does.
            XMPPService.XMPPBinder binder = (XMPPService.XMPPBinder) service;
            xmppService = binder.getService();
            // Registered before any login starts, so status changes caused by that login reach
            // onConnectionStatusChanged.
            xmppService.registerConnectionStatusCallback(XmppBaseActivity.this);

            // If the service is not yet authenticated, it logs in again with the stored
            // credentials; otherwise the bar is hidden.
            if (!xmppService.isAuthenticated()) {
                String account = SharedPreferenceUtil.getString(
                        "XMPP_ACCOUNT", "");
                String password = SharedPreferenceUtil.getString(
                        "XMPP_PASSWORD", "");
                xmppService.Login(account, password);
            } else {
                mNetErrorView.setVisibility(View.GONE);
                Log.i(TAG, " [XMPPService] 已登录");
            }
            // The subclass hook runs last, so xmppService is already set when it is called.
            XmppBaseActivity.this.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, " [XMPPService]->onServiceDisconnected");
            // Android calls this only when the service connection is lost unexpectedly, so the
            // reference is cleared here and isConnected then returns false.
            xmppService.unRegisterConnectionStatusCallback();
            xmppService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XmppOperationUtil.startService();
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        // The bar is inflated without a parent, starts hidden and is inserted at index 0 of
        // mContainerView, so it comes before the activity's own content.
        mNetErrorView = View.inflate(this, R.layout.net_status_bar_info_top, null);
        errorInfoTv = (TextView) mNetErrorView.findViewById(R.id.net_status_bar_info_top);
        ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mNetErrorView.setLayoutParams(ll);
        mNetErrorView.setOnClickListener(v -> {
            Intent intent = null;
            // 先进入无线网络配置界面
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            } else {
                intent = new Intent();
                ComponentName component = new ComponentName(
                        "com.android.settings",
                        "com.android.settings.WirelessSettings");
                intent.setComponent(component);
                intent.setAction("android.intent.action.VIEW");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        mNetErrorView.setVisibility(View.GONE);
        mContainerView.addView(mNetErrorView, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding here and unbinding in onPause keeps the service connection alive only while the
        // activity is resumed. Removing the listener in onPause keeps the shared list from holding
        // a paused activity.
        bindXMPPService();
        XMPPReceiver.mListeners.add(this);

        // 0: no network
        if (NetWorkUtils.getNetworkState(this) == 0) {
            mNetErrorView.setVisibility(View.VISIBLE);
        } else {
            mNetErrorView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        unbindXMPPService();
        XMPPReceiver.mListeners.remove(this);
    }

    protected void unbindXMPPService() {
        try {
            // unbindService throws IllegalArgumentException when nothing is bound, for example if
            // the bind never succeeded; the catch turns that into a log line.
            unbindService(mServiceConnection);
            // A normal unbind does not trigger onServiceDisconnected, so the callback is
            // unregistered and the reference dropped here.
            destroyXMPPService();
            Log.i(TAG, getClass().getSimpleName() + " [XMPPService] Unbind");
        } catch (IllegalArgumentException e) {
            Log.i(TAG,
                    getClass().getSimpleName() + " [XMPPService] not bound!");
        }
    }

    private void destroyXMPPService() {
        if (xmppService != null) {
            xmppService.unRegisterConnectionStatusCallback();
            xmppService = null;
        }
    }

    protected void bindXMPPService() {
        Log.i(TAG, getClass().getSimpleName() + " [XMPPService] Bind");
        Intent mServiceIntent = new Intent(this, XMPPService.class);
        bindService(mServiceIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * True only while the service is bound and reports that it is authenticated.
     */
    protected boolean isConnected() {
        return (xmppService != null && xmppService.isAuthenticated());
    }

    protected void onServiceConnected() {
    }

    protected void doNetChange(boolean theNetStatusIsOK) {

    }

    protected void doConnectionStatusChange(int status) {

    }

    public XMPPService getService() {
        return this.xmppService;
    }

    @Override
    public void onConnectionStatusChanged(int connectedState, String reason) {
        // Each handled state sets the bar as non-clickable: 1 shows the connecting text, 0 hides
        // the bar, 2 shows the other-login text plus a toast, and -1 shows the disconnect text.
        // Any other value leaves the bar unchanged.
        switch (connectedState) {
            case 1:
                setNewErrorView(View.VISIBLE, false, R.string.net_error_connecting);
                break;
            case 0:
                setNewErrorView(View.GONE, false, R.string.net_error_connecting);
                break;
            case 2:
                setNewErrorView(View.VISIBLE, false, R.string.net_error_other_login);
                CoreToastUtil.showLong(R.string.net_error_other_login);
                break;
            case -1:
                Log.w(TAG, "XMPP服务已断开");
                setNewErrorView(View.VISIBLE, false, R.string.net_error_disconnect);
                break;
            default:
                break;
        }
        // Called for every state, including unhandled ones, after the bar has been updated.
        doConnectionStatusChange(connectedState);
    }

    /**
     * Both branches mark the bar clickable. Loss of network shows the bar and is reported by a
     * toast and doNetChange(false).
     */
    @Override
    public void onNetChange() {
        if (NetWorkUtils.getNetworkState(this) == 0) {
            CoreToastUtil.showLong(R.string.net_error_tip);
            setNewErrorView(View.VISIBLE, true, R.string.net_error_tip);
            doNetChange(false);
        } else {
            setNewErrorView(View.GONE, true, R.string.net_error_tip);
            doNetChange(true);
        }
    }

    public void setNewErrorView(int visibility, boolean clickable, int resId) {
        // Visibility and clickability are always applied, even if the text lookup below fails.
        mNetErrorView.setVisibility(visibility);
        mNetErrorView.setClickable(clickable);
        // A resId of 0 keeps the current text. A failed lookup is printed and swallowed, and the
        // previous text stays.
        if (resId != 0) {
            try {
                errorInfoTv.setText(getResources().getString(resId));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
