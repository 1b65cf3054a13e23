/*
 * Handles JPush broadcasts by comparing the intent action with fixed action strings, after first
 * logging every extra through printBundle. Only the custom-message action does real work. For a
 * logged-in user it parses the EXTRA JSON, and when messagetype is 2 it posts a notification that
 * opens MessagesCenterListActivity and sends a RefreshMessageCenterDataEvent on EventBus.
 * Registration, notification received or opened, rich-push callback, connection changes and
 * unknown actions are only logged.
 */
package com.jalnerex.ehealth.user.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sytalor.core.util.CoreLogUtil;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.enums.NotificationEnum;
import com.jalnerex.ehealth.user.events.RefreshMessageCenterDataEvent;
import com.jalnerex.ehealth.user.manager.CommNotificationManager;
import com.jalnerex.ehealth.user.ui.home.MessagesCenterListActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe： JPush Receiver
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JpushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs before the action is checked, so every broadcast's full extras go to
        // the debug log.
        CoreLogUtil.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            CoreLogUtil.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            CoreLogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            // A logged-out user gets neither a notification nor a refresh event.
            if (!SharedPreferenceUtil.isLogin()) {
                return;
            }

            String appName = context.getString(R.string.app_name);
            String title = bundle.getString("cn.jpush.android.TITLE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            String content = bundle.getString("cn.jpush.android.MESSAGE");

            try {
                // A missing EXTRA becomes an empty string, which org.json rejects with a
                // JSONException. Such a message ends in the catch below with no notification, and
                // a missing messagetype key fails the same way.
                JSONObject object = new JSONObject(extras == null ? "" : extras);
                int messageType = object.getInt("messagetype");

                // Only messagetype 2 leads to a notification: EXTRA {"messagetype":2} notifies,
                // while {"messagetype":1} is parsed and then ignored.
                if (messageType == 2) {

                    Intent _intent = new Intent(UserApp.getInstance(), MessagesCenterListActivity.class);
                    // NEW_TASK lets the activity start outside an existing Activity task, and
                    // CLEAR_TOP clears any activities above an existing
                    // MessagesCenterListActivity.
                    _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    _intent.putExtra("tvTitle", title);
                    _intent.putExtra("MessageType", String.valueOf(messageType));
                    CommNotificationManager.obtainInstance()
                            .notify(R.drawable.ic_launcher, appName, content, _intent, NotificationEnum.TYPE_YCBG);

                    // The event is posted after the notification, so any EventBus subscriber can
                    // reload message-center data.
                    EventBus.getDefault()
                            .post(new RefreshMessageCenterDataEvent());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            CoreLogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            CoreLogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            CoreLogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知");

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            CoreLogUtil.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            CoreLogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra. The notification id is read as an int, the connection flag as
        // a boolean, and everything else as a String. Bundle.getString yields null for a value of
        // another type, which is printed as "null".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA is logged and skipped, adding no line.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    // Each JSON key becomes its own line, e.g. {"messagetype":2} appends
                    // "key:cn.jpush.android.EXTRA, value: [messagetype - 2]".
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed EXTRA only logs an error and adds no line; the remaining extras
                    // are still printed.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
