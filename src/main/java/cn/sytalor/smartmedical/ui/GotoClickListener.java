package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 确定 of the member list: "select" hands the contacts ticked back to the screen that asked
 * ("list" their jids, "name" their names), "add_select" invites them into the group; the list of a
 * group's members ("edit") just closes.
 */
public class GotoClickListener implements View.OnClickListener {
    private final ClusterMemberActivity activity;

    public GotoClickListener(ClusterMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("edit".equals(activity.type)) {
            activity.finish();
            return;
        }
        ArrayList<String> jids = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        for (HashMap<String, Object> member : activity.memberAdapter.getSelectedMembers()) {
            jids.add(String.valueOf(member.get("jid")));
            names.add(String.valueOf(member.get("name")));
        }
        if (jids.isEmpty()) {
            ToastUtil.show(activity, "请选择联系人");
            return;
        }
        if ("add_select".equals(activity.type)) {
            if (!activity.isXmppConnected()) {
                ToastUtil.show(activity, "未连接上服务器，请检查网络连接！");
                return;
            }
            activity.inviteMembers(jids);
            return;
        }
        Intent data = activity.getIntent();
        data.putStringArrayListExtra("list", jids);
        data.putStringArrayListExtra("name", names);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
