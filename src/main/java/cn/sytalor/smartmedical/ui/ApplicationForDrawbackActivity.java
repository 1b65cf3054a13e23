/*
 * Collects a refund, return or exchange request for one order and sends it to the server. onCreate
 * reads the order details from the launching intent, loads the option labels and builds the two
 * choice popups. onClick then checks the form fields in a fixed order and either starts image
 * uploads or calls submitDrawback. Photos from the camera or gallery pass through onActivityResult
 * into imagePaths and imageFiles, and refreshImageViews redraws the three slots from imagePaths.
 * The upload listener registered in onCreate receives the upload results, while isSubmitting
 * blocks a second submit.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.adapter.ComplainTypeAdapter;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.ImagePathBean;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.SubmmitDrawbackMoneyMessage;
import cn.sytalor.smartmedical.util.BitmapUtil;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.ImageUploader;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.BottomStyleDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import roboguice.inject.InjectView;

/**
 *申请退款
 */
public class ApplicationForDrawbackActivity extends BaseActivity implements
		View.OnClickListener{ 
	final String TAG = ApplicationForDrawbackActivity.class.getSimpleName();
	/**
	 * Read from the "healthyMallOrderCount" extra (0 when absent) and passed unchanged into the
	 * submit message.
	 */
	private int orderCount;
	/**
	 * Upper bound for the refund amount. When the extra is missing it stays 0, so any positive
	 * amount fails the check in onClick; for example, 5 > 0 shows the "cannot exceed" toast.
	 */
	private double orderPrice;
	/**
	 * 判断是否是否可以添加图片，最多只能上传三张
	 */
	private boolean canAddImage = true;
	/**
	 * Row that opens the receive popup; it is also the anchor the popup drops down from.
	 */
	@InjectView(R.id.choose_is_receive_good_id)
	RelativeLayout receiveChoiceLayout;
	private LayoutInflater inflater;
	/**
	 * These order fields are filled from intent extras in onCreate and forwarded unchanged to
	 * SubmmitDrawbackMoneyMessage; an absent extra leaves null.
	 */
	private String goodId;
	private String goodName;
	private String sellerId;
	private String sellerName;
	private String attributeValueStr;
	private String commodityOrderId;
	private String orderNo;
	/**
	 * Assigned only on the received-and-return path in onClick; otherwise it is sent as null.
	 */
	private String logisticsOrderNo;

	//记录下用户选择了什么类型收到货，type是什么类型，0：表示未收到货，1：收货了
	int receiveType = 0;
	/**
	 * With receiveType 1, a value of 1 maps to return-and-refund and 0 maps to exchange. It starts
	 * at 0, and this file never reassigns it.
	 */
	int drawbackType = 0;
	//商品路劲
	private ArrayList<ImagePathBean> imagePaths = new ArrayList<ImagePathBean>();
	/**
	 * Files still to be uploaded, one per entry in imagePaths; removeImage drops a file from here
	 * together with its bean.
	 */
	ArrayList<File> imageFiles = new ArrayList<File>();
	/**
	 * 记录一下图片的的名字
	 */
	ArrayList<String> imageUuids = new ArrayList<String>();
	/**
	 * 上传图片
	 */
	private ImageUploader imageUploader;
	/**
	 * Shows drawbackTypeTexts[0] from onCreate onward.
	 */
	@InjectView(R.id.back_good_status_id)
	TextView drawbackStatusText;
	@InjectView(R.id.receive_good_status_id)
	TextView receiveStatusText;
	/**
	 * Option labels from resources; element 0 is both the initial label and the popup's
	 * preselected row.
	 */
	String[] receiveTypeTexts;
	int[] receiveTypeIds, drawbackTypeIds;
	@InjectView(R.id.choose_is_drawback_good_id)
	RelativeLayout drawbackChoiceLayout;
	String[] drawbackTypeTexts;
	/**
	 * Both popups are built once in onCreate and reused on every tap.
	 */
	PopupWindow receivePopup, drawbackPopup;
	@InjectView(R.id.edit_money_text_id)
	EditText moneyEdit;
	/**
	 * The whole bottom layout acts as the submit button.
	 */
	@InjectView(R.id.bottom_btn_layout_id)
	RelativeLayout bottomButtonLayout;
	@InjectView(R.id.edit_back_reason_text_id)
	EditText reasonEdit;
	@InjectView(R.id.add_photo_image_id)
	ImageView addPhotoImage;
	//显示三张图片
	@InjectView(R.id.image_btn_delete_1_id)
	ImageView deleteImage1;
	@InjectView(R.id.image_btn_delete_2_id)
	ImageView deleteImage2;
	@InjectView(R.id.image_btn_delete_3_id)
	ImageView deleteImage3;
	@InjectView(R.id.image_btn_zoom_1_id)
	ImageView zoomImage1;
	@InjectView(R.id.image_btn_zoom_2_id)
	ImageView zoomImage2;
	@InjectView(R.id.image_btn_zoom_3_id)
	ImageView zoomImage3;
	@InjectView(R.id.image_1_id)
	ImageView photoImage1;
	@InjectView(R.id.image_2_id)
	ImageView photoImage2;
	@InjectView(R.id.image_3_id)
	ImageView photoImage3;
	
	
	//图片控件上保存缩略图、原图和UUID所用的tag key
	private final int thumbTagKey = 2131199734;
	private final int originalTagKey = 2131199735;
	private final int uuidTagKey = 2131199736;
	/**
	 * 是否点击的确定
	 */
	boolean isSubmitting = true;
	/**
	 * 退款类型
	 */
	private int refundType = 0;
	/**
	 * 退款状态
	 */
	private String refundNote = "";
	/**
	 * 物流公司名称
	 */
	private String logisticsCompany = "";
	/**
	 * 物流单号
	 */
	private String logisticsNote = "";
	/**
	 * Set to 2 on the return-and-refund path and never set back to 1 here, so it stays 2 for later
	 * submits from the same screen.
	 */
	private int payType = 1;
	/**
	 * imageQuality is passed to compressBitmap for camera photos only.
	 */
	int imageMaxSide, imageQuality = 90;
	Handler uploadHandler = new UploadHandler(this);
	/**
	 * Created once by initProgressDialog and shown while uploads run.
	 */
	ProgressDialog progressDialog;
	@InjectView(R.id.linear_is_show_id)
	LinearLayout showLayout;
	@InjectView(R.id.edit_wuliu_order_text_id)
	EditText logisticsOrderEdit;

	@InjectView(R.id.edit_wuliu_name_text_id)
	EditText logisticsCompanyEdit;
	// 退款原因
	String reasonStr;
	/**
	 * The label arrays must be loaded before initReceivePopup and initDrawbackPopup, because both
	 * hand those arrays to their adapters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_for_drawback_layout);
		inflater = (LayoutInflater) LayoutInflater.from(this);
		setTitle(getResources().getString(
				R.string.my_application_for_drawback_title));
		imageUploader = new ImageUploader();
		// Each popup's list is full width and half height; on a 1080x1920 screen it is sized
		// 1080x960.
		int screenWidth = ToastUtil.getScreenWidth(ApplicationForDrawbackActivity.this);
		int screenHeight = ToastUtil.getScreenHeight(ApplicationForDrawbackActivity.this);
		Intent intent = getIntent();
		// Missing extras leave the strings null and the price and count at 0.
		if (intent != null) {
			goodId = intent.getStringExtra("goodId");
			goodName = intent.getStringExtra("goodName");
			sellerId = intent.getStringExtra("sellerId");
			sellerName = intent.getStringExtra("sellerName");
			attributeValueStr = intent.getStringExtra("attributeValueStr");
			commodityOrderId = intent.getStringExtra("commodityOrderId");
			orderNo = intent.getStringExtra("orderNo");
			orderPrice = intent.getDoubleExtra("commodityOrderPrice", 0);
			orderCount = intent.getIntExtra("healthyMallOrderCount", 0);
		}
		receiveTypeTexts = getResources().getStringArray(
				R.array.application_for_drawback_is_receive_type_text);
		receiveTypeIds = getResources().getIntArray(
				R.array.application_for_drawback_is_receive_type_id);
		drawbackTypeTexts = getResources().getStringArray(
				R.array.application_for_drawback_is_back_type_text);
		drawbackTypeIds = getResources().getIntArray(
				R.array.application_for_drawback_is_back_type_id);
		// Both labels start at element 0, matching the initial 0 in receiveType and drawbackType
		// and the adapters' selected position 0.
		receiveStatusText.setText(receiveTypeTexts[0]);
		drawbackStatusText.setText(drawbackTypeTexts[0]);
		initReceivePopup(screenWidth, screenHeight / 2);
		initDrawbackPopup(screenWidth, screenHeight / 2);
		addPhotoImage.setOnClickListener(this);
		bottomButtonLayout.setOnClickListener(this);
		receiveChoiceLayout.setOnClickListener(this);
		drawbackChoiceLayout.setOnClickListener(this);
		// Registered here so the listener exists before any upload can start from onClick.
		imageUploader.setUploadListener(new ImageUploadCallback(this));
		initProgressDialog();
	}

	/**
	 * Not cancelable, so the user cannot dismiss the spinner while uploads are running.
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 选择申请退款的状态
		case R.id.choose_is_receive_good_id:
			showReceivePopup();
			break;
		// 选择退款的类型
		case R.id.choose_is_drawback_good_id:
			if (receiveType == 1) {// 如果收到货就移动到退款类型的选择
				showDrawbackPopup();
			}
			break;
		// 提交 确定按钮
		case R.id.bottom_btn_layout_id:
            // If receiveType is 1 but drawbackType is neither 0 nor 1, refundType keeps its
            // previous value.
            if (receiveType == 0) {//未收到货，就是仅仅退款
            	refundType = 0;
            } else if(receiveType == 1 && drawbackType == 1){//收到货了，就选择了退货退款
            	refundType = 1;
            }else if(receiveType == 1 && drawbackType == 0){//收到货了，就选择了换货
            	refundType = 2;
            }
			reasonStr = reasonEdit.getText().toString();
			final String moneyStr = moneyEdit.getText().toString();
			// Checks run in order: reason, empty amount, isValidMoney, isMoneyFormat, greater than
			// 0, at most orderPrice, then logistics fields. Each failure shows a toast and stops.
			if (reasonStr == null || reasonStr.trim().toString().length() == 0) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.my_application_for_drawback_no_message_toast),
						Toast.LENGTH_LONG).show();
			} else if ((moneyStr == null || moneyStr.trim().toString().length() == 0)) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.my_application_for_drawback_no_account_toast),
						Toast.LENGTH_LONG).show();
			} else {//表示字符串不为空
				if(isValidMoney(moneyStr)){//表示输入的是数字
					if(isMoneyFormat(moneyStr)){//表示可以输入小数也可以输入整数
						 // Stored before the range checks, so a rejected amount still remains in
						 // refundMoney.
						 refundMoney = Double.valueOf(moneyStr);
							if(Double.valueOf(moneyStr) < 0 || Double.valueOf(moneyStr) == 0){
								ToastUtil.showToast(getApplicationContext(), "退款金额必须大于0");
								return;
							}
							// With orderPrice 99.5, an amount of 100 is rejected and 99.5 is
							// accepted.
							if(Double.valueOf(moneyStr) > orderPrice){
								ToastUtil.showToast(getApplicationContext(), "不能超过支付的价格：" + orderPrice);
								return;
							}
							// Logistics company and tracking number are required only for
							// return-and-refund.
							if(receiveType == 1 && drawbackType == 1){//收到货了，就选择了退货退款
						    	payType = 2;//首先得有数据
							    //物流公司
								logisticsCompany = logisticsCompanyEdit.getText().toString();
								if(TextUtils.isEmpty(logisticsCompany)){
									ToastUtil.showToast(getApplicationContext(), "物流公司不能为空");
									return;
								}
								//物流单号
								logisticsOrderNo = logisticsOrderEdit.getText().toString();
								if(TextUtils.isEmpty(logisticsOrderNo)){
									ToastUtil.showToast(getApplicationContext(), "物流单号不能为空");
									return;
								}
						   }
							if (isSubmitting) {
								isSubmitting = false;
								// With no uuids recorded yet, the picked files are uploaded and
								// the request follows their answers; with no files picked, the
								// request is sent at once.
								if(imageUuids != null && imageUuids.size() == 0){//表示还没有上传图片，那就先上传图片
									// Each file is uploaded with a packet ID taken from a new
									// Smack Message as its id, plus the current user id.
									int length = imageFiles.size();
									if (length > 0) {
										for (int i = 0; i < length; i++) {
											File origFile = imageFiles.get(i);
											Log.i(TAG, "上传图片的路径：、、、" + origFile.toString());
											imageUploader.uploadImage(origFile, new org.jivesoftware.smack.packet.Message().getPacketID(), SmartMedicalApplication.getInstance().getUserId(), null);
										}
										// Shown after all uploads are queued; this method does not
										// dismiss it.
										progressDialog.setMessage("正在上传图片，请稍等...");
										progressDialog.show();
									} else {
										submitDrawback(reasonStr, refundMoney);
									}
								}else{//都已经上传了图片，那就发布接口数据
									submitDrawback(reasonStr, refundMoney);
								}
							} else {//仅仅是个判断而已
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.my_applay_for_complaints_bundling_toast),
										Toast.LENGTH_LONG).show();
							}
					}else{
						String str = getResources().getString(
								R.string.my_applay_for_put_money_wrong_toast);
						ToastUtil.showToast(getApplicationContext(), str);
					}
				}else{
					String str = getResources().getString(
							R.string.my_applay_for_put_money_wrong_toast);
					ToastUtil.showToast(getApplicationContext(), str);
				}
			}
			break;


		// 选择图片 add_photo_image_id
		case R.id.add_photo_image_id:
			// canAddImage turns false in refreshImageViews once three photos are present.
			if (canAddImage) {
				showImageSourceDialog();
			} else {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.my_apply_for_complaints_choose_image_maxnum),
						Toast.LENGTH_LONG).show();
			}
			break;
		//点击删除照片
		case R.id.image_btn_delete_1_id:
			// The tag is null for a slot that was never filled; removeImage ignores null.
			String uuid1 = (String) deleteImage1.getTag(uuidTagKey);
			removeImage(uuid1);
			break;
		//点击大图预览
		case R.id.image_btn_zoom_1_id:
			// Reads the original, not the thumbnail, for the full-size preview.
			File origFile = (File) zoomImage1.getTag(originalTagKey);
			showZoomDialog(origFile);		
			break;
		case R.id.image_btn_delete_2_id:
			String uuid2 = (String) deleteImage2.getTag(uuidTagKey);
			removeImage(uuid2);
			break;
		case R.id.image_btn_zoom_2_id:
			File origFile2 = (File) zoomImage2.getTag(originalTagKey);
			showZoomDialog(origFile2);
			break;
		case R.id.image_btn_delete_3_id:
			String uuid3 = (String) deleteImage3.getTag(uuidTagKey);
			removeImage(uuid3);
			break;
		case R.id.image_btn_zoom_3_id:
			File origFile3 = (File) zoomImage3.getTag(originalTagKey);
			showZoomDialog(origFile3);
			break;
		}
	}
	
	double refundMoney;

	/**
	 * Accepts an optional sign and digits with an optional fraction, or a bare fraction such as
	 * ".5". "12.5" and "-3" pass, "1.2.3" fails, and an empty string also matches but is rejected
	 * earlier in onClick.
	 */
	public static boolean isValidMoney(String number){
		return number.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$"); 
	}
	
	/**
	 * Returns true when the value is all digits, or when a dot with optional digits around it
	 * appears anywhere in it. For example, "12" passes by matches(), "3.50" by find(), and "-3"
	 * fails both, so onClick shows the wrong-format toast. "-3.5" passes here and is then rejected
	 * by the greater-than-0 check.
	 */
	private boolean isMoneyFormat(String value){
	DecimalFormat df = new DecimalFormat("#0.00");
	Pattern pattern = Pattern.compile("[0-9]*"); 
	Matcher isNum = pattern.matcher(value);
	Pattern pattern1 = Pattern.compile("[0-9]*(\\.)[0-9]*"); 
	Matcher isNum1 = pattern1.matcher(value);
	return isNum1.find() || isNum.matches();
	
	}
	
	/**
	 * Loads the full original file into the dialog's image view; tapping the image dismisses the
	 * dialog through IDialogDismissListener.
	 */
	private void showZoomDialog(File origFile) {
		Dialog dialog = new BottomStyleDialog(ApplicationForDrawbackActivity.this,
				R.style.MyDialogStyleBottom);
		dialog.show();
		// The dialog's window is configured after show().
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCancelable(true);
		ImageView iv = (ImageView) dialog.findViewById(R.id.index_logo_id);
		Bitmap origBitmap = ImageLoader.loadBitmap(origFile);
		ImageLoader.setImageBitmap(iv, origBitmap);
		iv.setOnClickListener(new IDialogDismissListener(this, dialog));
	}
	
	/**
	 * 点击删除按钮后
	 * @param uuid
	 */
	private void removeImage(String uuid) {
		// The loop breaks right after removing the bean, so removing while iterating by index is
		// never followed by another read. The file is removed from imageFiles only if it still
		// exists on disk, and imageUuids is not touched.
		if (uuid != null) {
			File origFile = null;
			int length = imagePaths.size();
			for (int i = 0; i < length; i++) {
				ImagePathBean bean = imagePaths.get(i);
				if (uuid.equals(bean.getImageUUID())) {
					origFile = bean.getOriginalImagePath();
					imagePaths.remove(bean);
					break;
				}
			}
			if (origFile != null && origFile.exists()) {
				if (imageFiles.contains(origFile)) {
					imageFiles.remove(origFile);
				}
			}
			refreshImageViews();
		}
	}

	/**
	 * 显示照片选择类型
	 */
	private void showImageSourceDialog() {
		// Index 0 is camera and index 1 is album; onActivityResult expects request code 1 for
		// camera and 2 for gallery.
		String[] choices = new String[] {
				getResources()
						.getString(
								R.string.my_applay_for_complaints_choose_type_upload_image_camera),
				getResources()
						.getString(
								R.string.my_applay_for_complaints_choose_type_upload_image_photo) };
		new AlertDialog.Builder(this).setItems(choices,
				new ImageSourceListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED is treated as success.
		if (resultCode != RESULT_CANCELED) {
			// 1：拍照，2：相册
			if (requestCode == 1) {
				handleCameraResult(data);
			} else if (requestCode == 2) {
				handleGalleryResult(data);
			}
		}
	}

	/**
	 * 刷新界面图片的
	 */
	private void refreshImageViews() {
		// setOnClickListener makes a view clickable, so the setClickable(false) calls below must
		// come after these lines to disable empty slots.
		deleteImage1.setVisibility(View.VISIBLE);
		deleteImage2.setVisibility(View.VISIBLE);
		deleteImage3.setVisibility(View.VISIBLE);
		zoomImage1.setVisibility(View.VISIBLE);
		zoomImage2.setVisibility(View.VISIBLE);
		zoomImage3.setVisibility(View.VISIBLE);
		deleteImage1.setOnClickListener(this);
		deleteImage2.setOnClickListener(this);
		deleteImage3.setOnClickListener(this);
		zoomImage1.setOnClickListener(this);
		zoomImage2.setOnClickListener(this);
		zoomImage3.setOnClickListener(this);
		// Every slot below size is loaded from its entry in imagePaths, so remaining entries shift
		// down after a delete.
		int size = imagePaths.size();
		if (size > 0) {
			switch (size) {
			case 1:
				File thumbFile1 = imagePaths.get(0).getThumbImagePath();
				File origFile1 = imagePaths.get(0).getOriginalImagePath();
				String uuid1 = imagePaths.get(0).getImageUUID();

				Bitmap thumbBitmap1 = ImageLoader.loadBitmap(thumbFile1);
				ImageLoader.setImageBitmap(photoImage1, thumbBitmap1);
				photoImage1.setScaleType(ScaleType.CENTER_CROP);
				photoImage1.setTag(thumbTagKey, thumbFile1);
				zoomImage1.setTag(originalTagKey, origFile1);
				deleteImage1.setTag(uuidTagKey, uuid1);

				// Adding stays allowed with one or two photos and is blocked at three.
				canAddImage = true;
				deleteImage1.setClickable(true);
				zoomImage1.setClickable(true);

				photoImage2.setImageResource(R.drawable.e_watermark);
				deleteImage2.setClickable(false);
				zoomImage2.setClickable(false);
				photoImage3.setImageResource(R.drawable.e_watermark);
				deleteImage3.setClickable(false);
				zoomImage3.setClickable(false);
				break;
			case 2:
				File thumbFile2 = imagePaths.get(1).getThumbImagePath();
				File origFile2 = imagePaths.get(1).getOriginalImagePath();
				String uuid2 = imagePaths.get(1).getImageUUID();
				loadSlot(photoImage1, zoomImage1, deleteImage1, imagePaths.get(0));

				Bitmap thumbBitmap2 = ImageLoader.loadBitmap(thumbFile2);
				ImageLoader.setImageBitmap(photoImage2, thumbBitmap2);
				photoImage2.setScaleType(ScaleType.CENTER_CROP);
				photoImage2.setScaleType(ScaleType.CENTER_CROP);
				photoImage2.setTag(thumbTagKey, thumbFile2);
				zoomImage2.setTag(originalTagKey, origFile2);
				deleteImage2.setTag(uuidTagKey, uuid2);

				canAddImage = true;
				deleteImage1.setClickable(true);
				zoomImage1.setClickable(true);
				deleteImage2.setClickable(true);
				zoomImage2.setClickable(true);
				deleteImage3.setClickable(false);
				zoomImage3.setClickable(false);
				photoImage3.setImageResource(R.drawable.e_watermark);
				break;
			case 3:
				File thumbFile3 = imagePaths.get(2).getThumbImagePath();
				File origFile3 = imagePaths.get(2).getOriginalImagePath();
				String uuid3 = imagePaths.get(2).getImageUUID();
				loadSlot(photoImage1, zoomImage1, deleteImage1, imagePaths.get(0));
				loadSlot(photoImage2, zoomImage2, deleteImage2, imagePaths.get(1));

				Bitmap thumbBitmap3 = ImageLoader.loadBitmap(thumbFile3);
				ImageLoader.setImageBitmap(photoImage3, thumbBitmap3);
				photoImage3.setScaleType(ScaleType.CENTER_CROP);
				photoImage3.setScaleType(ScaleType.CENTER_CROP);
				photoImage3.setTag(thumbTagKey, thumbFile3);
				zoomImage3.setTag(originalTagKey, origFile3);
				deleteImage3.setTag(uuidTagKey, uuid3);

				canAddImage = false;
				deleteImage1.setClickable(true);
				zoomImage1.setClickable(true);
				deleteImage2.setClickable(true);
				zoomImage2.setClickable(true);
				deleteImage3.setClickable(true);
				zoomImage3.setClickable(true);
				break;
			}
		} else {
			deleteImage1.setClickable(false);
			zoomImage1.setClickable(false);
			deleteImage2.setClickable(false);
			zoomImage2.setClickable(false);
			deleteImage3.setClickable(false);
			zoomImage3.setClickable(false);

			photoImage1.setImageResource(R.drawable.e_watermark);
			photoImage2.setImageResource(R.drawable.e_watermark);
			photoImage3.setImageResource(R.drawable.e_watermark);
		}
	}
	/**
	 * Fills one slot from a bean with the same steps the switch uses for its last slot: thumbnail,
	 * scale type and the three tags.
	 */
	private void loadSlot(ImageView photo, ImageView zoom, ImageView delete, ImagePathBean bean) {
		ImageLoader.setImageBitmap(photo, ImageLoader.loadBitmap(bean.getThumbImagePath()));
		photo.setScaleType(ScaleType.CENTER_CROP);
		photo.setTag(thumbTagKey, bean.getThumbImagePath());
		zoom.setTag(originalTagKey, bean.getOriginalImagePath());
		delete.setTag(uuidTagKey, bean.getImageUUID());
	}
	/**
	 * 处理拍照返回的照片
	 * @param data
	 */
	private void handleCameraResult(Intent data) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		String imageUUID = UUID.randomUUID().toString();

		File tempFile = FileManager.getInstance().getFile("id_temp.jpg");
		Bitmap tempBitmap = BitmapUtil.decodeBitmap(tempFile.getAbsolutePath(),
				displayMetrics.widthPixels, displayMetrics.heightPixels);
		Bitmap origBitmap = FileManager.getInstance().compressBitmap(imageQuality, tempBitmap);
		File origFile = FileManager.getInstance().saveBitmap(
				imageUUID + ".jpg", origBitmap);
		ImageLoader.recycleBitmap(tempBitmap);
		ImageLoader.recycleBitmap(origBitmap);

		ImagePathBean bean = new ImagePathBean(imageUUID, origFile, origFile);
		imageFiles.add(origFile);
		imagePaths.add(bean);
		refreshImageViews();
	}

	/**
	 * 选择相册中的照片
	 * @param data
	 */
	private void handleGalleryResult(Intent data) {
		// The file path comes from the MediaStore DATA column. When the cursor is null, nothing is
		// added.
		Uri imageUri = data.getData();
		Cursor cursor = getContentResolver().query(imageUri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String imagePath = cursor.getString(columnIndex);
			cursor.close();
			String imageUUID = UUID.randomUUID().toString();

			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// Decoded within the screen size and saved without the compress step used for camera
			// photos.
			Bitmap origBitmap = BitmapUtil.decodeBitmap(imagePath,
					displayMetrics.widthPixels, displayMetrics.heightPixels);
			File origFile = FileManager.getInstance().saveBitmap(
					imageUUID + ".jpg", origBitmap);
			ImageLoader.recycleBitmap(origBitmap);
			ImagePathBean bean = new ImagePathBean(imageUUID, origFile,
					origFile);
			imageFiles.add(origFile);
			imagePaths.add(bean);
			refreshImageViews();
		}
	}

	/**
	 * 显示是否收货的弹出框
	 */
	public void showReceivePopup() {
		if (null != receivePopup) {
			// Drops down below the receive row; the null check guards calls made before
			// initReceivePopup.
			receivePopup.showAsDropDown(receiveChoiceLayout);
		}
	}

	/**
	 * 显示退货类型的弹出框
	 */
	public void showDrawbackPopup() {
		if (null != drawbackPopup) {
			drawbackPopup.showAsDropDown(drawbackChoiceLayout);
		}
	}
	/**
	 * 初始化布局、或者点击对应的选择按钮等，做一些操作的view的初始化
	 * @param widthb
	 * @param heightb
	 */
	public void initReceivePopup(int widthb, int heightb) {
		// Builds a full-screen, focusable popup with a list sized from the arguments and row 0
		// preselected; item taps go to ReceiveItemClickListener and touches on the backdrop go to
		// ReceiveTouchListener.
		View subtypePopupView = LayoutInflater.from(ApplicationForDrawbackActivity.this)
				.inflate(
						R.layout.application_for_drawback_popu_layout,
						null);
		Drawable beijn = subtypePopupView.getBackground();
		// An alpha of 70 out of 255 makes the backdrop about 27% opaque.
		beijn.setAlpha(70);// 设置背景的透明度,范围0-255
		TextView tiitle_id = (TextView) subtypePopupView
				.findViewById(R.id.title_type_id);
		tiitle_id.setText(getResources().getString(
				R.string.my_application_for_drawback_is_receive_tip));
		ListView itemList = (ListView) subtypePopupView.findViewById(R.id.list);
		// The cast requires the list's parent in the popup layout to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemList
				.getLayoutParams();
		params.width = widthb;
		params.height = heightb;
		itemList.setLayoutParams(params);
		receivePopup = new PopupWindow(subtypePopupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		receivePopup.setOutsideTouchable(true);
		receivePopup.setAnimationStyle(android.R.style.Animation_Dialog);
		receivePopup.update();
		receivePopup.setTouchable(true);
		receivePopup.setFocusable(true);
		//定义adapter显示数据
		final ComplainTypeAdapter adapter = new ComplainTypeAdapter(
				ApplicationForDrawbackActivity.this,
				Arrays.asList(receiveTypeTexts), R.layout.my_order_item_layout);
		adapter.setSelectedPosition(0);
		itemList.setAdapter(adapter);
		itemList.setOnItemClickListener(new ReceiveItemClickListener(this,adapter));
		subtypePopupView.setOnTouchListener(new ReceiveTouchListener(this,itemList));
	}

	/**
	 * Same construction as initReceivePopup but with the refund-type title and labels, handled by
	 * DrawbackItemClickListener and DrawbackTouchListener.
	 */
	public void initDrawbackPopup(int widthb, int heightb) {
		View subtypePopupView = LayoutInflater.from(ApplicationForDrawbackActivity.this)
				.inflate(
						R.layout.application_for_drawback_popu_layout,
						null);
		Drawable beijn = subtypePopupView.getBackground();
		beijn.setAlpha(70);// 设置背景的透明度,范围0-255
		TextView tiitle_id = (TextView) subtypePopupView
				.findViewById(R.id.title_type_id);
		tiitle_id.setText(getResources().getString(
				R.string.my_application_for_drawback_is_drawback_tip));
		ListView itemList = (ListView) subtypePopupView.findViewById(R.id.list);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemList
				.getLayoutParams();
		params.width = widthb;
		params.height = heightb;
		itemList.setLayoutParams(params);
		drawbackPopup = new PopupWindow(subtypePopupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		drawbackPopup.setOutsideTouchable(true);
		drawbackPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		drawbackPopup.update();
		drawbackPopup.setTouchable(true);
		drawbackPopup.setFocusable(true);
		//定义adapter显示数据
		final ComplainTypeAdapter adapter = new ComplainTypeAdapter(
				ApplicationForDrawbackActivity.this,
				Arrays.asList(drawbackTypeTexts),
				R.layout.my_order_item_layout);
		adapter.setSelectedPosition(0);
		itemList.setAdapter(adapter);
		itemList.setOnItemClickListener(new DrawbackItemClickListener(this,adapter));
		subtypePopupView.setOnTouchListener(new DrawbackTouchListener(this,itemList));
	}

	/**
	 * 
	 * @param reason 退款原因
	 * @param money 退款的金额
	 */
	void submitDrawback(String reason, double money) {
		// Joins uuids with a trailing comma, so ["a","b"] becomes "a,b,". With no uuids the
		// parameter is "". The local imagePaths hides the field of the same name.
		StringBuffer strBuffer = new StringBuffer();

		if(imageUuids.size() > 0){
			for (int j = 0; j < imageUuids.size(); j++) {
				Log.i(TAG, "调用接口传过去的path：//" + imageUuids.get(j));
				strBuffer.append(imageUuids.get(j));
				strBuffer.append(",");
			}
		}
		String imagePaths = strBuffer.toString();
		 ProtocolClient client = new ProtocolClient(this, true);
		 // The message combines the intent fields, the values computed in onClick and the joined
		 // uuids; SubmitCallback2 handles the result.
		 client.sendRequest("/mms/servlet/saveDrawback",
		 new SubmmitDrawbackMoneyMessage(goodName, goodId,sellerId, sellerName, attributeValueStr,
		 refundType, imagePaths, commodityOrderId, orderNo, reason,
		 money, refundNote, logisticsCompany,
		 logisticsNote, logisticsOrderNo, payType,orderCount));
		 client.setOnResultListener(new SubmitCallback2(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmaps held by the three photo slots when the screen is destroyed.
		ImageLoader.recycleImageView(photoImage1);
		ImageLoader.recycleImageView(photoImage2);
		ImageLoader.recycleImageView(photoImage3);

	}
}
