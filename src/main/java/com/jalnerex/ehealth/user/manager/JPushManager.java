/*
 * Registers the stored PORTAL_ID, with hyphens removed, as this device's JPush alias and as its
 * only tag. init() must run first to store the context, which is held only weakly.
 * setAliasAndTags() then raises a shared sequence number and makes both JPush calls inside an Rx
 * subscription.
 */
package com.jalnerex.ehealth.user.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.sytalor.core.rx.RxScheduler;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class JPushManager {

    private static volatile JPushManager mInstance;

    private WeakReference<Context> weakReference;
    /**
     * Sent with both the alias call and the tag call as the request number, and raised before each
     * setAliasAndTags run, so each run after the first uses a new number.
     */
    private int sequence = 1;

    public static JPushManager obtainInstance() {
        if (mInstance == null) {
            synchronized (JPushManager.class) {
                if (mInstance == null) {
                    mInstance = new JPushManager();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        weakReference = new WeakReference<>(context);
    }

    public void setAliasAndTags() {
        sequence++;
        Observable.just(1)
                .compose(RxScheduler.cpuMainScheduler())
                .subscribe(integer -> {
                    String alias = SharedPreferenceUtil.getString("PORTAL_ID", "");
                    // For example, "ab-12-cd" becomes "ab12cd"; an unset PORTAL_ID gives an empty
                    // alias and an empty tag.
                    alias = alias.replaceAll("-", "");
                    // weakReference is null if init() was never called, and get() returns null
                    // once the context has been collected.
                    JPushInterface.setAlias(weakReference.get(), sequence, alias);
                    Set<String> set = new HashSet<>();
                    set.add(String.valueOf(alias));
                    JPushInterface.setTags(weakReference.get(), sequence, set);
                });
    }
}
