/*
 * Loads and shows a patient's consultation details for an order id passed in the intent: name,
 * gender, age text, illness and allergy descriptions, and a horizontal strip of images.
 * openIllnessDes starts the screen with the order id. initView calls getData, which posts the
 * stored portal id and the order id and, on success, hands the parsed response to fillLayout.
 * Tapping an image opens the full-screen photo viewer at that image.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.ui.PhotoViewActivity;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetVisitPatientDetail;
import com.jalnerex.ehealth.user.helper.BusinessHelper;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

import java.util.ArrayList;

/**
 * 病情描述 -- 查看详情界面
 */
public class IllnessDescriptionActivity extends BaseActivity {


    /**
     * Intent extra key written by openIllnessDes and read back in onCreate.
     */
    private static final String TAG_ORDER_ID = "TAG_ORDER_ID";

    public static void openIllnessDes(Activity mActivity, String orderId) {
        Intent intent = new Intent(mActivity, IllnessDescriptionActivity.class);
        intent.putExtra(TAG_ORDER_ID, orderId);
        mActivity.startActivity(intent);
    }

    TextView tvNamePatientCommon;
    TextView tvGenderPatientCommon;
    TextView tvAgePatientCommon;
    TextView tvIllnessDes;
    RecyclerView rvIllnessDes;
    TextView tvAllergyDes;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle saveInstance) {
        // The order id is read before super.onCreate. getData sends mOrderId, so it has to be set
        // before initView runs.
        mOrderId = getIntent().getStringExtra(TAG_ORDER_ID);
        super.onCreate(saveInstance);
        setContentView(R.layout.act_illness_des);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvNamePatientCommon = (TextView) findViewById(R.id.tv_name_patient_common);
        tvGenderPatientCommon = (TextView) findViewById(R.id.tv_gender_patient_common);
        tvAgePatientCommon = (TextView) findViewById(R.id.tv_age_patient_common);
        tvIllnessDes = (TextView) findViewById(R.id.tv_illness_des);
        rvIllnessDes = (RecyclerView)findViewById(R.id.rv_illness_des);
        tvAllergyDes = (TextView) findViewById(R.id.tv_allergy_des);
    }

    @Override
    protected void initView() {
        setTitle("病情描述");
        getData();
    }

    /**
     * 填充界面
     */
    private void fillLayout(GetVisitPatientDetail.Response response) {

        // A large maximum line count lets long descriptions show in full instead of being cut to
        // the layout's default.
        tvIllnessDes.setMaxLines(2000);
        tvAllergyDes.setMaxLines(2000);

        tvNamePatientCommon.setText(response.PatientName);
        tvAgePatientCommon.setText(response.AgeText);
        BusinessHelper.setSexStr(response.PatientGender, tvGenderPatientCommon);
        // Empty fields are replaced on the response object itself with placeholder text, "no
        // description" for illness and "unknown" for allergy, before they are displayed.
        if (TextUtils.isEmpty(response.HealthInfo)) {
            response.HealthInfo = "暂无描述";
        }
        if (TextUtils.isEmpty(response.Allergy)) {
            response.Allergy = "不详";
        }
        tvIllnessDes.setText(response.HealthInfo);
        tvAllergyDes.setText(response.Allergy);
        // A null or empty image list hides the strip and returns before any layout manager or
        // adapter is set.
        if (response.listImageUrl == null || response.listImageUrl.size() == 0) {
            rvIllnessDes.setVisibility(View.GONE);
            return;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvIllnessDes.setLayoutManager(linearLayoutManager);
        MyAdapter mAdapter = new MyAdapter(this);
        mAdapter.setListData(response.listImageUrl);
        rvIllnessDes.setAdapter(mAdapter);
        // Each tap copies listImageUrl into a new ArrayList and passes it to the viewer with the
        // tapped index; for example, the third thumbnail opens at index 2.
        mAdapter.setOnItemListener((adapter, position) -> {
            ArrayList<String> urls = new ArrayList<>();
            urls.addAll(response.listImageUrl);
            PhotoViewActivity.jump(this, urls, position);
        });
    }

    /**
     * 获取网络数据
     */
    private void getData() {
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, true);
        clientUtils.setOnResultListener((boolean isSuccess, String responseResult, AsyncHttpClientUtils.PagingResult pagingResult) -> {
            // On success the body is parsed into GetVisitPatientDetail.Response, and isOk decides
            // between filling the layout and toasting the server's reason. A transport failure
            // shows a fixed toast asking the user to check the network and retry.
            if (isSuccess) {
                GetVisitPatientDetail.Response response = CoreGsonUtil.json2bean(responseResult, GetVisitPatientDetail.Response.class);
                if (response.isOk()) {
                    fillLayout(response);
                } else {
                    showShortToast(response.getReason());
                }
            } else {
                showShortToast("获取信息失败，请检查网络状况后重试");
            }
        });
        clientUtils.httpPost("/ehealth.portalapi/api/Visit/GetVisitPatientDetail",
                new GetVisitPatientDetail(SharedPreferenceUtil.getString("PORTAL_ID"), mOrderId));
    }

    /**
     * Image-strip adapter: every position uses the same item layout, and each item's URL is loaded
     * into iv_illness_des through PhotoGlideUtil.
     */
    private static class MyAdapter extends CommBaseRecyclerViewAdapter<String> {
        MyAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getRVItemViewLayoutID(int position) {
            return R.layout.item_illness_description;
        }

        @Override
        protected void bindData(CommRecyclerItemView item, String url, int position) {
            ImageView imageView = (ImageView) item.getView(R.id.iv_illness_des);
            PhotoGlideUtil.loadImage(mContext, url, imageView);
        }

    }
}
