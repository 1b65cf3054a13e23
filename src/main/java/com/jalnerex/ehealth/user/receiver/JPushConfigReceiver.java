/*
 * Receives JPush's results for setting the push alias and tags, and logs every error code. For the
 * alias, a timeout (6002) or a busy server (6014) schedules one call to JPushManager's
 * setAliasAndTags sixty seconds later on RxJava's computation scheduler. Success and every other
 * alias code are only logged. Tag results are never retried.
 */
package com.jalnerex.ehealth.user.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import cn.sytalor.core.util.CoreLogUtil;

import com.jalnerex.ehealth.user.manager.JPushManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class JPushConfigReceiver extends JPushMessageReceiver {

    private static final String TAG = "JPushConfigReceiver";

    @Override
    public void onAliasOperatorResult(Context context,JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context,jPushMessage);
        CoreLogUtil.i(TAG,"onAliasOperatorResult -> " + jPushMessage.getErrorCode());
        switch (jPushMessage.getErrorCode()){
            case 0:
                CoreLogUtil.i(TAG,"Set alias success");
                break;

            case 6002:
                CoreLogUtil.i(TAG,"Failed to set alias due to timeout. Try again after 60s.");
                // fall through: retry the same way as when the server is busy
            case 6014:
                CoreLogUtil.i(TAG,"Failed to set alias due to server busy. Try again after 60s.");
                // The Observable emits a single placeholder value after the delay. Its
                // subscription is not kept, so nothing here can cancel a pending retry.
                Observable.just(1)
                        .delay(60, TimeUnit.SECONDS, Schedulers.computation())
                        .subscribe(integer -> {
                            JPushManager.obtainInstance().setAliasAndTags();
                        });
                break;

            default:

                break;
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        CoreLogUtil.i(TAG,"onTagOperatorResult -> " + jPushMessage.getErrorCode());
        switch (jPushMessage.getErrorCode()){
            case 0:
                CoreLogUtil.i(TAG,"Set tags success");
                break;

            default:

                break;
        }


    }
}
