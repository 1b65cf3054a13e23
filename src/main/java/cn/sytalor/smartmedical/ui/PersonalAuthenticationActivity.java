/*
 * Identity verification screen. The fields are prefilled from the intent, and the user adds photos
 * from the camera or the album; each photo is decoded at screen size, saved under a random .jpg
 * name and appended to the image switcher. On submit, if the switcher holds images, each one is
 * uploaded through imageUploader behind a progress dialog, with results going to UploadCallback.
 * Otherwise uploadAuthInfo is called directly with an empty id string. uploadAuthInfo sends
 * entries from the static imagePaths list together with the image ids, the ID number and authType.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.IdentityAuthentication;
import cn.sytalor.smartmedical.protocol.platform.IdentityAuthentication$IdentityAuthenticationResponse;
import cn.sytalor.smartmedical.util.BitmapUtil;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.ImageUploader;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.CustomImageSwitcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import roboguice.inject.InjectView;

public class PersonalAuthenticationActivity extends BaseActivity {
	/**
	 * Public and static, so its contents outlive a single instance. initViews and uploadImages
	 * clear it, and uploadAuthInfo reads whatever it holds at call time.
	 */
	public static List<String> imagePaths = new ArrayList<String>();
	@InjectView(R.id.personal_authentication_name_et)
	EditText nameInput;
	@InjectView(R.id.personal_authentication_nickname_et)
	EditText nicknameInput;
	@InjectView(R.id.personal_authentication_sfzh_et)
	EditText idNumberInput;
	@InjectView(R.id.upload_btn)
	ImageButton uploadButton;
	@InjectView(R.id.image_switcher)
	CustomImageSwitcher imageSwitcher;
	boolean uploading;
	String userId;
	private String userName,nickName,identityNumber;
	String certificateNo;
	String currentUserId,photoPath,photoName;
	int authType;
	IdentityAuthentication$IdentityAuthenticationResponse authResponse = null;
	ProgressDialog progressDialog;
	/**
	 * The two request codes let onActivityResult tell the camera result from the album result.
	 */
	int cameraRequestCode = 1;// 选取标识
	int albumRequestCode = 2;// 选取标识
	boolean uploadEnabled = true;// 控制点击提交按钮事件

	ImageUploader imageUploader = new ImageUploader();
	int pendingIndex = -1;
	List<Uri> imageUris = new ArrayList<Uri>();
	Handler handler = new AuthHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_personal_authentication);
		Intent intent = getIntent();
		// A missing string extra gives null, which initViews shows as empty text. A missing type
		// gives -1.
		userId = intent.getStringExtra("id");
		userName = intent.getStringExtra("name");
		nickName = intent.getStringExtra("nickname");
		identityNumber = intent.getStringExtra("sfzh");
		authType = intent.getIntExtra("type", -1);
		// Falls back to an empty string when no user id is stored.
		currentUserId = PreferenceUtil.getString("USER_ID",
				"");
		
		initViews();
	}

	private void initViews() {
		setTitle("\u8eab\u4efd\u9a8c\u8bc1");
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setText("\u63d0 \u4ea4");
		saveBtn.setOnClickListener(clickListener);
		uploadButton.setOnClickListener(clickListener);

		// The callback is set before any upload can start.
		imageUploader.setCallback(new UploadCallback(this));
		imagePaths.clear();
		
		if(!TextUtils.isEmpty(userName)){
			nameInput.setText(userName);			
		}else{
			nameInput.setText("");
		}
		if(!TextUtils.isEmpty(nickName)){
			nicknameInput.setText(nickName);			
		}else{
			nicknameInput.setText("");
		}
		if(!TextUtils.isEmpty(identityNumber)){
			idNumberInput.setText(identityNumber);			
		}else{
			idNumberInput.setText("");
		}
		initProgressDialog();
	}

	/**
	 * The dialog is not cancelable, so the back key cannot dismiss it while images upload.
	 * uploadImages sets its message and shows it.
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
		progressDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.save_btn:
				// The first tap disables further submits, and later taps only show the wait toast.
				// A failed upload or submission enables it again.
				if (uploadEnabled) {
					uploadEnabled = false;
					// The ID number is read at tap time, so later edits do not change a submission
					// already started.
					certificateNo = idNumberInput.getText().toString();
					if (imageSwitcher.getImageList().size() != 0) {
						uploadImages();
					} else {
						StringBuffer buffer = new StringBuffer();
						// With no images, the empty StringBuffer yields an empty id string.
						uploadAuthInfo(buffer.toString());
					}
				} else {
					ToastUtil.show(getApplicationContext(), "上传中，请稍等");
				}

				break;
			case R.id.upload_btn:
				showPickDialog();
				break;
			}
		}
	};

	final void uploadImages() {
		// 先清空原有的已上传的图片
		imagePaths.clear();
		if (imageSwitcher.getImageList().size() != 0) {
			// Starts one upload per file, in switcher order. The file name without folder and
			// extension is sent as its name; for example, /x/y/3f2a.jpg becomes 3f2a, which is the
			// UUID part for files saved by this screen. The dialog is shown after all upload calls
			// are made.
			for (String filePath : imageSwitcher.getImageList()) {
				// 名字截取
				String photoName = filePath.substring(
						filePath.lastIndexOf("/") + 1,
						filePath.lastIndexOf("."));
				imageUploader.upload(filePath, photoName, SmartMedicalApplication
						.getInstance().getImageUploadUrl(), null);
			}
			progressDialog.setMessage("\u6b63\u5728\u4e0a\u4f20\u56fe\u7247\uff0c\u8bf7\u7a0d\u7b49...");
			progressDialog.show();
		} 
	}

	/**
	 * 提交相关信息，上传图片ids
	 * 
	 * @param imageIds
	 */
	void uploadAuthInfo(String imageIds) {
		StringBuffer buffer = new StringBuffer();
		// Only one or two paths are joined, separated by a comma; for example, [a, b] gives a,b.
		// An empty list or more than two paths gives an empty string.
		if (imagePaths.size() == 2) {
			buffer.append(imagePaths.get(0));
			buffer.append(",");
			buffer.append(imagePaths.get(1));
		} else if (imagePaths.size() == 1) {
			buffer.append(imagePaths.get(0));
		}

		ProtocolClient mProtocolClient = new ProtocolClient(
				PersonalAuthenticationActivity.this, true);
		mProtocolClient.request("/chims/servlet/saveOrUpdateUserAuthInfo",
				new IdentityAuthentication(buffer.toString(),
						imageIds, certificateNo, authType));
		mProtocolClient.setCallback(new AuthCallback(this));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled camera or picker adds nothing.
		if (resultCode == RESULT_OK && cameraRequestCode == requestCode) {// 相机
			handleCameraResult(data);

		} else if (resultCode == RESULT_OK && albumRequestCode == requestCode) {// 相册
			handleAlbumResult(data);
		}
	}
	
	/**
	 * The camera writes to temp.jpg through EXTRA_OUTPUT, so data is not read. The file is
	 * downsampled to the screen size and saved under a fresh UUID name, so the next capture can
	 * reuse temp.jpg. The bitmap is recycled once saved, and the new image is shown as the last
	 * one.
	 */
	private void handleCameraResult(Intent data) {
		// 对视图进行处理
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Bitmap bitmap = BitmapUtil.decodeSampledBitmap(FileManager
				.getInstance().getFile("temp.jpg")
				.getAbsolutePath(), dm.widthPixels, dm.heightPixels);
		File file = FileManager.getInstance().saveBitmap(
				UUID.randomUUID().toString() + ".jpg", bitmap);
		ImageLoader.recycle(bitmap);
		imageSwitcher.getImageList().add(file.getAbsolutePath());
		imageSwitcher.showImage(imageSwitcher.getImageList().size() - 1);
	}

	private void handleAlbumResult(Intent data) {
		// The picked uri is resolved to a file path through the MediaStore DATA column. A null
		// cursor adds nothing, and the cursor is closed after the copy.
		Uri originalUri = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(originalUri, filePathColumn,
				null, null, null);
		if (cursor != null) {
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String filePath = cursor.getString(columnIndex);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Bitmap bitmap = BitmapUtil.decodeSampledBitmap(filePath,
					dm.widthPixels, dm.heightPixels);
			File file = FileManager.getInstance().saveBitmap(
					UUID.randomUUID().toString() + ".jpg", bitmap);
			ImageLoader.recycle(bitmap);
			imageSwitcher.getImageList().add(file.getAbsolutePath());
			imageSwitcher.showImage(imageSwitcher.getImageList().size() - 1);
			cursor.close();
		}
	}
	
	final void showPickDialog() {
		new AlertDialog.Builder(this).setItems(new String[] { "\u62cd\u7167", "\u4ece\u76f8\u518c\u9009\u62e9" },
				new DialogInterface.OnClickListener() {
					// Item 0 starts the camera only when external storage is mounted; otherwise it
					// shows a toast. Item 1 opens a picker limited to images. Both return through
					// onActivityResult with their own request code.
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0: {
							// 拍照
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								Intent intent = new Intent(); // 调用照相机
								intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
								// temp.jpg from FileManager is the capture target that
								// handleCameraResult reads back.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileManager
										.getInstance().getFile(
												"temp.jpg")));
								startActivityForResult(intent, cameraRequestCode);
							} else {
								showShortToast("请确认是否插入SD卡");
								return;
							}
						}
							break;
						case 1: {// 进入相册
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_PICK);
							intent.setType("image/*");// 开启Pictures画面Type设定为image
							startActivityForResult(intent, albumRequestCode);// 采用ForResult打开
						}
							break;
						default:
							break;
						}
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the switcher's resources when the screen is destroyed; the null check skips
		// this if the view was never set.
		if (imageSwitcher != null) {
			imageSwitcher.release();
		}

	}
}
