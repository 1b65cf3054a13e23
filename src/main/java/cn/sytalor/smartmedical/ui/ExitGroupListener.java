package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.DialogInterface;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 退出群聊, confirmed: leaves the group (its record and messages go), then this screen closes with
 * RESULT_OK, so the group's chat closes too.
 */
public class ExitGroupListener implements DialogInterface.OnClickListener {
    private final ChatRoomMemberDataActivity activity;
    private final String jid;
    private final String roomName;

    public ExitGroupListener(ChatRoomMemberDataActivity activity, String jid, String roomName) {
        this.activity = activity;
        this.jid = jid;
        this.roomName = roomName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.isXmppConnected()) {
            ToastUtil.show(activity, "未连接上服务器，请检查网络连接！");
            return;
        }
        activity.xmppService.exitMuc(jid);
        ToastUtil.show(activity, "已退出群聊 " + roomName);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
