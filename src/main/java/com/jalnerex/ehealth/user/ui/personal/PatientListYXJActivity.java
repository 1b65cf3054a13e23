/*
 * Lists the signed-in user's patients from the GetPatientList endpoint and lets the user either
 * pick one for an inquiry or manage them. The static launchers set the mode: managePatient opens
 * plain management, while expertInquiry and freeInquiry pass an InquiryBean and a select flag,
 * which onSaveInstanceState and getDataFromBundle carry across recreation. getData fills a
 * LinearLayout with SwipeLayout rows separated by divider views. In select mode a tap copies the
 * patient into the bean and opens SubmitIllnessDescriptionActivity; otherwise rows swipe to reveal
 * delete and tap to edit through PatientManagerActivity, whose RESULT_OK triggers a reload.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.EditPatientInfo;
import com.jalnerex.ehealth.user.apiBean.GetPatientList;
import com.jalnerex.ehealth.user.bean.InquiryBean;
import com.jalnerex.ehealth.user.enums.QuicklyAskTypeEnum;
import com.jalnerex.ehealth.user.ui.doctorService.SubmitIllnessDescriptionActivity;
import com.jalnerex.ehealth.user.widget.SwipeLayout;

import java.util.List;

/**
 * 就诊人列表
 */
@Deprecated
public class PatientListYXJActivity extends BaseActivity {

    /**
     * Request codes for the add and edit screens; nothing in this class compares them, so they
     * only tell the two launches apart for the framework.
     */
    private static final int ADD_PATIENT = 1001;
    private static final int EDIT_PATIENT_INFO = 11;

    TextView btnAddPatient;
    LinearLayout llHaveNoPatient;
    LinearLayout llPatientList;
    ScrollView slPatientList;

    private static final String TAG_INQUIRY_BEAN = "TAG_INQUIRY_BEAN";
    private static final String TAG_IS_SELECT = "TAG_IS_SELECT";
    private LayoutInflater mInflater;
    /**
     * The row currently swiped open, or null; every touch path and lifecycle callback closes it so
     * that at most one row is open at a time.
     */
    private SwipeLayout mLastOpenLayout;
    private AlertDialog mConfirmDialog;

    /**
     * Inquiry being built for the next screen; it stays null in manage mode, where no handler
     * reads it.
     */
    private InquiryBean mBean;
    private boolean isSelect = false;

    public static void managePatient(Activity context) {
        context.startActivity(new Intent(context, PatientListYXJActivity.class));
    }

    public static void expertInquiry(Activity context, InquiryBean bean) {
        Intent i = new Intent(context, PatientListYXJActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_INQUIRY_BEAN, bean);
        bundle.putBoolean(TAG_IS_SELECT, true);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    public static void freeInquiry(Activity context) {
        Intent i = new Intent(context, PatientListYXJActivity.class);
        InquiryBean bean = new InquiryBean();
        // Unlike expertInquiry, the bean is created here with only its visit type set to -1, and
        // the patient fields are filled later when a row is tapped.
        bean.setVisitType(-1);
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_INQUIRY_BEAN, bean);
        bundle.putBoolean(TAG_IS_SELECT, true);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are not checked, so a RESULT_OK from either the add screen or the edit
        // screen reloads the whole list.
        if (resultCode == Activity.RESULT_OK)
            getData();
    }

    private void getDataFromBundle(Bundle bundle) {
        if (bundle != null) {
            mBean = bundle.getParcelable(TAG_INQUIRY_BEAN);
            isSelect = bundle.getBoolean(TAG_IS_SELECT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over the launch extras, so a recreated activity keeps its
        // bean and mode; both fields are set before super.onCreate runs.
        getDataFromBundle(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_patient_list_yxj);
        mInflater = LayoutInflater.from(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        btnAddPatient = (TextView) findViewById(R.id.btn_add_patient);
        llHaveNoPatient = (LinearLayout) findViewById(R.id.ll_have_no_patient);
        llPatientList = (LinearLayout) findViewById(R.id.ll_patient_list);
        slPatientList = (ScrollView) findViewById(R.id.sl_patient_list);
    }

    @Override
    protected void initView() {
        // The loading dialog cannot be dismissed by the user.
        mCustomLoadingDialog.setCancelable(false);
        if (isSelect)
            setTitle("选择就诊人");
        else
            setTitle("就诊人列表");
        // First load; later loads come only from onActivityResult.
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(TAG_INQUIRY_BEAN, mBean);
        outState.putBoolean(TAG_IS_SELECT, isSelect);
    }

    @Override
    protected void initListener() {
        // Touching the list area closes any open row; returning false lets the touch continue to
        // the rows and the scroll view.
        llPatientList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSwipeLayout();
                return false;
            }
        });
        showBtnRightOne("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientManagerActivity.addPatient(PatientListYXJActivity.this, ADD_PATIENT);
            }
        });
        btnAddPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientManagerActivity.addPatient(PatientListYXJActivity.this, ADD_PATIENT);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        closeSwipeLayout();
        return super.onTouchEvent(event);
    }

    /**
     * Posts the portal id and either rebuilds the rows or shows the empty state; a failed parse
     * status shows the server's reason, and a transport failure shows a network toast.
     */
    private void getData() {
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);

        httpClientUtils.setOnResultListener((isSuccess, result, asyncHttpResponse) -> {
            if (isSuccess) {
                GetPatientList.Response response = CoreGsonUtil.json2bean(result, GetPatientList.Response.class);
                if (response.isOk()) {
                    List<GetPatientList.PatientBean> listPatient = response.listPatient;
                    // A null or empty list switches to the empty view and also clears old rows, so
                    // a list emptied elsewhere does not leave stale entries.
                    if (listPatient != null && listPatient.size() != 0)
                        fillPatientList(listPatient);
                    else {
                        llHaveNoPatient.setVisibility(View.VISIBLE);
                        slPatientList.setVisibility(View.GONE);
                        llPatientList.removeAllViews();
                    }
                } else
                    showShortToast(response.getReason());
            } else
                showShortToast("获取就诊人列表失败，请检查网络状态后重试");
        });

        // The portal id comes from shared preferences and defaults to an empty string when it is
        // absent.
        httpClientUtils.httpPost("/ehealth.portalapi/api/Visit/GetPatientList",
                new GetPatientList(SharedPreferenceUtil.getString("PORTAL_ID", "")));
    }

    private void fillPatientList(List<GetPatientList.PatientBean> listPatient) {
        // Reset because the views it could point at are about to be removed.
        mLastOpenLayout = null;
        llHaveNoPatient.setVisibility(View.GONE);
        slPatientList.setVisibility(View.VISIBLE);
        llPatientList.removeAllViews();
        // size counts down so that a divider follows every row except the last; three patients
        // give row, line, row, line, row, five children with rows at indexes 0, 2 and 4.
        int size = listPatient.size();
        for (GetPatientList.PatientBean b : listPatient) {
            size--;
            SwipeLayout item = (SwipeLayout) mInflater.inflate(R.layout.item_patient_yxj, llPatientList, false);
            llPatientList.addView(item);
            TextView tvName = (TextView) item.findViewById(R.id.tv_name_patient);
            TextView tvGenderAge = (TextView) item.findViewById(R.id.tv_gender_age_patient);
            tvName.setText(b.PatientName);
            tvGenderAge.setText(b.PatientGender + " " + b.AgeText);
            // Select mode turns off swiping, and a tap copies name, gender, age text and id into
            // mBean, then finishes so that going back skips this list.
            if (isSelect) {
                item.setSwipeEnabled(false);
                item.findViewById(R.id.rl_patient_info).setOnClickListener(v -> {
                    mBean.setAgeText(b.AgeText);
                    mBean.setPatientGender(b.PatientGender);
                    mBean.setPatientName(b.PatientName);
                    mBean.setPatientId(b.PatientId);
                    SubmitIllnessDescriptionActivity.submitDescription(this, mBean, null, QuicklyAskTypeEnum.NORMAL);
                    finish();
                });
            } else {
                // If another row is open, the touch closes it and is consumed by returning true,
                // so the same gesture cannot swipe this row; otherwise this row is recorded as the
                // open one and SwipeLayout handles the touch.
                item.setOnTouchListener((v, event) -> {
                    if (mLastOpenLayout != null && mLastOpenLayout != item) {
                        mLastOpenLayout.close(true);
                        mLastOpenLayout = item;
                        return true;
                    } else {
                        mLastOpenLayout = item;
                        return false;
                    }
                });
                item.findViewById(R.id.rl_patient_info).setOnClickListener(v -> {
                    // When a row was open, the tap only closes it and does not open the editor.
                    if (closeSwipeLayout()) {
                        return;
                    }
                    PatientManagerActivity.editPatient(this, EDIT_PATIENT_INFO, b.PatientId);
                });
                // the position is looked up on click, since earlier deletions shift the children
                item.findViewById(R.id.tv_del_patient).setOnClickListener(v -> showDeleteDialog(b.PatientId, llPatientList.indexOfChild(item)));
            }
            // The divider is added only when rows remain after this one.
            if (size > 0) {
                View line = mInflater.inflate(R.layout.line_margin_left_28px, llPatientList, false);
                llPatientList.addView(line);
            }
        }
    }

    /**
     * deletePosition is the row's child index at click time, dividers included, and deletePatient
     * uses it to find the row and the divider next to it.
     */
    private void showDeleteDialog(String patientId, int deletePosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        mConfirmDialog = builder.setTitle("确定要删除该就诊人吗？")
                .setPositiveButton("确定", (dialog, which) -> deletePatient(patientId, deletePosition))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mConfirmDialog.dismiss();
                    }
                })
                .create();
        mConfirmDialog.show();
    }

    /**
     * 删除就诊人，成功后移除对应的条目及相邻的分隔线
     *
     * @param patientId
     * @param position
     */
    private void deletePatient(String patientId, int position) {
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
        httpClientUtils.setOnResultListener((isSuccess, result, asyncHttpResponse) -> {
            // Any open row is closed before the list is changed or a toast is shown.
            closeSwipeLayout();
            if (isSuccess) {
                EditPatientInfo.Response r = CoreGsonUtil.json2bean(result, EditPatientInfo.Response.class);
                if (r.isOk()) {
                    // 需要注意分割线是单独的一个view
                    if (llPatientList.getChildCount() > position) {
                        // The row is removed last so that position and its neighbours still point
                        // at the right children. Example: row0, line, row1, line, row2; deleting
                        // row1 at index 2 removes the line at 3 and leaves row0, line, row2, while
                        // deleting row2 at index 4, which has no divider after it, removes the
                        // line at 3 instead.
                        View patientItem = llPatientList.getChildAt(position);
                        // 分割线
                        if (llPatientList.getChildCount() > position + 1) {
                            View deleteLine = llPatientList.getChildAt(position + 1);
                            llPatientList.removeView(deleteLine);
                        } else if (position > 0) {
                            llPatientList.removeView(llPatientList.getChildAt(position - 1));
                        }
                        llPatientList.removeView(patientItem);
                    }
                    showShortToast("删除就诊人信息成功");
                    // Deleting the only row, which has no divider, empties the container and
                    // brings back the empty view.
                    if (llPatientList.getChildCount() == 0) {
                        slPatientList.setVisibility(View.GONE);
                        llHaveNoPatient.setVisibility(View.VISIBLE);
                    }
                } else {
                    showShortToast(r.getReason());
                }
            } else {
                // On transport failure the raw result text is shown as the message.
                showShortToast(result);
            }
        });
        // Deletion goes to the same BindPatient endpoint used for saving in
        // PatientManagerActivity, with a request built by EditPatientInfo.deletePatient from the
        // portal id, the patient id and the code 3.
        httpClientUtils.httpPost("/ehealth.portalapi/api/Visit/BindPatient",
                EditPatientInfo.deletePatient(SharedPreferenceUtil.getString("PORTAL_ID"), patientId, 3));
    }

    /**
     * Returns true only when a row was open and has now been closed, which lets the row click
     * handler treat that tap as a close.
     */
    private boolean closeSwipeLayout() {
        if (mLastOpenLayout != null) {
            mLastOpenLayout.close(true);
            mLastOpenLayout = null;
            return true;
        } else {
            mLastOpenLayout = null;
            return false;
        }
    }

    @Override
    protected void onResume() {
        // onResume, onPause and onDestroy all close an open row, so the list never shows a row
        // swiped open when the screen is left or comes back.
        closeSwipeLayout();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        closeSwipeLayout();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        closeSwipeLayout();
        super.onPause();
    }
}
