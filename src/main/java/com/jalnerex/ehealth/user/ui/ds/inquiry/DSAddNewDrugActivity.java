/*
 * Lets the user enter or edit one drug (name, count, unit and a front and a side photo) and
 * returns it to the caller as a DrugItem result. Photos picked from the gallery are kept as local
 * paths in view tags. On save, check() validates the form, startUpload() sends only the local
 * paths through NUploadUtil, and the registered callback passes each server response to
 * handleUpload(). Once both server URLs are known, uploadDrugImgSuccess() joins them as
 * "front,side" in pic_url, sets the result and finishes. The isSubmit flag blocks a second save
 * while uploads run, and uploadFail() clears it.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.sytalor.core.util.CoreAppInfoUtil;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;
import cn.sytalor.http.ud.up.improvedUpload.impl.NUploadUtil;
import cn.sytalor.photo.ui.PhotoViewActivity;
import cn.sytalor.photo.util.PhotoChooseUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;
import cn.sytalor.widget.dialog.WtCustomAlertDialog;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerNetConfig;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DrugItem;
import com.jalnerex.ehealth.user.constants.DrugUnitConst;
import com.jalnerex.ehealth.user.utils.NUploadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class DSAddNewDrugActivity extends BaseActivity {
    private static final String TAG = DSAddNewDrugActivity.class.getSimpleName();
    private static final String KEY_DRUG = "KEY_DRUG";
    private static final String KEY_SEARCH_WORD = "KEY_SEARCH_WORD";
    private static final String UNIQUE_KEY_FRONT = "drugImgFront";
    private static final String UNIQUE_KEY_SIDE = "drugImgSide";
    private static final int IMG_COUNT = 2;
    //图片是否上传成功 成功则为相应的url
    private String mFrontServerUrl = "";
    private String mSideServerUrl = "";
    EditText etDrugName;
    ImageView ivDrugFront;
    ImageView ivDrugSide;
    EditText etCount;
    TextView tvUnit;
    ImageView ivDeleteFront;
    ImageView ivDeleteSide;
    /**
     * Created on first use in selectUnitDialog() and reused after that.
     */
    private DSDrugUnitSelectDialog mSelectUnitDialog;
    /**
     * Non-null only when the screen is opened through modifyDrug(). In that case the result keeps
     * the original item's position.
     */
    private DrugItem mTargetDrugItem;
    /**
     * Set when uploads start and cleared by uploadFail(), so submit() ignores repeated taps on
     * save while uploading.
     */
    private boolean isSubmit = false;
    /**
     * Receives events for the upload tasks NUploadUtil runs while this callback is registered.
     * Tasks are told apart by unique key, and a task with no key or another key is ignored.
     */
    private NUploadCallback mUploadCallback = new NUploadCallback() {
        @Override
        protected void updateStatus(BaseUploadBean task, int process) {
        }

        @Override
        protected void finish(BaseUploadBean task, String result) {
            CoreLogUtil.i(TAG, result);
            if(TextUtils.isEmpty(task.getUniqueKey()))
                return ;
            // Both keys take the same path; handleUpload() uses the key to decide which URL field
            // to fill.
            switch (task.getUniqueKey()) {
                case UNIQUE_KEY_FRONT:
                    handleUpload(result, task.getUniqueKey());
                    break;
                case UNIQUE_KEY_SIDE:
                    handleUpload(result, task.getUniqueKey());
                    break;
            }
        }

        @Override
        protected void failure(BaseUploadBean task, String in) {
            if(TextUtils.isEmpty(task.getUniqueKey()))
                return ;
            // A failure of either image abandons the whole submit, resetting the flag and both
            // URLs.
            switch (task.getUniqueKey()) {
                case UNIQUE_KEY_FRONT:
                    uploadFail();
                    break;
                case UNIQUE_KEY_SIDE:
                    uploadFail();
                    break;
            }
        }

        @Override
        protected void cancel(String in) {
        }
    };

    /**
     * Opens the screen prefilled from an existing drug. The caller receives the edited item in
     * onActivityResult under the "drug" extra.
     */
    public static void modifyDrug(Activity activity, DrugItem drug, int reqCode) {
        Intent i = new Intent(activity, DSAddNewDrugActivity.class);
        i.putExtra(KEY_DRUG, drug);
        activity.startActivityForResult(i, reqCode);
    }

    /**
     * Opens the screen for a new drug, with the name field prefilled from the search word.
     */
    public static void addDrug(Activity activity, String searchWord, int reqCode) {
        Intent i = new Intent(activity, DSAddNewDrugActivity.class);
        i.putExtra(KEY_SEARCH_WORD, searchWord);
        activity.startActivityForResult(i, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ds_add_new_drug);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etDrugName = (EditText) findViewById(R.id.etDrugName);
        ivDrugFront = (ImageView) findViewById(R.id.ivDrugFront);
        ivDrugSide = (ImageView) findViewById(R.id.ivDrugSide);
        etCount = (EditText) findViewById(R.id.etCount);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        ivDeleteFront = (ImageView) findViewById(R.id.ivDeleteFront);
        ivDeleteSide = (ImageView) findViewById(R.id.ivDeleteSide);
        findViewById(R.id.ivDemoSide).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.ivDemoFront).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.tvUnit).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.ivDeleteSide).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.flAddSide).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.ivDeleteFront).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.flAddFront).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.btnSaveDrug).setOnClickListener(v -> onViewClicked(v));
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("添加药品");
        String searchWord = getIntent().getStringExtra(KEY_SEARCH_WORD);
        etDrugName.setText(searchWord);
        // PhotoViewActivity shows the two demo images at indexes 0 and 1, matching the front and
        // side demo buttons.
        demoImgs.clear();
        demoImgs.add(DEMO_IMG_NAME);
        demoImgs.add(DEMO_IMG_SPEC);

        mTargetDrugItem = (DrugItem) getIntent().getSerializableExtra(KEY_DRUG);
        // Any failure while filling in the existing drug lands in the catch, which clears both
        // photos; a null pic_url or one without a comma are examples. With pic_url "a.jpg", the
        // split gives one element, so pics[1] throws after the front image is already shown. The
        // catch then hides it again, and count and unit stay unset.
        try {
            if (mTargetDrugItem != null) {
                etDrugName.setText(mTargetDrugItem.getDrugName());
                String url = mTargetDrugItem.getPic_url();
                String[] pics = url.split(",");
                String urlFront = pics[0];
                ivDeleteFront.setVisibility(View.VISIBLE);
                PhotoGlideUtil.loadImage(this, urlFront, ivDrugFront);
                // The tag holds an http URL here, which startUpload() reuses as it is instead of
                // uploading the image again.
                ivDrugFront.setTag(R.id.imgFront, urlFront);

                String urlSide = pics[1];
                ivDeleteSide.setVisibility(View.VISIBLE);
                PhotoGlideUtil.loadImage(this, urlSide, ivDrugSide);
                ivDrugSide.setTag(R.id.imgSide, urlSide);

                etCount.setText(String.valueOf(mTargetDrugItem.getCount()));
                tvUnit.setText(mTargetDrugItem.getUnit());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ivDeleteFront.setVisibility(View.GONE);
            ivDrugFront.setImageDrawable(null);
            ivDrugFront.setTag(R.id.imgFront, null);

            ivDeleteSide.setVisibility(View.GONE);
            ivDrugSide.setImageDrawable(null);
            ivDrugSide.setTag(R.id.imgSide, null);
        }
        // Moves the cursor to the end of the prefilled name.
        etDrugName.setSelection(etDrugName.length());
    }

    @Override
    protected void initListener() {
        super.initListener();
        //注册上传图片订阅
        NUploadUtil.getUtil().register(mUploadCallback);
        etDrugName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etDrugName.setSelection(etDrugName.length());
            }
        });
        setEditTextInputSpace(etDrugName);
        setEditTextInputSpace(etCount);
    }

    /**
     * Parses one upload response and stores the returned URL under the matching key. A parse error
     * leaves uploadResult null, which is handled as a failed upload.
     */
    private void handleUpload(String result, String uniqueKey) {
        UploadResult uploadResult = null;
        try {
            uploadResult = CoreGsonUtil.json2bean(result, UploadResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the response cannot be parsed or reports a failure, the whole submit is abandoned.
        // Both uploads are cancelled so a late success cannot complete it with a half-cleared state.
        if (null == uploadResult || !uploadResult.isOk()) {
            uploadFail();
            try {
                NUploadUtil.getUtil().cancel(UNIQUE_KEY_FRONT);
                NUploadUtil.getUtil().cancel(UNIQUE_KEY_SIDE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        switch (uniqueKey) {
            case UNIQUE_KEY_FRONT:
                // On success, Messages carries the URL of the stored file.
                mFrontServerUrl = uploadResult.Messages;
                break;
            case UNIQUE_KEY_SIDE:
                mSideServerUrl = uploadResult.Messages;
                break;
        }
        //上传成功 开始提交药品
        if (!TextUtils.isEmpty(mFrontServerUrl) && !TextUtils.isEmpty(mSideServerUrl)) {
            uploadDrugImgSuccess();
        }
    }

    /**
     * Builds the result from the current form values and the two server URLs, then closes the
     * screen. A count that Integer.valueOf cannot parse throws, and this is reported through
     * uploadFail() instead.
     */
    private void uploadDrugImgSuccess() {
        try {
            dismissLoading();

            // When editing, the original position is copied so the caller can replace the item in
            // place. The branch for a new drug sets no position.
            if (mTargetDrugItem != null) {
                DrugItem item = new DrugItem();
                item.setUnit(tvUnit.getText().toString());
                item.setCount(Integer.valueOf(etCount.getText().toString().trim()));
                item.setDrugName(etDrugName.getText().toString().trim());
                String frontImg = mFrontServerUrl;
                String sideImg = mSideServerUrl;
                // This is the same "front,side" layout that initView() splits when editing.
                item.setPic_url(frontImg + "," + sideImg);
                item.setPosition(mTargetDrugItem.getPosition());

                Intent data = new Intent();
                data.putExtra("drug", item);
                setResult(Activity.RESULT_OK, data);
            } else {
                DrugItem item = new DrugItem();
                item.setUnit(tvUnit.getText().toString());
                item.setCount(Integer.valueOf(etCount.getText().toString().trim()));
                item.setDrugName(etDrugName.getText().toString().trim());
                String frontImg = mFrontServerUrl;
                String sideImg = mSideServerUrl;
                item.setPic_url(frontImg + "," + sideImg);

                Intent data = new Intent();
                data.putExtra("drug", item);
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            uploadFail();
        }
    }

    /**
     * Replaces any filters already on the field with one that drops input when the whole inserted
     * text is a single space or a single newline. Returning null keeps the input unchanged. For
     * example, typing " " is dropped, but pasting "a b" passes because the source is three
     * characters long.
     */
    public void setEditTextInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (" ".contentEquals(source) || source.toString().contentEquals("\n"))
                    return "";
                else
                    return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    private void startUpload() {
        /*
        1.先用frontServerUrl和sideServerUrl判断是否服务端链接
        2.需要判断上次上传是否服务端链接 为否则清掉 并且从tag获取上传
         */
        //如果是网络路径 直接提交成功 如果是本地路径 需要上传

        String frontPath = (String) ivDrugFront.getTag(R.id.imgFront);
        String sidePath = (String) ivDrugSide.getTag(R.id.imgSide);
        // check() has already ensured both tags are non-null Strings. A value starting with http
        // is taken as already on the server. Any other value is a local file path, so the field is
        // cleared and the image gets uploaded.
        if(frontPath.startsWith("http"))
            mFrontServerUrl = frontPath;
        else
            mFrontServerUrl = "";
        if(sidePath.startsWith("http"))
            mSideServerUrl = sidePath;
        else
            mSideServerUrl = "";

        // When both images are already remote, as when a drug is edited without changing its
        // photos, the drug is submitted at once without uploading.
        if (!TextUtils.isEmpty(mFrontServerUrl) && !TextUtils.isEmpty(mSideServerUrl)) {
            uploadDrugImgSuccess();
            return;
        }

        // The loading dialog cannot be cancelled until uploadFail() restores that or the result
        // closes the screen.
        showLoading();
        mCustomLoadingDialog.setCancelable(false);
        showShortToast("开始上传药品详情图片中，请耐心等候");
        isSubmit = true;
        List<BaseUploadBean> tasks = new ArrayList<>();
        // Both tasks share the same query map.
        Map<String, String> map = new HashMap<>();
        map.put("FileType", "11");
        map.put("ClinicId", "90000");
        map.put("PortalId", SharedPreferenceUtil.getString("PORTAL_ID", ""));
        // Index 0 stands for the front image and 1 for the side image, and only an image without a
        // server URL gets a task. For example, a front image kept as an http URL and a newly
        // picked side image give one side task. handleUpload() submits when that task returns,
        // because the front field is already filled.
        for (int i = 0; i < IMG_COUNT; i++) {
            BaseUploadBean task = new BaseUploadBean();
            if (i == 0 && TextUtils.isEmpty(mFrontServerUrl)) {
                task.setFilePath(frontPath);
                task.setQueryParams(map);
                task.setUploadUrl(ServerNetConfig.getInstance().getHttpPrefix() +
                        "/ehealth.rest/FileUploadApi.ashx");
                task.setUniqueKey(UNIQUE_KEY_FRONT);
                tasks.add(task);
            } else if (i == 1 && TextUtils.isEmpty(mSideServerUrl)) {
                task.setFilePath(sidePath);
                task.setQueryParams(map);
                task.setUploadUrl(ServerNetConfig.getInstance().getHttpPrefix() +
                        "/ehealth.rest/FileUploadApi.ashx");
                task.setUniqueKey(UNIQUE_KEY_SIDE);
                tasks.add(task);
            }
        }
        if (tasks.size() > 0) {
            CoreLogUtil.i(TAG, "开始上传图片");
            NUploadUtil.getUtil().upload(tasks);
        } else {
            uploadDrugImgSuccess();
        }
    }

    /**
     * Handles every click registered in initViewIds(), dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSaveDrug:
                submit();
                break;
            case R.id.flAddFront:
                // Picking a photo shows the delete icon and stores the local path in the tag. This
                // replaces any earlier URL and marks the image for upload on save.
                PhotoChooseUtil.chooseOnePhoto(this, new PhotoChooseUtil.IChoosePhotoNoCrop() {
                    @Override
                    public void onResult(ImageCropBean result) {
                        String path = result.getOriginalPath();
                        ivDeleteFront.setVisibility(View.VISIBLE);
                        PhotoGlideUtil.loadImage(DSAddNewDrugActivity.this, path, ivDrugFront);
                        ivDrugFront.setTag(R.id.imgFront, path);
                    }
                });
                break;
            case R.id.flAddSide:
                PhotoChooseUtil.chooseOnePhoto(this, new PhotoChooseUtil.IChoosePhotoNoCrop() {
                    @Override
                    public void onResult(ImageCropBean result) {
                        String path = result.getOriginalPath();
                        ivDeleteSide.setVisibility(View.VISIBLE);
                        PhotoGlideUtil.loadImage(DSAddNewDrugActivity.this, path, ivDrugSide);
                        ivDrugSide.setTag(R.id.imgSide, path);
                    }
                });
                break;
            // Clearing the tag makes check() reject the form until a new photo is picked.
            case R.id.ivDeleteFront:
                ivDeleteFront.setVisibility(View.GONE);
                ivDrugFront.setImageDrawable(null);
                ivDrugFront.setTag(R.id.imgFront, null);
                break;
            case R.id.ivDeleteSide:
                ivDeleteSide.setVisibility(View.GONE);
                ivDrugSide.setImageDrawable(null);
                ivDrugSide.setTag(R.id.imgSide, null);
                break;
            case R.id.ivDemoFront:
                PhotoViewActivity.jump(this, demoImgs, 0);
                break;
            case R.id.ivDemoSide:
                PhotoViewActivity.jump(this, demoImgs, 1);
                break;
            case R.id.tvUnit:
                selectUnitDialog(tvUnit.getText().toString());
                break;
        }
    }

    /**
     * Validates in a fixed order: the count must parse as an integer, both photo tags must be set
     * Strings, and the count must be at least 1. The first failure shows a toast and returns
     * false. For example, an empty count fails parsing, while "0" parses but fails the last test.
     */
    private boolean check() {
        Object frontImg = ivDrugFront.getTag(R.id.imgFront);
        Object sideImg = ivDrugSide.getTag(R.id.imgSide);
        String str = etCount.getText().toString().trim();
        int count = 0;
        try {
            count = Integer.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("药品数量最小为1");
            return false;
        }

        if (frontImg == null || sideImg == null) {
            showShortToast("请至少上传两张药品图片");
            return false;
        } else {
            if (!(frontImg instanceof String) || !(sideImg instanceof String)) {
                showShortToast("请完善药品名称和规格名称图片");
                return false;
            } else {
                if (count <= 0) {
                    showShortToast("药品数量最小为1");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Resource URIs of the bundled demo drawables. As instance fields, they are set when the
     * activity object is built, before initView() reads them.
     */
    private final String DEMO_IMG_NAME = "android.resource://"
            + CoreAppInfoUtil.getPackageName() + "/drawable/img_ds_drug_name_zoom";
    private final String DEMO_IMG_SPEC = "android.resource://"
            + CoreAppInfoUtil.getPackageName() + "/drawable/img_ds_drug_spec_zoom";
    private final ArrayList<String> demoImgs = new ArrayList<>();

    private void submit() {
        if (isSubmit)
            return;
        if (!check())
            return;
        startUpload();
    }

    /**
     * Unregistering first keeps upload events from reaching this destroyed screen, and cancelling
     * both keys stops the uploads it started. Exceptions from cancel are only logged.
     */
    private void releaseUploadResource() {
        NUploadUtil.getUtil().unregister(mUploadCallback);
        try {
            NUploadUtil.getUtil().cancel(UNIQUE_KEY_FRONT);
            NUploadUtil.getUtil().cancel(UNIQUE_KEY_SIDE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        releaseUploadResource();
        super.onDestroy();
    }

    /**
     * Returns the screen to an editable state after any failure. Clearing both URLs makes the next
     * startUpload() work them out again from the tags.
     */
    private void uploadFail() {
        showShortToast("上传失败，请检查网络设置后重试");
        isSubmit = false;
        mCustomLoadingDialog.setCancelable(true);
        dismissLoading();
        mFrontServerUrl = "";
        mSideServerUrl = "";
    }

    /**
     * The dialog lists the units in DrugUnitConst.DRUG_UNIT and opens with the current unit
     * selected. Confirming writes the choice into tvUnit.
     */
    private void selectUnitDialog(String unit) {
        if (mSelectUnitDialog == null)
            mSelectUnitDialog = new DSDrugUnitSelectDialog(this, DrugUnitConst.DRUG_UNIT,
                    new DSDrugUnitSelectDialog.Callback() {
                        @Override
                        public boolean confirm(String unit) {
                            tvUnit.setText(unit);
                            return true;
                        }

                        @Override
                        public void cancel(String lastUnit) {
                        }

                        @Override
                        public void clickUnit(String currentUnit) {
                        }
                    });
        mSelectUnitDialog.showDialogWithSelectedUnit(unit);
    }

    /**
     * Asks for confirmation only when a photo is shown, judged by whether a delete icon is
     * visible. Edits to text alone leave the screen at once.
     */
    private void showExitHint() {
        //没有编辑图片 则直接退出
        if (ivDeleteFront.getVisibility() == View.VISIBLE
                || ivDeleteSide.getVisibility() == View.VISIBLE) {
            WtCustomAlertDialog.Builder builder = new WtCustomAlertDialog.Builder(this);
            builder.setMessage("是否放弃所编辑的信息，退出当前页面？");
            builder.setTitle("退出提示");
            builder.setNegativeBtn("退出页面", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            builder.setPositiveBtn("继续编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            builder.create().show();
        } else {
            finish();
        }
    }

    @Override
    protected void onBackBtnClick() {
        showExitHint();
    }

    /**
     * The hardware back key goes through the same exit hint and is consumed, so the default finish
     * does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitHint();
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Gson fills these fields by name from the upload response JSON. A success needs both result
     * and ReturnID to equal "0".
     */
    private static class UploadResult {
        private String result;
        private String ReturnID;
        private String Messages;

        boolean isOk() {
            return "0".equals(result) && "0".equals(ReturnID);
        }
    }
}
