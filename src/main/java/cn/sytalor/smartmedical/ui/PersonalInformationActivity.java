/*
 * Edits the signed-in user's profile: name, ID card number, nickname, birthday, gender and avatar.
 * onCreate fills the form from preferences, then sends a user-information request and an
 * authentication-info request, whose callbacks are given the activity; updateAuthStatus locks or
 * unlocks the name and ID fields. A new avatar passes through a chain of activity results: a
 * camera or gallery image goes to the system crop screen, and the 100x100 result waits in
 * pendingBitmap until uploadAvatar saves and uploads it behind a blocking progress dialog.
 * updateUserInfo sends the activity's fields, not the text boxes.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetUserAuthInfo;
import cn.sytalor.smartmedical.protocol.platform.GetUserAuthInfo.GetUserAuthInfoResponse;
import cn.sytalor.smartmedical.protocol.platform.SearchUserInformation;
import cn.sytalor.smartmedical.protocol.platform.SearchUserInformation.SearchUserInformationResponse;
import cn.sytalor.smartmedical.protocol.platform.UpdateUserInfo;
import cn.sytalor.smartmedical.protocol.platform.UpdateUserInfo.UserInformationResponse;
import cn.sytalor.smartmedical.util.AuthConstants;
import cn.sytalor.smartmedical.util.BitmapUtil;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.ImageUploader;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import roboguice.inject.InjectView;

public class PersonalInformationActivity extends BaseActivity {
	/**
	 * Configured in initProgressDialog and shown by uploadAvatar; its message is set just before
	 * it is shown.
	 */
	ProgressDialog progressDialog;

    @InjectView(R.id.personal_authentication)
	RelativeLayout authenticationLayout;

    @InjectView(R.id.personal_name_et)
	EditText nameEdit;

    @InjectView(R.id.sfzh_et)
	EditText idCardEdit;

    @InjectView(R.id.personal_nickname_et)
	EditText nicknameEdit;

    @InjectView(R.id.personal_birthday_et)
	EditText birthdayEdit;

    @InjectView(R.id.authentication_tv)
	TextView authenticationText;

    @InjectView(R.id.personal_information_headphoto)
	ImageView headPhoto;

	boolean avatarChanged;
	DatePickerDialog datePicker;
	/**
	 * Holds the cropped avatar from readCroppedBitmap until uploadAvatar writes it to a file. Null
	 * means no new avatar has been picked, and uploadAvatar then does nothing.
	 */
	Bitmap pendingBitmap = null;
	/**
	 * Starts from the stored avatar URL and is sent with every profile update, so an unchanged
	 * avatar keeps its old URL.
	 */
	String avatarUrl = "";
	
	
	/**
	 * These fields, not the edit boxes, are what updateUserInfo sends, so they must be filled
	 * before it is called. Gender defaults to "1", the value that loadSavedUserInfo maps to
	 * spinner index 0.
	 */
	String name = "";
	String gender = "1";
	String idCard = "";
	String birthday = "";
	String nickname = "";
	
	boolean nameEditable = true;
	boolean idCardEditable = true;
	/**
	 * Set by updateAuthStatus: false when the status locks the name and ID fields, true otherwise.
	 */
	boolean authEditable = true;
	boolean uploadPending = false;
	
	UserInformationResponse updateResponse = null;
	SearchUserInformationResponse searchResponse = null;
	GetUserAuthInfoResponse authInfoResponse = null;
	
	private Calendar calendar = null;
	Spinner genderSpinner = null;
	ArrayAdapter<String> genderAdapter= null;
	
	ImageUploader avatarUploader = new ImageUploader();

	Handler handler = new ProfileHandler(this);

	private View.OnClickListener clickListener = new InfoClickListener2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information);
		
		// The spinner must exist before initViews runs, because loadSavedUserInfo inside it sets
		// the spinner's selection.
		initGenderSpinner();
		initViews();
		initProgressDialog();
		// The callback is attached once here, before any upload can be started by uploadAvatar.
		avatarUploader.setCallback(new AvatarUploadCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initGenderSpinner() {
		genderSpinner = (Spinner) findViewById(R.id.spin_show_gender);
		// Items come from the sexs string array; positions 0 and 1 are the two that
		// loadSavedUserInfo chooses between.
		genderAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.sexs));
		genderAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		genderSpinner.setAdapter(genderAdapter);
		genderSpinner.setSelection(0);
	}

	private void initViews() {
		 setTitle(R.string.personal_center_information);
		 saveBtn.setVisibility(View.VISIBLE);
		 saveBtn.setText("保 存");
		 // saveBtn is inherited from the base activity; here it is shown, labelled and routed to
		 // the shared click listener.
		 saveBtn.setOnClickListener(clickListener);
		
		authenticationLayout.setOnClickListener(clickListener);
		birthdayEdit.setOnClickListener(clickListener);
		headPhoto.setOnClickListener(clickListener);

		// Locally stored values are shown first, so the form is filled at once. The two server
		// requests are sent afterwards, and their replies go to callbacks holding this activity.
		loadSavedUserInfo();
		searchUserInfo();
		loadUserAuthInfo();

		// The picker opens at today's date. Calendar.MONTH is zero-based, as DatePickerDialog
		// expects, so no offset is needed.
		calendar = Calendar.getInstance();
		datePicker = new DatePickerDialog(this,
				new BirthdayPickerListener(this),
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		// The dialog is not cancelable, so the back key cannot dismiss it while an upload runs; it
		// has to be dismissed in code.
		progressDialog.setCancelable(false);
	}

	private void loadSavedUserInfo() {
		// The locals shadow the same-named fields, so only the views are filled here. name,
		// nickname, gender, birthday and idCard keep their defaults, and only avatarUrl is copied
		// into a field.
		String name = PreferenceUtil.getString("NAME", "");
		nameEdit.setText(name);

		String nickname = PreferenceUtil.getString("NICKNAME", "");
		nicknameEdit.setText(nickname);

		String gender = PreferenceUtil.getString("GENDER", "");
		// A stored "1" or no value selects item 0; any other value, for example "2", selects item
		// 1.
		if (gender.equals("1") || gender.equals("")) {
			genderSpinner.setSelection(0, true);
		} else {
			genderSpinner.setSelection(1, true);
		}

		String birthday = PreferenceUtil.getString("BIRTHDAY", "");
		birthdayEdit.setText(birthday);

		String sfzh = PreferenceUtil.getString("SFZH", "");
		idCardEdit.setText(sfzh);

		avatarUrl = PreferenceUtil.getString("USER_AVATAR_URL", "");
	}

	/**
	 * The verified status and "0" both disable and unfocus the name and ID fields and clear
	 * authEditable. The pending status and every other value enable those fields, set authEditable
	 * and reattach the click listener to the authentication row. For example, onActivityResult
	 * passes "0" after request 1001 returns result 1002, which locks the fields.
	 */
	public void updateAuthStatus(String authStatus) {
		authenticationText.setText(AuthConstants.getAuthText(this, authStatus));
		if (authStatus.equals(AuthConstants.AUTH_VERIFIED)) {
			idCardEdit.setEnabled(false);
			idCardEdit.setFocusable(false);
			nameEdit.setEnabled(false);
			nameEdit.setFocusable(false);
			authEditable = false;
		} else if (authStatus.equals("0")) {
			idCardEdit.setEnabled(false);
			idCardEdit.setFocusable(false);
			nameEdit.setEnabled(false);
			nameEdit.setFocusable(false);
			authEditable = false;
		} else if (authStatus.equals(AuthConstants.AUTH_PENDING)) {
			idCardEdit.setEnabled(true);
			idCardEdit.setFocusable(true);
			nameEdit.setEnabled(true);
			nameEdit.setFocusable(true);
			authenticationLayout.setOnClickListener(clickListener);
			authEditable = true;
		} else {
			idCardEdit.setEnabled(true);
			idCardEdit.setFocusable(true);
			nameEdit.setEnabled(true);
			nameEdit.setFocusable(true);
			authenticationLayout.setOnClickListener(clickListener);
			authEditable = true;
		}
	}

	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private void searchUserInfo() {
		ProtocolClient client = new ProtocolClient(this);
		// The current time in the device's default zone, formatted to the second, is captured when
		// the request is made and handed to the callback.
		final String lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		client.addRequest(
				"/uums/servlet/searchUserInfoServlet",
				new SearchUserInformation());
		client.execute(new UserInfoCallback(this, lastTime)); 
	}
	
	/**
	 * Tags the view with the URL and then loads it, as the fragment does; an empty avatarUrl
	 * leaves the image unchanged.
	 */
	final void showAvatar() {
		if (!TextUtils.isEmpty(avatarUrl)) {
			headPhoto.setTag(R.string.app_health_records, avatarUrl);
			ImageLoader.load(headPhoto, avatarUrl);
		}
		}

	private void loadUserAuthInfo() {
		ProtocolClient client = new ProtocolClient(this);
		client.addRequest(
				"/chims/servlet/getUserAuthInfo",
				new GetUserAuthInfo(PreferenceUtil.getString("USER_ID", "")));
		client.execute(new AuthInfoCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// This check stands apart from the chain below, so it runs whatever the other branches do;
		// it locks the name and ID fields through status "0".
		if (requestCode == 1001 && resultCode == 1002) {
			updateAuthStatus("0");
		}

		// Each step of the avatar chain needs RESULT_OK, so a cancelled camera, gallery or crop
		// screen is ignored and pendingBitmap stays as it was. Request code 3 is the one startCrop
		// uses, and codes 1 and 2 both lead into startCrop.
		if (resultCode == RESULT_OK && 1 == requestCode) {
			cropCameraPhoto();
		} else if (resultCode == RESULT_OK && 2 == requestCode) {
			cropGalleryPhoto(intent);
		} else if (resultCode == RESULT_OK && 3 == requestCode) {
			readCroppedBitmap(intent);
		} 
	}

	private void readCroppedBitmap(Intent intent) {
		// The crop screen returns the bitmap in the "data" extra because startCrop asked for
		// return-data. With no extras, nothing changes.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			pendingBitmap = extras.getParcelable("data");
			headPhoto.setImageBitmap(pendingBitmap);
		}
	}

	private void cropCameraPhoto() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		String path = FileManager.getInstance().getFile("camera.jpg").getAbsolutePath();
		// Decodes the camera file sampled down toward screen size, then corrects its orientation
		// before it is cropped.
		Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path, dm.widthPixels, dm.heightPixels);
		bitmap = BitmapUtil.correctOrientation(bitmap);
		
		// The corrected image is saved under a random UUID name, so each shot gets its own file
		// and camera.jpg itself is never rewritten.
		String tempPath = UUID.randomUUID().toString() + ".jpg";
		File file = FileManager.getInstance().saveBitmap(tempPath, bitmap);
		// Only the saved file is needed from here on, so the bitmap's memory is released before
		// the crop screen opens.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		startCrop(Uri.fromFile(file));
	}

	private void cropGalleryPhoto(Intent intent) {
		Uri originalUri = intent.getData();
		String path = null;
		// "_data" is the MediaStore column that holds the file path; the first row of the cursor
		// gives the picked image's path. If the query returns null, no crop is started.
		String[] pathProjection = { "_data" };
		Cursor cursor = getContentResolver().query(originalUri, pathProjection, null, null, null);
		if (cursor != null) {
			int colIdx = cursor.getColumnIndexOrThrow("_data");
			cursor.moveToFirst();
			path = cursor.getString(colIdx);
			cursor.close();
			File file = new File(path);
			startCrop(Uri.fromFile(file));
		}
	}

	public void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");//图片格式
		intent.putExtra("crop", "true");//使能裁剪
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);// 输出图片大小
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);// 返回数据
		// The result comes back with request code 3 and is handled by readCroppedBitmap. The 1:1
		// ratio and 100x100 output keep the bitmap small enough to travel inside the result
		// intent.
		startActivityForResult(intent, 3);
	}

	final void showAvatarPicker() {
		new AlertDialog.Builder(PersonalInformationActivity.this)
			.setItems(new String[]{"拍照", "从相册选择"}, new AvatarSourceListener(this)).show();
	}

	final void uploadAvatar() {
		// Without a new cropped bitmap this does nothing, so no dialog appears. The file is named
		// after the user account plus ".jpg", so each upload by that account reuses the same name.
		if (pendingBitmap != null) {
			String account = SmartMedicalApplication.getInstance().getUserAccount();
			File file = FileManager.getInstance().saveAvatarBitmap(account + ".jpg", pendingBitmap);
			avatarUploader.upload(file.getAbsolutePath(), 
					account,
					SmartMedicalApplication.getInstance().getImageUploadUrl(),
					null);
			// The dialog is shown after the upload has been started and, being non-cancelable,
			// stays up until code dismisses it.
			progressDialog.setMessage("正在上传头像，请稍等...");
			progressDialog.show();
		}
		}

	final void updateUserInfo() {
		// 更新昵称，性别，姓名，生日，身份证信息
		// 不更新证件类型
		ProtocolClient client = new ProtocolClient(this, true);
		client.addRequest("/uums/servlet/updateUserInfoServlet",
				new UpdateUserInfo(birthday, gender, name, nickname, avatarUrl,
						"", idCard));
		client.execute(new UpdateUserInfoCallback(this));
	}
	}
