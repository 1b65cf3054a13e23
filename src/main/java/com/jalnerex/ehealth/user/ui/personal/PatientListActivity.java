/*
 * Loads the signed-in user's patient list from the portal API and shows it either as a management
 * list, where rows can be edited or swiped to delete, or as a pick list for an inquiry or a
 * reservation. The mode comes from the "from" intent extra: -1 is personal management, 1, 3 or 6
 * is an inquiry entry, and FROM_DOCTOR_DETAILS is a reservation. getPatientList rebuilds mBeanList
 * with any self record first, then fillListLayout inflates the rows and resetDialogBeen rebuilds
 * the add menu. A child screen that returns RESULT_OK triggers a reload. The chosen patient sits
 * in the one-slot mCheckBoxes array, and the row that is swiped open is tracked in mOpenLayout,
 * which many touch and lifecycle events close.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetTreatMemberList;
import com.jalnerex.ehealth.user.apiBean.SaveTreatMember;
import com.jalnerex.ehealth.user.bean.BottomDialogBean;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.bean.InquiryBean;
import com.jalnerex.ehealth.user.bean.PatientBean;
import com.jalnerex.ehealth.user.enums.QuicklyAskTypeEnum;
import com.jalnerex.ehealth.user.ui.doctorService.SubmitIllnessDescriptionActivity;
import com.jalnerex.ehealth.user.widget.BottomDialog;
import com.jalnerex.ehealth.user.widget.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatientListActivity extends BaseActivity {
    /**
     * Set while a delete request is pending, so further confirmed deletes are ignored until the
     * response callback clears it.
     */
    private boolean isDelete;
    private static final String TAG_INQUIRY_BEAN = "TAG_INQUIRY_BEAN";
    private static final String TAG_IS_SELECT = "TAG_IS_SELECT";
    /**
     * Inquiry data from the starter bundle or saved state; on submit in inquiry mode it is filled
     * with the chosen patient and passed on, and its visit type decides whether the
     * returning-patient dialog is shown first.
     */
    private InquiryBean mBean;

    TextView tvHintNoPatient;
    LinearLayout layoutPatientList;
    Button btnSubmitReservation;
    ScrollView svPatientList;
    /**
     * Holds the self record, if any, at index 0, followed by other members in server order; it is
     * cleared and refilled on every fetch.
     */
    private List<PatientBean> mBeanList = new ArrayList<>();
    private boolean isRun = false;//是否正在获取信息；
    private List<BottomDialogBean> mDialogBeen = new ArrayList<>();
    /**
     * Single slot for the checked checkbox, whose tag is the PatientBean that gets submitted; null
     * means nothing is selected, and each list rebuild resets it.
     */
    private CheckBox[] mCheckBoxes = new CheckBox[1];
    /**
     * A "from" value of this selects reservation mode, in which the chosen complete patient is
     * returned to the caller through setResult.
     */
    public static final int FROM_DOCTOR_DETAILS = 0x34;// 从医生详情跳转过来
    /**
     * -1 is also the default of getIntExtra, so an intent without a "from" extra lands in
     * management mode.
     */
    private int mFrom = -1;//从个人信息页面进入
    /**
     * Serves both as a "from" value, which isFromInquiry counts as an inquiry entry, and as the
     * request code for every InquiryPatientActivity start.
     */
    private static final int FREE_INQUIRY = 0x1;//免费咨询进入
    private LayoutInflater mInflater;
    private QuicklyAskTypeEnum mQuickAskType = QuicklyAskTypeEnum.NORMAL;
    private DrugStoreBean mSpecDrugStoreBean;
    private SwipeLayout mOpenLayout;//当前打开layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // State saved by onSaveInstanceState takes precedence over the launching extras; mFrom is
        // not saved, so it is always read again from the intent.
        if (savedInstanceState == null) {
            getDataFromBundle(getIntent().getExtras());
        } else {
            getDataFromBundle(savedInstanceState);
        }
        mFrom = getIntent().getIntExtra("from", -1);
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_patient_list);
        //获取数据
        getPatientList();
    }

    /**
     * Binds the views that fillListLayout, initView and initListener write to; these fields stay
     * null until it runs.
     */
    @Override
    public void initViewIds() {
        super.initViewIds();
        tvHintNoPatient = findViewById(R.id.tvHintNoPatient);
        layoutPatientList = findViewById(R.id.layoutPatientList);
        btnSubmitReservation = findViewById(R.id.btnSubmitReservation);
        svPatientList = findViewById(R.id.sv_patient_list);
    }

    //判断患者信息是否完整，可用来预约
    private boolean isCompletedInfo(PatientBean bean) {
        // A patient counts as complete only when both the ID card and the name are non-empty and
        // are not the literal text "null", which optString yields for a JSON null. For example, ID
        // card "null" with any name gives false.
        boolean isCompleted = false;
        if (bean == null) {
            return isCompleted;
        }
        String icNumber = bean.getIdCard();
        String patientName = bean.getMemberName();
        if (!TextUtils.isEmpty(icNumber) && !TextUtils.isEmpty(patientName)
                && !"null".equals(icNumber) && !"null".equals(patientName)) {
            // 患者信息完整
            isCompleted = true;
        }
        return isCompleted;
    }

    /**
     * True only when no "from" extra matched, i.e. the default -1.
     */
    private boolean isFromPersonal() {
        return mFrom == -1;
    }

    private void resetDialogBeen() {
        mDialogBeen.clear();
        // The "add self" entry is offered when the list is empty, when
        // SharedPreferenceUtil.isCompleted() is false, or when index 0 is a self record missing
        // its ID card or name. For example, a self record with an empty ID card shows it.
        if (mBeanList.size() == 0 || !SharedPreferenceUtil.isCompleted()
                || (mBeanList != null && mBeanList.size() > 0
                && mBeanList.get(0).isSelf() && !isCompletedInfo(mBeanList.get(0)))) {
            //添加本人
            mDialogBeen.add(new BottomDialogBean("添加本人信息", 0, () -> {
                // An incomplete self record is edited in place so its member id is kept; otherwise
                // a blank bean flagged as self is created.
                if (mBeanList != null && mBeanList.size() > 0 && mBeanList.get(0).isSelf()
                        && !isCompletedInfo(mBeanList.get(0))) {
                    InquiryPatientActivity.editPatientFromReservation(PatientListActivity.this, mBeanList.get(0), FREE_INQUIRY);
                } else {
                    InquiryPatientActivity.editPatientFromReservation(PatientListActivity.this, new PatientBean("", "", "", "", "", true), FREE_INQUIRY);
                }
            }));
        }
        //添加其他就诊人
        mDialogBeen.add(new BottomDialogBean("添加其它就诊人信息", 0, () -> {
            // Reservation mode uses the reservation create screen, while inquiry and management
            // share the inquiry one; all use FREE_INQUIRY as request code, so any RESULT_OK
            // reloads the list.
            if (!isFromInquiry() && !isFromPersonal()) {//从预约挂号过来
                InquiryPatientActivity.createPatientFromReservation(PatientListActivity.this, FREE_INQUIRY);
            } else {
                //疾病咨询和个人信息过来
                InquiryPatientActivity.createPatientFromInquiry(PatientListActivity.this, FREE_INQUIRY);
            }
        }));

        mDialogBeen.add(new BottomDialogBean("取消", 1, null));
    }


    private void getPatientList() {
        // isRun drops overlapping calls, so a reload requested while a fetch is pending does
        // nothing.
        if (!isRun) {
            isRun = true;
            AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, true);
            // The request is keyed by the PORTAL_ID preference, or an empty string if none is
            // stored.
            clientUtils.httpPost("/ehealth.portalapi/api/User/GetTreatMemberList", new GetTreatMemberList(SharedPreferenceUtil.getString("PORTAL_ID", "")));
            clientUtils.setOnResultListener((isSuccess, responseStr, reason) -> {
                // State is cleared before parsing, so a failed or rejected response leaves an
                // empty list and the empty hint.
                mBeanList.clear();
                closeSwipeLayout();
                layoutPatientList.removeAllViews();
                if (isSuccess) {
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        String result = obj.optString("result");
                        if ("0".equals(result)) {
                            JSONArray mJSONArray = obj.optJSONArray("selfInfo");
                            // Self info is used only when the array has exactly one element;
                            // adding it first keeps the self record at index 0, which later checks
                            // rely on.
                            if (mJSONArray != null && mJSONArray.length() == 1) {
                                //添加本人信息
                                fillBeanList(mJSONArray.optJSONObject(0), true);
                            }

                            JSONArray mArray = obj.optJSONArray("memberList");
                            if (mArray != null && mArray.length() > 0) {
                                int length = mArray.length();
                                for (int i = 0; i < length; i++) {
                                    fillBeanList(mArray.optJSONObject(i), false);
                                }
                            }

                        } else {
                            // A result other than "0" shows the server's reason and leaves the
                            // list empty.
                            showShortToast(obj.optString("reason"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast("获取就诊人列表信息失败，请检查网络后重试！");
                    }
                } else {
                    //获取数据失败
                    showShortToast("获取就诊人列表信息失败，请检查网络后重试！");
                }
                // Layout and add menu are rebuilt on every outcome, and isRun is cleared last, so
                // the add button works again even after a failure.
                fillListLayout();
                resetDialogBeen();
                isRun = false;
            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen finishing with RESULT_OK reloads the list, whatever the request code.
        if (resultCode == RESULT_OK) {
            getPatientList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeSwipeLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An open row is closed when the screen leaves the foreground, both here and in onStop.
        closeSwipeLayout();
    }

    /**
     * Returns true when a row was open; callers use that to consume a tap, so the first tap only
     * closes the row.
     */
    private boolean closeSwipeLayout() {
        if (mOpenLayout != null) {
            mOpenLayout.close(true);
            mOpenLayout = null;
            return true;
        } else {
            return false;
        }
    }

    private boolean isFromReservation() {
        return mFrom == FROM_DOCTOR_DETAILS;
    }

    /**
     * Visit types from expertInquiry become "from" values here; only 1, 3 and 6 count as inquiry
     * entries, and 1 equals FREE_INQUIRY.
     */
    private boolean isFromInquiry() {
        //从咨询类入口进入
        return mFrom == 1
                || mFrom == 6
                || mFrom == 3;
    }

    private void fillListLayout() {
        // Rows are rebuilt from scratch, so the old selection and open row no longer refer to
        // shown views.
        mCheckBoxes[0] = null;
        this.mOpenLayout = null;
        if (mBeanList.size() > 0) {
            PatientBean mPatientBean = mBeanList.get(0);
            // In select modes the submit button appears when index 0 is usable: either another
            // patient or a complete self record.
            if ((isFromInquiry() || isFromReservation()) && (!mPatientBean.isSelf() || isCompletedInfo(mPatientBean))) {
                btnSubmitReservation.setVisibility(View.VISIBLE);
            }
            tvHintNoPatient.setVisibility(View.GONE);
            for (PatientBean bean : mBeanList) {
                // An incomplete self record gets no row; the user reaches it through the "add
                // self" menu entry.
                if (bean.isSelf() && !isCompletedInfo(bean)) {//缺失本人详情信息，需要添加本人信息
                    continue;
                }
                final SwipeLayout mItemPatientLayout = (SwipeLayout) mInflater.inflate(R.layout.item_patient, layoutPatientList, false);
                // Only non-self rows can swipe open to show delete; select modes turn swiping off
                // again below.
                mItemPatientLayout.setSwipeEnabled(!bean.isSelf());//是否能滑动
                if (!isCompletedInfo(bean) && isFromReservation()) {//从预约进来
                    mItemPatientLayout.findViewById(R.id.tv_uncompleted_patient).setVisibility(View.VISIBLE);
                }
                if (isFromInquiry() || isFromReservation()) {//咨询或预约过来
                    CheckBox cbPatientSelected = mItemPatientLayout.findViewById(R.id.cbPatientSelected);
                    cbPatientSelected.setVisibility(View.VISIBLE);
                    cbPatientSelected.setTag(bean);
                    // The first checkbox rendered is pre-checked and becomes the selection, so
                    // submit works without a tap.
                    if (mCheckBoxes[0] == null) {
                        mCheckBoxes[0] = cbPatientSelected;
                        cbPatientSelected.setChecked(true);
                    }
                    // Tapping another box unchecks the previous one and takes its place; tapping
                    // the current box unchecks it and clears the selection.
                    cbPatientSelected.setOnClickListener(v -> {
                        if (v != mCheckBoxes[0]) {
                            if (mCheckBoxes[0] != null) {
                                mCheckBoxes[0].setChecked(false);
                            }
                            mCheckBoxes[0] = (CheckBox) v;
                        } else {
                            mCheckBoxes[0] = null;
                        }
                    });
                    mItemPatientLayout.setSwipeEnabled(false);//不能滑动
                } else {//从个人信息过来
                    mItemPatientLayout.findViewById(R.id.ivPatient).setVisibility(View.VISIBLE);
                    mItemPatientLayout.findViewById(R.id.tvDeletePatient).setTag(bean);
                    mItemPatientLayout.findViewById(R.id.tvDeletePatient).setOnClickListener(v -> hintDeletePatient((PatientBean) v.getTag()));
                    // Records the row being touched as the open one and closes any other;
                    // returning false lets the swipe itself proceed.
                    mItemPatientLayout.setOnTouchListener((v, event) -> {
                        if (this.mOpenLayout != mItemPatientLayout) {
                            if (this.mOpenLayout != null) {
                                this.mOpenLayout.close(true);
                            }
                            this.mOpenLayout = mItemPatientLayout;
                        }
                        return false;
                    });
                    // A title and divider go before the self row, and an "other patients" title
                    // before the list entry at index 1.
                    if (bean.isSelf()) {
                        TextView mTextView = (TextView) mInflater.inflate(R.layout.tv_patient_title, layoutPatientList, false);
                        mTextView.setText("就诊人");
                        layoutPatientList.addView(mTextView);
                        layoutPatientList.addView(mInflater.inflate(R.layout.item_divider, layoutPatientList, false));
                    } else if (mBeanList.indexOf(bean) == 1) {
                        TextView mTextView = (TextView) mInflater.inflate(R.layout.tv_patient_title, layoutPatientList, false);
                        mTextView.setText("其他就诊人");
                        layoutPatientList.addView(mTextView);
                        layoutPatientList.addView(mInflater.inflate(R.layout.item_divider, layoutPatientList, false));
                    } else if (mBeanList.indexOf(bean) == 1 && mBeanList.get(0).isSelf() && !isCompletedInfo(mBeanList.get(0))) {//如果本人信息不完整
                        TextView mTextView = (TextView) mInflater.inflate(R.layout.tv_patient_title, layoutPatientList, false);
                        mTextView.setText("其他就诊人");
                        layoutPatientList.addView(mTextView);
                        layoutPatientList.addView(mInflater.inflate(R.layout.item_divider, layoutPatientList, false));
                    }
                }
                // The bean is stored as the tag so the click handler reads the patient from the
                // view.
                mItemPatientLayout.findViewById(R.id.layoutItemPatient).setTag(bean);
                String patientName = bean.getMemberName();
                // The self row's name gets a suffix marking it as the user's own record.
                patientName = patientName + (bean.isSelf() ? "（本人）" : "");
                ((TextView) mItemPatientLayout.findViewById(R.id.tvPatientName)).setText(patientName);
                mItemPatientLayout.findViewById(R.id.layoutItemPatient).setOnClickListener(v -> {
                    // A tap while a row is swiped open only closes it.
                    if (closeSwipeLayout()) {
                        return;
                    }
                    PatientBean mPatientBean1 = (PatientBean) v.getTag();
                    // Reservation mode edits through the reservation screen; inquiry and
                    // management use the inquiry edit screen.
                    if (!isFromInquiry() && !isFromPersonal()) {
                        InquiryPatientActivity.editPatientFromReservation(PatientListActivity.this, mPatientBean1, FREE_INQUIRY);
                    } else {
                        InquiryPatientActivity.editPatientFromInquiry(PatientListActivity.this, mPatientBean1, FREE_INQUIRY);
                    }
                });
                layoutPatientList.addView(mItemPatientLayout);
                layoutPatientList.addView(mInflater.inflate(R.layout.item_divider, layoutPatientList, false));
            }
            // If every entry was skipped, e.g. only an incomplete self record came back, no rows
            // were added and the empty hint returns.
            if (layoutPatientList.getChildCount() == 0) {
                tvHintNoPatient.setVisibility(View.VISIBLE);
            }
        } else {
            btnSubmitReservation.setVisibility(View.GONE);
            tvHintNoPatient.setVisibility(View.VISIBLE);
        }
    }


    //提示删除就诊人信息
    private void hintDeletePatient(final PatientBean inquiryBean) {
        // Deletion runs only from the positive button; the negative button just closes the dialog.
        String closeInquiryTitle = "确定要删除该就诊人信息吗？";
        CustomerDialog mCloseDialog = new CustomerDialog(this, -1, closeInquiryTitle, "", true, true) {
            @Override
            public void positiveBtnClickListener() {
                deletePatient(inquiryBean);
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        mCloseDialog.setPositiveBtnTxt("确定");
        mCloseDialog.setNavigationBtnTxt("取消");
        mCloseDialog.showDialog();
    }

    private void deletePatient(PatientBean bean) {
        //通过网络删除
        if (isDelete) {
            return;
        }
        // The flag is set before the request, so a second confirmed delete returns early until the
        // response arrives.
        isDelete = true;

        String patientIdCardNumber = bean.getIdCard();
        String patientName = bean.getMemberName();
        String patientMobilePhoneNumber = bean.getMobile();
        String patientSex = bean.getSex();
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, true);
        SaveTreatMember mSaveTreatMember;
        // Deletion is a SaveTreatMember post that resends the member's current ID card, name, sex
        // and phone with "0" and the member id.
        mSaveTreatMember = new SaveTreatMember(SharedPreferenceUtil.getString("PORTAL_ID", ""), patientIdCardNumber, patientName, patientSex, patientMobilePhoneNumber, "0", bean.getMemberId());
        clientUtils.httpPost("/ehealth.portalapi/api/User/SaveTreatMember", mSaveTreatMember);
        clientUtils.setOnResultListener((isSuccess, responseStr, reason) -> {
            isDelete = false;
            // On success the list is fetched again so the deleted row disappears.
            if (isSuccess) {
                showShortToast("删除就诊人信息成功！");
                //重新获取数据
                getPatientList();
            } else {
                //删除失败
                showShortToast("删除失败，请检查网络状态后重试！");
            }
        });
    }

    private void fillBeanList(JSONObject jsonObject, boolean isSelf) {
        String phone = jsonObject.optString("ContractPhone");
        // phone is reused to hold the key to read: "ContractPhone" when that field is non-empty
        // and not "null", otherwise "Mobile". For example, an empty ContractPhone makes the bean
        // take the Mobile value.
        phone = TextUtils.isEmpty(phone) || "null".equals(phone) ? "Mobile" : "ContractPhone";
        PatientBean bean = new PatientBean(jsonObject.optString("MemberId"), jsonObject.optString("MemberName"), jsonObject.optString("Sex"), jsonObject.optString("IdCard"), jsonObject.optString(phone), isSelf);
        bean.setMemberAge(jsonObject.optString("MemberAge"));
        bean.setMemberDob(jsonObject.optString("MemberDob"));
        bean.setAgeText(jsonObject.optString("AgeText"));
        mBeanList.add(bean);
    }

    private void getDataFromBundle(Bundle bundle) {
        // A non-null bundle overwrites all three fields, so a missing key sets that field to null;
        // for example, mQuickAskType loses its NORMAL default when the quick-ask key is absent.
        if (bundle != null) {
            mBean = bundle.getParcelable(TAG_INQUIRY_BEAN);
            mQuickAskType = (QuicklyAskTypeEnum) bundle.getSerializable(TAG_QUICK_ASK_TYPE);
            mSpecDrugStoreBean = (DrugStoreBean) bundle.getSerializable(TAG_SPEC_DRUG_BEAN);
        }
    }

    /**
     * Passes the bean's visit type as the "from" value, so the screen opens in inquiry mode only
     * for visit types 1, 3 or 6.
     */
    public static void expertInquiry(Activity activity, InquiryBean bean) {
        Intent intent = new Intent(activity, PatientListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("from", bean.getVisitType());
        bundle.putParcelable(TAG_INQUIRY_BEAN, bean);
        bundle.putBoolean(TAG_IS_SELECT, true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private static final String TAG_QUICK_ASK_TYPE = "TAG_QUICK_ASK_TYPE";
    private static final String TAG_SPEC_DRUG_BEAN = "TAG_SPEC_DRUG_BEAN";

    /**
     * Only the bundle-backed fields are saved; mFrom comes back from the intent and the list is
     * fetched again in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(TAG_INQUIRY_BEAN, mBean);
        outState.putSerializable(TAG_QUICK_ASK_TYPE, mQuickAskType);
        outState.putSerializable(TAG_SPEC_DRUG_BEAN, mSpecDrugStoreBean);
    }


    /**
     * 免费咨询(先选就诊人)
     */
    public static void freeInquiry(Activity activity, QuicklyAskTypeEnum quickAsk) {
        // A fresh bean with visit type 1 and doctor id "0" puts the screen in inquiry mode, and
        // visit type 1 makes submit ask the returning-patient question first.
        Intent intent = new Intent(activity, PatientListActivity.class);
        intent.putExtra("from", FREE_INQUIRY);
        InquiryBean bean = new InquiryBean();
        bean.setVisitType(1);
        bean.setDoctorId("0");
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_INQUIRY_BEAN, bean);
        bundle.putSerializable(TAG_QUICK_ASK_TYPE, quickAsk);
        bundle.putBoolean(TAG_IS_SELECT, true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Same as freeInquiry, but carries a drug store bean instead of a quick-ask type, so
     * getDataFromBundle reads a null quick-ask type.
     */
    public static void freeInquiryOnSepecDrugStore(Activity activity, DrugStoreBean specDrugBean) {
        Intent intent = new Intent(activity, PatientListActivity.class);
        intent.putExtra("from", FREE_INQUIRY);
        InquiryBean bean = new InquiryBean();
        bean.setVisitType(1);
        bean.setDoctorId("0");
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_INQUIRY_BEAN, bean);
        bundle.putBoolean(TAG_IS_SELECT, true);
        bundle.putSerializable(TAG_SPEC_DRUG_BEAN, specDrugBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * Asks whether the user is a returning patient; only the positive button goes on to
     * submitReservationInfo.
     */
    private void showIsSubsequentVisitUserDialog() {
        String closeInquiryTitle = "问诊服务只面向复诊用户哦，请问您是复诊用户吗？";
        CustomerDialog mCloseDialog = new CustomerDialog(mBaseActivity, -1, "", closeInquiryTitle, true, true) {
            @Override
            public void positiveBtnClickListener() {
                submitReservationInfo();
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        mCloseDialog.setPositiveBtnTxt("是");
        mCloseDialog.setNavigationBtnTxt("否");
        mCloseDialog.showDialog();
    }


    private void submitReservationInfo() {
        // Both an empty selection and a checkbox without a patient tag show the same prompt.
        if (mCheckBoxes[0] == null) {
            showShortToast("请选择一位就诊人！");
        } else {
            PatientBean bean = (PatientBean) mCheckBoxes[0].getTag();
            if (bean == null) {
                showShortToast("请选择一位就诊人！");
            } else {
                // Inquiry mode copies the patient's age text, sex, name and id into mBean, opens
                // the illness description screen and closes this one; reservation mode returns the
                // patient only if complete.
                if (isFromInquiry()) {//从咨询类入口过来
                    mBean.setAgeText(bean.getAgeText());
                    mBean.setPatientGender(bean.getSex());
                    mBean.setPatientName(bean.getMemberName());
                    mBean.setPatientId(bean.getMemberId());
                    //直接跳转
                    SubmitIllnessDescriptionActivity.submitDescription(this, mBean, mSpecDrugStoreBean, mQuickAskType);
                    finish();
                } else if (isFromReservation()) {
                    if (isCompletedInfo(bean)) {
                        Intent data = new Intent();
                        data.putExtra("patient", bean);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        showShortToast("很抱歉，所选就诊人由于信息不完善无法进行预约，请完善以后继续下一步操作");
                    }
                }
            }

        }
    }

    @Override
    protected void initView() {
        //判断从哪边跳转过来的
        if (isFromInquiry() || isFromReservation()) {
            setTitle("请选择就诊人");
            btnSubmitReservation.setOnClickListener(v -> {
                //提交所选就诊人
                if (!"1".equals(String.valueOf(mBean.getVisitType()))) {
                    submitReservationInfo();
                } else {
                    showIsSubsequentVisitUserDialog();
                }
            });
        } else {
            setTitle("就诊人管理");
        }
        // Adding is refused while a fetch is pending, since the menu entries are rebuilt only
        // after it ends; with a row open, the tap just closes it.
        showBtnRightOne("添加", v -> {
            if (isRun) {
                showShortToast("请列表加载成功以后重试！");
            } else {
                if (closeSwipeLayout()) {
                    return;
                }
                //弹出添加就诊人选项
                BottomDialog.showBottomDialog(this, mDialogBeen);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//全体触摸关闭侧滑
        closeSwipeLayout();
        return super.onTouchEvent(event);
    }

    @Override
    protected void initListener() {
        // A touch on the scroll view closes any open row; returning false lets scrolling carry on.
        svPatientList.setOnTouchListener((v, event) -> {
            closeSwipeLayout();
            return false;
        });
    }
}
