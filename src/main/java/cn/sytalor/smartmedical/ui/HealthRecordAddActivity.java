/*
 * Form for creating or editing a health record. initViews reads the user and record extras, fills
 * in defaults (first type, today's date), wires the buttons and starts loading the hospital list.
 * If an "id" extra was passed, loadRecord fetches that record, and fillFromRecord copies it into
 * the views and into attachments. On save, validateAndSave checks the fields and then either calls
 * submitRecord directly or first uploads the chosen images through uploader. fillFromRecord and
 * submitRecord are package-visible, so callbacks outside this class can call them. The attachments
 * list is shared by fillFromRecord, uploadImages and submitRecord.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.bean.UserBlInfoFromUserBean;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.BaseMessage;
import cn.sytalor.smartmedical.protocol.platform.GetUserBlInfo;
import cn.sytalor.smartmedical.protocol.platform.SaveJkdaMainfo;
import cn.sytalor.smartmedical.util.BitmapUtil;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.ImageUploader;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.CustomImageSwitcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import roboguice.inject.InjectView;

public class HealthRecordAddActivity extends RequireLoginActivity implements View.OnClickListener {

	/* 用户姓名 */
	@InjectView(R.id.name)
	TextView nameView;

	/* 病例号(档案编号) */
	@InjectView(R.id.dabh)
	TextView recordNoView;

	/* 就诊医院 */
	@InjectView(R.id.hospital)
	EditText hospitalView;

	@InjectView(R.id.hospital_btn)
	ImageButton hospitalButton;

	/* 就诊时间 */
	@InjectView(R.id.date)
	TextView dateView;

	@InjectView(R.id.upload_btn)
	ImageButton uploadButton;

	@InjectView(R.id.date_btn)
	ImageButton dateButton;

	/* 诊断内容 */
	@InjectView(R.id.diagnose)
	EditText diagnoseView;

	/* 类型 */
	@InjectView(R.id.type)
	TextView typeView;

	@InjectView(R.id.type_btn)
	ImageButton typeButton;

	/* 附件显示器 */
	@InjectView(R.id.image_switcher)
	CustomImageSwitcher imageSwitcher;

	String[] typeNames;

	DatePickerDialog datePicker;

	List<HospitalBean> hospitals;

	String[] hospitalNames;

	String userName; // 用户姓名
	String userId; // 用户ID

	// 身份证号
	String idCard;

	// 用户是否通过了身份证认证
	boolean validateIdCard = false;

	String recordId;

	// 医院代码
	String hospitalCode;

	// 医院名称
	String hospitalName;

	// 档案编号
	String recordNo;

	// 就诊日期
	String operDate;

	// 记录类型，"1" 或 "2"
	String recordType;

	// 诊断名称
	String diagnose;

	// 拍照回调标识
	int cameraRequestCode = 1;

	// 图库回调标识
	int galleryRequestCode = 2;

	ProgressDialog progressDialog;

	// 当前编辑的健康档案信息
	UserBlInfoFromUserBean userBlInfo = null;

	// 图片上传器
	ImageUploader uploader = new ImageUploader();

	// 上传后的附件
	List<SaveJkdaMainfo.Attach> attachments = new ArrayList<SaveJkdaMainfo.Attach>();

	Handler handler = new HealthRecordAddHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_health_record_add);
		setTitle(R.string.app_health_records);

		initViews();
		initProgressDialog();

		// recordId is only assigned inside initViews, so this check has to come after it.
		if (!TextUtils.isEmpty(recordId)) {
			loadRecord();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// hospitals starts empty, so until the list arrives, submitRecord's name lookup finds no
		// hospital code.
		hospitals = new ArrayList<HospitalBean>();
		typeNames = getResources().getStringArray(R.array.health_record_type);

		Intent intent = getIntent();
		userName = intent.getStringExtra("xm");
		userId = intent.getStringExtra("userId");
		idCard = intent.getStringExtra("sfzh");
		validateIdCard = intent.getBooleanExtra("isValidateSfzh", false);

		// 传进来的值不为空，说明是更新健康档案记录
		recordId = intent.getStringExtra("id");
		recordType = intent.getStringExtra("type");
		nameView.setText(userName);
		// If the ID card has been verified, the record-number field shows the ID card number;
		// otherwise it shows the user ID.
		if (validateIdCard) {
			recordNoView.setText(idCard);
		} else {
			recordNoView.setText(userId);
		}

		// 默认选中第一个类型
		typeView.setText(typeNames[0]);

		// 默认日期为当天
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months are zero-based, so month index 2 is shown as 3. Nothing is zero-padded,
		// so day 5 stays "5". The picker below is given the raw zero-based month, as
		// DatePickerDialog expects.
		dateView.setText(String.format("%s-%s-%s", year, month + 1, day));
		datePicker = new DatePickerDialog(this, new RecordDateSetListener(this), year, month, day);

		dateButton.setOnClickListener(this);
		hospitalButton.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);

		// The save button is not declared in this class. It is made visible here and its clicks go
		// to the save_btn case in onClick.
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);

		uploader.setOnUploadListener(new ImageUploadListener(this));

		loadHospitals();
	}

	/**
	 * 初始化对话框
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		// The dialog cannot be cancelled, so the user cannot dismiss it while images are
		// uploading.
		progressDialog.setCancelable(false);
	}

	/**
	 * 更新记录到界面上
	 */
	final void fillFromRecord() {

		// This does nothing until userBlInfo has been set. Each call appends to attachments;
		// uploadImages clears the list before refilling it.
		if (userBlInfo != null) {
			// 医院名称
			hospitalView.setText(userBlInfo.getHospitalName());

			// 类型
			typeView.setText(userBlInfo.getTypeName());

			// 就诊日期
			dateView.setText(userBlInfo.getOperDate());

			// 诊断内容
			diagnoseView.setText(userBlInfo.getDiagName());

			for (UserBlInfoFromUserBean.Attach attach : userBlInfo.getAttachList()) {
				attachments.add(new SaveJkdaMainfo.Attach(attach.getPath(), attach.getThumPath()));
			}
		}
	}

	/**
	 * 验证参数内容，看是否正确
	 */
	private void validateAndSave() {
		String hosp = hospitalView.getText().toString().trim();
		// The checks run in order, and the first empty field shows its toast and stops. Nothing is
		// submitted until all four are filled in.
		if (TextUtils.isEmpty(hosp)) {
			ToastUtil.show(getApplicationContext(), "医院名称不能为空！");
		} else if (TextUtils.isEmpty(diagnoseView.getText().toString().trim())) {
			ToastUtil.show(getApplicationContext(), "诊断不能为空！");
		} else if (TextUtils.isEmpty(dateView.getText().toString().trim())) {
			ToastUtil.show(getApplicationContext(), "就诊时间不能为空！");
		} else if (TextUtils.isEmpty(typeView.getText().toString().trim())) {
			ToastUtil.show(getApplicationContext(), "类型不能为空！");
		} else {
			hospitalName = hospitalView.getText().toString().trim();
			recordNo = recordNoView.getText().toString().trim();
			operDate = dateView.getText().toString().trim();
			// The displayed type maps to a code: the first name in typeNames gives "1", and
			// anything else gives "2".
			recordType = typeView.getText().equals(typeNames[0]) ? "1" : "2";
			diagnose = diagnoseView.getText().toString().trim();

			// 如果图片列表为0，则直接提交给服务器保存
			if (imageSwitcher.getImageList().size() == 0) {
				submitRecord();
			} else {
				// 否则先上传图片
				uploadImages();
			}
		}
	}

	/**
	 * 获取某条记录的详细信息
	 */
	private void loadRecord() {
		ProtocolClient client = new ProtocolClient(this, true);
		client.post("/hrs/servlet/getUserBlInfo", new GetUserBlInfo(recordId, recordType));
		client.setCallback(new RecordLoadCallback(this));
	}

	/**
	 * 获取所有医院列表
	 */
	private void loadHospitals() {
		ProtocolClient client = new ProtocolClient(this, false);
		client.post("/chims/servlet/searchAllHospitals", new BaseMessage());
		client.setCallback(new HospitalListCallback(this));
	}

	/**
	 * 数据检查未发现问题，则调用服务保存该档案
	 */
	final void submitRecord() {
		ProtocolClient client = new ProtocolClient(this, true);
		client.setMode(2);

		boolean found = false;
		// Exact match of the entered name against each trimmed hospital name; the first match
		// supplies the code.
		for (int i = 0; i < hospitals.size(); i++) {
			if (hospitalName.equals(hospitals.get(i).getName().trim())) {
				hospitalCode = hospitals.get(i).getCode();
				found = true;
				break;
			}
		}
		// With no match, the code is reset to null. This keeps a code from an earlier submit out
		// of the message, and a hand-typed hospital goes out with its name only.
		if (!found) {
			hospitalCode = null;
		}

		client.post("/hrs/servlet/saveJkdaMaInfo", new SaveJkdaMainfo(recordId, hospitalCode, hospitalName, recordNo, operDate,
				recordType, diagnose, attachments));
		client.setCallback(new RecordSaveCallback(this));
	}

	private void uploadImages() {
		// 先清空列表
		attachments.clear();

		if (imageSwitcher.getImageList().size() != 0) {
			// 图片上传
			for (String path : imageSwitcher.getImageList()) {
				// Takes the text between the last slash and the last dot. For example,
				// ".../a1b2.jpg" gives "a1b2". Paths added by this class always end in ".jpg".
				int lastSlash = path.lastIndexOf("/");
				int lastPoint = path.lastIndexOf(".");
				String filename = path.substring(lastSlash + 1, lastPoint);
				// One upload is queued per image, and results arrive through the
				// ImageUploadListener set in initViews.
				uploader.upload(path, filename, SmartMedicalApplication.getInstance().getImageUploadUrl(), null);
			}
			// The dialog is shown once, after every upload has been queued.
			progressDialog.setMessage("正在上传图片，请稍等...");
			progressDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hospital_btn:
			showHospitalChooser();
			break;
		case R.id.date_btn:
			// 日期对话框
			datePicker.show();
			break;
		case R.id.type_btn:
			// 类型对话框
			showTypeChooser();
			break;
		case R.id.save_btn:
			validateAndSave();
			break;
		case R.id.upload_btn:
			// At most two images are allowed, which matches the two thumbnails shown on the detail
			// screen.
			if (imageSwitcher.getImageList().size() >= 2) {
				ToastUtil.show(getApplicationContext(), "最多只能上传2张图片！");
			} else {
				showPhotoChooser();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches need RESULT_OK, so cancelled picks leave the image list unchanged. Request
		// codes 1 and 2 come from the fields above.
		if (Activity.RESULT_OK == resultCode && cameraRequestCode == requestCode) {
			handleCameraResult(data);
		} else if (Activity.RESULT_OK == resultCode && galleryRequestCode == requestCode) {
			handleGalleryResult(data);
		}
	}

	/**
	 * 处理拍照结果
	 */
	private void handleCameraResult(Intent data) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The camera result ignores the returned intent and reads the fixed temp.jpg file, so the
		// capture has to have been written there first.
		String path = FileManager.getInstance().getFile("temp.jpg").getAbsolutePath();

		// 以实际想要的大小来读取图片，有效节省内存
		Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path, dm.widthPixels, dm.heightPixels);
		// Each image is saved under a random UUID name, so the images stay separate files and
		// temp.jpg can be reused for the next capture.
		File imageFile = FileManager.getInstance().saveBitmap(UUID.randomUUID().toString() + ".jpg", bitmap);

		// 图片使用过后，要释放出来
		ImageLoader.recycle(bitmap);

		imageSwitcher.getImageList().add(imageFile.getAbsolutePath());
		// The newest image is at the last index, so the switcher jumps to it.
		imageSwitcher.showImage(imageSwitcher.getImageList().size() - 1);
	}

	/**
	 * 处理从相册选择的图片结果
	 */
	private void handleGalleryResult(Intent data) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Uri selectedImage = data.getData();
		// Queries the DATA column to turn the content URI into a file path. If the query returns
		// null, no image is added.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
			cursor.moveToFirst();
			String path = cursor.getString(columnIndex);
			cursor.close();

			// 以实际想要的大小来读取图片，有效节省内存
			Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path, dm.widthPixels, dm.heightPixels);
			File imageFile = FileManager.getInstance().saveBitmap(UUID.randomUUID().toString() + ".jpg", bitmap);

			// 图片使用过后，要释放出来
			ImageLoader.recycle(bitmap);

			imageSwitcher.getImageList().add(imageFile.getAbsolutePath());
			imageSwitcher.showImage(imageSwitcher.getImageList().size() - 1);
		}
	}

	/**
	 * 选择照片
	 */
	private void showPhotoChooser() {
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" }, new PhotoSourceClickListener(this)).show();
	}

	/**
	 * 选择类型
	 */
	private void showTypeChooser() {
		new AlertDialog.Builder(this).setItems(typeNames, new RecordTypeClickListener(this)).show();
	}

	/**
	 * 选择就诊医院
	 */
	private void showHospitalChooser() {
		// hospitalNames is null before the list arrives. Because hospitalView is an EditText, the
		// user can still type the name by hand.
		if (hospitalNames == null || hospitalNames.length == 0) {
			ToastUtil.show(getApplicationContext(), "医院列表为空，请手动输入医院名称！");
			return;
		}
		new AlertDialog.Builder(this).setItems(hospitalNames, new HospitalClickListener(this)).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null-checked before releasing the switcher's resources, since it is an injected view.
		if (imageSwitcher != null) {
			imageSwitcher.release();
		}
	}
}
