/*
 * Shows a hospital's department tree as an indented flat list in a full-size popup and reports the
 * picked department to the owner's Handler. show() requests the tree and opens the popup only once
 * the reply arrives. add() walks the tree depth first and keeps depts and the adapter's labels in
 * the same order, so a row position maps straight to its DeptTreeBean.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.DeptTreeBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.DeptTreeMessage;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The department filter of a hospital: its department tree (/hrs/servlet/getDeptTree), each
 * department followed by its sub-departments. The choice goes to the owner's handler as
 * {@link #MSG_DEPT_SELECTED}, obj = the DeptTreeBean.
 */
public class DeptPopupWindow implements AdapterView.OnItemClickListener {

	/**
	 * The what value of the message sent to the handler on a pick; owners' handlers compare
	 * against this constant.
	 */
	public static final int MSG_DEPT_SELECTED = 0x102;

	private final Activity activity;
	private final Handler handler;
	private final String hospitalCode;
	private final View anchor;
	private final PopupWindow popup;
	private final ArrayAdapter<String> adapter;
	/**
	 * Parallel to the adapter's rows: entry i is the department whose label is row i.
	 */
	private final List<DeptTreeBean> depts = new ArrayList<DeptTreeBean>();

	public DeptPopupWindow(Activity activity, Handler handler, String hospitalCode, View anchor) {
		this.activity = activity;
		this.handler = handler;
		this.hospitalCode = hospitalCode;
		this.anchor = anchor;
		View content = LayoutInflater.from(activity).inflate(R.layout.base_popup_window, null);
		ListView list = (ListView) content.findViewById(R.id.list);
		adapter = new ArrayAdapter<String>(activity, R.layout.base_popup_window_item,
				R.id.popup_item_text, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.search_popupwindow_bg));
		// With a background drawable set, these let a touch outside the popup or the back key
		// dismiss it.
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
	}

	/** Loads the hospital's departments, then opens the list. */
	public void show() {
		ProtocolClient client = new ProtocolClient(activity, true);
		client.request(DeptTreeMessage.URL, new DeptTreeMessage(hospitalCode));
		client.execute(new HttpCallback() {
			@Override
			public void onSuccess(String packet) {
				DeptTreeMessage.DeptTreeResponse response = new Gson().fromJson(packet,
						DeptTreeMessage.DeptTreeResponse.class);
				// Both lists are cleared together, so a repeated show() does not append a second
				// copy of the tree and positions stay aligned.
				depts.clear();
				adapter.clear();
				if (response.getList() != null) {
					for (DeptTreeBean dept : response.getList()) {
						add(dept, "");
					}
				}
				adapter.notifyDataSetChanged();
				// The popup opens only on success; a failed request just shows a toast and the
				// popup stays closed.
				popup.showAsDropDown(anchor);
			}

			@Override
			public void onFailure(String code, String msg) {
				ToastUtil.show(activity, msg);
			}
		});
	}

	private void add(DeptTreeBean dept, String indent) {
		depts.add(dept);
		adapter.add(indent + dept.getName());
		if (dept.getChildren() != null) {
			for (DeptTreeBean child : dept.getChildren()) {
				add(child, indent + "　");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popup.dismiss();
		// position indexes depts directly, which is valid because depts and the adapter were
		// filled by the same add() calls.
		handler.obtainMessage(MSG_DEPT_SELECTED, depts.get(position)).sendToTarget();
	}
}
