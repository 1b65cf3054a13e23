// Stand-in for the JPush push SDK (no push service on this build): receives the stand-in's alias/tag results and hands them to the callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Accepts only the broadcast that JPushInterface sends, reading its extras by literal key strings,
 * and reports error code 0 for every alias or tag result.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_OPERATOR_RESULT.equals(intent.getAction())) {
            return;
        }
        String operation = intent.getStringExtra("standin_operation");
        int sequence = intent.getIntExtra("standin_sequence", 0);
        if ("alias".equals(operation)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra("standin_alias"), null, 0, sequence));
        } else if ("tags".equals(operation)) {
            ArrayList<String> tags = intent.getStringArrayListExtra("standin_tags");
            onTagOperatorResult(context, new JPushMessage(null,
                    tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(tags), 0, sequence));
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
