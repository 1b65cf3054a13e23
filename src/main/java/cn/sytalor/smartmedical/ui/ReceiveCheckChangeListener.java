/*
 * Writes a per-room notification flag to preferences each time the check box changes.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.CompoundButton;

import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * 接收群消息提醒: the group's new-message notification on or off (the setting MessageFilter reads).
 */
public class ReceiveCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ChatRoomMemberDataActivity activity;

    public ReceiveCheckChangeListener(ChatRoomMemberDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The key is "notify_" plus the room's jid, so each room keeps its own flag. setChecked
        // calls made in code also fire this listener and write the flag.
        PreferenceUtil.putBoolean("notify_" + activity.roomJid, isChecked);
    }
}
