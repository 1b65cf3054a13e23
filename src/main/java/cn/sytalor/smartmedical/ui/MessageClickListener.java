/*
 * The hospital notices' edit button shows or hides the delete bar. Both delete and empty remove
 * every notice currently in the adapter.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.SystemMessageProvider;

/**
 * The notices' edit button shows or hides the delete bar; delete and empty remove the notices
 * listed.
 */
public class MessageClickListener implements View.OnClickListener {

	private final HospitalNoticeActivity activity;

	public MessageClickListener(HospitalNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.message_delete || v.getId() == R.id.message_empty) {
			// The adapter is not refreshed until after the loop, so each listed row is visited.
			// There is one delete call per notice, matched by its id.
			for (int i = 0; i < activity.messageAdapter.getCount(); i++) {
				activity.getContentResolver().delete(SystemMessageProvider.CONTENT_URI, "_id=?",
						new String[] { activity.messageAdapter.getMessage(i).getId() });
			}
			// The bar is hidden and the button reset to 编辑 before the list is read again.
			activity.editLayout.setVisibility(View.GONE);
			activity.saveBtn.setText("编辑");
			activity.refreshList();
		} else {
			// The bar's current visibility decides the toggle, and the button label follows it: 完成
			// while editing.
			boolean editing = activity.editLayout.getVisibility() == View.VISIBLE;
			activity.editLayout.setVisibility(editing ? View.GONE : View.VISIBLE);
			activity.saveBtn.setText(editing ? "编辑" : "完成");
		}
	}
}
