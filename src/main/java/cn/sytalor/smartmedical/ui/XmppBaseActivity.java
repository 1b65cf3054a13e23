/*
 * Base for screens that need the XMPP connection. It starts the XMPP service through the
 * application, binds to it while resumed and unbinds while paused. It also shows a status bar
 * above the content for network and connection problems; the bar is inflated inside setContentView
 * and inserted hidden at index 0 of container. While resumed, the activity is listed in
 * XMPPReceiver.listeners.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.receiver.ConnectivityListener;
import cn.sytalor.smartmedical.receiver.XMPPReceiver;
import cn.sytalor.smartmedical.service.ConnectionStateListener;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.NetworkUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

public class XmppBaseActivity extends RequireLoginActivity implements
        ConnectivityListener, ConnectionStateListener {

    /**
     * Null counts as disconnected in isXmppConnected.
     */
    protected XMPPService xmppService;

    protected View netStatusBar;
    protected TextView netStatusText;

    protected ServiceConnection xmppConnection = new XmppServiceConnection(this);

    protected void onXmppReady() {}

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Started in onCreate; binding with BIND_AUTO_CREATE in onResume would also create it if
        // needed.
        SmartMedicalApplication.getInstance().startXmppService();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The bar exists only after setContentView runs, so a subclass must set its content before
        // onResume, which reads netStatusBar.
        netStatusBar = View.inflate(this, R.layout.net_status_bar_info_top, null);
        netStatusText = (TextView) netStatusBar.findViewById(R.id.net_status_bar_info_top);
        ViewGroup.LayoutParams tmpLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        netStatusBar.setLayoutParams(tmpLayoutParams);
        netStatusBar.setOnClickListener(new NetStatusClickListener(this));
        netStatusBar.setVisibility(View.GONE);
        // Index 0 puts the bar above the inflated layout inside container.
        container.addView(netStatusBar, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding and listener registration pair with the unbind and removal in onPause, so the
        // activity is a listener only while in the foreground.
        bindXmppService();
        XMPPReceiver.listeners.add(this);
        // Network type 0 shows the bar at once, before any XMPP callback arrives.
        if (NetworkUtil.getNetworkType(this) == 0) {
            netStatusBar.setVisibility(View.VISIBLE);
        } else {
            netStatusBar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindXmppService();
        XMPPReceiver.listeners.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 释放XMPP服务
     */
    protected void unbindXmppService() {
        try {
            unbindService(xmppConnection);
            LogUtil.info("XmppBaseActivity", getClass().getSimpleName() + " [XMPPService] Unbind");
        } catch (IllegalArgumentException e) {
            LogUtil.info("XmppBaseActivity", getClass().getSimpleName() + " [XMPPService] not bound!");
        }
    }

    /**
     * 绑定XMPP服务
     */
    protected void bindXmppService() {
        LogUtil.info("XmppBaseActivity", getClass().getSimpleName() + " [XMPPService] Bind");
        bindService(new Intent(this, XMPPService.class), xmppConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 查看XMPP服务状态
     */
    protected boolean isXmppConnected() {
        return xmppService != null && xmppService.isConnected();
    }

    @Override
    public void onXmppStateChanged(int reason, String detailedReason) {
        // Code 0 hides the bar. Codes -1, 1 and 2 show it, not clickable, with the disconnect,
        // connecting and other-login texts, and 2 also shows a long toast. Any other code changes
        // nothing.
        switch (reason) {
            case -1:
                LogUtil.error("XmppBaseActivity", "XMPP服务已断开");
                setNetStatusBar(View.VISIBLE, false, R.string.net_error_disconnect);
            break;
            case 0:
                setNetStatusBar(View.GONE, false, R.string.net_error_connecting);
            break;
            case 1:
                setNetStatusBar(View.VISIBLE, false, R.string.net_error_connecting);
            break;
            case 2:
                setNetStatusBar(View.VISIBLE, false, R.string.net_error_other_login);
                showLongToast(R.string.net_error_other_login);
            break;
            default:
            break;
        }
    }

    @Override
    public void showNetErrorTip() {
        // Both branches make the bar clickable. Only network type 0 shows the bar and the
        // toast.
        if (NetworkUtil.getNetworkType(this) == 0) {
            String errorText = getResources().getString(R.string.net_error_tip);
            ToastUtil.show(getApplicationContext(), errorText);
            setNetStatusBar(View.VISIBLE, true, R.string.net_error_tip);
        } else {
            setNetStatusBar(View.GONE, true, R.string.net_error_tip);
        }
    }

    /**
     * 页面顶部网络状态提示设置
     * @param isVisible  提示栏的可见性：View.GONE 或 View.VISIBLE
     * @param isClickable  是否可点击
     * @param msgId 提示文字资源id
     */
    public void setNetStatusBar(int isVisible, boolean isClickable, int msgId) {
        netStatusBar.setVisibility(isVisible);
        netStatusBar.setClickable(isClickable);
        // A msgId of 0 changes only visibility and clickability and keeps the previous text; a
        // failed string lookup is swallowed with the same effect.
        if (msgId != 0) {
            try {
                netStatusText.setText(getResources().getString(msgId));
            } catch (Exception e) {
            }
        }
    }
}
