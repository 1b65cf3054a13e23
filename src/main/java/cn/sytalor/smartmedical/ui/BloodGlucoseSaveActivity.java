/*
 * Shows a stored measurement with a status chosen from seven fixed codes, and lets the user assign
 * both its owner and its status. initStatusMaps fills three lookup tables linking status codes,
 * 1-based indices and labels, and onCreate uses them to preselect or display the stored status.
 * initUserSpinner builds the member list before onCreate searches it for the stored owner and sets
 * selectedMember. save posts the update through a reused ProtocolClient, and onDestroy cancels
 * that client if it exists.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.db.helper.FamilyManagementDBHelper;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.UpdateExaminationMessage;
import cn.sytalor.smartmedical.util.AuthConstants;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
 * 血糖保存页面
 */
public class BloodGlucoseSaveActivity extends RequireLoginActivity {

	/** 用户选择 */
	@InjectView(R.id.user_select)
	Spinner userSelect;

	/** 状态选择 */
	@InjectView(R.id.status_select)
	Spinner statusSelect;

	/** 用户选择框 */
	@InjectView(R.id.user_select_layout)
	LinearLayout userSelectLayout;

	/** 状态选择框 */
	@InjectView(R.id.status_select_layout)
	LinearLayout statusSelectLayout;

	/** 提示内容 */
	@InjectView(R.id.advise_text)
	TextView adviseText;

	/** 已保存的用户名 */
	@InjectView(R.id.saved_user_name)
	TextView savedUserName;

	/** 家庭管理数据库 */
	@Inject
	FamilyManagementDBHelper familyManagementDBHelper;

	/** 被保存的状态值 */
	@InjectView(R.id.saved_status)
	TextView savedStatus;

	/** 血糖检测仪检测的数值 */
	@InjectView(R.id.blood_glucose_value)
	TextView bloodGlucoseValue;

	/** 数据库操作辅助类 */
	@Inject
	DBOptionHelper helper;

	/** 血糖检测仪检测的时间 */
	@InjectView(R.id.blood_glucose_date)
	TextView bloodGlucoseDate;

	/** 状态选择列表 */
	@InjectResource(R.array.glucose_status)
	String[] statusOptions;

	/** 保存按钮 */
	Button confirmButton;

	/** 数据Id */
	String recordId;

	/** 序列号 */
	private String serialNumber;

	/** 家庭成员列表 */
	List<FamilyManagementData> familyMembers;

	/** 家庭成员姓名列表 */
	private List<String> memberNames;

	/** 当前有效的家庭成员数据 */
	FamilyManagementData selectedMember;

	/** 网络请求对象 **/
	private ProtocolClient protocolRequest;

	/** 用code取得label索引号MAP */
	Map<String, Integer> statusCodeToIndex = new HashMap<String, Integer>();

	/** 用label索引号取得code MAP */
	Map<Integer, String> indexToStatusCode = new HashMap<Integer, String>();

	/** 用code取得状态label */
	Map<String, String> statusCodeToLabel = new HashMap<String, String>();

	/**
	 * 初始化三个map
	 */
	public void initStatusMaps() {
		// Indices start at 1 while spinner positions start at 0, so the status spinner position is
		// index - 1; for example, "wcq" maps to 3 and selects position 2. Positions only line up
		// if the glucose_status array lists the statuses in this same order.
		statusCodeToIndex.put("kf", 1);
		statusCodeToIndex.put("zch", 2);
		statusCodeToIndex.put("wcq", 3);
		statusCodeToIndex.put("wch", 4);
		statusCodeToIndex.put("wacq", 5);
		statusCodeToIndex.put("wach", 6);
		statusCodeToIndex.put("sq", 7);

		indexToStatusCode.put(1, "kf");
		indexToStatusCode.put(2, "zch");
		indexToStatusCode.put(3, "wcq");
		indexToStatusCode.put(4, "wch");
		indexToStatusCode.put(5, "wacq");
		indexToStatusCode.put(6, "wach");
		indexToStatusCode.put(7, "sq");

		statusCodeToLabel.put("kf", "空腹");
		statusCodeToLabel.put("zch", "早餐后");
		statusCodeToLabel.put("wcq", "午餐前");
		statusCodeToLabel.put("wch", "午餐后");
		statusCodeToLabel.put("wacq", "晚餐前");
		statusCodeToLabel.put("wach", "晚餐后");
		statusCodeToLabel.put("sq", "睡前");
	}

	/**
	 * 界面加载
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood_glucose_save);
		setTitle(R.string.blood_glucose_examination_value);
		// The maps must be filled before the status lookups later in onCreate, and the member list
		// must exist before the owner search.
		initStatusMaps();
		initUserSpinner();
		statusSelect.setAdapter(new ArrayAdapter(this, R.layout.simple_spinner_dropdown_item, statusOptions));
		Bundle extras = getIntent().getExtras();
		recordId = extras != null ? extras.getString("id") : null;
		if (recordId != null) {
			ZztjEntity entity = new ZztjEntity();
			entity = helper.getZztjInfoById(recordId);
			if (entity != null) {
				serialNumber = entity.getSerial();
				bloodGlucoseValue.setText(entity.getSp());
				bloodGlucoseDate.setText(entity.getAtTime());
			}
			String sfzh = entity != null ? entity.getSfzh() : null;
			// code is the stored status; together with sfzh it selects one of three layouts: owner
			// and status both saved, owner saved but status missing, or no owner yet.
			String code = entity != null ? entity.getCode() : null;
			if (sfzh != null && !sfzh.isEmpty()) {
				userSelectLayout.setVisibility(View.GONE);
				savedUserName.setVisibility(View.VISIBLE);
				if (entity.getUserName() != null) {
					savedUserName.setText(entity.getUserName());
					// The stored name is compared with each member's trimmed name so that
					// selectedMember gets set; when several members match, the last one wins.
					for (FamilyManagementData member : familyMembers) {
						if (member.getXm() != null && member.getXm().trim().equals(entity.getUserName().trim())) {
							selectedMember = member;
						}
					}

				} else {
					// Without a stored name, each member's sfzh or id is compared with the
					// record's sfzh, and the last match becomes selectedMember.
					for (FamilyManagementData member : familyMembers) {
						if (member.getSfzh() != null && member.getSfzh().equals(sfzh) || member.getId() != null
								&& member.getId().equals(sfzh)) {
							savedUserName.setText(member.getXm());
							bloodGlucoseValue.setText(entity.getSp());
							bloodGlucoseDate.setText(entity.getAtTime());
							selectedMember = member;
						}
					}
				}
				// Owner and status both present: the record is shown as saved, the status chooser
				// is hidden and the label is looked up from the code. The label is skipped when
				// the stored name is "不保存".
				if (code != null && !code.isEmpty()) {
					adviseText.setText(getResources().getString(R.string.zztj_saved));
					statusSelectLayout.setVisibility(View.GONE);
					if (entity.getUserName() != null && !entity.getUserName().trim().equals("不保存")) {
						savedStatus.setVisibility(View.VISIBLE);
						savedStatus.setText(statusCodeToLabel.get(code));
					}
				} else {
					// Owner saved but no status: the confirm button is still added, with a
					// message, so that a status can be supplied.
					addConfirmButton();
					adviseText.setText(getResources().getString(R.string.zztj_code_is_null));
				}
			} else {
				addConfirmButton();
				if (code != null && !code.isEmpty()) {
					// No owner yet: the stored status, if any, is preselected; for example, "sq"
					// has index 7 and so selects position 6.
					statusSelect.setSelection(statusCodeToIndex.get(code) - 1);
				}
			}
		}
	}

	/**
	 * 增加确定按钮的显示
	 */
	public void addConfirmButton() {
		confirmButton = (Button) getLayoutInflater().inflate(R.layout.title_text_btn, null);
		confirmButton.setText("确定");
		titleBtns.addView(confirmButton, 0);
		confirmButton.setOnClickListener(new BloodGlucoseConfirmListener(BloodGlucoseSaveActivity.this));
	}

	/**
	 * 初始化家庭成员选择下拉框数据
	 */
	private void initUserSpinner() {
		// Resulting familyMembers order: the logged-in user from preferences, then the database
		// members, then "不保存" with id "-1". memberNames also gains "未选择" at position 0, so spinner
		// position p maps to familyMembers index p - 1.
		familyMembers = new ArrayList<FamilyManagementData>();
		memberNames = new ArrayList<String>();
		familyMembers.addAll(0, familyManagementDBHelper.getAllFamilyManagementData(null));
		// 将自己添加
		FamilyManagementData record = new FamilyManagementData();
		record.setXm(PreferenceUtil.getString("NAME", ""));
		record.setNickName(record.getXm());
		record.setId(PreferenceUtil.getString("USER_ID", ""));
		record.setSex(PreferenceUtil.getString("GENDER", ""));
		record.setMobile(PreferenceUtil.getString("ACCOUNT", ""));
		record.setSfzh(PreferenceUtil.getString("SFZH", ""));
		record.setValidateSfzh(PreferenceUtil.getString("AUTH_STATE", AuthConstants.DEFAULT_AUTH_STATE));
		familyMembers.add(0, record);

		// 将不保存添加
		FamilyManagementData thirdRecord = new FamilyManagementData();
		selectedMember = null;
		thirdRecord.setXm("不保存");
		thirdRecord.setId("-1");
		familyMembers.add(thirdRecord);

		for (FamilyManagementData member : familyMembers) {
			memberNames.add(member.getXm());
		}
		memberNames.add(0, "未选择");
		ArrayAdapter<String> userAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item,
				memberNames);
		userSelect.setAdapter(userAdapter);
		userSelect.setOnItemSelectedListener(new BloodGlucoseUserSelectListener(this));
	}

	/**
	 * 保存事件处理
	 */
	public void save() {
		if (protocolRequest == null) {
			protocolRequest = new ProtocolClient(this);
		}
		// Sends the record id, selectedMember's id, the fixed values "2" and "1", the serial
		// number and an empty string; the callback receives this activity.
		protocolRequest.request("/chims/servlet/updateExamination", new UpdateExaminationMessage(recordId, selectedMember
				.getId(), "2", "1", serialNumber, ""));
		protocolRequest.setCallback(new BloodGlucoseSaveCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// protocolRequest is only created by save, so cancel is called only when a request was
		// made.
		if (protocolRequest != null) {
			protocolRequest.cancel();
		}
	}
}
