package cn.sytalor.smartmedical.ui;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 发送病例（自助体检、健康档案、告警历史）：the list opens to pick records ("select"); the ids picked
 * ("healthRecordsId") come back to the chat (requests 100, 200, 300), which sends them.
 */
public class CaseDialogClickListener implements DialogInterface.OnClickListener {
    private final ChatActivity activity;

    public CaseDialogClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = which == 1 ? new Intent(activity, HealthRecordsActivity.class)
                : which == 2 ? new Intent(activity, AlarmHistoryActivity.class)
                : new Intent(activity, SelfExaminationActivity.class);
        intent.putExtra("type", "select");
        intent.putExtra("healthRecordsId", new ArrayList<String>());
        intent.putExtra("id", activity.chatCaseBtn.getId());
        activity.startActivityForResult(intent, (which + 1) * 100);
    }
}
