package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * 标题栏右侧按钮：a group chat shows its members, a chat with a contact his profile.
 */
public class TitleButtonClickListener implements View.OnClickListener {
    private final ChatActivity activity;

    public TitleButtonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fromGroupChat) {
            activity.showRoomMembers(v);
        } else {
            Intent intent = new Intent(activity, ShowFriendInfoActivity.class);
            intent.putExtra("jid", activity.jid);
            intent.putExtra("alias", activity.alias);
            activity.startActivity(intent);
        }
    }
}
