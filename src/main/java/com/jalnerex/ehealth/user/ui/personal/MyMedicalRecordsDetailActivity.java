/*
 * Shows the detail page for one medical record or drug order, fetched from the server by order id.
 * A caller starts it through startCurrentActivity with an enter type, a prescription flag and the
 * order id as extras. onCreate restores these from saved state or the launch extras. initView sets
 * the title and hides buttons by enter type, attaches the image and drug adapters, then posts the
 * request. On a good reply, updateDate2UI fills the views and decides which pickup sections and
 * buttons show. The two buttons then open payment or prescription screens using ids kept from that
 * reply.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.ui.PhotoViewActivity;
import cn.sytalor.photo.util.PhotoGlideUtil;
import cn.sytalor.yxj.constants.YxjOrderStatusConstant;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.widget.GridviewForScrollView;
import com.jalnerex.ehealth.commonlib.widget.ListViewForScrollView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.DrugMsgAdapter;
import com.jalnerex.ehealth.user.apiBean.MyMedicalRecordsDetailData;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.enums.GetDrugWayEnum;
import com.jalnerex.ehealth.user.helper.BusinessHelper;
import com.jalnerex.ehealth.user.ui.healthRecord.RxDetailActivity;

import java.util.ArrayList;

/**
 * <p>
 * 我的病历详情
 * </p>
 */
public class MyMedicalRecordsDetailActivity extends BaseActivity {

    public static String ENTER_TYPE_BUY_DRUG = "enter_buy_drug";// 买药进入
    public static String ENTER_TYPE_MEDICAL =
            "enter_type_medical"; // 我的病历进入
    /**
     * Extra key that holds the enter type on both paths; its value is compared by equals against
     * the two constants above in initView and updateDate2UI.
     */
    public static String KEY_ENTER_TYPE_DRUG = "key_enter_type_drug";
    public static String KEY_IS_HAS_PRESCRIPTION = "key_is_has_prescription";
    public static String KEY_ORDERID = "key_orderId";

    private String mEnterType;
    private boolean mIsHasPrescription = false; //是否有处方

    private String mOrderId;

    /**
     * Passes false for the prescription flag, so in medical mode the prescription detail button
     * ends up hidden.
     */
    public static void startCurrentActivity(Activity activity, String enterType,
                                            String orderId){
        startCurrentActivity(activity, enterType, false, orderId);
    }

    /**
     * Writes the three values under the KEY_ constants that onCreate reads and onSaveInstanceState
     * writes, then starts the activity without asking for a result.
     */
    public static void startCurrentActivity(Activity activity, String enterType,
                                            boolean isHasPrescription,
                                            String orderId) {
        Intent intent = new Intent(activity, MyMedicalRecordsDetailActivity.class);
        intent.putExtra(KEY_ENTER_TYPE_DRUG, enterType);
        intent.putExtra(KEY_IS_HAS_PRESCRIPTION, isHasPrescription);
        intent.putExtra(KEY_ORDERID, orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh launch there is no saved state, so the intent extras are read instead; both
        // bundles use the same keys, so the three reads below work for either.
        if (null == savedInstanceState) {
            savedInstanceState = getIntent().getExtras();
        }
        mEnterType = savedInstanceState.getString(KEY_ENTER_TYPE_DRUG);
        mOrderId = savedInstanceState.getString(KEY_ORDERID);
        // getBoolean gives false when the key is absent.
        mIsHasPrescription = savedInstanceState.getBoolean(KEY_IS_HAS_PRESCRIPTION);
        setContentView(R.layout.act_my_medical_records_detail);
    }

    ListViewForScrollView listviewDrugMsg;
    TextView tvDrugstoreAddress;
    TextView tvIllnessDesc;
    TextView tvDiagnosis;
    ImageView ivMap;
    TextView tvDrugstore;
    TextView tvReceiverAddress;
    TextView tvReceiverPhone;
    TextView tvReceiverName;
    LinearLayout llTakeDrugTitle;
    RelativeLayout rlTakeDrugWay;
    RelativeLayout rlDrugstoreInfo;
    RelativeLayout rlHomeWayInfo;
    TextView tvTakeDrugWay;
    TextView tvPrescriptionDetail;
    TextView tvOrderDetail;
    TextView tvOrderBuyDrug;
    LinearLayout llRootMedicalRecord;
    GridviewForScrollView gridviewPic;
    View viewIllnessDesc;
    TextView tvPatientName;
    TextView tvPatientSex;
    TextView tvPatientAge;

    @Override
    public void initViewIds() {
        super.initViewIds();
        listviewDrugMsg = (ListViewForScrollView) findViewById(R.id.listview_drug_msg);
        tvDrugstoreAddress = (TextView) findViewById(R.id.tv_drugstore_address);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvPatientSex = (TextView) findViewById(R.id.tv_patient_sex);
        tvPatientAge = (TextView) findViewById(R.id.tv_patient_age);
        tvIllnessDesc = (TextView) findViewById(R.id.tv_illness_desc);
        tvDiagnosis = (TextView) findViewById(R.id.tv_diagnosis);
        ivMap = (ImageView) findViewById(R.id.iv_map);
        tvDrugstore = (TextView) findViewById(R.id.tv_drugstore);
        tvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        tvReceiverPhone = (TextView) findViewById(R.id.tv_receiver_phone);
        tvReceiverName = (TextView) findViewById(R.id.tv_receiver_name);
        llTakeDrugTitle = (LinearLayout) findViewById(R.id.ll_take_drug_title);
        rlTakeDrugWay = (RelativeLayout) findViewById(R.id.rl_take_drug_way);
        rlDrugstoreInfo = (RelativeLayout) findViewById(R.id.rl_drugstore_info);
        rlHomeWayInfo = (RelativeLayout) findViewById(R.id.rl_home_way_info);
        tvTakeDrugWay = (TextView) findViewById(R.id.tv_take_drug_way);
        tvPrescriptionDetail = (TextView) findViewById(R.id.tv_prescription_detail);
        tvOrderDetail = (TextView) findViewById(R.id.tv_order_detail);
        tvOrderBuyDrug = (TextView) findViewById(R.id.tv_order_buy_drug);
        llRootMedicalRecord = (LinearLayout) findViewById(R.id.ll_root_medical_record);
        gridviewPic = (GridviewForScrollView) findViewById(R.id.gridview_pic);
        viewIllnessDesc = findViewById(R.id.view_illness_desc);
        // Both clicks go to onViewClicked, which picks the action by view id.
        findViewById(R.id.tv_order_buy_drug).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.tv_prescription_detail).setOnClickListener(view -> onViewClicked(view));
    }

    /**
     * Stores the three launch values so a recreated activity reads them back through the
     * saved-state path in onCreate instead of the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ENTER_TYPE_DRUG, mEnterType);
        outState.putBoolean(KEY_IS_HAS_PRESCRIPTION, mIsHasPrescription);
        outState.putString(KEY_ORDERID, mOrderId);
    }

    @Override
    public void initView() {
        // Entry from buying drugs hides only the order detail button; entry from medical records
        // also hides the buy button; any other value keeps both visible and sets no title.
        // mEnterType must already be set in onCreate.
        if (ENTER_TYPE_BUY_DRUG.equals(mEnterType)) {
            setTitle("订单详情");
            tvOrderDetail.setVisibility(View.GONE);
        } else if (ENTER_TYPE_MEDICAL.equals(mEnterType)) {
            setTitle("门诊病历");
            tvOrderDetail.setVisibility(View.GONE);
            tvOrderBuyDrug.setVisibility(View.GONE);
        }
        // Adapters are attached before the request so updateDate2UI can fill them when the reply
        // arrives.
        mPicAdapter = new PicAdapter(this);
        gridviewPic.setAdapter(mPicAdapter);
        drugMsgAdapter = new DrugMsgAdapter(this);
        listviewDrugMsg.setAdapter(drugMsgAdapter);
        getMyMedicalRecordsDetail();
    }

    private DrugMsgAdapter drugMsgAdapter;

    /**
     * These two ids come from the reply and stay null until a successful response has been
     * applied.
     */
    private String mVisitId;

    private String mDrugOrderId;

    /**
     * Each call builds a new client and posts the order id in the request bean, so the reload in
     * onActivityResult sends a fresh request.
     */
    private void getMyMedicalRecordsDetail() {
        AsyncHttpClientUtils apiHttpClient = new AsyncHttpClientUtils(this);
        apiHttpClient.httpPost("/ehealth.portalapi/api/Health/GetMyMedicalDetail",
                new MyMedicalRecordsDetailData(mOrderId));
        // the second argument carries the response body on success and the error message on failure
        apiHttpClient.setOnResultListener((isOk, content, result) -> {
            if (isOk) {
                MyMedicalRecordsDetailData.Response response = CoreGsonUtil.json2bean(content,
                        MyMedicalRecordsDetailData.Response.class);
                // Success needs both isOkResult and a code of "0"; any other reply shows the
                // server's reason in a toast and leaves the views unchanged.
                if (response.isOkResult() && "0".equals(response.getCode())) {
                    updateDate2UI(response);
                } else {
                    showShortToast(response.getReason());
                }
            } else {
                showShortToast(content);
            }
        });
    }

    /**
     * Makes the root layout visible only here, after a good reply, and keeps the visit and drug
     * order ids for the click handlers.
     */
    private void updateDate2UI(MyMedicalRecordsDetailData.Response response) {
        mVisitId = response.getVisitId();
        llRootMedicalRecord.setVisibility(View.VISIBLE);
        mDrugOrderId = response.getDrugOrderId();
        tvDrugstore.setText(response.getDrugstore());
        tvDrugstoreAddress.setText(response.getDrugstoreAddress());
        tvReceiverName.setText(response.getReceiver());
        tvReceiverPhone.setText(response.getReceiverPhone());
        tvReceiverAddress.setText(response.getReceiverAddress());

        tvPatientName.setText(response.getPatientName());
        BusinessHelper.setSexStr(response.getPatientGender(), tvPatientSex);
        // The server's age text wins; only when it is empty is the age derived from the numeric
        // patient age by BusinessHelper.getAge.
        tvPatientAge.setText(TextUtils.isEmpty(response.getAgeText()) ?
                BusinessHelper.getAge(response.getPatientAge()) : response.getAgeText());

        tvDiagnosis.setText(response.getDiagnosis());
        drugMsgAdapter.setListData(response.getListEHealthMedical());
        //病情描述
        tvIllnessDesc.setText(response.getHealthInfo());
        // A null list and an empty list both hide the picture grid and its divider view; a
        // non-empty list is handed to the adapter and both are shown.
        if (response.getListImageUrl() != null) {
            if (response.getListImageUrl().size() > 0) {
                mPicAdapter.setListData(response.getListImageUrl());
                gridviewPic.setVisibility(View.VISIBLE);
                viewIllnessDesc.setVisibility(View.VISIBLE);
            } else {
                gridviewPic.setVisibility(View.GONE);
                viewIllnessDesc.setVisibility(View.GONE);
            }
        } else {
            viewIllnessDesc.setVisibility(View.GONE);
            gridviewPic.setVisibility(View.GONE);
        }

        // The pickup state is only used outside medical mode.
        int fRemarkState = response.getFRemarkState();
        if (ENTER_TYPE_MEDICAL.equals(mEnterType)) {
            // In medical mode only the prescription button changes, and it follows the launch
            // flag, not the reply.
            tvPrescriptionDetail.setVisibility(mIsHasPrescription ? View.VISIBLE : View.GONE);
        } else {
            // The buy button is set only when an order state exists and the inquiry has not ended;
            // an order status of "1" then hides it, any other shows it. Otherwise it keeps what
            // initView chose.
            if (response.getOrderState() != null &&
                    !YxjOrderStatusConstant.isInquiryEnd(response.getOrderState())) {
                tvOrderBuyDrug.setVisibility("1".equals(response.getOrderStatus()) ? View.GONE : View.VISIBLE);
            }

            // 不购药
            if (GetDrugWayEnum.NO_PAY_DRUG.getCode() == fRemarkState) {
                // No drug purchase hides the whole pickup block and the buy button, overriding the
                // choice made just above.
                llTakeDrugTitle.setVisibility(View.GONE);
                rlTakeDrugWay.setVisibility(View.GONE);
                rlDrugstoreInfo.setVisibility(View.GONE);
                rlHomeWayInfo.setVisibility(View.GONE);
                tvOrderBuyDrug.setVisibility(View.GONE);
            }
            // 送货上门
            else if (GetDrugWayEnum.HOME_DELIVEY.getCode() == fRemarkState) {
                // Home delivery shows the pickup title, the way text from getFRemark and the
                // receiver block; the drugstore block is left untouched.
                llTakeDrugTitle.setVisibility(View.VISIBLE);
                rlTakeDrugWay.setVisibility(View.VISIBLE);
                tvTakeDrugWay.setText(response.getFRemark());
                rlHomeWayInfo.setVisibility(View.VISIBLE);
            }
            // 到店自取
            else if (GetDrugWayEnum.TAKE_TO_STORE.getCode() == fRemarkState) {
                // Store pickup shows the drugstore block instead; a state matching none of the
                // three cases leaves all pickup views as the layout defines them.
                llTakeDrugTitle.setVisibility(View.VISIBLE);
                rlTakeDrugWay.setVisibility(View.VISIBLE);
                tvTakeDrugWay.setText(response.getFRemark());
                rlDrugstoreInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initListener() {
    }

    /**
     * The buy button opens payment for the drug order id, and the prescription button opens the
     * prescription detail for the visit id, both kept from the last reply.
     */
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_order_buy_drug) {
            DrugOrderPayActivity.startCurrentAct(this, mDrugOrderId);

        } else if (i == R.id.tv_prescription_detail) {
            // 处方详情
            RxDetailActivity.startAction(this, mVisitId);

        }
    }

    private PicAdapter mPicAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result for request code 4626 reloads the details, so the page shows fresh
            // data after that screen returns.
            if (requestCode == 4626) {
                getMyMedicalRecordsDetail();
            }
        }
    }

    /**
     * Inner adapter for the picture grid: each cell loads its URL through PhotoGlideUtil into the
     * item image view.
     */
    public class PicAdapter extends BaseListViewAdapter<String> {

        public PicAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLVItemViewLayoutID() {
            return R.layout.item_onlt_imageview;
        }

        @Override
        public void bindView(int position, String item, ViewHolder holder) {
            ImageView iv = (ImageView) holder.getView(R.id.imageView);
            PhotoGlideUtil.loadImage(mContext, item, iv);
            // Tapping a picture opens the photo viewer with the whole list and the tapped
            // position, so it starts at that image.
            iv.setOnClickListener(view -> PhotoViewActivity.jump(mContext,
                    (ArrayList<String>) getListData(), position));
        }
    }
}
