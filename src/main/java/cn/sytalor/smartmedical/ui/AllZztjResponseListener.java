package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The measurements of one type from the server ("list") are stored locally; a full page asks for
 * the next one, the last page tells the screen its user is loaded, with the last record (of that
 * type) as the one saved.
 */
public class AllZztjResponseListener extends HttpCallback {

	private final UserSelectActivityBase activity;
	private final String zzType;
	private final String sfzh;
	private final String userId;
	private final int pageSize;

	public AllZztjResponseListener(UserSelectActivityBase activity, String zzType, String sfzh,
			String userId, int pageSize) {
		this.activity = activity;
		this.zzType = zzType;
		this.sfzh = sfzh;
		this.userId = userId;
		this.pageSize = pageSize;
	}

	@Override
	public void onSuccess(String packet) {
		JSONObject answer = JSONObject.parseObject(packet);
		List<ZztjEntity> list = answer.getJSONArray("list") == null ? null
				: answer.getJSONArray("list").toJavaList(ZztjEntity.class);
		if (list != null && !list.isEmpty()) {
			activity.helper.insertZztjInfo(list.toArray(new ZztjEntity[list.size()]));
		}
		int pageNum = answer.getIntValue("pageNum");
		if (list != null && list.size() == pageSize && pageNum > 0) {
			activity.fetchAllZztj(zzType, sfzh, userId, pageSize, pageNum + 1);
			return;
		}
		ZztjEntity last = list != null && !list.isEmpty() ? list.get(list.size() - 1) : new ZztjEntity();
		if (last.zztjMessageType == null) {
			last.zztjMessageType = zzType;
		}
		activity.savedRecord = last;
		activity.progressDialog.dismiss();
		activity.onUserLoaded();
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.progressDialog.dismiss();
		ToastUtil.show(activity, msg);
		activity.onUserLoadFailed();
	}
}
