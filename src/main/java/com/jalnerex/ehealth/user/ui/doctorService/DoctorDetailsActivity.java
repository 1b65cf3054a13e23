/*
 * Shows one doctor's profile, signing state and bookable days, and runs the booking flow from that
 * screen. The doctor bean and the caller's mode come in as intent extras. A doctor-info request
 * refreshes the bean and sign state, and a period-list request fills one row per day. Tapping a
 * row with slots left goes through login and profile checks, then a bottom dialog of time slots,
 * then the patient list, then the confirm page. Each step's result comes back through
 * onActivityResult. Two boolean flags keep only one of each request in flight.
 */
package com.jalnerex.ehealth.user.ui.doctorService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetPeriodList;
import com.jalnerex.ehealth.user.apiBean.GetSignDoctorDetail;
import com.jalnerex.ehealth.user.bean.BottomDialogBean;
import com.jalnerex.ehealth.user.bean.PatientBean;
import com.jalnerex.ehealth.user.bean.PeriodItem;
import com.jalnerex.ehealth.user.bean.PeriodRoot;
import com.jalnerex.ehealth.user.bean.ReservationDoctorBean;
import com.jalnerex.ehealth.user.ui.healthRecord.TimeManagerDialog;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.personal.CompleteUserInfoActivity;
import com.jalnerex.ehealth.user.ui.personal.PatientListActivity;
import com.jalnerex.ehealth.user.ui.selfService.ConfirmReservationActivity;
import com.jalnerex.ehealth.user.widget.BottomDialog;
import com.jalnerex.ehealth.user.widget.RotateTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailsActivity extends BaseActivity {
    /**
     * Used both as the "from" extra and as the request code, so the caller gets its own mode value
     * back in its result callback.
     */
    public static final int FORM_RESERVATION = 1;
    public static final int QUICK_SEARCH = 216;
    /**
     * Request codes for this screen's own sub-activities; each one picks a branch in
     * onActivityResult.
     */
    private static final int COMPLETE_PERSONAL_INFO = 23;
    private static final int SUBMIT_RESERVATION_INFO = 2144;
    private static final int REQUEST_LOGIN = 8980;
    public static final int RESERVATION_OTHER = 15464;
    public static final int RESERVATION_MYSELF = 55464;
    ImageView ivDoctorHeadIcon;
    TextView tvDoctorName;
    TextView tvDAndT;
    TextView tvLocation;
    LinearLayout layoutExpandScroll;
    TextView tvResumeIntroduction;
    RotateTextView tvSignedState;
    RotateTextView tvUnsigningState;
    TextView tvTimeManager;
    LinearLayout layoutReservationBar;
    TextView tvTerm;
    /**
     * Slot picked in the dialog; it is stored before the patient list opens so the confirm page
     * can receive it when the patient comes back.
     */
    private PeriodItem selectedItem;
    private ReservationDoctorBean mBean;
    private Intent mIntent;
    private int mFrom;
    private LayoutInflater mInflater;
    /**
     * Index of the day row last tapped; the dialog opened again after login reads it.
     */
    private int mIndex = 0;
    /**
     * Set while a period-list request is in flight; a second call only shows a toast.
     */
    private boolean isGetReservation = false;
    /**
     * Taken from NeedSign equal to "1". Booking is blocked only when this is true and SignToClinic
     * is not "1".
     */
    private boolean isNeedSigned = false;
    /**
     * Updated from each doctor-info response and checked against "1" before the slot dialog may
     * open.
     */
    public String SignToClinic = "0";
    /**
     * "0", "1" or "2" from SignStatus, matching the three states drawn by showSignState.
     */
    private String mSignedStatus = "0";

    /**
     * The mode value goes out twice, as the "from" extra and as the request code. isNeedRefresh
     * decides whether initView asks the server for fresh doctor details.
     */
    public static void startDoctorDetails(Activity activity, Serializable bean, int fromWhere, boolean isNeedRefresh) {
        Intent intent = new Intent(activity, DoctorDetailsActivity.class);
        intent.putExtra("from", fromWhere);
        intent.putExtra("bean", bean);
        intent.putExtra("getDoctorInfo", isNeedRefresh);
        activity.startActivityForResult(intent, fromWhere);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView later reads the extras and fillReservationList uses the inflater, so both are
        // kept in fields here.
        mIntent = getIntent();
        mInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_doctor_details);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvSignedState = (RotateTextView) findViewById(R.id.tvSigned);
        tvUnsigningState = (RotateTextView) findViewById(R.id.tvUnsigned);
        layoutReservationBar = (LinearLayout) findViewById(R.id.layoutReservationBar);
        tvTerm = (TextView) findViewById(R.id.tvTerm);
        tvTimeManager = (TextView) findViewById(R.id.tv_order_detail_time_manager);
        ivDoctorHeadIcon = (ImageView) findViewById(R.id.ivDoctorHead);
        // This id comes from another module's R class, not from this app's R.
        tvDoctorName = (TextView) findViewById(cn.sytalor.smartmedical.R.id.tvDoctorName);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvResumeIntroduction = (TextView) findViewById(R.id.tvSpecification);
        layoutExpandScroll = (LinearLayout) findViewById(R.id.layoutExpandScroll);
        tvDAndT = (TextView) findViewById(R.id.tvDepartmentAndTerm);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled sub-activity leaves the screen as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESERVATION_MYSELF:
                case RESERVATION_OTHER:
                    // The patient list returns the chosen patient. It is sent to the confirm page
                    // together with the slot and doctor picked earlier.
                    PatientBean patientBean = (PatientBean) data.getSerializableExtra("patient");
                    ConfirmReservationActivity.startConfirmReservationPage(this, selectedItem, SUBMIT_RESERVATION_INFO, patientBean, mBean);
                    break;
                case SUBMIT_RESERVATION_INFO:
                    // After a booking is submitted, the day list is reloaded without a dialog so
                    // the slot counts are current.
                    getDoctorReservationData(false);
                    break;

                case COMPLETE_PERSONAL_INFO:
                    getSignedStatus();
                    break;
                case REQUEST_LOGIN:
                    // If the user came back from the login page still logged out, nothing happens.
                    if (!SharedPreferenceUtil.isLogin()) break;
                    if (SharedPreferenceUtil.isCompleted()) {
                        getSignedStatus();
                    } else {
                        showShortToast(R.string.pleaseCompleted);
                        CompleteUserInfoActivity.startCUIAty(this, 1, COMPLETE_PERSONAL_INFO);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView() {
        setTitle("医生详情");
        boolean isNeedRefresh = mIntent.getBooleanExtra("getDoctorInfo", false);
        mFrom = mIntent.getIntExtra("from", -1);
        mBean = (ReservationDoctorBean) mIntent.getSerializableExtra("bean");
        // In reservation mode the passed bean already holds display fields, so they are shown at
        // once. The detail request started inside initDoctorInfo then refreshes them.
        if (mFrom == FORM_RESERVATION) {
            initDoctorInfo(false);
        }
        // If initDoctorInfo already started a request, this call is skipped because
        // isGetDoctorDetails is still true.
        if (isNeedRefresh) getDoctorDetails();
        loadDiffView(mFrom);
    }

    /**
     * hasRequestInfo is true when the bean was just refreshed from the server. In that case no
     * further request is made, which also stops this method and getDoctorDetails from calling each
     * other forever.
     */
    private void initDoctorInfo(boolean hasRequestInfo) {
//通过提交的DoctorInfo填充数据
        PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, mBean.getEmployeeImgPath(), ivDoctorHeadIcon);
        tvDoctorName.setText(mBean.getEmployeeName());
        String department = mBean.getDepartment();
        // An empty department or term shows as "其他", and an empty introduction as "暂无描述", so no
        // label is left blank.
        department = TextUtils.isEmpty(department) ? "其他" : department;
        tvDAndT.setText(department);
        String termName = mBean.getTermName();
        termName = TextUtils.isEmpty(mBean.getTermName()) ? "其他" : termName;
        tvTerm.setText(termName);
        tvResumeIntroduction.setText(TextUtils.isEmpty(mBean.getResumeIntroduction()) ? "暂无描述" : mBean.getResumeIntroduction());
        tvLocation.setText(mBean.getHospitalName());

        if (!hasRequestInfo)
            getDoctorDetails();
    }

    /**
     * Runs after login or profile completion. It fetches the doctor info again with the portal id
     * now saved, so the sign flags reflect the logged-in user.
     */
    private void getSignedStatus() {
        // Clears the old day rows; the period request started in the callback rebuilds them.
        layoutExpandScroll.removeAllViews();
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "guest");
        String employeeId = mBean.getEmployeeId();
        GetSignDoctorDetail getSignDoctorDetail = new GetSignDoctorDetail(portalId, employeeId, "2");
        AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(this, true);
        httpClient.httpPost("/ehealth.portalapi/api/User/GetDoctorInfo", getSignDoctorDetail);
        httpClient.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String josnResult, AsyncHttpClientUtils.PagingResult page) {
                // Started first and with a dialog, so the day the user tapped before logging in
                // opens again. This runs whether or not the doctor-info call succeeded.
                getDoctorReservationData(true);
                if (isSuccess) {
                    try {
                        JSONObject root = new JSONObject(josnResult);
                        String resultCode = root.optString("result");
                        if ("0".equals(resultCode)) {
                            mBean.setEmployeeName(root.optString("EmployeeName"));
                            mBean.setEmployeeImgPath(root.optString("ImageUrl"));
                            mBean.setTermName(root.optString("TermName"));
                            mBean.setDepartment(root.optString("DepartmentName"));
                            mBean.setEmployeeName(root.optString("EmployeeName"));
                            mBean.setClinicName(root.optString("ClinicName"));
                            mBean.setHospitalName(root.optString("HospitalName"));
                            mBean.setResumeIntroduction(root.optString("ResumeIntroduction"));

                            // Here the sign badge is drawn before mSignedStatus is stored, the
                            // reverse of the order in getDoctorDetails.
                            showSignState(root.optString("SignStatus"), root.optString("SignDate"));

                            mSignedStatus = root.optString("SignStatus");
                            SignToClinic = root.optString("SignToClinic");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showShortToast("获取医生签约、预约状态失败，请检查网络连接后重试！");
                }
            }
        });
    }

    /**
     * Picks the toast by the value passed in. "0" and "1" each have their own message, and any
     * other value shows nothing.
     */
    private void warnCannotReservation(String SignToClinic) {
        if ("0".equals(SignToClinic)) {
            showShortToast(R.string.hintShouldSign);
        } else if ("1".equals(SignToClinic)) {
            showShortToast(R.string.hintCannotUnSign);
        }
    }

    /**
     * Set before the request is posted and cleared first in its callback, so repeated calls during
     * one request do nothing.
     */
    private boolean isGetDoctorDetails = false;

    private void getDoctorDetails() {
        if (!isGetDoctorDetails) {
            isGetDoctorDetails = true;
            String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "guest");
            String employeeId = mBean.getEmployeeId();
            GetSignDoctorDetail getSignDoctorDetail = new GetSignDoctorDetail(portalId, employeeId, "2");
            AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(this, true);
            // A logged-out user still gets doctor details, sent with the logged-out header.
            if (!SharedPreferenceUtil.isLogin()){
                getSignDoctorDetail.setUnLoginHeader();
            }
            httpClient.httpPost("/ehealth.portalapi/api/User/GetDoctorInfo", getSignDoctorDetail);
            httpClient.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
                @Override
                public void onResult(boolean isSuccess, String josnResult, AsyncHttpClientUtils.PagingResult page) {
                    isGetDoctorDetails = false;
                    if (isSuccess) {
                        try {
                            JSONObject root = new JSONObject(josnResult);
                            String resultCode = root.optString("result");
                            if ("0".equals(resultCode)) {
                                //更新初始数据填充进去的部分信息
                                mBean.setEmployeeName(root.optString("EmployeeName"));
                                mBean.setEmployeeImgPath(root.optString("ImageUrl"));
                                mBean.setTermName(root.optString("TermName"));
                                mBean.setDepartment(root.optString("DepartmentName"));
                                mBean.setEmployeeName(root.optString("EmployeeName"));
                                mBean.setClinicName(root.optString("ClinicName"));
                                mBean.setHospitalName(root.optString("HospitalName"));
                                mBean.setResumeIntroduction(root.optString("ResumeIntroduction"));

                                //获取签约状态
                                mSignedStatus = root.optString("SignStatus");
                                showSignState(mSignedStatus, root.optString("SignDate"));
                                // Only the exact string "1" counts as needing a signed contract; a
                                // missing key gives "" and so false.
                                isNeedSigned = "1".equals(root.optString("NeedSign"));
                                SignToClinic = root.optString("SignToClinic");

                                //初始化Doctor信息
                                initDoctorInfo(true);

                                //如果是从快速预约进行页面跳转，还需要继续请求预约信息
                                if (mFrom == QUICK_SEARCH)
                                    getDoctorReservationData(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showShortToast("获取医生信息失败，请检查网络后重试！");
                    }
                }
            });
        }
    }

    /**
     * Maps the sign string to 0, 1 or 2. Any other value, such as "" for a missing key, keeps -1
     * and leaves both badges as they are.
     */
    private void showSignState(String signState, String signDate) {
        int state = -1;
        switch (signState) {
            case "0":
                state = 0;
                break;
            case "1":
                state = 1;
                break;
            case "2":
                state = 2;
                break;
        }
        switch (state) {
            case 0:
                // INVISIBLE keeps the signed badge's space in the layout, while the unsigning
                // badge is removed from it.
                tvSignedState.setVisibility(View.INVISIBLE);
                tvUnsigningState.setVisibility(View.GONE);
                break;
            case 1:
                // State 1 leaves the unsigning badge's visibility as it was and shows the sign
                // date under the label.
                tvSignedState.setVisibility(View.VISIBLE);
                tvSignedState.setText(Html.fromHtml("<font color='#f87777'>已签约</font><br/>" +
                        "<font color='#f87777'><small>" + signDate + "</small></font>"));
                break;
            case 2:
                tvSignedState.setVisibility(View.GONE);
                tvUnsigningState.setVisibility(View.VISIBLE);
                tvUnsigningState.setText(Html.fromHtml("<font color='#77C0F8'>解约中</font><br/>" +
                        "<font color='#77C0F8'><small>" + signDate + "</small></font>"));
                break;
        }
    }

    /**
     * Quick search does nothing here, because its period request waits for the doctor details.
     * Reservation mode shows the list area and fetches periods right away.
     */
    private void loadDiffView(int diff) {
        switch (diff) {
            case QUICK_SEARCH:
                break;
            case FORM_RESERVATION:
                layoutExpandScroll.setVisibility(View.VISIBLE);
                //从预约页面中进来需要获取可预约时间段
                getDoctorReservationData(false);
                break;
        }
    }

    /**
     * @param isNeedDialog 获取数据后是否需要弹出对话框
     */
    private void getDoctorReservationData(final boolean isNeedDialog) {
        // If a request is already in flight, the user gets a toast instead of a second request.
        if (!isGetReservation) {
            isGetReservation = true;
            AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(this, true);
            // The default portal id here is "admin", unlike "guest" in the doctor-info requests.
            GetPeriodList getPeriodList = new GetPeriodList(SharedPreferenceUtil.getString("PORTAL_ID", "admin"),
                    "90000", mBean.getEmployeeId());
            if (!SharedPreferenceUtil.isLogin()){
                getPeriodList.setUnLoginHeader();
            }
            httpClient.httpPost("/ehealth.portalapi/api/Appointment/GetPeriodList", getPeriodList);
            httpClient.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
                @Override
                public void onResult(boolean isSuccess, String josnResult, AsyncHttpClientUtils.PagingResult page) {
                    // The flag is reset and the old days are dropped before parsing, so any
                    // failure leaves an empty mPeriodRoots until the next success.
                    isGetReservation = false;
                    mPeriodRoots.clear();
                    try {
                        // The body is parsed before isSuccess is checked; a failed call with a
                        // non-JSON body lands in the catch and shows the same network message.
                        JSONObject root = new JSONObject(josnResult);
                        if (isSuccess) {
                            String resultCode = root.optString("result");
                            if ("0".equals(resultCode)) {
                                JSONArray dataList = root.optJSONArray("list");
                                if (dataList != null && dataList.length() > 0) {
                                    // At most the first 7 days are kept; for example, 10 entries
                                    // from the server give 7 rows.
                                    for (int i = 0, len = dataList.length(); i < len && i < 7; i++) {
                                        JSONObject oItem = dataList.optJSONObject(i);
                                        fillPeriodRoot(oItem);
                                    }
                                    fillReservationList();
                                    if (isNeedDialog) {
                                        //弹出对话框，显示可预约时间段
                                        if (!"1".equals(SignToClinic) && isNeedSigned) {
                                            warnCannotReservation(SignToClinic);
                                        } else {
                                            resetAndShowDialogBeen(mIndex);
                                        }
                                    }
                                } else showShortToast("所选大夫目前暂无可预约项！");
                            } else {
                                showShortToast(root.optString("reason"));
                            }
                        } else {
                            showShortToast("获取数据失败，请检查网络状态后重试！");
                        }
                    } catch (JSONException e) {
                        showShortToast("获取数据失败，请检查网络状态后重试！");
                    }
                }
            });
        } else {
            showShortToast("正在获取医生预约列表中");
        }
    }

    /**
     * Builds one day entry. Its Period text is the date and also becomes each slot's date, so the
     * confirm page knows the day of a chosen slot.
     */
    private void fillPeriodRoot(JSONObject oItem) {
        PeriodRoot peroidRoot = new PeriodRoot();
        peroidRoot.setPeriod(oItem.optString("Period"));
        peroidRoot.setPeriodId(oItem.optString("PeriodId"));
        peroidRoot.setRestCount(oItem.optInt("RestCount"));

        JSONArray periodList = oItem.optJSONArray("PeriodList");
        // A missing PeriodList counts as zero slots, so the day still gets a row with its overall
        // RestCount.
        for (int i = 0, leni = periodList == null ? 0 : periodList.length(); i < leni; i++) {
            JSONObject iItem = periodList.optJSONObject(i);
            PeriodItem newItem = new PeriodItem();
            newItem.setDate(peroidRoot.getPeriod());
            newItem.setPeriod(iItem.optString("Period"));
            newItem.setPeriodId(iItem.optString("PeriodId"));
            int restCount = iItem.optInt("RestCount");
            // Only slots with seats left are kept; for example, sub-counts 3, 0 and 2 add two
            // slots to the day.
            if (restCount > 0) {
                newItem.setRestCount(restCount);
                newItem.setOpshiftId(iItem.optString("OpshiftId"));
                peroidRoot.setmItems(newItem);
            }
        }
        mPeriodRoots.add(peroidRoot);
    }

    private List<PeriodRoot> mPeriodRoots = new ArrayList<>();
    private List<BottomDialogBean> mDialogBeen = new ArrayList<>();

    /**
     * Rebuilds the list from mPeriodRoots, one inflated row plus one divider per day. The bar
     * stays hidden when no days exist.
     */
    private void fillReservationList() {
        layoutExpandScroll.removeAllViews();
        layoutReservationBar.setVisibility(View.GONE);
        if (mPeriodRoots.size() == 0) {
            showShortToast("所选大夫目前暂无可预约项！");
        } else {
            layoutExpandScroll.setVisibility(View.VISIBLE);
            layoutReservationBar.setVisibility(View.VISIBLE);
            final int dataSize = mPeriodRoots.size();
            int i = 0;
            for (final PeriodRoot item : mPeriodRoots) {
                final View v = mInflater.inflate(R.layout.item_reservation_date, layoutExpandScroll, false);
                ((TextView) v.findViewById(R.id.tvReservationDate)).setText(item.getPeriod());
                ((TextView) v.findViewById(R.id.tvReservationCount)).setText(item.getRestCount() + "");
                layoutExpandScroll.addView(v);

                View divider = mInflater.inflate(R.layout.item_divider, layoutExpandScroll, false);
                layoutExpandScroll.addView(divider);

                // The tag holds the row's position in mPeriodRoots, which the click handler later
                // turns back into a day.
                v.setTag(i);
                // A full day gets a greyed button. Tapping it still sends logged-out users to
                // login, and otherwise just says there are no slots.
                if (item.getRestCount() <= 0) {
                    ((TextView) v.findViewById(R.id.tvReservationConfirm)).setTextColor(
                            getResources().getColor(R.color.color69));
                    v.findViewById(R.id.tvReservationConfirm).setBackgroundResource(R.drawable.shape_gray_tv);
                    v.findViewById(R.id.tvReservationConfirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!SharedPreferenceUtil.isLogin()) {
                                showShortToast(R.string.pleaseLogin);
                                gotoLogin();
                                return;
                            }
                            showShortToast("所选时段已无余号，不可预约！");
                        }
                    });
                } else {
                    final int index = i;
                    v.findViewById(R.id.tvReservationConfirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Saved before the login and profile checks, so the dialog can reopen
                            // this day when the user returns from those pages.
                            mIndex = index;
                            //只要用户点击，就需要登录
                            if (!SharedPreferenceUtil.isLogin()) {
                                showShortToast(R.string.pleaseLogin);
                                gotoLogin();
                                return;
                            }
                            if (!SharedPreferenceUtil.isCompleted()) {
                                //跳转到完善信息界面
                                showShortToast(R.string.pleaseCompleted);
                                CompleteUserInfoActivity.startCUIAty(DoctorDetailsActivity.this, 1, COMPLETE_PERSONAL_INFO);
                                return;
                            }
                            // the row view carries the index tag
                            clickReservationEventHandle((Integer) v.getTag());
                        }
                    });
                }
                i++;

                // i is already incremented here, so every divider except the last gets side
                // margins. With 3 days, the dividers after rows 0 and 1 are inset and the last one
                // is full width.
                if (i < dataSize) {
                    LinearLayout.LayoutParams divideLayoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
                    divideLayoutParams.leftMargin = DoctorDetailsActivity.this.getResources().getDimensionPixelOffset(R.dimen.marginLeftCommon);
                    divideLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.marginLeftCommon);
                    divider.requestLayout();
                }
            }
        }
    }

    private void clickReservationEventHandle(int index) {
        // The same sign rule as the period callback, but here the warning text is picked from
        // mSignedStatus.
        if (!"1".equals(SignToClinic) && isNeedSigned) {
            warnCannotReservation(mSignedStatus);
        } else {
            resetAndShowDialogBeen(index);
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginUiUpgradeActivity.class);
        // The "from" extra names this screen for the login page; the login result comes back under
        // REQUEST_LOGIN.
        intent.putExtra("from", DoctorDetailsActivity.class.getSimpleName());
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    private void resetAndShowDialogBeen(int index) {
        // Checks the day's overall count as well, because this can be reached from the mIndex
        // replay without going through the row's enabled check.
        PeriodRoot bigDate = mPeriodRoots.get(index);
        if (bigDate.getRestCount() <= 0) {
            showShortToast("抱歉，所选时段已无余号！");
            return;
        }
        mDialogBeen.clear();

        final List<PeriodItem> items = mPeriodRoots.get(index).getmItems();
        // The dialog holds a header row (type 0, no callback), one row per remaining slot and a
        // cancel row (type 1).
        mDialogBeen.add(new BottomDialogBean("当天剩余可预约时段", 0, null, R.color.color66));
        for (final PeriodItem item : items) {
            mDialogBeen.add(new BottomDialogBean(item.getPeriod() + "           余号：" + item.getRestCount(), 0,
                    new BottomDialogBean.Callback() {
                        @Override
                        public void callback() {
                            // The slot count is checked again on tap, even though fillPeriodRoot
                            // only keeps slots with seats left.
                            if (item.getRestCount() <= 0) {
                                showShortToast("所选时段已无余号，请选择其它时段！");
                            } else {
                                selectedItem = item;
                                Intent intent = new Intent(DoctorDetailsActivity.this, PatientListActivity.class);
                                // Every booking goes through the patient list under
                                // RESERVATION_OTHER. The "from" value 52 is read by
                                // PatientListActivity.
                                intent.putExtra("from", 52);
                                startActivityForResult(intent, RESERVATION_OTHER);
                            }
                        }
                    }));
        }
        mDialogBeen.add(new BottomDialogBean("取消", 1, null));
        BottomDialog.showBottomDialog(DoctorDetailsActivity.this, mDialogBeen);
    }

    @Override
    protected void initListener() {
        // The dialog is built once with the doctor's employee id, so mBean must already be set by
        // initView when this runs.
        final TimeManagerDialog timeManagerDialog = new TimeManagerDialog(DoctorDetailsActivity.this, mBean.getEmployeeId());
        tvTimeManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeManagerDialog.show();
            }
        });
    }
}
