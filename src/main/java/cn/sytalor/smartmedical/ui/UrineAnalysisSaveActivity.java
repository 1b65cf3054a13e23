/*
 * Shows one stored urine test record and lets the user tie it to a family member before
 * confirming. onCreate first builds the member spinner from the local family table, the logged-in
 * user and a "不保存" entry. Then, when an "id" extra is present, it loads the record through
 * DBOptionHelper and fills the eleven result views. A record with a non-empty sfzh shows the saved
 * owner's name instead of the spinner. Otherwise a confirm button is added to the title bar, and
 * submitExamination sends the record id, the chosen member's id and the serial number to the
 * server.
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
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.UpdateExaminationMessage;
import cn.sytalor.smartmedical.util.AuthConstants;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.UrineValueFormatter;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 尿常规详情保存
 * 
 */
public class UrineAnalysisSaveActivity extends RequireLoginActivity {
	@InjectView(R.id.urine_leu)
	TextView leuView;
	@InjectView(R.id.urine_sg)
	TextView sgView;
	@InjectView(R.id.urine_nit)
	TextView nitView;
	@InjectView(R.id.urine_ket)
	TextView ketView;
	@InjectView(R.id.urine_ubg)
	TextView ubgView;
	@InjectView(R.id.urine_bil)
	TextView bilView;
	@Inject
	FamilyManagementDBHelper familyManagementDBHelper;
	@InjectView(R.id.urine_pro)
	TextView proView;
	@InjectView(R.id.urine_glu)
	TextView gluView;
	@Inject
	DBOptionHelper helper;
	@InjectView(R.id.urine_ph)
	TextView phView;
	@InjectView(R.id.urine_vc)
	TextView vcView;
	@InjectView(R.id.urine_bld)
	TextView bldView;
	@InjectView(R.id.user_select)
	Spinner userSelect;
	@InjectView(R.id.user_select_layout)
	LinearLayout userSelectLayout;
	@InjectView(R.id.advise_text)
	TextView adviseText;
	@InjectView(R.id.saved_user_name)
	TextView savedUserName;
	@InjectView(R.id.urine_analysis_date)
	TextView analysisDateView;
	Button confirmButton;

	/**
	 * This holds the "id" extra, and is null when the extra is absent.
	 */
	String recordId;
	/**
	 * The serial is set only when the record lookup succeeds; otherwise it stays null and is sent
	 * as null.
	 */
	private String serialNo;

	/**
	 * The order is: the logged-in user at index 0, then database rows, then "不保存" last.
	 * memberNames has an extra "未选择" at index 0, so spinner position p corresponds to
	 * familyMembers index p-1; for example, position 1 is the user.
	 */
	List<FamilyManagementData> familyMembers;
	private List<String> memberNames;
	/**
	 * The value is null until a spinner selection sets it. submitExamination reads its id, so a
	 * member must be chosen first.
	 */
	FamilyManagementData selectedMember;

	private HttpRequest requester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_urine_analysis_save);
		setTitle(R.string.uric_acid_examination_value);
		
		// The members must be loaded before the record, because the name fallback below searches
		// familyMembers.
		loadMembers();

		Bundle extras = getIntent().getExtras();
		recordId = extras != null ? extras.getString("id") : null;

		if (recordId != null) {
			ZztjEntity zztjEntity = new ZztjEntity();
			zztjEntity = helper.getZztjInfoById(recordId);
			if (zztjEntity != null) {
				serialNo = zztjEntity.getSerial();
				fillResults(zztjEntity.getAtTime(), zztjEntity.getHttpUrl());
			} 
			// sfzh is null when no record was found for recordId, which leads to the
			// confirm-button branch.
			String sfzh = zztjEntity != null ? zztjEntity.getSfzh() : null;
			if (sfzh != null && !sfzh.isEmpty()) {
				userSelectLayout.setVisibility(View.GONE);
				savedUserName.setVisibility(View.VISIBLE);
				// A stored user name is preferred. Otherwise each member whose sfzh or id equals
				// the record's sfzh is matched, and since the loop never breaks, the last match's
				// name wins. A value of "-1" would match the "不保存" entry.
				if(zztjEntity.getUserName() != null){
					savedUserName.setText(zztjEntity.getUserName());
				}else{
					for (FamilyManagementData familyManagementData : familyMembers) {
						if (familyManagementData.getSfzh() != null
								&& familyManagementData.getSfzh().equals(sfzh)
								|| familyManagementData.getId() != null
								&& familyManagementData.getId().equals(sfzh)) {
							savedUserName.setText(familyManagementData.getXm());
						}
					}
				}
				adviseText.setText(getResources().getString(R.string.zztj_saved));
			} else {
				// This branch is also taken when the lookup returns no record. When there is no
				// "id" extra at all, no button is added.
				showConfirmButton();
			}
		} 
	}

	/**
	 * data holds comma-separated values in the fixed order leu, nit, ubg, pro, ph, bld, sg, ket,
	 * bil, glu, vc. Fewer than 11 pieces throws ArrayIndexOutOfBoundsException. Trailing empty
	 * pieces are kept, so "a,b,,,,,,,,," yields 11 elements.
	 */
	private void fillResults(String clTime, String data) {
		analysisDateView.setText(clTime);
		if (data != null && !data.equals("")) {
			String[] results = data.split(",", -1);
			leuView.setText(UrineValueFormatter.formatLeu(results[0]));
			nitView.setText(UrineValueFormatter.formatNit(results[1]));
			ubgView.setText(UrineValueFormatter.formatUbg(results[2]));
			proView.setText(UrineValueFormatter.formatPro(results[3]));
			phView.setText(UrineValueFormatter.formatPh(results[4]));
			bldView.setText(UrineValueFormatter.formatBld(results[5]));
			sgView.setText(UrineValueFormatter.formatSg(results[6]));
			ketView.setText(UrineValueFormatter.formatKet(results[7]));
			bilView.setText(UrineValueFormatter.formatBil(results[8]));
			gluView.setText(UrineValueFormatter.formatGlu(results[9]));
			vcView.setText(UrineValueFormatter.formatVc(results[10]));
		} else {
			// Null or empty data clears all eleven result views.
			leuView.setText("");
			nitView.setText("");
			ubgView.setText("");
			proView.setText("");
			phView.setText("");
			bldView.setText("");
			sgView.setText("");
			ketView.setText("");
			bilView.setText("");
			gluView.setText("");
			vcView.setText("");
		}
	}

	public void showConfirmButton(){
		// The button is inflated without a parent and inserted at index 0 of titleBtns. Each call
		// adds one more button, and onCreate calls this at most once.
		confirmButton = (Button) getLayoutInflater().inflate(R.layout.title_text_btn, null);
		confirmButton.setText("确定");
		titleBtns.addView(confirmButton, 0);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	private void loadMembers() {
		familyMembers = new ArrayList<FamilyManagementData>();
		memberNames = new ArrayList<String>();
		// The database rows go into the empty list first, so the user and sentinel entries can be
		// placed around them.
		familyMembers.addAll(0, familyManagementDBHelper.getAllFamilyManagementData(null));
		FamilyManagementData selfMemberData = new FamilyManagementData();
		// The user entry is built from preferences, with empty strings for missing keys. The
		// nickname copies the name, and the auth state falls back to
		// AuthConstants.DEFAULT_AUTH_STATE.
		selfMemberData.setXm(PreferenceUtil.getString("NAME", ""));
		selfMemberData.setNickName(selfMemberData.getXm());
		selfMemberData.setId(PreferenceUtil.getString("USER_ID", ""));
		selfMemberData.setSex(PreferenceUtil.getString("GENDER", ""));
		selfMemberData.setMobile(PreferenceUtil.getString("ACCOUNT", ""));
		selfMemberData.setSfzh(PreferenceUtil.getString("SFZH", ""));
		selfMemberData.setValidateSfzh(PreferenceUtil.getString("AUTH_STATE", AuthConstants.DEFAULT_AUTH_STATE));
		// 当前登录用户
		familyMembers.add(0, selfMemberData);

		// 不保存家庭成员
		FamilyManagementData noFamilyMember = new FamilyManagementData();
		selectedMember = null;
		noFamilyMember.setXm("不保存");
		// The id "-1" marks the choice not to save the record to any member.
		noFamilyMember.setId("-1");
		familyMembers.add(noFamilyMember);

		for (FamilyManagementData data : familyMembers) {
			memberNames.add(data.getXm());
		}

		// The placeholder is inserted after the loop, which shifts every member name by one
		// position.
		memberNames.add(0, "未选择");

		ArrayAdapter<String> userSelectAdapter = new ArrayAdapter<String>(
				this, R.layout.simple_spinner_dropdown_item, memberNames);

		userSelect.setAdapter(userSelectAdapter);
		userSelect.setOnItemSelectedListener(new MemberSelectListener(this));
	}
	
	public void submitExamination(){
		// The request object is created on the first submit and reused for later ones.
		if (requester == null) {
			requester = new HttpRequest(UrineAnalysisSaveActivity.this);
		}
		// The record id, the selected member's id and serialNo are sent, along with the fixed
		// values "11" and "1" and a trailing null.
		UpdateExaminationMessage hMessage = new UpdateExaminationMessage(recordId, selectedMember.getId(), "11", "1", serialNo, null);
		requester.setRequest("/chims/servlet/updateExamination", hMessage);
		ExaminationCallback hHandler = new ExaminationCallback(this);
		requester.execute(hHandler);
	}
}
