package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider;

/**
 * The old message centre's 编辑 (shows or hides 删除 / 清空, then says 完成), and 删除 or 清空: every
 * conversation shown is deleted (its chat messages, or the system message).
 */
public class MessageClickListener2 implements View.OnClickListener {

	private final MessageActivity activity;

	public MessageClickListener2(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.message_delete || v.getId() == R.id.message_empty) {
			for (int i = 0; i < activity.contactAdapter.getCount(); i++) {
				String jid = activity.contactAdapter.getContact(i).getJid();
				activity.getContentResolver().delete(ChatProvider.CONTENT_URI, "(jid = ? OR room_jid = ?)", new String[]{jid, jid});
				activity.getContentResolver().delete(SystemMessageProvider.CONTENT_URI, "_id = ?", new String[]{jid});
			}
			activity.contactAdapter.refresh();
			activity.setSaveVisibility(activity.contactAdapter.getCount());
		}
		boolean editing = v.getId() == R.id.save_btn && activity.editLayout.getVisibility() != View.VISIBLE;
		activity.editLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
		activity.saveBtn.setText(editing ? "完成" : "编辑");
	}
}
