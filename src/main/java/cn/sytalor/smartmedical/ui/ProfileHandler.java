/*
 * Runs on the thread of its Looper and fills the profile screen's fields from the fetched user, or
 * finishes an avatar upload. Senders pick the branch with what: SHOW_INFO or UPLOAD_DONE. Both
 * branches read and write fields of PersonalInformationActivity directly.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;

import cn.sytalor.smartmedical.protocol.bean.UserInformationBean;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The profile screen on its thread: SHOW_INFO the profile fetched; UPLOAD_DONE the avatar's
 * upload (obj: the file server's answer, arg1 1 when it answered), then the profile is saved with
 * the new address.
 */
public class ProfileHandler extends Handler {

	static final int SHOW_INFO = 1;
	static final int UPLOAD_DONE = 2;

	private final PersonalInformationActivity activity;

	public ProfileHandler(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the screen starts closing are dropped, so no view of a dying
		// activity is touched.
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == SHOW_INFO) {
			UserInformationBean user = activity.searchResponse == null ? null : activity.searchResponse.getObj();
			if (user != null) {
				activity.nameEdit.setText(user.getName());
				activity.nicknameEdit.setText(user.getNickName());
				activity.birthdayEdit.setText(user.getBirthday());
				activity.idCardEdit.setText(user.getSfzh());
				// Gender "2" selects spinner row 1, and any other value, null included, selects
				// row 0.
				activity.genderSpinner.setSelection("2".equals(user.getGender()) ? 1 : 0);
				activity.avatarUrl = user.getAvatarUrl() == null ? "" : user.getAvatarUrl();
				activity.showAvatar();
			}
		} else if (msg.what == UPLOAD_DONE) {
			// The progress dialog closes first, whether the upload worked or not.
			activity.progressDialog.dismiss();
			JSONObject answer = null;
			try {
				// If arg1 is not 1 or the text is not JSON, the answer stays null and the failure
				// toast follows.
				answer = msg.arg1 == 1 ? JSONObject.parseObject((String) msg.obj) : null;
			} catch (RuntimeException notJson) {
				answer = null;
			}
			JSONArray list = answer == null ? null : answer.getJSONArray("list");
			if (list == null || list.isEmpty()) {
				ToastUtil.show(activity, "头像上传失败");
				return;
			}
			// Only the first entry's o_path is used, and it is stored before updateUserInfo runs.
			activity.avatarUrl = list.getJSONObject(0).getString("o_path");
			activity.avatarChanged = false;
			activity.pendingBitmap = null;
			activity.updateUserInfo();
		}
	}
}
