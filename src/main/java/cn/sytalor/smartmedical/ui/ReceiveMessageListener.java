package cn.sytalor.smartmedical.ui;

import android.widget.CompoundButton;

import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * 新消息提醒 of this friend's chat on or off (the setting MessageFilter reads).
 */
public class ReceiveMessageListener implements CompoundButton.OnCheckedChangeListener {
    private final ShowFriendInfoActivity activity;

    public ReceiveMessageListener(ShowFriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceUtil.putBoolean("notify_" + activity.jid, isChecked);
    }
}
