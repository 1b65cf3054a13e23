package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * 标题栏右侧按钮：a group chat shows its members, a chat with a contact his profile; on the
 * temperature or blood coagulation screen (where it stays hidden) the use guide.
 */
public class TitleButtonClickListener implements View.OnClickListener {
    private final ChatActivity activity;
    private final android.app.Activity temperature;

    public TitleButtonClickListener(ChatActivity activity) {
        this.activity = activity;
        this.temperature = null;
    }

    public TitleButtonClickListener(TemperatureActivity temperature) {
        this.activity = null;
        this.temperature = temperature;
    }

    public TitleButtonClickListener(BloodCoagulationActivity coagulation) {
        this.activity = null;
        this.temperature = coagulation;
    }

    @Override
    public void onClick(View v) {
        if (temperature != null) {
            temperature.startActivity(new Intent(temperature, GuidActivity.class));
            return;
        }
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
