/*
 * Watches connectivity broadcasts and turns availability changes into SIP login or logout through
 * AvLoginManager. The constructor registers a receiver with the application context. Each
 * broadcast calls checkActiveNetwork, which first reports availability to an optional listener and
 * then acts only on a change from the last known state. release unregisters the receiver and
 * clears the instance, so a later create registers again.
 */
package com.ralmenix.vdoor.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.util.VdLog;

public class NetworkManager {
    /**
     * Built with double-checked locking in create; volatile so other threads see a fully
     * constructed instance.
     */
    private volatile static NetworkManager sInstance = null;
    /**
     * Starts true, so the first check with no network logs out, while the first check with a
     * network does not log in again.
     */
    private volatile boolean isConnected = true;
    /**
     * Static while registration happens per instance; release nulls it so a second release skips
     * unregistering.
     */
    private static BroadcastReceiver mReceiver = null;
    private NetworkChangeListener mChangeListener;

    private NetworkManager() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleWifiEvent(intent);
            }
        };
        AppAvKit.client().registerReceiver(mReceiver, mFilter);
    }

    /**
     * Get or create the single instance, registering the connectivity receiver.
     */
    public static NetworkManager create() {
        if (sInstance == null) {
            synchronized (NetworkManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkManager();
                }

            }
        }
        return sInstance;
    }

    /**
     * Unregister the receiver and drop the instance.
     */
    public void release() {
        // The null check keeps a repeated release from unregistering a receiver that is no longer
        // registered.
        if (mReceiver != null) {
            AppAvKit.client().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        sInstance = null;
    }

    /**
     * Re-check the active network when connectivity changes.
     */
    private void handleWifiEvent(final Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            VdLog.d("CONNECTIVITY_ACTION received.");
            checkActiveNetwork();
        }
    }

    /**
     * check the active network
     */
    public void checkActiveNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) AppAvKit.client()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = null;
        if (connManager != null) {
            activeNetInfo = connManager.getActiveNetworkInfo();
        }
        if(mChangeListener != null) {
            // Called on every check, even when the state is unchanged, and before any login or
            // logout work.
            mChangeListener.onChanged(activeNetInfo != null && activeNetInfo.isAvailable() ? true : false);
        }
        // if there is a network
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            VdLog.i("network is active");
            // Login runs only on the inactive to active change; repeated active broadcasts just
            // keep the flag true.
            if (!isConnected) {
                VdLog.i("login sip...");
                AvLoginManager.sipLogin();
            }
            isConnected = true;
        }
        // if there is no network
        else {
            VdLog.i("network is inactive");
            // Mirror of the login rule: logout happens once per loss of network, not on each
            // inactive broadcast.
            if (isConnected) {
                VdLog.i("loginOut sip...");
                AvLoginManager.loginOut();
            }
            isConnected = false;
        }
    }

    public void setOnChangeListener(NetworkChangeListener listener){
        mChangeListener = listener;
    }

    public void clearOnChangeListener(){
        mChangeListener = null;
    }

    public interface NetworkChangeListener{
        void onChanged(boolean available);
    }
}
