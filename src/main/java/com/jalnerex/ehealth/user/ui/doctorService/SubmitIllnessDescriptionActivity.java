/*
 * Collects an illness description, up to five photos, an allergy history and, for the quick-ask
 * visit type, a pharmacy, then submits a visit order for the InquiryBean passed in the launch
 * extras. On submit, startUploadImg validates the form and uploads only photos that have no server
 * path yet; mUploadSubscriber counts the upload callbacks and calls submitDes once every queued
 * photo has reported. submitDes posts the order with the joined server paths, then opens the chat
 * screen for quick asks or the payment screen otherwise, and it re-enters the flow through a
 * price-change dialog when the server quotes a different price. The pharmacy is identified by a
 * six-character code that can be typed, scanned or picked; a lookup turns it into a name shown in
 * tvInquiryDrugstore, whose tag holds the store id that submission reads. Speech input appends
 * recognized text to the description, capped at 200 characters.
 */
package com.jalnerex.ehealth.user.ui.doctorService;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.ui.PhotoViewActivity;
import cn.sytalor.photo.util.PhotoChooseUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import cn.sytalor.http.ud.up.upload.bean.UploadBean;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import cn.sytalor.http.ud.up.upload.contract.UploadRouter;
import cn.sytalor.http.ud.up.upload.UploadImgThread;
import cn.sytalor.http.ud.up.upload.contract.UploadLink;
import cn.sytalor.http.ud.up.upload.contract.UploadSubscriber;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.WordLimitEditText;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.UploadImgAdapter;
import com.jalnerex.ehealth.user.apiBean.GetDrugStoreByCode;
import com.jalnerex.ehealth.user.apiBean.SubmitVisitOrder;
import com.jalnerex.ehealth.user.bean.AddImgBean;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.bean.DrugstoreNumBean;
import com.jalnerex.ehealth.user.bean.InquiryBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.enums.InquiryTypeEnum;
import com.jalnerex.ehealth.user.enums.QuicklyAskTypeEnum;
import com.jalnerex.ehealth.user.events.SubmitExpertInquirySuccess;
import com.jalnerex.ehealth.user.helper.UploadFileUrlHelper;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.drugStore.SelectDrugStoreActivity;
import com.jalnerex.ehealth.user.utils.JsonParser;
import com.jalnerex.ehealth.user.widget.SpeechRecognitionDialog;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.google.zxing.client.android.CaptureActivity;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitIllnessDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG_INQUIRY_BEAN = "TAG_INQUIRY_BEAN";
    /**
     * Query suffix appended to the upload URL; the portal id is formatted in at upload time, while
     * the clinic value is fixed.
     */
    private static final String UPLOAD_FILE_PARAM = "&PortalId=%s&ClinicId=90000";

    WordLimitEditText etConditionDescription;
    RecyclerView rvAddConditionDes;
    private UploadImgAdapter mUploadImgAdapter;
    private InquiryBean mBean;
    private UploadImgThread mThread;

    /**
     * Counts upload callbacks (success, failure or cancel) in the current batch; when it equals
     * needUploadCount, the batch is treated as finished.
     */
    private int uploadCount = 0;
    /**
     * Number of photos queued in the current upload batch, set by startUploadImg and reset to zero
     * by cancelUpload.
     */
    private int needUploadCount = 0;
    private SpeechRecognizer mIat;
    private SpeechRecognitionDialog mRecognitionDialog;
    /**
     * Insertion-ordered, so recognized fragments are concatenated in arrival order; it is cleared
     * before each listening session and after each result.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    /**
     * Starts this screen with the inquiry, an optional pharmacy to consult and the quick-ask type
     * packed into extras; getDataFromBundle reads them back under the same keys.
     */
    public static void submitDescription(Activity activity, InquiryBean bean, DrugStoreBean specDrugStoreBean, QuicklyAskTypeEnum quicklyAskType) {
        Intent in = new Intent(activity, SubmitIllnessDescriptionActivity.class);
        Bundle bd = new Bundle();
        bd.putParcelable(TAG_INQUIRY_BEAN, bean);
        bd.putSerializable(TAG_SPEC_DRUG_BEAN, specDrugStoreBean);
        bd.putSerializable(TAG_QUICK_ASK_TYPE, quicklyAskType);
        in.putExtras(bd);
        activity.startActivity(in);
    }

    /**
     * Images shown by the adapter; initData puts a placeholder of type -1 at index 0 that acts as
     * the add button, and every other entry is a chosen photo.
     */
    private List<AddImgBean> mList = new ArrayList<>();

    private static final String TAG = "SubmitIllnessDescriptionActivity";
    LinearLayout llChoiceDrugstore;
    private boolean isFromChoice = false;//是否是从选择药店里出去的

    private static final String TAG_SPEC_DRUG_BEAN = "TAG_SPEC_DRUG_BEAN";
    private static final String TAG_QUICK_ASK_TYPE = "TAG_QUICK_ASK_TYPE";

    private DrugStoreBean mSpecDrugStoreBean;//指定的药店
    private QuicklyAskTypeEnum mQuickAskType = QuicklyAskTypeEnum.NORMAL;

    EditText etDrugstoreCode;
    TextView tvWrongDrugstoreCode;
    TextView tvInquiryDrugstore;
    NestedScrollView nslInquiry;
    TextView tvChoiceAllergy;

    private AsyncHttpClientUtils mDrugstoreUtils;

    //请求码
    private static final int GET_DRUGSTORE_CODE = 0x1f;//选择药店
    private static final int SCAN_DRUGSTORE_CODE = 0x20;//扫一扫药店编码

    private static final int CHOICE_ALLERGY = 0x21;

    private boolean shouldScroll = true;//是否自动滚动到药店编码区

    /**
     * Returns the Messages field as the uploaded file's server path only when ReturnID is "0"; any
     * other code or unparsable JSON yields "", which the upload callbacks treat as a failed
     * upload.
     */
    private String getUploadUrl(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if ("0".equals(jo.optString("ReturnID"))) {
                return jo.optString("Messages");
            }
            return "";
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * A null bundle leaves the fields at their defaults, so mQuickAskType stays NORMAL and mBean
     * stays null.
     */
    private void getDataFromBundle(Bundle bd) {
        if (bd != null) {
            mBean = bd.getParcelable(TAG_INQUIRY_BEAN);
            mSpecDrugStoreBean = (DrugStoreBean) bd.getSerializable(TAG_SPEC_DRUG_BEAN);
            mQuickAskType = (QuicklyAskTypeEnum) bd.getSerializable(TAG_QUICK_ASK_TYPE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over the launch extras so a recreated screen keeps the same
        // inquiry; the bundle is read before super.onCreate and setContentView so mBean is already
        // set whichever of them leads to initView, which dereferences it.
        getDataFromBundle(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_condition_description);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        llChoiceDrugstore = (LinearLayout) findViewById(R.id.ll_choice_drugstore);
        tvWrongDrugstoreCode = (TextView) findViewById(R.id.tv_wrong_drugstore_code);
        tvInquiryDrugstore = (TextView) findViewById(R.id.tv_inquiry_drugstore);
        etDrugstoreCode = (EditText) findViewById(R.id.et_drugstore_code);
        nslInquiry = (NestedScrollView) findViewById(R.id.nsl_inquiry);
        tvChoiceAllergy = (TextView) findViewById(R.id.tv_choice_allergy);
        etConditionDescription = (WordLimitEditText) findViewById(R.id.et_condition_description);
        rvAddConditionDes = (RecyclerView) findViewById(R.id.rv_add_condition_des);
    }


    /**
     * Stores the same three values under the same keys as the launch extras, so getDataFromBundle
     * can restore from either source.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(TAG_INQUIRY_BEAN, mBean);
        outState.putSerializable(TAG_SPEC_DRUG_BEAN, mSpecDrugStoreBean);
        outState.putSerializable(TAG_QUICK_ASK_TYPE, mQuickAskType);
    }

    /**
     * The recognizer must exist before setParam runs; cancelling the dialog stops listening so no
     * further audio is captured.
     */
    private void initVoiceInput() {
        mIat = SpeechRecognizer.createRecognizer(this, null);//创建语音转写对象
        mRecognitionDialog = new SpeechRecognitionDialog(this);
        mRecognitionDialog.setCancelCallback(new SpeechRecognitionDialog.CancelCallback() {
            @Override
            public void cancel() {
                mIat.stopListening();
            }
        });
        setParam();
    }

    @Override
    protected void initView() {
        // Touching outside cannot close the loading dialog; any dismissal, including
        // dismissLoading, runs cancelUpload and stops the current upload batch.
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);
        mCustomLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelUpload();
            }
        });
        initVoiceInput();
        setTitle("病情描述");

        // initData must run before the adapter gets mList so the add placeholder is present on
        // first display.
        initData();
        mUploadImgAdapter = new UploadImgAdapter(this);
        mUploadImgAdapter.setListData(mList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAddConditionDes.setLayoutManager(llm);
        rvAddConditionDes.setAdapter(mUploadImgAdapter);

        //判断处理药店选择模块
        if (!InquiryTypeEnum.isQuicklyAsk(String.valueOf(mBean.getVisitType()))) {
            //非闪电问诊，不需要此模块
            llChoiceDrugstore.setVisibility(View.GONE);
        } else {
            llChoiceDrugstore.setVisibility(View.VISIBLE);
            // A lookup runs only when exactly six characters are present; when isFromChoice is
            // set, one text change (the one caused by filling in an already known store) skips the
            // lookup and clears the flag.
            etDrugstoreCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String code = s.toString();
                    if (code.length() == 6 && !isFromChoice) {
                        if (mDrugstoreUtils != null) {
                            mDrugstoreUtils.cancel();
                        }
                        findDrugstoreFromCode(code);
                    } else {
                        isFromChoice = false;
                    }
                }
            });
            // Prefill priority: a pharmacy passed by the caller (any id other than "0"), then the
            // user's bound pharmacy, then the last code saved after a successful quick-ask submit.
            DrugStoreBean bindStoreBean = getBindStore();

            //优先显示特定向药店咨询的
            if (mSpecDrugStoreBean != null && !"0".equals(mSpecDrugStoreBean.getId())) {
                // Setting the code fires the watcher, so a six-character store number triggers a
                // lookup; shouldScroll is false so that lookup does not scroll the form.
                String storeNo = mSpecDrugStoreBean.getStoreNo();
                etDrugstoreCode.setText(storeNo);
                tvInquiryDrugstore.setText(mSpecDrugStoreBean.getDrugStoreName());
                tvInquiryDrugstore.setTag(mSpecDrugStoreBean.getId());
                shouldScroll = false;
            } else if (!"0".equals(bindStoreBean.getId())) {//设定了默认的药店，给出默认值
                isFromChoice = true;
                llChoiceDrugstore.setVisibility(View.GONE);
                tvInquiryDrugstore.setText(bindStoreBean.getDrugStoreName());
                tvInquiryDrugstore.setTag(bindStoreBean.getId());
                etDrugstoreCode.setText(bindStoreBean.getStoreNo());
            } else if (!TextUtils.isEmpty(SharedPreferenceUtil.getString("last_choice_drugstore_code"))) {
                String lastCode = SharedPreferenceUtil.getString("last_choice_drugstore_code");
                etDrugstoreCode.setText(lastCode);
                shouldScroll = false;
            }
        }
    }

    /**
     * Clearing the tag to "" makes startUploadImg refuse quick-ask submission until a new lookup
     * or pick sets a store id again.
     */
    private void hideAlreadyChoicedDrugStore() {
        tvWrongDrugstoreCode.setVisibility(View.GONE);
        tvInquiryDrugstore.setVisibility(View.GONE);
        tvInquiryDrugstore.setText("");
        tvInquiryDrugstore.setTag("");
    }

    /**
     * Cancels any lookup still in flight so an older response cannot overwrite the result for the
     * newer code, and clears the previous store before asking the server.
     */
    private void findDrugstoreFromCode(String code) {
        if (mDrugstoreUtils != null) {
            mDrugstoreUtils.cancel();
            mDrugstoreUtils = null;
        }
        hideAlreadyChoicedDrugStore();
        mDrugstoreUtils = new AsyncHttpClientUtils(this, true);
        // A transport failure and an unknown code both go to scanWrongCode, each with its own
        // message; only a successful response sets the store name and id.
        mDrugstoreUtils.setOnResultListener((isOk, result, data) -> {
            hideInputSoft();
            if (isOk) {
                GetDrugStoreByCode.Response response = CoreGsonUtil.json2bean(result, GetDrugStoreByCode.Response.class);

                if (response.isOk()) {
                    findRightDrugstore(response);
                } else {
                    scanWrongCode("您输入的药店编码不存在，请重新输入");
                }
            } else {
                scanWrongCode("网络连接出错，获取药店名失败，请重试");
            }
        });
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID");
        mDrugstoreUtils.httpPost("/ehealth.portalApi/api/Health/GetDrugStoreByCode", new GetDrugStoreByCode(portalId, code));
    }

    private void findRightDrugstore(GetDrugStoreByCode.Response response) {
        tvInquiryDrugstore.setVisibility(View.VISIBLE);
        tvInquiryDrugstore.setText(response.DrugstoreName);
        tvInquiryDrugstore.setTag(response.Id);
        tvWrongDrugstoreCode.setVisibility(View.GONE);

        // Scrolling waits for the next layout pass because the view was just made visible and its
        // bottom is not final yet; the listener removes itself so it fires once.
        if (shouldScroll) {
            tvInquiryDrugstore.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tvInquiryDrugstore.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    nslInquiry.smoothScrollTo(0, tvInquiryDrugstore.getBottom() + 30);
                }
            });
        }
        // The skip applies to one lookup only; later lookups scroll again.
        shouldScroll = true;
    }

    /**
     * Hides the found store (its tag was already cleared by hideAlreadyChoicedDrugStore) and
     * scrolls the error text into view after layout.
     */
    private void scanWrongCode(String tip) {
        shouldScroll = true;
        tvInquiryDrugstore.setVisibility(View.GONE);
        tvWrongDrugstoreCode.setVisibility(View.VISIBLE);
        tvWrongDrugstoreCode.setText(tip);
        tvWrongDrugstoreCode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvWrongDrugstoreCode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                nslInquiry.smoothScrollTo(0, tvWrongDrugstoreCode.getBottom());
            }
        });
    }

    private boolean isSubmit;

    /**
     * isSubmit blocks a second order while one request is pending; it is reset as soon as the
     * response arrives, whatever its outcome.
     */
    private void submitDes() {
        if (!isSubmit) {
            isSubmit = true;
            mBean.setAllergy(tvChoiceAllergy.getText().toString().trim());
            final StringBuilder builder = new StringBuilder();//保存后台返回的所有地址
            // With only the add placeholder there are no photos and the paths string stays empty;
            // otherwise each photo's server path is joined with commas and the trailing comma
            // removed, e.g. paths a and b give "a,b".
            if (mList.size() > 1) {
                for (AddImgBean bean : mList) {
                    if (bean.getType() != -1) {
                        builder.append(bean.getServerPath()).append(",");
                    }
                }
                builder.delete(builder.length() - 1, builder.length());
            }
            final String text = etConditionDescription.getText();
            AsyncHttpClientUtils client = new AsyncHttpClientUtils(SubmitIllnessDescriptionActivity.this, true);

            //闪电问诊更新一下优先使用药店ID值
            String storeId = "";
            // Only quick asks send a store id; other visit types send "", and a non-String tag
            // also leaves it empty.
            if (InquiryTypeEnum.isQuicklyAsk(String.valueOf(mBean.getVisitType()))) {
                try {
                    Object obj = tvInquiryDrugstore.getTag();
                    if (obj != null && (obj instanceof String)) {
                        storeId = (String) obj;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String finalStoreId = storeId;
            client.setOnResultListener((isOk, result, data) -> {
                isSubmit = false;
                if (isOk) {
                    SubmitVisitOrder.Response response = CoreGsonUtil.json2bean(result, SubmitVisitOrder.Response.class);
                    if (response.isOk()) {
                        mBean.setOrderId(response.OrderId);
                        mBean.setIllnessDescription(text);
                        mBean.setDesImagesUrl(builder.toString());

                        // Quick asks go straight to a chat with the new order; other types notify
                        // listeners through EventBus and continue to payment, and both paths close
                        // this screen.
                        if (InquiryTypeEnum.isQuicklyAsk(String.valueOf(mBean.getVisitType()))) {
                            //进入对话
                            if (etDrugstoreCode.getVisibility() == View.VISIBLE) {
                                //说明选择了药店
                                SharedPreferenceUtil.putString("last_choice_drugstore_code", etDrugstoreCode.getText().toString());
                            }
                            // Remembers the code used so initView can prefill it on the next quick
                            // ask.
                            ChatActivity.startAction(this, Uri.parse("0"), new ChatParams("待接诊", "", mBean.getOrderId(), mBean.getVisitType() + "", "13"));
                            finish();
                        } else {
                            EventBus.getDefault().post(new SubmitExpertInquirySuccess());
                            gotoPay();
                        }
                    } else if ("1".equals(response.OrderCode)) {//价格不一致
                        // A price-change response whose returned price equals the current price
                        // produces no dialog or message, and isSubmit is already cleared so the
                        // user can submit again.
                        if (!mBean.getVisitPrice().equals(response.FMoneyReturn)) {
                            priceChange(response.FMoneyReturn);
                        }
                    } else {
                        showShortToast(response.getReason());
                    }
                } else {
                    // On a transport failure the raw result string is shown to the user.
                    showShortToast(result);
                }
            });

            client.httpPost("/ehealth.PortalApi/api/Visit/SubmitVisitOrder",
                    new SubmitVisitOrder(mBean.getDoctorId(), builder.toString(),
                            mBean.getVisitType() + "", mBean.getPatientId(),
                            text, mBean.getVideoSectionId(), mBean.getVisitDate()
                            , mBean.getVisitPrice(), finalStoreId, tvChoiceAllergy.getText().toString().trim(), mQuickAskType == QuicklyAskTypeEnum.APPLY_RX ? "1" : "0", ""));
        } else {
            showShortToast("正在提交中，请勿重复提交");
        }
    }

    /**
     * Payment takes the order id set by the successful submit; this screen finishes so going back
     * does not return to the filled form.
     */
    private void gotoPay() {
        InquiryPayActivity.pay(SubmitIllnessDescriptionActivity.this, mBean.getOrderId());
        finish();
    }

    /**
     * The dialog text shows the old and new prices; confirming adopts the new price and restarts
     * the whole submit path, while the other button only closes the dialog.
     */
    private void priceChange(String newPrice) {
        CustomerDialog dialog = new CustomerDialog(SubmitIllnessDescriptionActivity.this, 0, "", "价格发生变动，由￥" + mBean.getVisitPrice() + "变为￥" + newPrice + "，请确认是否继续下单！", true, true) {
            @Override
            public void positiveBtnClickListener() {
                mBean.setVisitPrice(newPrice);
                // startUploadImg re-validates the form; photos uploaded earlier keep their server
                // paths and are not queued again, so with all of them done it goes straight to
                // submitDes.
                startUploadImg();
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        dialog.setPositiveBtnTxt("继续下单");
        dialog.setNavigationBtnTxt("重新下单");
        dialog.showDialog();
    }

    /**
     * Resets the list to just the add placeholder; type -1 marks the entry that every loop over
     * mList skips.
     */
    private void initData() {
        mList.clear();
        AddImgBean bean = new AddImgBean();
        bean.setNorDrawable(R.drawable.icon_add_pic);
        bean.setType(-1);
        mList.add(bean);
    }

    private DrugStoreBean getBindStore() {
        return UserCacheWrapper.getBindDrugStore(SubmitIllnessDescriptionActivity.this);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_submit_inquiry).setOnClickListener(this);
        findViewById(R.id.btn_inquiry_speech).setOnClickListener(this);
        findViewById(R.id.btn_scan_drugstore_code).setOnClickListener(this);
        findViewById(R.id.btn_choice_drugstore).setOnClickListener(this);
        findViewById(R.id.ll_choice_allergy).setOnClickListener(this);


        // Tapping a photo opens the viewer with all photo paths; the index is shifted by one
        // because the placeholder occupies position 0.
        mUploadImgAdapter.setAddCallback(new UploadImgAdapter.AddCallback() {
            @Override
            public void addCallback(int position) {
                if (mList.get(position).getType() != -1) {
                    ArrayList<String> photoUrls = new ArrayList<>();

                    for (AddImgBean item : mList) {
                        if (item.getType() != -1) {
                            photoUrls.add("file://" + item.getPath());
                        }
                    }

                    PhotoViewActivity.jump(SubmitIllnessDescriptionActivity.this, photoUrls, position - 1);
                } else {
                    // Size counts the placeholder, so 6 means five photos are already chosen.
                    if (mList.size() >= 6) {
                        showShortToast("最多只能选择5张图片");
                        return;
                    }
                    // Requests only the remaining slots: with two photos the size is 3, so up to 3
                    // more can be picked.
                    PhotoChooseUtil.chooseMorePhoto(mBaseActivity, 6 - mList.size(), (list) -> {
                        loadImgList(list);
                    });
                }
            }
        });

        mUploadImgAdapter.setDeleteCallback(new UploadImgAdapter.DeleteCallback() {
            @Override
            public void deleteCallback(int position) {
                // Positions match mList directly, so the index passed in already accounts for the
                // placeholder.
                mList.remove(position);
                mUploadImgAdapter.setListData(mList);
            }
        });
        // Upload results are routed to mUploadSubscriber under TAG; onDestroy unregisters the same
        // tag.
        UploadRouter.getRouter().register(mUploadSubscriber, TAG);
    }

    /**
     * Checks run in order: description, allergy, then for quick asks a store id in the tag; the
     * first missing item shows a message and nothing is uploaded.
     */
    private void startUploadImg() {
        if (TextUtils.isEmpty(etConditionDescription.getText().trim())) {
            showShortToast("请输入病情描述");
        } else if (TextUtils.isEmpty(tvChoiceAllergy.getText().toString().trim())) {
            showShortToast("请输入过敏史");
        } else {
            if (InquiryTypeEnum.isQuicklyAsk(String.valueOf(mBean.getVisitType()))) {
                Object obj = tvInquiryDrugstore.getTag();
                if (obj == null || !(obj instanceof String) || TextUtils.isEmpty((String) obj)) {
                    showShortToast("请选择药店以后提交");
                    return;
                }
            }
            // Flags an earlier upload thread as cancelled before a new batch replaces it.
            if (mThread != null && !mThread.isCancel) {
                mThread.isCancel = true;
            }
            uploadCount = 0;
            needUploadCount = 0;
            if (mList.size() > 1) {
                List<UploadBean> urls = new ArrayList<>();
                for (AddImgBean bean : mList) {
                    // Queues only photos without a server path and at progress 0, so photos
                    // already uploaded are reused and only new or failed ones are sent.
                    if (bean.getType() != -1 && TextUtils.isEmpty(bean.getServerPath()) && bean.getProgress() == 0) {
                        UploadBean bean1 = new UploadBean();
                        bean1.setFileType("img");
                        bean1.setUploadUrl(UploadFileUrlHelper.getUrl("5") + String.format(UPLOAD_FILE_PARAM, SharedPreferenceUtil.getString("PORTAL_ID")));
                        bean1.setFilePath(bean.getPath());
                        urls.add(bean1);
                        needUploadCount++;
                    }
                }
                // When every photo already has a server path, no upload is needed and the order is
                // submitted directly.
                if (urls.size() == 0) {
                    dismissLoading();
                    submitDes();
                } else {
                    showShortToast("开始提交图片");
                    showLoading();
                    // The thread is tagged with TAG, the same tag the subscriber registered under
                    // in initListener.
                    mThread = new UploadImgThread(urls, TAG);
                    mThread.start();
                }
            } else {
                submitDes();
            }
        }
    }

    /**
     * Resetting both counters lets the next batch start from zero; a running thread is only
     * flagged as cancelled and the reference dropped.
     */
    private void cancelUpload() {
        uploadCount = 0;
        needUploadCount = 0;
        if (mThread != null && mThread.isAlive()) {
            mThread.isCancel = true;
        }
        mThread = null;
    }

    /**
     * Receives the per-file upload outcome; each callback advances uploadCount, updates one
     * photo's state, refreshes the list and runs checkTask once the count reaches needUploadCount.
     */
    private UploadSubscriber mUploadSubscriber = new UploadSubscriber() {
        @Override
        protected void onSuccess(UploadLink link) {
            uploadCount++;
            final String path = link.getFileName();
            final String url = getUploadUrl(link.getResultMsg());
            first:
            for (AddImgBean bean : mList) {
                // Matches the finished file by its local path and takes only the first photo that
                // is still pending, so two entries with the same path are filled one per callback.
                if (bean.getType() != -1 && path.equals(bean.getPath()) && bean.getProgress() < 100 && TextUtils.isEmpty(bean.getServerPath())) {
                    // An empty server path counts as a failure: progress goes back to 0 and the
                    // error flag is set, so the next submit queues that photo again.
                    bean.setProgress(TextUtils.isEmpty(url) ? 0 : 100);
                    bean.setServerPath(url);
                    bean.setError(TextUtils.isEmpty(url));
                    break first;
                }
            }
            mUploadImgAdapter.notifyDataSetChanged();
            if (isFinish()) {
                checkTask();
            }
        }

        @Override
        protected void onFailed(UploadLink link) {
            uploadCount++;
            first:
            for (AddImgBean bean : mList) {
                // The failed file's path is not compared; the first photo still pending in list
                // order is marked as failed.
                if (bean.getType() != -1 && bean.getProgress() < 100 && TextUtils.isEmpty(bean.getServerPath())) {
                    bean.setProgress(0);
                    bean.setServerPath(null);
                    bean.setError(true);
                    break first;
                }
            }
            mUploadImgAdapter.notifyDataSetChanged();
            if (isFinish()) {
                checkTask();
            }
        }

        @Override
        protected void onCancel(UploadLink link) {
            uploadCount++;
            first:
            for (AddImgBean bean : mList) {
                // Same handling as a failure: the first pending photo gets progress 0 and the
                // error flag, making it eligible for the next batch.
                if (bean.getType() != -1 && bean.getProgress() < 100 && TextUtils.isEmpty(bean.getServerPath())) {
                    bean.setProgress(0);
                    bean.setServerPath(null);
                    bean.setError(true);
                    break first;
                }
            }
            mUploadImgAdapter.notifyDataSetChanged();
            if (isFinish()) {
                checkTask();
            }
        }

        @Override
        protected void onRun(UploadLink link) {
        }

        @Override
        protected boolean runOnMain() {
            return true;
        }

        // Example: three photos queued give needUploadCount 3, so the batch finishes on the third
        // callback, whether each succeeded or not.
        private boolean isFinish() {
            return needUploadCount == uploadCount;
        }

        // The order is submitted only if every photo reached progress 100; a single failure stops
        // submission and leaves the successful server paths for reuse on the next try.
        private void checkTask() {
            boolean isAllDone = true;
            first:
            for (AddImgBean bean : mList) {
                if (bean.getType() != -1) {
                    if (bean.getProgress() < 100) {
                        isAllDone = false;
                        break first;
                    }
                }
            }
            // Resets the batch before dismissLoading, whose dismiss listener also calls
            // cancelUpload.
            cancelUpload();
            if (isAllDone) {
                dismissLoading();
                submitDes();
            } else {
                dismissLoading();
                showShortToast("图片上传失败，请检查网络状态后重试");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results from any of the three screens are ignored; every request code is still
        // passed on to the base class.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // isFromChoice stops the code change below from starting a second lookup, since
                // the picked store already gives the name and id.
                case GET_DRUGSTORE_CODE: //选择药店返回
                    //重置一下提示
                    isFromChoice = true;
                    tvWrongDrugstoreCode.setVisibility(View.GONE);
                    DrugStoreBean bean = (DrugStoreBean) data.getSerializableExtra("drugStore");
                    if (bean != null) {
                        tvInquiryDrugstore.setVisibility(View.VISIBLE);
                        tvInquiryDrugstore.setText(bean.getDrugStoreName());
                        tvInquiryDrugstore.setTag(bean.getId());

                        etDrugstoreCode.setText(bean.getStoreNo());
                    }
                    break;
                case SCAN_DRUGSTORE_CODE:
                    // The scanner returns JSON text; anything that does not parse, lacks a store
                    // number, has another type or fails isLegalCode gets the same message.
                    String code = data.getExtras().getString("result");
                    DrugstoreNumBean numCode = null;
                    try {
                        numCode = CoreGsonUtil.json2bean(code, DrugstoreNumBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (numCode == null || TextUtils.isEmpty(numCode.getStoreNo())) {
                        showShortToast("请扫描正确的药店二维码");
                    } else if ("drugStore".equals(numCode.getType()) && isLegalCode(numCode.getStoreNo())) {
                        // The code is lowercased before filling the field; a six-character code
                        // then starts a lookup through the text watcher.
                        numCode.setStoreNo(numCode.getStoreNo().toLowerCase());
                        etDrugstoreCode.setText(numCode.getStoreNo());
                    } else {
                        showShortToast("请扫描正确的药店二维码");
                    }
                    break;
                case CHOICE_ALLERGY:
                    String re = data.getStringExtra("result");
                    tvChoiceAllergy.setText(re);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Accepts only strings of exactly six ASCII letters or digits; the length check first means
     * find() can only succeed on a whole-string match.
     */
    private boolean isLegalCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (code.length() != 6) {
            return false;
        }
        Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
        Matcher m = pattern.matcher(code);
        return m.find();
    }

    /**
     * New photos get a path but no server path or progress, so startUploadImg queues them on the
     * next submit.
     */
    private void loadImgList(List<MediaBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (MediaBean bean : list) {
            AddImgBean addBean = new AddImgBean();
            addBean.setPath(bean.getOriginalPath());
            mList.add(addBean);
        }
        mUploadImgAdapter.setListData(mList);
    }

    @Override
    protected void onResume() {
        // Page start is paired with the page end in onStop under the same TAG.
        FlowerCollector.onResume(SubmitIllnessDescriptionActivity.this);
        FlowerCollector.onPageStart(TAG);
        super.onResume();
    }

    @Override
    protected void onStop() {
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(SubmitIllnessDescriptionActivity.this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops uploads and unregisters the subscriber so no callback reaches this screen after it
        // is gone, then stops and releases the recognizer.
        super.onDestroy();
        cancelUpload();
        UploadRouter.getRouter().unregister(TAG);
        if (mIat != null) {
            mIat.stopListening();
            mIat.cancel();
            mIat.destroy();
        }
    }


    /**
     * Called once from initVoiceInput after the recognizer is created; the 5000 values are
     * milliseconds of silence.
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "5000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "5000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // The recording goes under the app's internal files directory, so no external storage
        // permission is involved.
        mIat.setParameter("asr_audio_path", getFilesDir() + "/msc/iat.wav");
    }

    /**
     * Drives the speech dialog: volume sets the animation frame, a result is appended to the
     * description, and an error is shown before the dialog closes.
     */
    private RecognizerListener listener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            // Mapping: 0 gives frame 0, 1 to 9 frame 1, 10 to 19 frame 2, and any other value
            // frame 3.
            if (volume == 0) {
                mRecognitionDialog.setStatusDrawable(R.drawable.voice_frame_0);
            } else if (volume > 0 && volume < 10) {
                mRecognitionDialog.setStatusDrawable(R.drawable.voice_frame_1);
            } else if (volume >= 10 && volume < 20) {
                mRecognitionDialog.setStatusDrawable(R.drawable.voice_frame_2);
            } else {
                mRecognitionDialog.setStatusDrawable(R.drawable.voice_frame_3);
            }
        }

        @Override
        public void onBeginOfSpeech() {
            mRecognitionDialog.setStatusText("语音识别中...");
        }

        @Override
        public void onEndOfSpeech() {
            mRecognitionDialog.dismissDialog();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            printResult(recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError) {
            mRecognitionDialog.setStatusText(speechError.getErrorDescription());
            // The dialog stays open 1.5 seconds so the error text can be read.
            etConditionDescription.postDelayed(() -> {
                mRecognitionDialog.dismissDialog();
            }, 1500);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Each recognizer result is parsed to text and keyed by its sn field; if the JSON fails to
     * parse, sn stays null, which the LinkedHashMap accepts as a key.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuilder resultBuffer = new StringBuilder();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        //每次返回的结果都是新的，所以要现将原来的内容加上去
        String content = etConditionDescription.getText();
        int oldLen = content.length();
        int newLen = resultBuffer.length();
        // Caps the field at 200 characters: e.g. 190 existing plus 15 new gives diff 5, so the
        // last 5 new characters are dropped and 10 appended.
        int diff = oldLen + newLen - 200;

        if (diff > 0) {
            // Only the new text is trimmed; existing text is never shortened, and with 200 or more
            // characters already present the whole new fragment is removed.
            resultBuffer.delete(newLen - diff, newLen);
        }

        etConditionDescription.setText(content + resultBuffer.toString());
        etConditionDescription.setSelection(etConditionDescription.getText().length());
        // Clearing after each result makes the next result append only its own text instead of
        // re-adding earlier fragments.
        mIatResults.clear();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_inquiry:
                startUploadImg();
                break;
            case R.id.btn_choice_drugstore:
                SelectDrugStoreActivity.startActionForResult(this, GET_DRUGSTORE_CODE);
                break;
            case R.id.btn_scan_drugstore_code:
                Intent openCameraIntent = new Intent(this, CaptureActivity.class);
                // CLEAR_TOP returns to an existing scanner instance instead of stacking another;
                // its result arrives under SCAN_DRUGSTORE_CODE.
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(openCameraIntent, SCAN_DRUGSTORE_CODE);
                break;
            case R.id.ll_choice_allergy:
                ChoiceAllergyActivity.choiceAllergy(this, CHOICE_ALLERGY, tvChoiceAllergy.getText().toString());
                break;
            case R.id.btn_inquiry_speech:
                // Old fragments are cleared before listening so a new session starts from empty.
                mIatResults.clear();
                FlowerCollector.onEvent(SubmitIllnessDescriptionActivity.this, "iat_recognize");
                mIat.startListening(listener);
                mRecognitionDialog.showDialog();
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideInputSoft() {
        try {
            // Without a focused view there is no window token, so nothing is hidden.
            if (getCurrentFocus() != null)
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
