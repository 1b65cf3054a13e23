/*
 * Shows a consultation order summary (patient, doctor, service, price, symptom text and photos,
 * first discount activity) and lets the user confirm and pay for it. The order arrives either as a
 * ready InquiryBean or as an order id; with only an id, getData fetches the order from the server,
 * builds the bean and then calls fillLayout, just as a passed bean is shown directly. mBean is the
 * shared state: it is saved with the instance state, guards every click, and feeds the confirm
 * dialog and the payment request. A successful result from the payment screen opens the success
 * page and closes this one.
 */
package com.jalnerex.ehealth.user.ui.doctorService;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMyVisitPayInfo;
import com.jalnerex.ehealth.user.bean.ActivityBean;
import com.jalnerex.ehealth.user.bean.InquiryBean;
import com.jalnerex.ehealth.user.bean.UnifiedOrderBean;
import com.jalnerex.ehealth.user.enums.PayTypeEnum;
import com.jalnerex.ehealth.user.enums.UnifiedOrderType;
import com.jalnerex.ehealth.user.ui.CommonPayActivity;
import com.jalnerex.ehealth.user.ui.PaySuccessActivity;
import com.jalnerex.ehealth.user.ui.personal.IllnessDescriptionActivity;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InquiryPayActivity extends BaseActivity {
    /**
     * Bundle key for the parcelled InquiryBean, used for both the launch intent and the saved
     * instance state.
     */
    private final static String TAG_INQUIRY_BEAN = "TAG_INQUIRY_BEAN";
    private final static String TAG_ORDER_ID = "TAG_ORDER_ID";

    /**
     * Request code passed to CommonPayActivity; onActivityResult acts only on results carrying
     * this code.
     */
    private final static int REQUEST_PAY_CODE = 121;

    /**
     * Entry point when the caller already has the full order; initView then fills the layout
     * without a network call.
     */
    public static void pay(Activity activity, InquiryBean inquiryBean) {
        Intent intent = new Intent(activity, InquiryPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_INQUIRY_BEAN, inquiryBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 从服务调用
     *
     * @param activity
     * @param orderId
     */
    public static void pay(Activity activity, String orderId) {
        Intent intent = new Intent(activity, InquiryPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TAG_ORDER_ID, orderId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved, so a bean built by getData is restored on recreation and needs no
        // new request.
        outState.putParcelable(TAG_INQUIRY_BEAN, mBean);
        outState.putString(TAG_ORDER_ID, mOrderId);
    }

    /**
     * A null bundle leaves mBean and mOrderId untouched (both null on a fresh activity).
     */
    private void getDataFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mBean = savedInstanceState.getParcelable(TAG_INQUIRY_BEAN);
            mOrderId = savedInstanceState.getString(TAG_ORDER_ID);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state wins over the intent, so a recreated activity keeps the bean it had
        // rather than the one it was launched with.
        Bundle bundle;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            Intent intent = getIntent();
            bundle = intent.getExtras();
        }
        // mBean and mOrderId are set before super.onCreate, so they are already in place for
        // whatever the base class runs during its onCreate.
        getDataFromBundle(bundle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inquiry_pay);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvPriceInquiry = (TextView) findViewById(R.id.tv_price_inquiry);
        tvPayInquiry = (TextView) findViewById(R.id.tv_pay_inquiry);
        llPayInquiry = (LinearLayout) findViewById(R.id.ll_pay_inquiry);
        tvNamePatientCommon = (TextView) findViewById(R.id.tv_name_patient_common);
        tvGenderPatientCommon = (TextView) findViewById(R.id.tv_gender_patient_common);
        tvAgePatientCommon = (TextView) findViewById(R.id.tv_age_patient_common);
        tvIllnessDes = (TextView) findViewById(R.id.tv_illness_des);
        rvIllnessDes = (RecyclerView) findViewById(R.id.rv_illness_des);
        llIllnessDes = (LinearLayout) findViewById(R.id.ll_illness_des);
        tvDoctorNameInquiryPage = (TextView) findViewById(R.id.tv_doctor_name_inquiry_page);
        tvServerNameInquiryPage = (TextView) findViewById(R.id.tv_server_name_inquiry_page);
        tvServerDateInquiryPage = (TextView) findViewById(R.id.tv_server_date_inquiry_page);
        llServerDateInquiryDate = (LinearLayout) findViewById(R.id.ll_server_date_inquiry_date);
        lineServerDateInquiryDate = (View) findViewById(R.id.line_server_date_inquiry_date);
        tvServerPriceInquiryPage = (TextView) findViewById(R.id.tv_server_price_inquiry_page);
        tvAllergyDes = (TextView) findViewById(R.id.tv_allergy_des);
        tvPriceActivityReduce = (TextView) findViewById(R.id.tv_price_activity_reduce);
        llActivityReduce = (LinearLayout) findViewById(R.id.ll_activity_reduce);
        tvActivityHint = (TextView) findViewById(R.id.tv_activity_hint);

        // Both clicks go through onViewClicked, which ignores them until mBean exists.
        findViewById(R.id.ll_illness_des).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.tv_pay_inquiry).setOnClickListener(view -> onViewClicked(view));
    }

    TextView tvNamePatientCommon;
    TextView tvGenderPatientCommon;
    TextView tvAgePatientCommon;
    TextView tvDoctorNameInquiryPage;
    TextView tvServerNameInquiryPage;
    TextView tvServerDateInquiryPage;
    TextView tvServerPriceInquiryPage;
    TextView tvAllergyDes;
    TextView tvPriceInquiry;
    TextView tvPayInquiry;
    TextView tvIllnessDes;
    RecyclerView rvIllnessDes;
    View lineServerDateInquiryDate;
    LinearLayout llActivityReduce;
    LinearLayout llServerDateInquiryDate;
    LinearLayout llIllnessDes;
    LinearLayout llPayInquiry;
    TextView tvPriceActivityReduce;
    TextView tvActivityHint;

    @Override
    protected void initView() {
        setTitle("支付");

        // With no bean and no order id, getData is still called with a null id.
        if (mBean != null)
            fillLayout(mBean);
        else {
            getData(mOrderId);
        }
    }

    /**
     * The parameter shadows the field; callers pass the field itself, so the allergy default
     * written below also lands in the saved bean.
     */
    private void fillLayout(InquiryBean mBean) {
        tvNamePatientCommon.setText(mBean.getPatientName());
        tvAgePatientCommon.setText(mBean.getAgeText());
        tvGenderPatientCommon.setText(mBean.getPatientGender());
        if (TextUtils.isEmpty(mBean.getAllergy()))
            mBean.setAllergy("不详");
        tvAllergyDes.setText(mBean.getAllergy());
        tvDoctorNameInquiryPage.setText(mBean.getDoctorName());
        // Visit type 6 is the text consultation and has no appointment time, so the date row and
        // its divider are hidden; every other type shows the visit date.
        if (mBean.getVisitType() == 6) {//图文问诊
            llServerDateInquiryDate.setVisibility(View.GONE);
            lineServerDateInquiryDate.setVisibility(View.GONE);
        } else {//视频问诊
            tvServerDateInquiryPage.setText(mBean.getVisitDate());
        }
        tvServerNameInquiryPage.setText(mBean.getVisitType() == 6 ? "图文问诊" : "视频问诊");
        // The same formatted visit price fills both the service row and the amount at the bottom.
        tvServerPriceInquiryPage.setText(StringUtils.handleMoney(mBean.getVisitPrice()));
        tvPriceInquiry.setText(StringUtils.handleMoney(mBean.getVisitPrice()));

        if (TextUtils.isEmpty(mBean.getIllnessDescription()))
            tvIllnessDes.setText("暂无描述");
        else tvIllnessDes.setText(mBean.getIllnessDescription());

        // The image URLs are one comma-joined string; for example "a.jpg,b.jpg" yields two items
        // in a horizontal list, and a string without commas yields one.
        if (TextUtils.isEmpty(mBean.getDesImagesUrl())) {
            rvIllnessDes.setVisibility(View.GONE);
        } else {
            List<String> list = new ArrayList<>();
            if (mBean.getDesImagesUrl().contains(",")) {
                list.addAll(Arrays.asList(mBean.getDesImagesUrl().split(",")));
            } else {
                list.add(mBean.getDesImagesUrl());
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvIllnessDes.setLayoutManager(linearLayoutManager);
            MyAdapter adapter = new MyAdapter(this);
            adapter.setListData(list);
            rvIllnessDes.setAdapter(adapter);
        }

        ArrayList<ActivityBean> listActivity = mBean.getActivities();
        // Only the first activity is shown; this method only makes the discount row visible and
        // never hides it, so with no activities it keeps its visibility from the layout.
        if (listActivity != null && listActivity.size() > 0) {
            llActivityReduce.setVisibility(View.VISIBLE);
            ActivityBean activityBean = listActivity.get(0);
            String strActivityName = activityBean.getActivityName();
            tvActivityHint.setText(strActivityName + "：");

            tvPriceActivityReduce.setText(StringUtils.handleMoney(activityBean.getFMoney()));
        }
    }

    /**
     * The listener runs when the POST below completes; only then is mBean created, so clicks
     * before that are dropped by onViewClicked.
     */
    private void getData(final String orderID) {
        final AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
        httpClientUtils.setOnResultListener((success, responseBody, errMsg) -> {
            if (success) {
                GetMyVisitPayInfo.Response response = CoreGsonUtil.json2bean(responseBody, GetMyVisitPayInfo.Response.class);
                // A parsed reply that is not ok shows its reason, and mBean stays as it was.
                if (response.isOk()) {
                    mBean = new InquiryBean();
                    mBean.setPatientName(response.PatientName);
                    mBean.setPatientGender(response.PatientGender);
                    mBean.setAgeText(response.AgeText);
                    mBean.setDoctorName(response.DoctorName);
                    mBean.setDoctorId(response.DoctorId);
                    mBean.setVisitDate(response.ServiceTime);
                    mBean.setAllergy(response.Allergy);
                    mBean.setFOrderNo(response.FOrderNo);
                    try {
                        // Integer.valueOf throws on a null or non-numeric VisitType; the fallback
                        // picks 3 when ServiceTime is empty and 6 otherwise.
                        mBean.setVisitType(Integer.valueOf(response.VisitType));
                    } catch (Exception e) {
                        // visit type unparsable: derive it from the service time
                        if (TextUtils.isEmpty(response.ServiceTime))
                            mBean.setVisitType(3);
                        else
                            mBean.setVisitType(6);
                    }
                    mBean.setVisitPrice(response.ServicePrice);
                    // The list is joined back into the comma format fillLayout splits: ["a","b"]
                    // becomes "a,b," and the delete trims the last comma to "a,b". The size check
                    // keeps the delete off an empty builder.
                    if (response.listImageUrl != null && response.listImageUrl.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String url : response.listImageUrl) {
                            stringBuilder.append(url).append(",");
                        }
                        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                        mBean.setDesImagesUrl(stringBuilder.toString());
                    }
                    mBean.setIllnessDescription(response.HealthInfo);
                    // The id comes from the request, not the response, so re-fetches and the
                    // illness-description link use the same order.
                    mBean.setOrderId(orderID);
                    mBean.setPatientId(response.PatientId);
                    mBean.setActivities(response.listActivity);
                    fillLayout(mBean);
                } else showShortToast(response.getReason());
            } else {
                // On a failed call the body text, if any, is shown as the error; an empty body
                // falls back to the network-failure message.
                showShortToast(TextUtils.isEmpty(responseBody) ? "获取订单信息失败，请检查网络状况后重试" : responseBody);
            }
        });
        httpClientUtils.httpPost("/ehealth.portalApi/api/OrderPay/GetMyVisitPayInfo", new GetMyVisitPayInfo(orderID));
    }


    /**
     * Holds the pay type as an int code; pay() turns it back into a string to look up PayTypeEnum.
     */
    private int mPayType = Integer.valueOf(PayTypeEnum.WECHAT_PAY.getCode());

    @Override
    protected void initListener() {
        // Overrides the WeChat default above with code 1.
        mPayType = 1;
    }

    /**
     * When this flag is set, the next onResume clears it and reloads the order by the id stored in
     * mBean.
     */
    private boolean isPay = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isPay) {
            isPay = false;
            if (mBean != null)
                getData(mBean.getOrderId());
        }
    }

    private InquiryBean mBean;

    private String mOrderId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed payment leaves the user on this page; on success, finish removes
        // it so Back does not return to an order already paid.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PAY_CODE) {
            PaySuccessActivity.payInquirySuccess(InquiryPayActivity.this, mBean);
            finish();
        }
    }

    /**
     * Needs a non-null mBean; it is reached only from the confirm dialog, which onViewClicked
     * opens after its null check.
     */
    private void pay() {
        UnifiedOrderBean bean = new UnifiedOrderBean();
        bean.setPrice(mBean.getVisitPrice());
        bean.setOrderId(mBean.getOrderId());
        bean.setFOrderNo(mBean.getFOrderNo());
        bean.setPayType(PayTypeEnum.getType(String.valueOf(mPayType)));
        bean.setUnifiedOrderType(UnifiedOrderType.INQUIRY);
        CommonPayActivity.toPay(InquiryPayActivity.this, REQUEST_PAY_CODE, bean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        // order data not loaded yet
        if (mBean == null) return;
        int id = view.getId();
        if (id == R.id.ll_illness_des) {
            IllnessDescriptionActivity.openIllnessDes(this, mBean.getOrderId());
        } else if (id == R.id.tv_pay_inquiry) {
            confirmBuyServices();
        }
    }

    /**
     * Static so it holds no reference to the activity; each item loads one URL string into the
     * item image view.
     */
    private static class MyAdapter extends CommBaseRecyclerViewAdapter<String> {

        MyAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindData(CommRecyclerItemView itemView, String url, int position) {
            ImageView imageView = (ImageView) itemView.getView(R.id.iv_illness_des);
            PhotoGlideUtil.loadImage(mContext, url, imageView);
        }

        @Override
        protected int getRVItemViewLayoutID(int viewType) {
            return R.layout.item_illness_description;
        }
    }

    private void confirmBuyServices() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_inquiry_pay, null);
        builder.setView(view);
        TextView tvServicesType = (TextView) view.findViewById(R.id.tv_services_type);
        TextView tvServicesDate = (TextView) view.findViewById(R.id.tv_services_date);
        // Type 6 hides the time line and type 3 shows the visit date; for any other type both text
        // views keep their layout contents.
        if (mBean.getVisitType() == 6) {
            tvServicesType.setText("图文问诊（" + mBean.getDoctorName() + "医生）");
            tvServicesDate.setVisibility(View.GONE);
        } else if (mBean.getVisitType() == 3) {
            tvServicesType.setText("视频问诊（" + mBean.getDoctorName() + "医生）");
            tvServicesDate.setText(mBean.getVisitDate());
        }
        AlertDialog dialog = builder.create();
        // Touching outside does not close the dialog, so the user must choose confirm or cancel.
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_confirm_bug_services).setOnClickListener(view1 -> {
            // The dialog is dismissed before pay() opens the payment screen.
            dialog.dismiss();
            pay();
        });
        view.findViewById(R.id.tv_cancel_buy_services).setOnClickListener(view1 -> dialog.dismiss());
        dialog.show();
    }
}
