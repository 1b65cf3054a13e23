/*
 * Builds an application form for a hospital or doctor service. onCreate reads the service type,
 * name and code from the intent extras and shows the chosen hospital or doctor. It then sets up
 * the title confirm button, the applicant taken from stored family members, and a default visit
 * date. The title button and the date field are wired to listener objects built with this
 * activity, and the shared calendar field supplies the date the picker opens on. submitApplication
 * lazily creates one ProtocolClient per activity, posts the form and registers a callback;
 * onDestroy releases that client, and onResume reloads the family list each time the screen
 * returns.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.db.helper.FamilyManagementDBHelper;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.platform.ApplicationMessage;
import cn.sytalor.smartmedical.util.FamilyPickerView;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import roboguice.inject.InjectView;

/**
 * 申请填写
 * 
 * */
public class ApplicationActivity extends RequireLoginActivity {

	@InjectView(R.id.hospital_name_text)
	TextView hospitalNameText;
	@InjectView(R.id.hospital_name)
	TextView hospitalName;

	@InjectView(R.id.user_name)
	TextView userName;
	@InjectView(R.id.user_sex)
	TextView userSex;
	@InjectView(R.id.user_phone)
	TextView userPhone;
	@InjectView(R.id.user_sfzh)
	TextView userSfzh;

	@Inject
	private FamilyManagementDBHelper familyManagementDBHelper;

	@InjectView(R.id.visit_time)
	TextView visitTime;
	@InjectView(R.id.visit_address)
	EditText visitAddress;
	@InjectView(R.id.visit_adress_layout)
	LinearLayout visitAdressLayout;

	@InjectView(R.id.user_select_contain)
	LinearLayout userSelectContain;

	FamilyPickerView familyPicker;
	private ProtocolClient protocolClient;
	
	private Button titleButton;

	private HospitalBean hospital;
	private DoctorBean doctor;
	String hospitalId;
	String doctorCode;
	String serviceName;
	String serviceCode;
	private int serviceType;

	Calendar calendar;

	FamilyManagementData applicant = new FamilyManagementData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_application);

		// familyPicker must exist before fillApplicant runs and before onResume calls
		// reloadMembers; onCreate runs first, so both find it set.
		familyPicker = new FamilyPickerView(this, familyManagementDBHelper);
		userSelectContain.addView(familyPicker.getView());

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			serviceType = bundle.getInt("serviceType");
			serviceName = bundle.getString("serviceName");
			serviceCode = bundle.getString("serviceCode");
			// Type 1 shows a hospital and sets hospitalId, while type 2 relabels the header for a
			// doctor and sets doctorCode. Any other value, or missing extras, leaves both beans
			// null and the name field as laid out.
			if (serviceType == 1) {// 医院
				hospital = (HospitalBean) bundle.getSerializable("hospital");
				hospitalName.setText(hospital.getName());
				hospitalId = hospital.getId();
			} else if (serviceType == 2) {// 医生
				doctor = (DoctorBean) bundle.getSerializable("doctor");
				hospitalNameText.setText(R.string.doctor_title);
				hospitalName.setText(doctor.getName());
				doctorCode = doctor.getCode();
			}
		}

		// setupTitleButton reads serviceCode, so it has to run after the extras are read.
		setupTitleButton();
		fillApplicant();
		setupVisitTime();
	}

	public void fillApplicant() {

		familyPicker.setPersonText(getResources().getString(
				R.string.select_the_applicant));

		// When a default member exists, its details fill the fields and it is marked selected at
		// index 0; otherwise the fields keep their layout values.
		if (familyPicker.defaultMember != null) {
			userName.setText(familyPicker.defaultMember.getXm());
			userSex.setText(sexText(familyPicker.defaultMember.getSex()));
			userPhone.setText(familyPicker.defaultMember.getMobile());
			userSfzh.setText(familyPicker.defaultMember.getSfzh());
			familyPicker.selectedMember = familyPicker.defaultMember;
			familyPicker.selectedIndex = 0;
			familyPicker.refreshSelectedMember();
		}

		familyPicker.setFamilyChangeListener(new FamilyChangeListener(this));

	}

	public void setupTitleButton() {
		setTitle(serviceName);

		// Only the codes "yysm" and "yssmfw" reveal the visit address row; other codes keep the
		// layout's own visibility.
		if (serviceCode.equals("yysm") || serviceCode.equals("yssmfw")) {
			visitAdressLayout.setVisibility(View.VISIBLE);
		}

		titleButton = (Button) getLayoutInflater().inflate(
				R.layout.title_text_btn, null);
		titleButton.setText("确定");
		// Index 0 puts the confirm button ahead of any buttons already in titleBtns.
		titleBtns.addView(titleButton, 0);

		titleButton.setOnClickListener(new SubmitClickListener(this));
	}

	public void setupVisitTime() {
		calendar = Calendar.getInstance();
		// The default visit date is tomorrow; Calendar.add rolls over, so a form opened on the
		// last day of a month shows the 1st of the next.
		calendar.add(Calendar.DATE, 1);

		visitTime.setText(formatDate(calendar.getTime()));// 就诊时间
		visitTime.setOnClickListener(new VisitTimeClickListener(this));
	}

	/**
	 * 显示时间选择窗
	 * */
	public void showDatePicker() {
		// Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DATE; MONTH is zero-based, which is also
		// what DatePickerDialog expects.
		new DatePickerDialog(this, new DateSetListener(this), calendar
				.get(1), calendar.get(2), calendar.get(5))
				.show();
	}

	/**
	 * 提交申请
	 * */
	public void submitApplication(String shrxm, String shrlxdh,
			FamilyManagementData applicant) {

		if (protocolClient == null) {
			protocolClient = new ProtocolClient(this);
		}

		// When the applicant is the logged-in user, regUid is sent empty, so the request names no
		// separate person applied for.
		String loguid = PreferenceUtil.getString("USER_ID", "");
		String regUid = applicant.getId();
		if (loguid.trim().equals(applicant.getId().trim())) {
			regUid = "";
		}
		protocolClient.sendRequest(
				"/hrs/servlet/jtbcApplyManageServlet",
				new ApplicationMessage(shrxm, // 姓名
						shrlxdh, // 电话
						regUid, // 被代理人
						serviceCode, // 服务代码
						loguid, // 登陆ID
						visitTime.getText().toString(), // 就诊时间
						visitAddress.getText().toString() // 就诊地址
				));
		protocolClient.setResponseListener(new SubmitCallback(this, applicant));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is created only on the first submit, so it is null here if nothing was sent.
		if (protocolClient != null) {
			protocolClient.release();
		}
	}

	/**
	 * 自定义提示框
	 * */
	public void showMessageDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle(title);
		builder.setPositiveButton("确认", new ConfirmClickListener(this));

		builder.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		familyPicker.reloadMembers();
	}

	// 性别：1男 2女
	public String sexText(String sex) {
		// Returns null for null or any code other than "1" or "2"; trimming lets " 2 " still map
		// to 女.
		String text = null;
		if (sex != null && sex.trim().equals("1")) {
			text = "男";
		} else if (sex != null && sex.trim().equals("2")) {
			text = "女";
		}
		return text;
	}

	public static String formatDate(Date d) {
		// A new formatter per call avoids sharing a SimpleDateFormat, which keeps parse state; the
		// pattern pads month and day to two digits.
		SimpleDateFormat simpledateformat = new SimpleDateFormat();
		simpledateformat.applyPattern("yyyy-MM-dd");
		return simpledateformat.format(d);
	}

}
