/*
 * Shows one stored measurement, loaded by the "id" intent extra through DBOptionHelper, and lets
 * the user assign it to a family member. onCreate fills in the value and time, then either
 * displays the owner already recorded on the entity or adds a confirm button. initUserSpinner
 * builds the member list that both the spinner and the owner lookup use, so it must run first.
 * save sends the record id, the selected member's id and the serial number to the
 * updateExamination servlet through a ProtocolClient that is created once and then reused.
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
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 血凝保存页面
 */
public class BloodCoagulationSaveActivity extends RequireLoginActivity {

	/** 用户选择 */
	@InjectView(R.id.user_select)
	Spinner userSelect;

	/** 用户选择框 */
	@InjectView(R.id.user_select_layout)
	LinearLayout userSelectLayout;

	/** 提示内容 */
	@InjectView(R.id.advise_text)
	TextView adviseText;

	/** 已保存的用户名 */
	@InjectView(R.id.saved_user_name)
	TextView savedUserName;

	/** 血凝检测仪检测数据 */
	@InjectView(R.id.blood_coagulation_value)
	TextView bloodCoagulationValue;

	/** 血凝检测仪检测时间 */
	@InjectView(R.id.blood_coagulation_date)
	TextView bloodCoagulationDate;

	/** 家庭管理数据库 */
	@Inject
	FamilyManagementDBHelper familyManagementDBHelper;

	/** 保存按钮 */
	Button confirmButton;

	/** 数据Id */
	String recordId;

	/** 序列号 */
	private String serialNumber;

	/** 数据库操作辅助类 */
	@Inject
	DBOptionHelper helper;

	/** 家庭成员列表 */
	List<FamilyManagementData> familyMembers;

	/** 家庭成员姓名列表 */
	private List<String> memberNames;

	/** 当前有效的家庭成员数据 */
	FamilyManagementData selectedMember;

	/** 网络请求对象 **/
	private ProtocolClient protocolRequest;

	/**
	 * 界面加载
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood_coagulation_save);
		setTitle(R.string.blood_coagulation_examination_value);
		initUserSpinner();
		Bundle extras = getIntent().getExtras();
		// Without extras or without an "id" extra, recordId stays null and the screen shows only
		// the spinner, with no confirm button.
		recordId = extras != null ? extras.getString("id") : null;
		if (recordId != null) {
			ZztjEntity entity = new ZztjEntity();
			entity = helper.getZztjInfoById(recordId);
			if (entity != null) {
				serialNumber = entity.getSerial();
				bloodCoagulationValue.setText(entity.getSp());
				bloodCoagulationDate.setText(entity.getAtTime());
			}
			// A non-empty sfzh means the record already has an owner, so the spinner is hidden and
			// the owner's name is shown. Otherwise the confirm button is added so that a member
			// can be picked and saved.
			String sfzh = entity != null ? entity.getSfzh() : null;
			if (sfzh != null && !sfzh.isEmpty()) {
				userSelectLayout.setVisibility(View.GONE);
				savedUserName.setVisibility(View.VISIBLE);
				if (entity.getUserName() != null) {
					savedUserName.setText(entity.getUserName());
				} else {
					// With no stored user name, the owner is found by comparing sfzh with each
					// member's sfzh or id; && binds tighter than ||. The loop does not stop early,
					// so the last matching member's name is shown.
					for (FamilyManagementData member : familyMembers) {
						if (member.getSfzh() != null && member.getSfzh().equals(sfzh) || member.getId() != null
								&& member.getId().equals(sfzh)) {
							savedUserName.setText(member.getXm());
						}
					}
				}
				adviseText.setText(getResources().getString(R.string.zztj_saved));
			} else {
				addConfirmButton();
			}
		}

	}

	/**
	 * 增加确定按钮的显示
	 */
	public void addConfirmButton() {
		// The button is inflated without a parent and inserted at position 0 of the title button
		// container, ahead of any buttons already there; its listener receives this activity.
		confirmButton = (Button) getLayoutInflater().inflate(R.layout.title_text_btn, null);
		confirmButton.setText("确定");
		titleBtns.addView(confirmButton, 0);
		confirmButton.setOnClickListener(new BloodCoagulationConfirmListener(BloodCoagulationSaveActivity.this));
	}

	/**
	 * 初始化家庭成员选择下拉框数据
	 */
	private void initUserSpinner() {

		familyMembers = new ArrayList<FamilyManagementData>();
		memberNames = new ArrayList<String>();
		// Final order of familyMembers: the logged-in user built from preferences, then the
		// database members, then the "不保存" entry with id "-1".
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
		// The placeholder is added to the names only, so spinner position p maps to familyMembers
		// index p - 1; for example, position 1 is the logged-in user and the last position is
		// "不保存".
		memberNames.add(0, "未选择");
		ArrayAdapter<String> userAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item,
				memberNames);
		userSelect.setAdapter(userAdapter);
		userSelect.setOnItemSelectedListener(new BloodCoagulationUserSelectListener(this));
	}

	/**
	 * 保存事件处理
	 */
	public void save() {
		if (protocolRequest == null) {
			protocolRequest = new ProtocolClient(this);
		}
		// The arguments after the member id are fixed: "6", "1", the serial number read in
		// onCreate, and null.
		protocolRequest.request("/chims/servlet/updateExamination", new UpdateExaminationMessage(recordId, selectedMember
				.getId(), "6", "1", serialNumber, null));
		protocolRequest.setCallback(new BloodCoagulationSaveCallback(this));
	}
}
