// Stand-in for the JPush push SDK (no push service on this build): keeps alias and tags locally and reports each operation back to the app's JPushMessageReceiver as successful.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stores the alias, or a copy of the tag set, in private preferences, then broadcasts the result
 * to this app's own package, where JPushMessageReceiver turns it into a callback with error code
 * 0. The real SDK instead contacts the JPush server and answers later.
 */
public class JPushInterface {

    /** Action the stand-in uses to hand operation results to JPushMessageReceiver. */
    public static final String ACTION_OPERATOR_RESULT = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String KEY_OPERATION = "standin_operation";
    static final String KEY_SEQUENCE = "standin_sequence";
    static final String KEY_ALIAS = "standin_alias";
    static final String KEY_TAGS = "standin_tags";
    static final String OP_ALIAS = "alias";
    static final String OP_TAGS = "tags";

    private static final String PREFS = "jpush_standin";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        Intent intent = new Intent(ACTION_OPERATOR_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(KEY_OPERATION, OP_ALIAS);
        intent.putExtra(KEY_SEQUENCE, sequence);
        intent.putExtra(KEY_ALIAS, alias);
        context.sendBroadcast(intent);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        if (context == null) {
            return;
        }
        Set<String> copy = tags == null ? new HashSet<String>() : new LinkedHashSet<>(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, copy).apply();
        Intent intent = new Intent(ACTION_OPERATOR_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(KEY_OPERATION, OP_TAGS);
        intent.putExtra(KEY_SEQUENCE, sequence);
        intent.putStringArrayListExtra(KEY_TAGS, new ArrayList<>(copy));
        context.sendBroadcast(intent);
    }
}
