/*
 * Shows and edits the signed-in user's profile. On start it fetches the profile from the server,
 * fills the text views and caches the values in SharedPreferences. Each row opens an input, choice
 * or scan screen, and onActivityResult copies the returned text back into the matching view. Save
 * reads the values back from the views. If a new avatar was picked, an upload thread runs first,
 * and mUploadSubscriber (registered under TAG in onCreate) calls saveUserInformation with the
 * returned network path; otherwise the save request goes out directly. The progress dialog shown
 * for the upload is closed by the save result or by the upload failure.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.photo.util.PhotoChooseUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;
import cn.sytalor.scan.idcard.ScanIdCardManager;
import cn.sytalor.widget.dialog.WtCustomAlertDialog;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import cn.sytalor.http.ud.up.upload.bean.UploadBean;
import com.jalnerex.ehealth.commonlib.commonActivity.InputActivity;
import com.jalnerex.ehealth.commonlib.commonActivity.SingleChoiceActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import cn.sytalor.http.ud.up.upload.contract.UploadRouter;
import cn.sytalor.http.ud.up.upload.UploadImgThread;
import cn.sytalor.http.ud.up.upload.contract.UploadLink;
import cn.sytalor.http.ud.up.upload.contract.UploadSubscriber;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.SaveUserInfoMessage;
import com.jalnerex.ehealth.user.apiBean.SearchUserInformation;
import com.jalnerex.ehealth.user.bean.UserInformationBean;
import com.jalnerex.ehealth.user.events.UpdatePersonInfoEnent;
import com.jalnerex.ehealth.user.helper.BusinessHelper;
import com.jalnerex.ehealth.user.helper.UploadFileUrlHelper;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.utils.IDCardUtils;
import com.jalnerex.ehealth.user.utils.LoginUtil;
import com.jalnerex.ehealth.user.utils.ViewUtils;
import com.sytalor.common.utils.CommActivityUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PersonalInformationActivity";

    TextView personalAddress; // 现住址
    TextView personalNameTv;
    TextView personalGenderTv; // 性别
    TextView personalSfzhTv; // 身份证
    ImageButton ibScanIdCard; // 扫描身份证按钮
    TextView personalNickNameTv; // 昵称
    TextView personalPhonenumTV; // 手机号码
    ImageView personalHeadphotoBtn; // 头像
    LinearLayout llIdCard; // 身份证布局, 点击展示输入身份证页面

    /**
     * Receives the camera-permission and activity results that onRequestPermissionsResult and
     * onActivityResult forward to it.
     */
    private ScanIdCardManager mScanIdCardManager = new ScanIdCardManager(this); // 扫描识别身份证管理类
    /**
     * Set only by the avatar picker in onClick; when it is non-empty, Save uploads this file
     * before saving the profile.
     */
    private String mBeforeUploadAvatarUri; // 用于上传头像的本地路径
    /**
     * Filled by mUploadSubscriber.onSuccess from the upload response and sent as the image URL in
     * saveUserInformation; while it is empty, an empty string is sent.
     */
    private String mLaterUploadAvatarUri = ""; // 上传头像成功后的网络路径
    private UploadImgThread mUploadImgThread; // 描述上传图片线程
    /**
     * The %s is replaced with the stored PORTAL_ID in uploadPic, and the result is appended to the
     * upload URL.
     */
    private static final String UPLOAD_FILE_PARAM = "&PortalId=%s&ClinicId=90000"; // 上传的参数
    private ProgressDialog mProgressDialog;

    //输入字符串的请求码
    public static final int REQUEST_CODE_NAME = 9001;
    public static final int REQUEST_CODE_NICKNAME = 9002;
    public static final int REQUEST_CODE_SEX = 9003;
    public static final int REQUEST_CODE_ID_CARD = 9004; // 请求身份证号码的请求码
    public static final int REQUEST_CODE_MOBILE = 9005;
    public static final int REQUEST_CODE_ADDRESS = 9006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);

        initProgressDialog();
        // The subscriber is registered under TAG, and uploadPic creates its thread with the same
        // TAG, so upload results are routed back here; onDestroy removes it.
        UploadRouter.getRouter().register(mUploadSubscriber, TAG);
    }

    @Override
    protected void onDestroy() {
        // Flags any running upload as cancelled before the subscriber is unregistered.
        cancelUpload();
        UploadRouter.getRouter().unregister(TAG);
        super.onDestroy();
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        personalAddress = (TextView) findViewById(R.id.personalAddress);
        personalNameTv = (TextView) findViewById(R.id.personal_name_tv);
        personalGenderTv = (TextView) findViewById(R.id.personal_gender_tv);
        personalSfzhTv = (TextView) findViewById(R.id.personal_sfzh_tv);
        personalNickNameTv = (TextView) findViewById(R.id.personal_nickname_tv);
        personalPhonenumTV = (TextView) findViewById(R.id.personal_phonenum_tv);
        personalHeadphotoBtn = (ImageView) findViewById(R.id.personal_information_headphoto);
        llIdCard = (LinearLayout) findViewById(R.id.llIdCard);
        ibScanIdCard = (ImageButton) findViewById(R.id.ibScanIdCard);
    }

    @Override
    protected void initView() {
        setTitle("个人资料");
        // Name and ID number must both be non-blank. When an avatar was picked, the profile is
        // saved only after the upload succeeds, from mUploadSubscriber.onSuccess.
        showBtnRightOne("保存", v -> {
            if (checkTextInput()) {
                if (!TextUtils.isEmpty(mBeforeUploadAvatarUri)) {
                    uploadPic();
                } else {
                    saveUserInformation();
                }
            } else {
                showShortToast("姓名和身份证号为必填项");
            }
        });
        obtainUserInformation();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.llAvatar).setOnClickListener(this);
        findViewById(R.id.llName).setOnClickListener(this);
        findViewById(R.id.llNickname).setOnClickListener(this);
        findViewById(R.id.llSex).setOnClickListener(this);
        findViewById(R.id.llIdCard).setOnClickListener(this);
        findViewById(R.id.llAddress).setOnClickListener(this);
        findViewById(R.id.llPhone).setOnClickListener(this);
        findViewById(R.id.ibScanIdCard).setOnClickListener(this);
        findViewById(R.id.llQrCode).setOnClickListener(this);
        findViewById(R.id.btnExit).setOnClickListener(this);

        // The SFZH value cached when this runs decides whether the ID row and scan button accept
        // clicks; a stored ID number locks both.
        String idCard = SharedPreferenceUtil.getString("SFZH", "");
        if (TextUtils.isEmpty(idCard)) {
            // 没有录入身份证才可点击输入
            llIdCard.setClickable(true);
            ibScanIdCard.setClickable(true);
        } else {
            llIdCard.setClickable(false);
            ibScanIdCard.setClickable(false);
        }
    }

    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false); //设置进度是否确定
        mProgressDialog.setCancelable(false); //设置不可取消
    }

    /**
     * 更新本地用户信息
     */
    private void updateLocalUserInfo(UserInformationBean information) {
        // Overwrites every cached profile key with the server values; the SFZH key written here is
        // the one initListener checks to lock ID entry.
        SharedPreferenceUtil.putString("NAME", information.getPersonname());
        SharedPreferenceUtil.putString("NICKNAME", information.getPersonothername());
        SharedPreferenceUtil.putString("GENDER", information.getPersongender());
        SharedPreferenceUtil.putString("SFZH", information.getIdcard());
        SharedPreferenceUtil.putString("MOBILE", information.getPhonenumber());
        SharedPreferenceUtil.putString("LIVE_ADDRESS", information.getLiveAddress());
        SharedPreferenceUtil.putString("USER_AVATAR_URL", information.getImageurl());
    }

    private void obtainUserInformation() {
        showLoading();
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        // Runs on the IO scheduler with results delivered on the main thread, and the observer is
        // tied to mRxLifeManager. A transport failure shows errMsg, a server refusal shows
        // resp.getReason(), and any exception while filling the views is only printed.
        NetWorkOperationUtil.getApi(AspApi.class).obtainUserInformation(new SearchUserInformation(portalId))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<SearchUserInformation.Response>(mRxLifeManager) {
                    @Override
                    public void onResponse(boolean isOk, SearchUserInformation.Response resp, String errMsg, Disposable disposable) {
                        dismissLoading();
                        if (isOk) {
                            try {
                                if (resp.isOk()) {
                                    UserInformationBean information = resp.getObj();
                                    if (null == information) {
                                        showShortToast("查询不到用户个人信息");
                                        return;
                                    }

                                    ViewUtils.showTVData(personalNameTv, information.getPersonname());
                                    ViewUtils.showTVData(personalNickNameTv, information.getPersonothername());
                                    // The gender comes back as a raw value, and BusinessHelper
                                    // turns it into the text shown in the gender view.
                                    BusinessHelper.setSexStr(information.getPersongender(), personalGenderTv);
                                    ViewUtils.showTVData(personalSfzhTv, information.getIdcard());
                                    ViewUtils.showTVData(personalPhonenumTV, information.getPhonenumber());
                                    ViewUtils.showTVData(personalAddress, information.getLiveAddress());

                                    // 将用户的信息持久化
                                    updateLocalUserInfo(information);

                                    // 展示后台返回的用户头像
                                    if (!TextUtils.isEmpty(information.getImageurl())) {
                                        // The avatar is loaded only when the server returns a
                                        // non-empty URL; otherwise the view keeps whatever image
                                        // it already has.
                                        PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, information.getImageurl(), personalHeadphotoBtn);
                                    }
                                } else {
                                    showShortToast(resp.getReason());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showShortToast(errMsg);
                        }
                    }
                });
    }

    private void saveUserInformation() {
        // 从 SharedPreferences 当中获取 portalID
        String portalID = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(mBaseActivity, true);
        String mGender = ViewUtils.getViewText(personalGenderTv);
        // The gender text is mapped to a code: "男" gives "1", "女" gives "2", and any other text,
        // including empty, gives "". For example, choosing 女 in the sex picker puts "女" in the
        // view, which is sent as "2".
        SaveUserInfoMessage mInformationVerifyMessage = new SaveUserInfoMessage(portalID,
            ViewUtils.getViewText(personalNameTv),
            "男".equals(mGender) ? "1" : "女".equals(mGender) ? "2" : "",
            ViewUtils.getViewText(personalNickNameTv),
            ViewUtils.getViewText(personalSfzhTv),
            ViewUtils.getViewText(personalPhonenumTV),
            !TextUtils.isEmpty(mLaterUploadAvatarUri) ? mLaterUploadAvatarUri : "",
            ViewUtils.getViewText(personalAddress)
        );
        asyncHttpClientUtils.httpPost("/ehealth.portalapi/api/PersonInfo/UpdatePersonInfo", mInformationVerifyMessage);
        asyncHttpClientUtils.setOnResultListener((isOk, result, s) -> {
            // 关闭上传头像时显示的进度框
            mProgressDialog.dismiss();
            // When the request itself fails, nothing is shown to the user.
            if (isOk) {
                BaseAspResp baseResp = CoreGsonUtil.json2bean(result, BaseAspResp.class);

                // Only the ID number, address and nickname are re-cached after a successful save.
                // The event tells other screens that the profile changed before this screen
                // finishes.
                if (baseResp.isOk()) {
                    // 持久化更新部分个人信息
                    SharedPreferenceUtil.putString("SFZH", ViewUtils.getViewText(personalSfzhTv));
                    SharedPreferenceUtil.putString("LIVE_ADDRESS", ViewUtils.getViewText(personalAddress));
                    SharedPreferenceUtil.putString("NICKNAME", ViewUtils.getViewText(personalNickNameTv));
                    // 通知更新个人信息
                    EventBus.getDefault().post(new UpdatePersonInfoEnent());

                    showShortToast("保存成功");
                    finish();
                } else {
                    showShortToast(baseResp.getReason());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnExit: { // 退出登录
                WtCustomAlertDialog wtCustomAlertDialog = new WtCustomAlertDialog.Builder(mBaseActivity)
                        .setTitle("退出登录").setMessage("是否确定退出当前账号？").setPositiveBtn("确定", v1 -> LoginUtil.loginOutAndJumpLoginPage()).setNegativeBtn("取消", null).create();
                wtCustomAlertDialog.show();
            }
            break;
            case R.id.ibScanIdCard: // 扫描身份证
                mScanIdCardManager.startScanIdCard();
                break;
            case R.id.llAddress: { // 输入现住址信息
                InputActivity.startAction(this, "现住址", personalAddress.getText().toString(), InputActivity.INPUT_ADDRESS, REQUEST_CODE_ADDRESS);
            }
            break;
            case R.id.llAvatar: { // 选择头像
                // The picked and cropped photo is only previewed here; uploading waits until Save
                // is pressed.
                PhotoChooseUtil.chooseOnePhotoAndCrop(mBaseActivity, uri -> {
                    mBeforeUploadAvatarUri = uri;
                    PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, mBeforeUploadAvatarUri, personalHeadphotoBtn);
                });
            }
            break;
            case R.id.llIdCard: {
                // The entered number returns under REQUEST_CODE_ID_CARD, where the gender is also
                // derived from it.
                InputActivity.startAction(this, "身份证", personalSfzhTv.getText().toString(), InputActivity.INPUT_ADDRESS, REQUEST_CODE_ID_CARD);
            }
            break;
            case R.id.llName: { // 输入姓名
                InputActivity.startAction(this, "姓名", personalNameTv.getText().toString(), InputActivity.INPUT_DEFAULT, 10, REQUEST_CODE_NAME);
            }
            break;
            case R.id.llNickname: { // 输入昵称
                InputActivity.startAction(this, "昵称", personalNickNameTv.getText().toString(), InputActivity.INPUT_DEFAULT, 10, REQUEST_CODE_NICKNAME);
            }
            break;
            case R.id.llPhone: { // 变更手机号
                CommActivityUtil.jump2TargetAct(mBaseActivity, ChangeBindPhoneActivity.class);
            }
            break;
            case R.id.llQrCode: { // 个人二维码
                CommActivityUtil.jump2TargetAct(mBaseActivity, MyQRCodeActivity.class);
            }
            break;
            case R.id.llSex: { // 选择性别
                // The current gender text is passed as the preselected item. The chosen item is
                // returned in the "item" extra and copied into the gender view, where
                // saveUserInformation maps it to a code.
                SingleChoiceActivity.startAction(this, "性别", new String[]{"男", "女"}, new String[]{"0", "1"}, personalGenderTv.getText().toString(), REQUEST_CODE_SEX);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 校验文本框的文本
     */
    private boolean checkTextInput() {
        // Trimming makes whitespace-only values fail the check.
        String name = personalNameTv.getText().toString().trim();
        String sfzh = personalSfzhTv.getText().toString().trim();
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(sfzh);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Camera-permission results for ID scanning go to the scan manager; all others go to the
        // base class.
        if (ScanIdCardManager.REQUEST_CODE_CHECK_CAMERA_PERMISSION == requestCode) {
            mScanIdCardManager.registerOnRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描身份证
        mScanIdCardManager.registerOnActivityResult(requestCode, resultCode, data, bean -> {
            if (new IDCardUtils().IDCardValidate(bean.getIdCard())) {
                // 身份证号
                personalSfzhTv.setText(bean.getIdCard());
                if (!TextUtils.isEmpty(bean.getSex())) {
                    personalGenderTv.setText(bean.getSex());
                }

                if (!TextUtils.isEmpty(bean.getName())) {
                    personalNameTv.setText(bean.getName());
                }

                if (!TextUtils.isEmpty(bean.getAddress())) {
                    personalAddress.setText(bean.getAddress());
                }
            }
        });

        // Cancelled screens leave all views unchanged; the branches below read extras from data
        // without a null check.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_NAME: // 输入姓名
                    if (!TextUtils.isEmpty(data.getStringExtra("input_data"))) {
                        personalNameTv.setText(data.getStringExtra("input_data"));
                    }
                    break;
                case REQUEST_CODE_NICKNAME: // 输入昵称
                    if (!TextUtils.isEmpty(data.getStringExtra("input_data"))) {
                        personalNickNameTv.setText(data.getStringExtra("input_data"));
                    }
                    break;
                case REQUEST_CODE_SEX: // 选择性别
                    if (!TextUtils.isEmpty(data.getStringExtra("item"))) {
                        personalGenderTv.setText(data.getStringExtra("item"));
                    }
                    break;
                case REQUEST_CODE_ID_CARD: {
                    // A non-empty number also overwrites the gender with the one derived by
                    // getIdcardSex. An empty result still replaces the ID view's text while
                    // leaving the gender as it was.
                    String idCard = data.getStringExtra("input_data");
                    if (!TextUtils.isEmpty(idCard)) {
                        String gender = new IDCardUtils().getIdcardSex(idCard);

                        personalGenderTv.setText(gender);
                        showShortToast("已自动为您匹配性别");
                    }

                    personalSfzhTv.setText(idCard);
                }
                break;
                case REQUEST_CODE_MOBILE: { // 接收手机号更改结果
                    // This result uses the "data" extra key rather than "input_data".
                    String newMobile = data.getStringExtra("data"); // 新手机号
                    personalPhonenumTV.setText(newMobile);
                }
                break;
                case REQUEST_CODE_ADDRESS:
                    if (!TextUtils.isEmpty(data.getStringExtra("input_data"))) {
                        personalAddress.setText(data.getStringExtra("input_data"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 取消上传线程
     */
    private void cancelUpload() {
        // Only a thread that is still alive is flagged and dropped; a finished or absent thread is
        // left alone.
        if (null != mUploadImgThread && mUploadImgThread.isAlive()) {
            mUploadImgThread.isCancel = true;
            mUploadImgThread = null;
        }
    }

    /**
     * 上传头像
     */
    private void uploadPic() {
        // For example, with a stored PORTAL_ID of 123, the URL is the base from
        // UploadFileUrlHelper.getUrl("9") followed by "&PortalId=123&ClinicId=90000".
        UploadBean uploadParam = new UploadBean();
        uploadParam.setFilePath(mBeforeUploadAvatarUri);
        uploadParam.setCustomizedKey("avatar");
        uploadParam.setUploadUrl(UploadFileUrlHelper.getUrl("9") + String.format(UPLOAD_FILE_PARAM, SharedPreferenceUtil.getString("PORTAL_ID")));
        uploadParam.setFileType("img");
        // Any earlier upload is flagged as cancelled before the field is replaced, so repeated
        // Save presses don't leave the old thread referenced.
        cancelUpload();
        // The TAG must match the router registration in onCreate, or the results would not reach
        // mUploadSubscriber.
        mUploadImgThread = new UploadImgThread(uploadParam, TAG);
        mProgressDialog.setMessage("正在上传头像，请稍等...");
        mProgressDialog.show();
        mUploadImgThread.start();
    }

    /**
     * 从返回的JSON中解析上传图片的网络路径
     *
     * @param result 需要解析的JSON
     * @return 如果解析失败，返回空字符串 ""
     */
    private String getUploadUrl(String result) {
        // Only a response whose ReturnID is "0" yields a path. For example,
        // {"ReturnID":"0","Messages":"a.jpg"} gives "a.jpg", while any other ReturnID or
        // unparseable JSON gives "".
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(result);

            if ("0".equals(jsonObject.optString("ReturnID"))) {
                url = jsonObject.optString("Messages");
            }
        } catch (JSONException e) {
        }
        return url;
    }

    /**
     * runOnMain returns true, so these callbacks run on the main thread and can touch the views
     * and the progress dialog.
     */
    private UploadSubscriber mUploadSubscriber = new UploadSubscriber() {
        @Override
        protected boolean runOnMain() {
            return true;
        }

        @Override
        protected void onRun(UploadLink uploadLink) {

        }

        @Override
        protected void onSuccess(UploadLink uploadLink) {
            String url = getUploadUrl(uploadLink.getResultMsg());

            // A successful upload with no usable path is treated the same as a failed upload.
            if (!TextUtils.isEmpty(url)) {
                mLaterUploadAvatarUri = url;
                // The dialog stays up while the profile is saved with the new avatar path; the
                // save result closes it.
                saveUserInformation();
            } else {
                showShortToast("头像上传失败");
                mProgressDialog.dismiss();
            }
        }

        @Override
        protected void onFailed(UploadLink uploadLink) {
            showShortToast("头像上传失败");
            mProgressDialog.dismiss();
        }

        @Override
        protected void onCancel(UploadLink uploadLink) {

        }
    };
}
