package cn.sytalor.smartmedical.xmpp;

import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * 新消息提醒设置（按会话）：a chat whose setting "notify_&lt;jid or nickname&gt;" is off gets no
 * notification; every chat is on until the user turns it off.
 */
public class MessageFilter {

    public static boolean isNotificationEnabled(String key) {
        return PreferenceUtil.getBoolean("notify_" + key, true);
    }
}
