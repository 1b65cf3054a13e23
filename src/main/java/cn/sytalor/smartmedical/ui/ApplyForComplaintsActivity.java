/*
 * Collects a complaint about an ordered product: a type picked from a popup list, free text, and
 * up to three photos from the camera or the gallery, then sends it to the complaint servlet. Each
 * photo is decoded at screen size and saved as a JPEG named by a random UUID. It is then recorded
 * twice: in imagePathBeans, which drives display, zoom and delete, and in imageFiles, which drives
 * upload. refreshImageViews redraws the three slots from imagePathBeans after every add or remove.
 * On submit, any photos not yet uploaded go to ImageUploader, whose listener is set in onCreate;
 * otherwise the request goes out at once. Order details arrive as Intent extras and are only
 * passed on in that request.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.sytalor.smartmedical.protocol.platform.SubmmitCommplaintsContentMessage;
import cn.sytalor.smartmedical.util.BitmapUtil;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.ImageUploader;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.BottomStyleDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import roboguice.inject.InjectView;

/*
 * 申请投诉的界面
 */
public class ApplyForComplaintsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the Log.i trace written as each photo is queued for upload.
     */
    final String logTag = ApplyForComplaintsActivity.class.getSimpleName();

    // upload image=====================================================
    @InjectView(R.id.add_photo_image_id)
    ImageView addPhotoImage;
    @InjectView(R.id.image_1_id)
    ImageView image1;
    @InjectView(R.id.image_2_id)
    ImageView image2;
    @InjectView(R.id.image_3_id)
    ImageView image3;
    @InjectView(R.id.image_btn_delete_1_id)
    ImageView deleteImage1;
    @InjectView(R.id.image_btn_zoom_1_id)
    ImageView zoomImage1;
    @InjectView(R.id.image_btn_delete_2_id)
    ImageView deleteImage2;
    @InjectView(R.id.image_btn_zoom_2_id)
    ImageView zoomImage2;
    @InjectView(R.id.image_btn_delete_3_id)
    ImageView deleteImage3;
    @InjectView(R.id.image_btn_zoom_3_id)
    ImageView zoomImage3;

    // 构造图片路径对象的集合
    private ArrayList<ImagePathBean> imagePathBeans = new ArrayList<ImagePathBean>();
    // 添加的图片文件的集合
    ArrayList<File> imageFiles = new ArrayList<File>();
    // 上传后的图片url的集合
    ArrayList<String> imageUrls = new ArrayList<String>();

    // 上传图片对象
    private ImageUploader imageUploader = new ImageUploader();
    // 上传图片进度的弹出框
    ProgressDialog progressDialog;

    // 图片旋转的角度
    int rotation = 0;
    // 上传时第几张上传了？
    int uploadIndex = 0;
    // 投诉内容
    String content = "";

    // 投诉类型
    @InjectView(R.id.apply_for_complaints_text)
    TextView complaintsText;
    /**
     * Built once in createTypePopup during onCreate; showTypePopup only displays it again.
     */
    PopupWindow typePopup;
    /**
     * Loaded from a string-array resource; entry 0 is shown before the user picks anything, so the
     * array must not be empty.
     */
    String[] typeTexts;
    /**
     * Int values read from a resource array alongside typeTexts in onCreate.
     */
    int[] typeIds;
    /**
     * Anchor below which typePopup drops down in showTypePopup.
     */
    @InjectView(R.id.linear_layout_id)
    LinearLayout popupAnchorLayout;
    @InjectView(R.id.choose_complain_type_id)
    RelativeLayout complainTypeLayout;

    @InjectView(R.id.edit_text_id)
    EditText contentEdit;

    @InjectView(R.id.tv_complainant_id)
    TextView complainantText;
    @InjectView(R.id.tv_trade_info_id)
    TextView tradeInfoText;

    // 提交按钮
    @InjectView(R.id.bottom_btn_layout_id)
    RelativeLayout bottomButtonLayout;
    // 防止重复提交的标识，默认是可提交的
    boolean submitEnabled = true;

    // 从上个页面传递过来的值
    private String goodId;
    private String goodName;
    private String sellerId;
    private String sellerName;
    private String attributeValueStr;
    private String commodityOrderId;
    private String orderNo;
    private String myOrderGoodBeanAccount;

    /**
     * Keys for View.setTag(int, Object), so one view can hold several values at once: thumbTagKey
     * is set on the image views, originalTagKey on the zoom buttons and uuidTagKey on the delete
     * buttons.
     */
    private final int thumbTagKey = 2131199734; // 用来保存缩略图的路径
    private final int originalTagKey = 2131199735; // 用来保存原图的路径
    private final int uuidTagKey = 2131199736; // 用来保存uuid

    // 投诉类型，默认为1
    int complainType = 1;

    // 可否继续添加图片，默认为true
    private boolean canAddImage = true;

    /**
     * Static entry that lets code holding only an activity reference reach the private
     * submitComplaint.
     */
    static void callSubmitComplaint(ApplyForComplaintsActivity activity, String content) {
        activity.submitComplaint(content);
    }

    /**
     * Reads the order extras, builds the type popup, wires the click handlers and the upload
     * listener, and fills the complainant and product labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.apply_for_complaints_layout);
        this.setTitle(getResources().getString(R.string.my_apply_for_complaints_title));

        // Any extra that is absent stays null and is passed unchanged into the submit request.
        Intent intent = getIntent();
        if (intent != null) {
            goodId = intent.getStringExtra("goodId");
            goodName = intent.getStringExtra("goodName");
            sellerId = intent.getStringExtra("sellerId");
            sellerName = intent.getStringExtra("sellerName");
            attributeValueStr = intent.getStringExtra("attributeValueStr");
            commodityOrderId = intent.getStringExtra("commodityOrderId");
            orderNo = intent.getStringExtra("orderNo");
            myOrderGoodBeanAccount = intent.getStringExtra("myOrderGoodBeanAccount");
        }

        // 屏幕的宽度
        int width = ToastUtil.getScreenWidth(this);
        // 屏幕的高度
        int height = ToastUtil.getScreenHeight(this);

        // These arrays must be loaded before createTypePopup, which builds its adapter from
        // typeTexts. The list gets full screen width and half the height, e.g. 1080x1920 gives
        // 1080x960.
        typeTexts = getResources().getStringArray(R.array.apply_for_complaints_type_text);
        typeIds = getResources().getIntArray(R.array.apply_for_complaints_type_id);
        createTypePopup(width, height / 2);
        // 默认展示第一种类型的投诉
        complaintsText.setText(typeTexts[0]);

        // 投诉类型
        complainTypeLayout.setOnClickListener(this);
        // add photo
        addPhotoImage.setOnClickListener(this);
        // submit
        bottomButtonLayout.setOnClickListener(this);

        // Upload results arrive in ImageUploadListener, which is given this activity.
        imageUploader.setUploadListener(new ImageUploadListener(this));
        // 初始化进度条弹出框
        initProgressDialog();
        // 获取昵称
        String nickName = PreferenceUtil.getString("NICKNAME", "");
        // The nickname falls back to an empty string when the preference is unset.
        complainantText.setText(getResources().getString(R.string.my_applay_for_complaints_nick_name,
                nickName));
        tradeInfoText.setText(getResources().getString(R.string.my_applay_for_complaints_product_name, goodName));
    }

    /**
     * A spinner that cannot be cancelled, so it blocks the screen while photos upload.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
    }

    /**
     * One dispatcher for every view that registers this listener; the delete and zoom buttons are
     * registered in refreshImageViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bottom_btn_layout_id:
            // 获取投诉的内容
            content = contentEdit.getText().toString();
            // Empty text stops here, before submitEnabled is touched, so the user can still fix
            // the text and submit.
            if (TextUtils.isEmpty(content)) {
                String noContentToast = getResources().getString(R.string.my_applay_for_complaints_no_message_toast);
                ToastUtil.showToast(getApplicationContext(), noContentToast);
            } else {
                // 防止重复提交的标识
                if (submitEnabled) {
                    // 首先禁用重复提交
                    submitEnabled = false;
                    // 如果imageUrls的size等于0说明图片还没有上传，则先上传图片
                    if (imageUrls != null && imageUrls.size() == 0) {
                        // submitEnabled is already false at this point. An empty imageUrls
                        // together with queued files means the photos still need uploading;
                        // otherwise the request is sent straight away.
                        int size = imageFiles.size();
                        if (size > 0) {
                            // 上传了多少张图片
                            for (int i = 0; i < size; i++) {
                                File file = imageFiles.get(i);
                                Log.i(logTag, "\u4e0a\u4f20\u56fe\u7247\u7684\u8def\u5f84\uff1a\u3001\u3001\u3001" + file.toString());
                                // Each file is given a fresh packet ID from a new Smack Message as
                                // its upload identifier. All uploads start together rather than
                                // one at a time.
                                imageUploader.uploadFile(file, new org.jivesoftware.smack.packet.Message().getPacketID(),
                                        SmartMedicalApplication.getInstance().getImageUploadUrl(), null);
                            }
                            // The dialog is shown only after every upload has been queued.
                            progressDialog.setMessage("\u6b63\u5728\u4e0a\u4f20\u56fe\u7247\uff0c\u8bf7\u7a0d\u7b49...");
                            progressDialog.show();
                        } else {
                            // 没有图片，直接提交投诉
                            submitComplaint(content);
                        }
                    } else {
                        // 有图片且图片已经上传了
                        submitComplaint(content);
                    }
                } else {
                    // 投诉正在捆绑中wait....
                    Toast toast = Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.my_applay_for_complaints_bundling_toast),
                            Toast.LENGTH_LONG);
                    // Reached when an earlier tap has already cleared submitEnabled.
                    toast.show();
                }
            }
            break;

        case R.id.add_photo_image_id:
            // 添加图片
            if (canAddImage) {
                // canAddImage turns false only when refreshImageViews fills the third slot.
                showImageSourceDialog();
            } else {
                // 已经有3张图片了，不能继续添加图片了
                Toast toast = Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.my_apply_for_complaints_choose_image_maxnum),
                        Toast.LENGTH_LONG);
                toast.show();
            }
            break;

        case R.id.image_btn_delete_1_id:
            // The UUID was put on the delete button by refreshImageViews; for a slot that was
            // never filled it is null and removeImage does nothing.
            String imageUUId1 = (String) deleteImage1.getTag(uuidTagKey);
            removeImage(imageUUId1);
            break;
        case R.id.image_btn_zoom_1_id:
            // Zoom opens the original file stored on this slot's zoom button.
            File image1 = (File) zoomImage1.getTag(originalTagKey);
            showImageZoomDialog(image1);
            break;

        case R.id.image_btn_delete_2_id:
            String imageUUId2 = (String) deleteImage2.getTag(uuidTagKey);
            removeImage(imageUUId2);
            break;
        case R.id.image_btn_zoom_2_id:
            File image2 = (File) zoomImage2.getTag(originalTagKey);
            showImageZoomDialog(image2);
            break;

        case R.id.image_btn_delete_3_id:
            String imageUUId3 = (String) deleteImage3.getTag(uuidTagKey);
            removeImage(imageUUId3);
            break;
        case R.id.image_btn_zoom_3_id:
            File image3 = (File) zoomImage3.getTag(originalTagKey);
            showImageZoomDialog(image3);
            break;

        case R.id.choose_complain_type_id:
            showTypePopup();
            break;

        default:
            break;
        }
    }

    /**
     * Shows the image centred in a cancelable dialog. A tap on the image closes it through
     * IDialogDismissListener.
     */
    private void showImageZoomDialog(File file) {
        BottomStyleDialog bottomStyleDialog = new BottomStyleDialog(this, R.style.MyDialogStyleBottom);
        bottomStyleDialog.show();
        Window window = bottomStyleDialog.getWindow();
        // 设置显示在中间
        window.setGravity(Gravity.CENTER);
        bottomStyleDialog.setCancelable(true);
        ImageView zoomView = (ImageView) bottomStyleDialog.findViewById(R.id.index_logo_id);
        ImageLoader.displayImage(zoomView, ImageLoader.loadBitmap(file));

        zoomView.setOnClickListener(new IDialogDismissListener(this, bottomStyleDialog));
    }

    /**
     * Removes the first bean whose UUID matches, then drops its file from imageFiles only if that
     * file still exists on disk. The break after remove keeps the loop from running on a changed
     * list. Redrawing shifts the remaining photos left: deleting slot 1 of three leaves beans [B,
     * C], and the size-2 branch draws B in slot 1 and C in slot 2.
     */
    private void removeImage(String imageUUId) {
        if (imageUUId != null) {
            File fileURI = null;
            for (int i = 0; i < imagePathBeans.size(); i++) {
                ImagePathBean imagePathBean = imagePathBeans.get(i);
                String uuid = imagePathBean.getImageUUID();
                if (imageUUId.equals(uuid)) {
                    fileURI = imagePathBean.getOriginalImagePath();
                    imagePathBeans.remove(imagePathBean);
                    break;
                }
            }
            // 如果可以找到原图，则删除
            if (fileURI != null && fileURI.exists()) {
                if (imageFiles.contains(fileURI)) {
                    imageFiles.remove(fileURI);
                }
            }
            refreshImageViews();
        }
    }

    /**
     * 选择图片来源的对话框
     */
    private void showImageSourceDialog() {
        // 弹出的提示框
        String takePreference = getResources().getString(
                R.string.my_applay_for_complaints_choose_type_upload_image_camera);
        String albumPreference = getResources().getString(
                R.string.my_applay_for_complaints_choose_type_upload_image_photo);

        // Item order sets the index the listener receives: camera is item 0 and album is item 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[] { takePreference, albumPreference }, new ImageSourceListener(this)).show();
    }

    /**
     * Request code 1 goes to the camera handler and 2 to the gallery handler. Every result code
     * except RESULT_CANCELED is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 当用户没有选择的时候，不做任何操作
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            case 1:
                handleCameraResult(data);
                break;
            case 2:
                handleGalleryResult(data);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Makes all six buttons visible and attaches this as their click listener, then fills slots
     * from imagePathBeans by count and sets which buttons respond. Unused slots show the
     * e_watermark drawable.
     */
    private void refreshImageViews() {
        deleteImage1.setVisibility(View.VISIBLE);
        deleteImage2.setVisibility(View.VISIBLE);
        deleteImage3.setVisibility(View.VISIBLE);
        zoomImage1.setVisibility(View.VISIBLE);
        zoomImage2.setVisibility(View.VISIBLE);
        zoomImage3.setVisibility(View.VISIBLE);

        // Listeners are attached again on every refresh; setClickable below decides which buttons
        // respond.
        deleteImage1.setOnClickListener(this);
        deleteImage2.setOnClickListener(this);
        deleteImage3.setOnClickListener(this);
        zoomImage1.setOnClickListener(this);
        zoomImage2.setOnClickListener(this);
        zoomImage3.setOnClickListener(this);

        int size = imagePathBeans.size();
        if (size > 0) {
            switch (size) {
            case 1:
                // 压缩过后的图片，是可以用于显示的缩略图
                File file = imagePathBeans.get(0).getThumbImagePath();
                // 用于放大的图片
                File file1 = imagePathBeans.get(0).getOriginalImagePath();
                String uuid = imagePathBeans.get(0).getImageUUID();
                // CENTER_CROP fills the square slot with the screen-sized thumbnail.
                ImageLoader.displayImage(image1, ImageLoader.loadBitmap(file));
                image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //保存imageview对应的图片引用
                image1.setTag(thumbTagKey, file);
                zoomImage1.setTag(originalTagKey, file1);
                deleteImage1.setTag(uuidTagKey, uuid);

                canAddImage = true;
                deleteImage1.setClickable(true);
                zoomImage1.setClickable(true);

                // With one photo, slots 2 and 3 go back to the watermark and their buttons stop
                // responding.
                image2.setImageResource(R.drawable.e_watermark);
                deleteImage2.setClickable(false);
                zoomImage2.setClickable(false);
                image3.setImageResource(R.drawable.e_watermark);
                deleteImage3.setClickable(false);
                zoomImage3.setClickable(false);
                break;
            case 2:
                // Slot 1 is redrawn as well, so a deletion that moves the second photo into first
                // place shows correctly.
                File file2 = imagePathBeans.get(1).getThumbImagePath();
                File file3 = imagePathBeans.get(1).getOriginalImagePath();
                String uuid2 = imagePathBeans.get(1).getImageUUID();
                File firstThumb = imagePathBeans.get(0).getThumbImagePath();
                File firstOriginal = imagePathBeans.get(0).getOriginalImagePath();
                String firstUuid = imagePathBeans.get(0).getImageUUID();
                ImageLoader.displayImage(image1, ImageLoader.loadBitmap(firstThumb));
                image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image1.setTag(thumbTagKey, firstThumb);
                zoomImage1.setTag(originalTagKey, firstOriginal);
                deleteImage1.setTag(uuidTagKey, firstUuid);
                ImageLoader.displayImage(image2, ImageLoader.loadBitmap(file2));
                image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //保存imageview对应的图片引用
                image2.setTag(thumbTagKey, file2);
                zoomImage2.setTag(originalTagKey, file3);
                deleteImage2.setTag(uuidTagKey, uuid2);

                canAddImage = true;
                deleteImage1.setClickable(true);
                zoomImage1.setClickable(true);
                deleteImage2.setClickable(true);
                zoomImage2.setClickable(true);

                deleteImage3.setClickable(false);
                zoomImage3.setClickable(false);
                image3.setImageResource(R.drawable.e_watermark);
                break;
            case 3:
                // Only slot 3 is drawn here; slots 1 and 2 keep what an earlier refresh put there.
                // Filling the third slot turns canAddImage off.
                File file4 = imagePathBeans.get(2).getThumbImagePath();
                File file5 = imagePathBeans.get(2).getOriginalImagePath();
                String uuidd = imagePathBeans.get(2).getImageUUID();
                ImageLoader.displayImage(image3, ImageLoader.loadBitmap(file4));
                image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //保存imageview对应的图片引用
                image3.setTag(thumbTagKey, file4);
                zoomImage3.setTag(originalTagKey, file5);
                deleteImage3.setTag(uuidTagKey, uuidd);

                canAddImage = false;
                deleteImage1.setClickable(true);
                zoomImage1.setClickable(true);
                deleteImage2.setClickable(true);
                zoomImage2.setClickable(true);
                deleteImage3.setClickable(true);
                zoomImage3.setClickable(true);
                break;
            default:
                break;
            }
        } else {
            // With no photos, every button stops responding and all three slots show the
            // watermark.
            deleteImage1.setClickable(false);
            zoomImage1.setClickable(false);
            deleteImage2.setClickable(false);
            zoomImage2.setClickable(false);
            deleteImage3.setClickable(false);
            zoomImage3.setClickable(false);
            image1.setImageResource(R.drawable.e_watermark);
            image2.setImageResource(R.drawable.e_watermark);
            image3.setImageResource(R.drawable.e_watermark);
        }

    }

    /**
     * 使用照相机拍照之后的处理方法
     * 
     * @param data
     */
    private void handleCameraResult(Intent data) {
        // 获取屏幕的宽和高显示用
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // -------------------------------------显示用的缩略图----------------------------
        // 随机生成一个String用来作为上传的图片的名称
        String imageFileName = UUID.randomUUID().toString();
        // 将路径转换浆bitmap
        Bitmap smallBitmap = BitmapUtil.decodeSampledBitmap(
                FileManager.getInstance().getFile("id_temp.jpg").getAbsolutePath(),
                dm.widthPixels, dm.heightPixels);

        // 处理过后的bitmap可用于显示
        Bitmap bitmap = FileManager.getInstance().rotateBitmap(rotation, smallBitmap);
        // 处理完成的图片其实就是可以直接显示的缩略图
        File thumbnailImage = FileManager.getInstance().saveBitmap(imageFileName + ".jpg", bitmap);
        // 回收
        ImageLoader.recycleBitmap(smallBitmap);
        // Releases the sampled and rotated bitmaps once saveBitmap has written the file. The image
        // reads the fixed temp file id_temp.jpg rather than the Intent data and is rotated by the
        // rotation field. The saved file serves as both thumbnail and original, so zoom shows the
        // same screen-sized image.
        ImageLoader.recycleBitmap(bitmap);

        // 将所有的图片路径信息封装到ImagePathBean对象中，并且将bean对象存放到集合里面
        ImagePathBean imagePathBean = new ImagePathBean(imageFileName, thumbnailImage, thumbnailImage);
        // 图片放入file集合中，用于上传
        imageFiles.add(thumbnailImage);
        // 将信息所在的bean集合
        imagePathBeans.add(imagePathBean);

        // 刷新imageView视图
        refreshImageViews();
    }

    /**
     * 从相册中获取相片的方法
     */
    private void handleGalleryResult(Intent data) {
        // 获取用户所选择的图片
        Uri originalImageUri = data.getData();
        // Asks the content resolver for the DATA column, the file path behind the chosen URI. A
        // null cursor adds nothing.
        String[] fileColumn = { MediaColumns.DATA };
        // 查询我们所选择的图片
        Cursor cursor = getContentResolver().query(originalImageUri, fileColumn, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws if the column is missing, and the first row is read
            // without checking moveToFirst.
            int columnIndex = cursor.getColumnIndexOrThrow(fileColumn[0]);
            cursor.moveToFirst();
            // 原始图片的路径
            String originalImagePath = cursor.getString(columnIndex);
            cursor.close();

            // The random name is both the saved file name and the bean UUID that delete uses
            // later.
            String imageName = UUID.randomUUID().toString();

            // 获取屏幕的宽和高用来压缩图片
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // 将原图绘制成小图作为缩略图使用
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(originalImagePath, displayMetrics.widthPixels,
                    displayMetrics.heightPixels);
            // The screen-sized copy is saved and stands for both thumbnail and original; the
            // gallery path itself is not kept.
            File thumbnailImage = FileManager.getInstance().saveBitmap(imageName + ".jpg", bitmap);
            ImageLoader.recycleBitmap(bitmap);

            ImagePathBean imagePathBean = new ImagePathBean(imageName, thumbnailImage, thumbnailImage);
            // 图片放入file集合中，用于上传
            imageFiles.add(thumbnailImage);
            // 将信息所在的bean集合
            imagePathBeans.add(imagePathBean);

            // 刷新imageView视图
            refreshImageViews();
        }
    }

    /**
     * Does nothing if the popup was never built.
     */
    public void showTypePopup() {
        if (null != typePopup) {
            typePopup.showAsDropDown(popupAnchorLayout);
        }
    }

    /**
     * Puts a list of width x height inside a full-window popup. The popup is focusable and
     * touchable outside, and its adapter starts with row 0 selected, matching the text set in
     * onCreate.
     */
    public void createTypePopup(int width, int height) {
        LayoutInflater popum_inflater = LayoutInflater.from(this);
        View typeView = popum_inflater.inflate(R.layout.apply_for_complaints_popu_layout, null);
        // An alpha of 70 out of 255, about 27% opacity, gives the background a dim, see-through
        // look.
        typeView.getBackground().setAlpha(70);
        ListView typeListView = (ListView) typeView.findViewById(R.id.list);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) typeListView.getLayoutParams();
        params.width = width;
        params.height = height;
        // 为ListView设置尺寸
        typeListView.setLayoutParams(params);

        // MATCH_PARENT lets the dimmed view cover the whole window; touches on it go to
        // PopupTouchListener along with the list.
        typePopup = new PopupWindow(typeView, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        typePopup.setOutsideTouchable(true);
        // 设置弹出动画
        typePopup.setAnimationStyle(android.R.style.Animation_Dialog);
        typePopup.update();
        // 可触摸
        typePopup.setTouchable(true);
        // 可获取焦点
        typePopup.setFocusable(true);

        final ComplainTypeAdapter popupWindowAdapter = new ComplainTypeAdapter(this, Arrays.asList(typeTexts),
                R.layout.my_order_item_layout);
        popupWindowAdapter.setSelectedPosition(0);
        typeListView.setAdapter(popupWindowAdapter);
        typeListView.setOnItemClickListener(new ComplainTypeItemClickListener(this, popupWindowAdapter));
        typeView.setOnTouchListener(new PopupTouchListener(this, typeListView));
    }

    /**
     * A Handler subclass created with this activity.
     */
    Handler complaintHandler = new ComplaintHandler(this);

    /**
     * 投诉具体的请求和解析
     */
    private void submitComplaint(String content) {
        // Joins the uploaded URLs, each followed by a comma, so [a, b] gives "a,b," and no photos
        // give "". The string is sent with the complaint type, the order extras and the text.
        StringBuffer buffer = new StringBuffer();
        if (imageUrls.size() > 0) {
            // 多个url使用","号间隔
            for (int i = 0; i < imageUrls.size(); i++) {
                buffer.append(imageUrls.get(i));
                buffer.append(",");
            }
        }
        String pic = buffer.toString();

        // A new client is created for each submission, and its response goes to SubmitCallback3.
        ProtocolClient requestClient = new ProtocolClient(this, true);
        requestClient.sendRequest("/mms/servlet/saveComplaint", new SubmmitCommplaintsContentMessage(goodName, goodId,
                sellerId, sellerName, attributeValueStr, complainType, pic, commodityOrderId, orderNo, content,
                myOrderGoodBeanAccount));
        requestClient.setOnResponseListener(new SubmitCallback3(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bitmaps held by the three photo slots.
        ImageLoader.recycleImageView(image1);
        ImageLoader.recycleImageView(image2);
        ImageLoader.recycleImageView(image3);
    }
}
