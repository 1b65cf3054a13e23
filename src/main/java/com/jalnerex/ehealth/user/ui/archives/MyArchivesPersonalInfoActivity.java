/*
 * Shows and edits a user's personal archive record: the screen fills its rows from a JSON record
 * passed in the launching intent, and each row opens MyArchivesEditMessageActivity, whose reply
 * comes back through onActivityResult and is written into the matching TextView. The avatar row
 * picks a picture from the camera or the gallery, crops it to a square and keeps the bitmap in
 * memory. Submitting uploads that bitmap first if there is one, and waits for the upload listener
 * to post UPLOAD_SUCCESS_CODE to the handler, which then calls saveUserArchiveInfo. Otherwise it
 * saves at once. The save reads every field back from the TextViews, so the labels are the only
 * copy of the edited state.
 */
package com.jalnerex.ehealth.user.ui.archives;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.RoundCornerImageView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.ImagesUploadResultXys;
import com.jalnerex.ehealth.user.apiBean.SaveUserArchiveInformation;
import com.jalnerex.ehealth.user.apiBean.SearchUserInformation;
import com.jalnerex.ehealth.user.bean.ValuesPutBean;
import com.jalnerex.ehealth.user.helper.UploadFileUrlHelper;
import com.jalnerex.ehealth.user.utils.FileCache;
import com.jalnerex.ehealth.user.utils.IDCardUtils;
import com.jalnerex.ehealth.user.utils.UploadUtil;
import com.jalnerex.ehealth.user.utils.ViewUtils;
import com.sytalor.common.utils.CommBitmapUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * @Description:个人信息
 */

public class MyArchivesPersonalInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request codes for the picture flow: camera capture, gallery pick and crop. They share one
     * switch in onActivityResult with the 1000–1012 field codes, so all of them must stay
     * distinct.
     */
    private static final int CAMERA_CODE = 1;

    private static final int GALLERY_CODE = 2;

    private static final int PHOTO_RESOULT = 3;

    /**
     * Row containers that receive clicks, each paired with the TextView below it that shows and
     * stores that field's current value.
     */
    RelativeLayout myArchivesInfoaAvaterRL;

    RoundCornerImageView avaterImg;

    LinearLayout myArchivesInfoNamerRL;

    TextView infoNameTv;

    LinearLayout myArchivesInfoSexRL;

    TextView infoSexTv;

    LinearLayout myArchivesInfoNationalRL;

    TextView infoNationalTv;

    LinearLayout myArchivesInfoIdCardRL;

    TextView infoIdCardTv;

    LinearLayout myArchivesInfoBirthdayRL;

    TextView infoBirthdayTv;

    LinearLayout myArchivesInfoPhoneRL;

    TextView infoPhoneTv;

    LinearLayout myArchivesInfoAddressRL;

    TextView infoAddressTv;

    LinearLayout myArchivesInfoBornAddressRL;

    TextView infoBornAddressTv;

    LinearLayout myArchivesInfoLiveAddressRL;

    TextView infoLiveAddressTv;

    LinearLayout myArchivesInfoDrugAllergyRL;

    TextView infoDrugAllergyTv;

    LinearLayout myArchivesInfoEducationLevelRL;

    TextView infoEducationLeavelTv;

    LinearLayout myArchivesInfoProfessionalRL;

    TextView infoProfessionalTv;

    LinearLayout myArchivesInfoMaritalStatusRL;

    TextView infoMaritalStatusTv;


    private Activity mActivity;

    /**
     * Cropped avatar from the crop activity. When it is non-null, submitting goes through
     * uploadPic before saving. When it is null, submitting saves directly.
     */
    Bitmap avatar = null;

    /**
     * Uploader shared by every avatar upload. init attaches ImagesUploadListener to it once, so
     * its callbacks drive the handler.
     */
    UploadUtil imagesUploadUtil  = new UploadUtil();

    /**
     * Spinner shown while the avatar uploads. It is dismissed by the handler on the upload
     * success, upload failure and save failure messages.
     */
    private ProgressDialog mProgDialog;

    /**
     * what-codes for handler messages. They are kept apart from the request codes because they
     * travel a different channel (Message.what, not activity results).
     */
    private static final int SAVE_SUCCEED_CODE = 500;

    private static final int SAVE_FAILED_CODE = 600;

    private static final int UPLOAD_SUCCESS_CODE = 300;

    private static final int UPLOAD_FAILED_CODE = 400;

    /**
     * Becomes true once an avatar upload has succeeded, just before the save that follows it.
     */
    private boolean isUpdateAvatar = false;

    /**
     * Receives the message text of a successful upload result in ImagesUploadListener.
     */
    private String avatarUrl = "";

    /**
     * Created as a field while the activity is being constructed, so it binds to that thread's
     * looper. Upload callbacks post codes here rather than touching views or dialogs themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SUCCESS_CODE:
                    // A successful upload closes the spinner and chains straight into the record
                    // save, so the archive is saved only after the image is on the server.
                    MyArchivesPersonalInfoActivity.this.mProgDialog.dismiss();
                    isUpdateAvatar = true;
                    saveUserArchiveInfo();
                    break;

                case UPLOAD_FAILED_CODE:
                    // On a failed upload, nothing is saved. The user stays on the screen with the
                    // cropped avatar still set, so submitting again retries the upload.
                    MyArchivesPersonalInfoActivity.this.showShortToast("图片上传失败,请重试");
                    MyArchivesPersonalInfoActivity.this.mProgDialog.dismiss();
                    break;

                case SAVE_SUCCEED_CODE:
                    boolean bool = isUpdateAvatar;
                    showShortToast("修改个人资料成功！");
                    break;

                case SAVE_FAILED_CODE:
                    // msg.obj carries an optional error text; when it is absent only the spinner
                    // is closed.
                    if (msg.obj != null) {
                        showShortToast(msg.obj.toString());
                    }
                    MyArchivesPersonalInfoActivity.this.mProgDialog.dismiss();
                    break;
            }


        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_archives_personal_info_layout);
        init();
        initProgressDialog();
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        myArchivesInfoaAvaterRL = (RelativeLayout)findViewById(R.id.my_archives_info_avater_rl);
        myArchivesInfoNamerRL = (LinearLayout)findViewById(R.id.my_archives_info_name_rl);
        myArchivesInfoSexRL = (LinearLayout)findViewById(R.id.my_archives_info_sex_rl);
        myArchivesInfoNationalRL = (LinearLayout)findViewById(R.id.my_archives_info_national_rl);
        myArchivesInfoIdCardRL = (LinearLayout)findViewById(R.id.my_archives_info_id_card_rl);
        myArchivesInfoBirthdayRL = (LinearLayout)findViewById(R.id.my_archives_info_birthday_rl);
        myArchivesInfoPhoneRL = (LinearLayout)findViewById(R.id.my_archives_info_phone_rl);
        myArchivesInfoAddressRL = (LinearLayout)findViewById(R.id.my_archives_info_address_rl);
        myArchivesInfoBornAddressRL = (LinearLayout)findViewById(R.id.my_archives_info_born_address_rl);
        myArchivesInfoLiveAddressRL = (LinearLayout)findViewById(R.id.my_archives_info_live_address_rl);
        myArchivesInfoDrugAllergyRL = (LinearLayout)findViewById(R.id.my_archives_info_drug_allergy_rl);
        myArchivesInfoEducationLevelRL = (LinearLayout)findViewById(R.id.my_archives_info_education_level_rl);
        myArchivesInfoProfessionalRL = (LinearLayout)findViewById(R.id.my_archives_info_professional_rl);
        myArchivesInfoMaritalStatusRL = (LinearLayout)findViewById(R.id.my_archives_info_marital_status_rl);



        avaterImg = (RoundCornerImageView)findViewById(R.id.my_archives_info_avater_img_view);
        infoNameTv = (TextView)findViewById(R.id.my_archives_info_name_tv);
        infoSexTv = (TextView)findViewById(R.id.my_archives_info_sex_tv);
        infoNationalTv = (TextView)findViewById(R.id.my_archives_info_national_tv);
        infoIdCardTv = (TextView)findViewById(R.id.my_archives_info_id_card_tv);
        infoBirthdayTv = (TextView)findViewById(R.id.my_archives_info_birthday_tv);
        infoPhoneTv = (TextView)findViewById(R.id.my_archives_info_phone_tv);
        infoAddressTv = (TextView)findViewById(R.id.my_archives_info_address_tv);
        infoBornAddressTv = (TextView)findViewById(R.id.my_archives_info_born_address_tv);

        infoLiveAddressTv = (TextView)findViewById(R.id.my_archives_info_live_address_tv);
        infoDrugAllergyTv = (TextView)findViewById(R.id.my_archives_info_drug_allergy_tv);
        infoEducationLeavelTv = (TextView)findViewById(R.id.my_archives_info_education_level_tv);
        infoProfessionalTv = (TextView)findViewById(R.id.my_archives_info_professional_tv);
        infoMaritalStatusTv = (TextView)findViewById(R.id.my_archives_info_marital_status_tv);

    }

    /**
     * Not cancelable, so back presses cannot hide the spinner while an upload is still running.
     */
    private void initProgressDialog() {
        mProgDialog = new ProgressDialog(this);
        mProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgDialog.setIndeterminate(false);
        mProgDialog.setCancelable(false);
    }

    private  void loadAavatar( String avatarUrl){

        if (TextUtils.isEmpty(avatarUrl)){
            return;
        }

    }

    /**
     * Reads the record passed as the "maInfoJson" extra and copies each field into its row. An
     * empty string stops before parsing, and every row then keeps its layout text.
     */
    private  void getDataToShowView(){
        String maInfoJson = getIntent().getStringExtra("maInfoJson");
        if ("".equals(maInfoJson)){
            return;
        }
        SearchUserInformation.Response maInfo = CoreGsonUtil.json2bean(maInfoJson, SearchUserInformation.Response.class);
        loadAavatar(maInfo.getObj().getImageurl());
        showTVData(infoNameTv,maInfo.getObj().getPersonname());

        // The server codes gender as "1" or "2", and the code maps these to 男 and 女. Any other
        // value becomes empty, and showTVData then leaves the label unchanged. saveUserArchiveInfo
        // maps the labels back to "1", "2" or "".
        String personsex = maInfo.getObj().getPersongender();
        String sex = "";
        if ("1".equals(personsex)){
            sex = "男";
        }else if ("2".equals(personsex)){
            sex = "女";
        }
        showTVData(infoSexTv,sex);

        // Ethnic code "1" or "2" is turned into a label. Any other value, for example a named
        // group, is shown as received. The save sends the displayed text, not a code.
        String national = maInfo.getObj().getEthnic();
        String ntn = national;
        if ("1".equals(national)){
            ntn = "汉族";
        }else  if ("2".equals(national)){
            ntn = "少数民族";
        }
        showTVData(infoNationalTv,ntn);

        showTVData(infoIdCardTv,maInfo.getObj().getIdcard());
        showTVData(infoBirthdayTv,maInfo.getObj().getPersondo());
        showTVData(infoPhoneTv,maInfo.getObj().getPhonenumber());
        showTVData(infoAddressTv,maInfo.getObj().getAddress());
        showTVData(infoBornAddressTv,maInfo.getObj().getBornaddress());
        showTVData(infoLiveAddressTv,maInfo.getObj().getLiveAddress());
        showTVData(infoDrugAllergyTv,maInfo.getObj().getDrugalllergy());
        showTVData(infoEducationLeavelTv,maInfo.getObj().getEducation());
        showTVData(infoProfessionalTv,maInfo.getObj().getOccupation());
        showTVData(infoMaritalStatusTv,maInfo.getObj().getMarriage());

    }
    /**
     * Writes content only when it is non-empty, so null or "" leaves whatever the layout already
     * shows instead of blanking the row.
     */
    private void showTVData(TextView tv,String content){
        if (!TextUtils.isEmpty(content)){
            tv.setText(content);
        }

    }


    /**
     * Sets the title, turns the right header button into the submit button, and registers this
     * activity as the click handler for every row and that button. It then fills the rows and
     * attaches the upload listener.
     */
    private void init(){
        setTitle("我的档案");

        btnRightOne.setVisibility(View.VISIBLE);
        btnRightOne.setText("提交");

        mActivity = this;

        myArchivesInfoaAvaterRL.setOnClickListener(this);
        myArchivesInfoNamerRL.setOnClickListener(this);
        myArchivesInfoSexRL.setOnClickListener(this);
        myArchivesInfoNationalRL.setOnClickListener(this);
        myArchivesInfoIdCardRL.setOnClickListener(this);
        myArchivesInfoBirthdayRL.setOnClickListener(this);
        myArchivesInfoPhoneRL.setOnClickListener(this);
        myArchivesInfoAddressRL.setOnClickListener(this);
        myArchivesInfoBornAddressRL.setOnClickListener(this);
        myArchivesInfoLiveAddressRL.setOnClickListener(this);
        myArchivesInfoEducationLevelRL.setOnClickListener(this);
        myArchivesInfoDrugAllergyRL.setOnClickListener(this);
        myArchivesInfoProfessionalRL.setOnClickListener(this);
        myArchivesInfoMaritalStatusRL.setOnClickListener(this);
        btnRightOne.setOnClickListener(this);

        getDataToShowView();

        imagesUploadUtil.setOnUploadProcessListener(new ImagesUploadListener());

    }

    public static final int REQUEST_CODE_NAME = 1000;

    public static final int REQUEST_CODE_SEX = 1001;

    public static final int REQUEST_CODE_ID_CARD = 1002;

    public static final int REQUEST_CODE_NATIONAL = 1003;

    public static final int REQUEST_CODE_BIRTHDAT = 1004;

    public static final int REQUEST_CODE_PHONE = 1005;

    public static final int REQUEST_CODE_ADDRESS = 1006;

    public static final int REQUEST_CODE_BORN_ADDRESS = 1007;

    public static final int REQUEST_CODE_LIVE_ADDRESS = 1008;

    public static final int REQUEST_CODE_DRUG_ALLERGY = 1009;

    public static final int REQUEST_CODE_EDUCATION_LEVEL = 1010;

    public static final int REQUEST_CODE_PROFESSIONAL = 1011;

    public static final int REQUEST_CODE_MARITAL_STATUS = 1012;


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.my_archives_info_avater_rl://头像
            showSelectPic();
                break;

            case R.id.my_archives_info_name_rl://姓名
                MyArchivesEditMessageActivity.startActivtyAction(mActivity, infoNameTv.getText().toString(), "姓名填写", REQUEST_CODE_NAME);
                break;

            case R.id.my_archives_info_sex_rl://性别
                // The sex editor gets a JSON ValuesPutBean holding both the current sex text and
                // the ID card number, not plain text.
                ValuesPutBean vp=new ValuesPutBean();
                vp.setValueOne(ViewUtils.getViewText(infoSexTv));
                vp.setValueTwo(ViewUtils.getViewText(infoIdCardTv));
                MyArchivesEditMessageActivity.startActivtyAction(mActivity, CoreGsonUtil.bean2json(vp), "性别选择", REQUEST_CODE_SEX);
                break;

            case R.id.my_archives_info_national_rl://名族
                MyArchivesEditMessageActivity.startActivtyAction(mActivity, infoNationalTv.getText().toString(), "名族选择", REQUEST_CODE_NATIONAL);
                break;

            case R.id.my_archives_info_id_card_rl://身份证
                MyArchivesEditMessageActivity.startActivtyAction(mActivity, infoIdCardTv.getText().toString(), "身份证填写", REQUEST_CODE_ID_CARD);
                break;

            case R.id.my_archives_info_birthday_rl://出生日期
                // Like sex, the birthday editor receives the current birthday together with the ID
                // card number as JSON.
                ValuesPutBean vpb=new ValuesPutBean();
                vpb.setValueOne(ViewUtils.getViewText(infoBirthdayTv));
                vpb.setValueTwo(ViewUtils.getViewText(infoIdCardTv));
                MyArchivesEditMessageActivity.startActivtyAction(mActivity, CoreGsonUtil.bean2json(vpb), "出生日期填写", REQUEST_CODE_BIRTHDAT);
                break;

            case R.id.my_archives_info_phone_rl://本人电话
                MyArchivesEditMessageActivity.startActivtyAction(mActivity, infoPhoneTv.getText().toString(), "本人电话填写", REQUEST_CODE_PHONE);
                break;

            case R.id.my_archives_info_address_rl://联系地址
                MyArchivesEditMessageActivity.startActivtyAction(mActivity, infoAddressTv.getText().toString(), "联系地址填写", REQUEST_CODE_ADDRESS);
                break;

            case R.id.my_archives_info_born_address_rl://出生地址
                MyArchivesEditMessageActivity.startActivtyAction(mActivity, infoBornAddressTv.getText().toString(), "出生地址填写", REQUEST_CODE_BORN_ADDRESS);
                break;

            case R.id.my_archives_info_live_address_rl://现住地址
                MyArchivesEditMessageActivity.startActivtyAction(mActivity, infoLiveAddressTv.getText().toString(), "现住地址填写", REQUEST_CODE_LIVE_ADDRESS);
                break;

            case R.id.my_archives_info_drug_allergy_rl://药物过敏
                MyArchivesEditMessageActivity.startActivtyAction(mActivity, infoDrugAllergyTv.getText().toString(), "药物过敏选择", REQUEST_CODE_DRUG_ALLERGY);
                break;

            case R.id.my_archives_info_education_level_rl : //文化程度

                MyArchivesEditMessageActivity.startActivtyAction(mActivity,infoEducationLeavelTv.getText().toString(),"文化程度选择", REQUEST_CODE_EDUCATION_LEVEL);
                break;

            case R.id.my_archives_info_professional_rl : //职业

                MyArchivesEditMessageActivity.startActivtyAction(mActivity,infoProfessionalTv.getText().toString(),"职业选择", REQUEST_CODE_PROFESSIONAL);
                break;

            case R.id.my_archives_info_marital_status_rl : //婚姻状况

                MyArchivesEditMessageActivity.startActivtyAction(mActivity,infoMaritalStatusTv.getText().toString(),"婚姻状况选择", REQUEST_CODE_MARITAL_STATUS);
                break;
            // Submit: with a cropped avatar pending, the save is deferred until the upload
            // callback succeeds. Without one, the record is saved immediately.
            case R.id.save_btn :
                if (avatar != null){
                    uploadPic();
                }else{
                    saveUserArchiveInfo();
                }


                break;
            default:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // The camera writes to the cache file named in showSelectPic and returns no data,
                // so only the file is read here.
                case CAMERA_CODE:
                    getPicFromCamera();
                    break;

                case GALLERY_CODE:
                    getPicFromGallery(data);
                    break;

                case PHOTO_RESOULT:
                    getPicFromCrop(data);
                    break;

                case REQUEST_CODE_NAME:

                    String name = data.getStringExtra("data");

                    infoNameTv.setText(name);

                    break;
                case REQUEST_CODE_SEX:
                    String sex = data.getStringExtra("data");

                    infoSexTv.setText(sex);

                    break;

                case REQUEST_CODE_ID_CARD:
                    String idCard = data.getStringExtra("data");
                    // A non-empty ID number overwrites both sex and birthday with values derived
                    // by IDCardUtils, then tells the user. An empty reply skips the derivation and
                    // only replaces the ID label.
                    if (!TextUtils.isEmpty(idCard)){
                        String birthday = new IDCardUtils().getIdcardAge(idCard);
                        String sexs = new IDCardUtils().getIdcardSex(idCard);
                        infoSexTv.setText(sexs);
                        infoBirthdayTv.setText(birthday);
                        showShortToast("已自动为您匹配性别和出生日期");
                    }
                    infoIdCardTv.setText(idCard);

                    break;
                case REQUEST_CODE_NATIONAL:
                    String national = data.getStringExtra("data");

                    infoNationalTv.setText(national);

                    break;
                case REQUEST_CODE_BIRTHDAT:
                    String birthday = data.getStringExtra("data");

                    infoBirthdayTv.setText(birthday);

                    break;
                case REQUEST_CODE_PHONE:
                    String phone = data.getStringExtra("data");

                    infoPhoneTv.setText(phone);

                    break;
                case REQUEST_CODE_ADDRESS:
                    String address = data.getStringExtra("data");

                    infoAddressTv.setText(address);

                    break;
                case REQUEST_CODE_BORN_ADDRESS:
                    String bornAddress = data.getStringExtra("data");

                    infoBornAddressTv.setText(bornAddress);

                    break;
                case REQUEST_CODE_LIVE_ADDRESS:
                    String liveAddress = data.getStringExtra("data");

                    infoLiveAddressTv.setText(liveAddress);

                    break;
                case REQUEST_CODE_DRUG_ALLERGY:
                    String allergy = data.getStringExtra("data");

                    infoDrugAllergyTv.setText(allergy);

                    break;
                case REQUEST_CODE_EDUCATION_LEVEL:
                    String edu = data.getStringExtra("data");

                    infoEducationLeavelTv.setText(edu);

                    break;
                case REQUEST_CODE_PROFESSIONAL:
                    String professional = data.getStringExtra("data");

                    infoProfessionalTv.setText(professional);

                    break;
                case REQUEST_CODE_MARITAL_STATUS:
                    String maritalStatus= data.getStringExtra("data");

                    infoMaritalStatusTv.setText(maritalStatus);

                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Builds the save request from the current label texts plus the PERSONALID preference, and
     * posts it. On a successful, OK response the screen closes. On an OK=false response the
     * server's reason is shown as a toast. A transport failure (isSuccess false) has no branch
     * here.
     */
    private  void saveUserArchiveInfo(){


        AsyncHttpClientUtils httpCommonUtils = new AsyncHttpClientUtils(mActivity);
        httpCommonUtils.setDialogMessage("正在保存数据，请稍候...");
        // Reverses the gender mapping from getDataToShowView: 男 gives "1", 女 gives "2", and
        // anything else, including an empty label, gives "".
        String gender = ViewUtils.getViewText(infoSexTv);
        if ("男".equals(gender)) {
            gender = "1";
        } else if ("女".equals(gender)) {
            gender = "2";
        } else {
            gender = "";
        }


        SaveUserArchiveInformation req =
                new SaveUserArchiveInformation(
                        SharedPreferenceUtil.getString("PERSONALID",""),
                        gender,
                        ViewUtils.getViewText(infoNameTv),
                        ViewUtils.getViewText(infoNationalTv),
                        ViewUtils.getViewText(infoIdCardTv),
                        ViewUtils.getViewText(infoBirthdayTv),
                        ViewUtils.getViewText(infoPhoneTv),
                        ViewUtils.getViewText(infoAddressTv),
                        ViewUtils.getViewText(infoBornAddressTv),
                        ViewUtils.getViewText(infoLiveAddressTv),
                        ViewUtils.getViewText(infoDrugAllergyTv),
                        ViewUtils.getViewText(infoEducationLeavelTv),
                        ViewUtils.getViewText(infoProfessionalTv),
                        ViewUtils.getViewText(infoMaritalStatusTv)
                );

        httpCommonUtils.httpPost("/ehr.appservice/PersonInfo.aspx?command=savePersonFileInfo", req);

        httpCommonUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String message, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (isSuccess) {
                    BaseAspResp bean =
                            CoreGsonUtil.json2bean(message, BaseAspResp.class);
                    // finish() only schedules the close, so the preference update after it still
                    // runs in this callback.
                    if (bean.isOk()) {
                        MyArchivesPersonalInfoActivity.this.finish();
                        String newSfzh=ViewUtils.getViewText(infoIdCardTv);
                        // SFZH is rewritten only when one side is empty. For example, old "" and
                        // new "X" stores "X", and old "A" and new "" stores "". Old "A" and new
                        // "B" leaves "A" in place.
                        String oldSfzh= SharedPreferenceUtil.getString("SFZH","");
                        if (TextUtils.isEmpty(newSfzh)||TextUtils.isEmpty(oldSfzh)){
                            SharedPreferenceUtil.putString("SFZH", newSfzh);
                        }
                    } else {

                        String reason = bean.getReason();

                        MyArchivesPersonalInfoActivity.this.showShortToast(reason);
                    }
                }
            }
        });
    }



    /**
     * 从裁剪返回获取图片
     *
     * @param data
     */
    private void getPicFromCrop(Intent data) {
        // The crop intent asks for return-data, so the cropped bitmap arrives as a parcelable
        // under "data". With no extras, the previous avatar stays.
        Bundle bundle = data.getExtras();
        if(bundle != null) {
            avatar = (Bitmap) bundle.getParcelable("data");
            avaterImg.setImageBitmap(avatar);
        }
    }



    /**
     * 相机获取图片
     */
    private void getPicFromCamera() {
        // Decodes the capture file written by the camera, passing the screen's width and height to
        // getSmallBitmap, then compresses it. The result is stored under a random UUID name, so
        // each capture gets its own file for the crop input.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bmp = CommBitmapUtil
                .getSmallBitmap(FileCache.getInstance()
                        .getImageFile("camera.jpg").getAbsolutePath(),
                        metrics.widthPixels, metrics.heightPixels);
        bmp = CommBitmapUtil.compressImage(bmp);
        String imgPath = UUID.randomUUID().toString() + ".jpg";
        File imgFile = FileCache.getInstance().putImage(imgPath, bmp);
        // The bitmap is recycled once it has been written out. Only the saved file is needed from
        // here on, because cropping works from the file URI.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        if (imgFile != null) {
            startPhotoCrop(Uri.fromFile(imgFile));
        }
    }

    /**
     * 相册获取图片
     *
     * @param data
     */
    private void getPicFromGallery(Intent data) {
        // Resolves the picked content URI to a file path through the MediaStore DATA column. A
        // null cursor stops quietly and leaves the current avatar in place.
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        if(cursor == null) {
            return;
        }
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imagePath = cursor.getString(columnIndex);
        cursor.close();

        startPhotoCrop(Uri.fromFile(new File(imagePath)));
    }

    /**
     * 图片裁剪
     *
     * @param uri
     */
    public void startPhotoCrop(Uri uri) {
        // Asks the system crop activity for a 1:1 square scaled to 100×100 pixels, returned inline
        // as a bitmap. The result arrives under PHOTO_RESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    private void showSelectPic() {
        // Choice 0 launches the camera with EXTRA_OUTPUT set to the cache file "camera.jpg", which
        // getPicFromCamera reads back later. Choice 1 opens an image picker whose URI goes to
        // getPicFromGallery.
        new AlertDialog.Builder(this)
                .setItems(new String[] {"拍照", "从相册选择"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(FileCache.getInstance()
                                                    .GenerateImageFile("camera.jpg")));
                                    startActivityForResult(intent, CAMERA_CODE);
                                } else if (which == 1) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    startActivityForResult(intent, GALLERY_CODE);
                                }
                            }
                        }).show();
    }


    /**
     * Writes the cropped avatar to the cache as "avatar.jpg" and uploads it under the form field
     * "picturePath". It sends the person id and the type "archives" as extra string values. If
     * either guard returns early, no dialog appears and no save happens.
     */
    private void uploadPic() {

        if(avatar == null) {
            return;
        }
        File imgFile = FileCache.getInstance().putAvatar("avatar.jpg",
                avatar);
        if (imgFile == null) {
            return;
        }

        Map<String, String> cookie = new HashMap<>();
        cookie.put("personid", SharedPreferenceUtil.getString("PERSONALID", ""));
        cookie.put("ftype", "archives");
        imagesUploadUtil.uploadFile(imgFile.getAbsolutePath(), "picturePath", UploadFileUrlHelper.getUrlPrefix(),cookie);
        // The spinner opens after the upload is started. Only the handler's success or failure
        // message closes it.
        mProgDialog.setMessage("正在上传头像，请稍等...");
        mProgDialog.show();
    }

    /**
     * Turns the uploader's completion callback into handler messages, so state changes and UI work
     * happen on the handler's looper.
     */
    public class ImagesUploadListener implements UploadUtil.OnUploadProcessListener{

        @Override
        public void onUploadDone(String picName, int status, String strResult) {
            if (status == 1){
                ImagesUploadResultXys result = CoreGsonUtil.json2bean(strResult, ImagesUploadResultXys.class);
                if (result.isOk()){

                    // The server's message from a successful upload is kept in avatarUrl before
                    // the success code is posted.
                    avatarUrl = result.getMsg();
                    handler.sendEmptyMessage(UPLOAD_SUCCESS_CODE);
                }else {
                    handler.sendEmptyMessage(UPLOAD_FAILED_CODE);
                }
            }else {
                handler.sendEmptyMessage(UPLOAD_FAILED_CODE);
            }

        }

        @Override
        public void initUpload(String picName, int status) {
        }

        @Override
        public void onUploadProcess(String picName, int uploadSize) {

        }
    }

}
