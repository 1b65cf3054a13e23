/*
 * Shows a stored blood pressure record (systolic and diastolic values, pulse and time) together
 * with a gauge image and a label, both chosen from two 7×7 tables. classifySystolic and
 * classifyDiastolic turn the two readings into row and column indices, and rotateGauge turns the
 * gauge bitmap by the chosen angle. Owner handling follows the other save screens: a recorded sfzh
 * shows the saved name, otherwise a confirm button is added. save posts memberId to the
 * updateExamination servlet through a reused ProtocolClient, and onDestroy cancels that client.
 */
package cn.sytalor.smartmedical.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
 * 血压保存页面
 */
public class BloodPressureSaveActivity extends RequireLoginActivity {

	/** 图标 */
	@InjectView(R.id.value_iamge)
	ImageView valueImage;

	/** 图标下文字 */
	@InjectView(R.id.value_text)
	TextView valueText;

	/** 收缩压 */
	@InjectView(R.id.systolic_pressure)
	TextView systolicPressure;

	/** 舒张压 */
	@InjectView(R.id.diastolic_pressure)
	TextView diastolicPressure;

	/** 脉率 */
	@InjectView(R.id.pulse)
	TextView pulse;

	/** 血压日期 */
	@InjectView(R.id.blood_pressure_date)
	TextView bloodPressureDate;

	/** 家庭管理数据库 */
	@Inject
	FamilyManagementDBHelper familyManagementDBHelper;

	/** 用户选择 */
	@InjectView(R.id.user_select)
	Spinner userSelect;

	/** 用户选择框 */
	@InjectView(R.id.select_layout)
	LinearLayout selectLayout;

	/** 数据库操作辅助类 */
	@Inject
	DBOptionHelper helper;

	/** 状态文本 */
	@InjectView(R.id.advise_text)
	TextView adviseText;

	/** 已保存的用户名 */
	@InjectView(R.id.saved_user_name)
	TextView savedUserName;

	/** 保存按钮 */
	Button confirmButton;

	/** 数据Id */
	String recordId;

	/** 被选中的成员Id */
	String memberId;

	/** 序列号 */
	private String serialNumber;

	/** 舒张压对应的数值 */
	int diastolicValue;

	/** 脉率对应的数值 */
	int pulseValue;

	/** 收缩压对应的数值 */
	int systolicValue;

	/** 仪表盘转动角度 */
	int gaugeAngle;

	/** 家庭成员列表 */
	List<FamilyManagementData> familyMembers;

	/** 家庭成员姓名列表 */
	private List<String> memberNames;

	/** 当前有效的家庭成员数据 */
	FamilyManagementData selectedMember;

	/** 网络请求对象 **/
	private ProtocolClient protocolRequest;

	/** 仪表盘指针对应的label值 */
	String[][] levelLabels = { { "低血压", "异常", "异常", "异常", "异常", "异常", "异常" }, { "低血压", "正常", "正常", "正常", "轻度\n高血压", "中度\n高血压", "重度\n高血压" },
			{ "异常", "正常", "正常", "正常", "轻度\n高血压", "中度\n高血压", "重度\n高血压" }, { "异常", "正常", "正常", "正常", "轻度\n高血压", "中度\n高血压", "重度\n高血压" },
			{ "异常", "轻度\n高血压", "轻度\n高血压", "轻度\n高血压", "轻度\n高血压", "中度\n高血压", "重度\n高血压" },
			{ "异常", "中度\n高血压", "中度\n高血压", "中度\n高血压", "中度\n高血压", "中度\n高血压", "重度\n高血压" },
			{ "异常", "重度\n高血压", "重度\n高血压", "重度\n高血压", "重度\n高血压", "重度\n高血压", "重度\n高血压" } };

	/** 仪表盘转动角度 */
	int[][] gaugeAngles = { { -36, 0, 0, 0, 0, 0, 0, }, { -36, -108, -108, -108, -180, -252, -324, },
			{ 0, -108, -108, -108, -180, -252, -324 }, { 0, -108, -108, -108, -180, -252, -324 },
			{ 0, -180, -180, -180, -180, -252, -324 }, { 0, -252, -252, -252, -252, -252, -324 },
			{ 0, -324, -324, -324, -324, -324, -324 } };

	/** 主页面消息机制 **/
	Handler uiHandler = new BloodPressureHandler(BloodPressureSaveActivity.this);

	/**
	 * 界面加载
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood_pressure_save);
		setTitle(R.string.blood_pressure_examination_value);
		initUserSpinner();

		Bundle extras = getIntent().getExtras();
		recordId = extras != null ? extras.getString("id") : null;
		if (recordId != null) {
			ZztjEntity entity = new ZztjEntity();
			entity = helper.getZztjInfoById(recordId);
			if (entity != null) {
				serialNumber = entity.getSerial();
				systolicPressure.setText(entity.getSp());
				diastolicPressure.setText(entity.getDp());
				pulse.setText(entity.getHr());
				bloodPressureDate.setText(entity.getAtTime());
				// The three strings must hold integers, because Integer.valueOf throws
				// NumberFormatException otherwise. For example, a reading of 135/92 gives row 3
				// and column 4, so the label is "轻度\n高血压" and the angle is -180.
				systolicValue = Integer.valueOf(entity.getSp());
				diastolicValue = Integer.valueOf(entity.getDp());
				pulseValue = Integer.valueOf(entity.getHr());
				// In both tables the row is the systolic class and the column is the diastolic
				// class; one index pair selects both the label and the angle, so the two tables
				// must keep the same shape.
				gaugeAngle = gaugeAngles[classifySystolic(systolicValue)][classifyDiastolic(diastolicValue)];
				valueText.setText(levelLabels[classifySystolic(systolicValue)][classifyDiastolic(diastolicValue)]);
				// The angle is looked up again here instead of reusing gaugeAngle; both give the
				// same value.
				rotateGauge(valueImage, gaugeAngles[classifySystolic(systolicValue)][classifyDiastolic(diastolicValue)]);
			}
			String sfzh = entity != null ? entity.getSfzh() : null;
			// A non-empty sfzh hides the chooser and shows the saved name, taken from the entity
			// or else from the last member whose sfzh or id equals it.
			if (sfzh != null && !sfzh.isEmpty()) {
				selectLayout.setVisibility(View.GONE);
				savedUserName.setVisibility(View.VISIBLE);
				if (entity.getUserName() != null) {
					savedUserName.setText(entity.getUserName());
				} else {
					for (FamilyManagementData member : familyMembers) {
						if (member.getSfzh() != null && member.getSfzh().equals(sfzh) || member.getId() != null
								&& member.getId().equals(sfzh)) {
							savedUserName.setText(member.getXm());
						}
					}
				}
				adviseText.setText(getResources().getString(R.string.zztj_saved));
			} else {
				// The confirm button is added only when the record has no owner yet.
				addConfirmButton();
			}
		}
	}

	/**
	 * 增加确定按钮的显示
	 */
	public void addConfirmButton() {
		confirmButton = (Button) getLayoutInflater().inflate(R.layout.title_text_btn, null);
		confirmButton.setText("确定");
		// Inserted at position 0 so that it comes before any existing title buttons.
		titleBtns.addView(confirmButton, 0);
		confirmButton.setOnClickListener(new BloodPressureConfirmListener(BloodPressureSaveActivity.this));
	}

	/**
	 * 初始化家庭成员选择下拉框数据
	 */
	private void initUserSpinner() {

		familyMembers = new ArrayList<FamilyManagementData>();
		memberNames = new ArrayList<String>();
		// Order: the logged-in user from preferences, then the database members, then "不保存" with
		// id "-1". The "未选择" placeholder added to memberNames shifts spinner position p to
		// familyMembers index p - 1.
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
		userSelect.setOnItemSelectedListener(new BloodPressureUserSelectListener(BloodPressureSaveActivity.this));
	}

	/**
	 * 计算收缩压对应的数值
	 * 
	 * @param systolic
	 *            收缩压
	 * @return 对应的数组下标值
	 */
	public int classifySystolic(int systolic) {
		int index = 0;
		// Every value below 90 yields 0: values from 40 to 89 fail the outer test, and values
		// under 40 pass it but match no branch. Above that, 90–119 gives 1, 120–129 gives 2,
		// 130–139 gives 3, 140–159 gives 4, 160–179 gives 5, and 180 or more gives 6.
		if (systolic < 40 || systolic >= 90) {
			if (systolic >= 90 && systolic < 120) {
				index = 1;
			} else if (systolic >= 120 && systolic < 130) {
				index = 2;
			} else if (systolic >= 130 && systolic < 140) {
				index = 3;
			} else if (systolic >= 140 && systolic < 160) {
				index = 4;
			} else if (systolic >= 160 && systolic < 180) {
				index = 5;
			} else if (systolic >= 180) {
				index = 6;
			}
		}
		return index;
	}

	/**
	 * 计算舒张压对应的数值
	 * 
	 * @param diastolic
	 *            舒张压
	 * @return 对应的数组下标值
	 */
	public int classifyDiastolic(int diastolic) {
		int index = 0;
		// Same pattern with a floor of 60: below 60 gives 0, 60–79 gives 1, 80–84 gives 2, 85–89
		// gives 3, 90–99 gives 4, 100–109 gives 5, and 110 or more gives 6.
		if (diastolic < 40 || diastolic >= 60) {
			if (diastolic >= 60 && diastolic < 80) {
				index = 1;
			} else if (diastolic >= 80 && diastolic < 85) {
				index = 2;
			} else if (diastolic >= 85 && diastolic < 90) {
				index = 3;
			} else if (diastolic >= 90 && diastolic < 100) {
				index = 4;
			} else if (diastolic >= 100 && diastolic < 110) {
				index = 5;
			} else if (diastolic >= 110) {
				index = 6;
			}
		}
		return index;
	}

	/**
	 * 保存事件处理
	 */
	public void save() {
		if (protocolRequest == null) {
			protocolRequest = new ProtocolClient(this);
		}
		// Sends the memberId field rather than selectedMember's id, with the fixed values "1" and
		// "1" and null as the last argument; memberId is not assigned anywhere in this class.
		protocolRequest.request("/chims/servlet/updateExamination", new UpdateExaminationMessage(recordId, memberId, "1", "1",
				serialNumber, null));
		protocolRequest.setCallback(new BloodPressureSaveCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// protocolRequest exists only if save ran, so cancel is called only on a client that save
		// created.
		if (protocolRequest != null) {
			protocolRequest.cancel();
		}
	}

	/**
	 * 仪表盘旋转
	 * 
	 * @param imageView
	 *            仪表盘图片控件
	 * @param angle
	 *            旋转角度
	 */
	public void rotateGauge(ImageView imageView, int angle) {
		// The drawable is decoded again on every call and rotated as a whole into a new bitmap,
		// with filtering on (last argument true).
		Bitmap myImg = BitmapFactory.decodeResource(getResources(), R.drawable.blood_pressure_value_circle);
		Matrix matrix = new Matrix();
		int imageWidth = myImg.getWidth();
		int imageHeight = myImg.getHeight();

		// createBitmap sizes the result to the bounding box of the rotated image and shifts it to
		// start at (0,0), so the result is wider than the source for angles such as -36.
		matrix.postRotate(angle);
		Bitmap bmpRotate = Bitmap.createBitmap(myImg, 0, 0, imageWidth, imageHeight, matrix, true);
		imageView.setImageBitmap(bmpRotate);
	}
}
