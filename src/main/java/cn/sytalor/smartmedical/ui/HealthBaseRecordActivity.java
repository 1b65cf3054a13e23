/*
 * Shows a person's health-record fields, located by the "sfzh" and "userId" extras. onCreate first
 * reads a cached UserDetailInfo through DBOptionHelper. On a cache hit it fills the fields at once
 * and posts message 1 to RecordHandler after one second. With no cache it requests the record from
 * the server with progress shown, and the reply goes to RecordResponseCallback. fillFields copies
 * each field of userDetail into its TextView and needs userDetail to be non-null.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.UserDetailInfo;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.BaseInfoMessage;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.inject.Inject;

import roboguice.inject.InjectView;

/**
 * 健康档案
 */
public class HealthBaseRecordActivity extends RequireLoginActivity {

	/** 姓名 */
	@InjectView(R.id.name_txt)
	private TextView nameText;

	/** 档案编号 */
	@InjectView(R.id.record_order_txt)
	private TextView recordOrderText;

	/** 现居住地址 */
	@InjectView(R.id.address_txt)
	private TextView addressText;

	/** 户籍地址 */
	@InjectView(R.id.domicile_txt)
	private TextView domicileText;

	/** 档案状态 */
	@InjectView(R.id.dazt_txt)
	private TextView healthStatusText;

	/** 乡镇 */
	@InjectView(R.id.xz_txt)
	private TextView residenceTypeText;

	/** 村委会 */
	@InjectView(R.id.cwh_txt)
	private TextView cwhText;

	/** 建档单位 */
	@InjectView(R.id.jddw_txt)
	private TextView jddwText;

	/**
	 * Injected by RoboGuice and used in onCreate after super.onCreate.
	 */
	@Inject
	DBOptionHelper helper;

	/** 建档人 */
	@InjectView(R.id.jdr_txt)
	private TextView jdrText;

	/** 责任医生 */
	@InjectView(R.id.zrys_txt)
	private TextView zrysText;

	/** 建档日期 */
	@InjectView(R.id.jdrq_txt)
	private TextView jdrqText;

	/** 性别 */
	@InjectView(R.id.xb_txt)
	private TextView genderText;

	/** 出生日期 */
	@InjectView(R.id.birth_txt)
	private TextView birthText;

	/** 身份证号 */
	@InjectView(R.id.idcard_txt)
	private TextView idCardText;

	/** 工作单位 */
	@InjectView(R.id.work_txt)
	private TextView workText;

	/** 电话 */
	@InjectView(R.id.tel_txt)
	private TextView phoneText;

	/** 户籍类别 */
	@InjectView(R.id.hjlx_txt)
	private TextView hjlxText;

	/** 联系人姓名 */
	@InjectView(R.id.lxtxm_txt)
	private TextView lxtxmText;

	/** 联系人电话 */
	@InjectView(R.id.lxrdh_txt)
	private TextView lxrdhText;

	/** 血型 */
	@InjectView(R.id.xx_txt)
	private TextView xxText;

	/** Rh型 */
	@InjectView(R.id.rh_txt)
	private TextView rhText;

	/** 文化程度 */
	@InjectView(R.id.whcd_txt)
	private TextView whcdText;

	/** 职业 */
	@InjectView(R.id.zy_txt)
	private TextView zyText;

	/** 医疗支付方式 */
	@InjectView(R.id.payment_txt)
	private TextView paymentText;

	private String userId;

	/**
	 * Read from "isValidateSfzh"; it only decides whether a toast is shown.
	 */
	private boolean validateIdCard;
	private boolean fromFamilyManagement;

	UserDetailInfo userDetail;

	private String idCardNo;

	/**
	 * Gates both the delayed handler message and the direct server load.
	 */
	boolean autoLoad = true;

	/**
	 * RecordHandler holds this activity; message 1 is posted to it in onCreate.
	 */
	Handler handler = new RecordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_base_record);
		setTitle(R.string.app_health_records);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("ContentBase")) {
			}
		}
		idCardNo = getIntent().getStringExtra("sfzh");
		userId = getIntent().getStringExtra("userId");
		validateIdCard = getIntent().getBooleanExtra("isValidateSfzh", false);
		fromFamilyManagement = getIntent().getBooleanExtra(
				"isFromFamilyManagement", false);
		// Looked up by id card number and user id; null means no local copy, which sends onCreate
		// down the server path.
		userDetail = helper.getUserDetailInfo(idCardNo, userId);
		
		// Whether or not the activity comes from family management, an unvalidated id card only
		// shows a toast and loading continues.
		if (fromFamilyManagement) {
			if (!validateIdCard) {
				ToastUtil.show(getApplicationContext(), "请验证身份证！");
			}
		} else {
			if (!validateIdCard) {
				ToastUtil.show(getApplicationContext(), "请验证身份证！");
			}
		}
		if (userDetail != null) {
			fillFields();
			if (autoLoad) {
				// The cached values are shown first, and message 1 follows 1000 ms later.
				handler.sendEmptyMessageDelayed(1, 1000L);
			}
		} else {
			if (autoLoad) {
				// With no cache, the record is fetched with a progress indicator.
				loadRecord(true);
			}
		}

	}

	final void fillFields() {
		nameText.setText(userDetail.xm);
		recordOrderText.setText(userDetail.dabh);
		healthStatusText.setText(userDetail.dazt);
		addressText.setText(userDetail.xxhzdz);
		domicileText.setText(userDetail.xxdzZrc);
		residenceTypeText.setText(userDetail.xxdzXzj);
		cwhText.setText(userDetail.xxdzCjl);
		jddwText.setText(userDetail.jkdajgmc);
		jdrText.setText(userDetail.ysJdys);
		zrysText.setText(userDetail.ysZrys);
		jdrqText.setText(userDetail.rqJdrq);
		genderText.setText(userDetail.xb);
		birthText.setText(userDetail.csrq);
		idCardText.setText(userDetail.sfzh);
		workText.setText(userDetail.gzdw);
		phoneText.setText(userDetail.phone);
		hjlxText.setText(userDetail.hjlb);
		lxtxmText.setText(userDetail.jhr);
		lxrdhText.setText(userDetail.jhrdh);
		xxText.setText(userDetail.xx);
		rhText.setText(userDetail.rhxx);
		whcdText.setText(userDetail.whcd);
		zyText.setText(userDetail.zy);
		paymentText.setText(userDetail.ylzh);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	final void loadRecord(boolean showProgress) {
		ProtocolClient client = new ProtocolClient(this, showProgress);
		// Sends the "sfzh" extra read again from the intent, the same value held in idCardNo.
		client.send("/chims/servlet/viewPatientCaseJKDA", new BaseInfoMessage(
				getIntent().getStringExtra("sfzh")));
		client.setListener(new RecordResponseCallback(this));
	}
}
