/*
 * Shows one doctor's details and runs the user's family-doctor signing flow for that doctor. The
 * doctor id comes in as an intent extra. Each onResume posts GetDoctorInfo, fills the views and
 * passes the returned status string to changeSignState, which stores it in signStateTag and sets
 * the button text and labels. The sign button branches on signStateTag: "0" runs doSign, and "1"
 * or "2" run doCancleSign, each of which may change the state again. isDoing is shared by the
 * three requests and makes the sign button refuse taps while one is pending; onDestroy posts the
 * last state on EventBus.
 */
package com.jalnerex.ehealth.user.ui.doctorService;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerNetConfig;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.DoSignDoctorBean;
import com.jalnerex.ehealth.user.apiBean.GetSignDoctorDetail;
import com.jalnerex.ehealth.user.events.SignPathEvent;
import com.jalnerex.ehealth.user.events.UpdateSignStateEvent;
import com.jalnerex.ehealth.user.ui.healthRecord.TimeManagerDialog;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.personal.CompleteUserInfoActivity;
import com.jalnerex.ehealth.user.ui.selfService.SignDoctorTeamActivity;
import com.jalnerex.ehealth.user.ui.selfService.SignRemindWebViewActivity;
import com.jalnerex.ehealth.user.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignDoctorDetailsActivity extends BaseActivity {


    /**
     * Request code passed to CompleteUserInfoActivity.startCUIAty when a logged-in user without a
     * completed profile taps the sign button.
     */
    public static final int COMPLETE_SIGN_INFO = 24;
    /**
     * 签约状态:已签约
     */
    public static final String SIGN_STATE_SIGNED = "1";
    /**
     * 签约状态:未签约
     */
    public static final String SIGN_STATE_UNSIGN = "0";
    /**
     * 签约状态:解约中
     */
    public static final String SIGN_STATE_CANCLESIGN = "2";

    /**
     * View fields are null until initViewIds binds them to the layout.
     */
    ImageView ivDoctorHeadIcon;
    TextView tvDoctorName;
    TextView tvLocation;
    TextView tvResumeIntroduction;
    TextView tvDepartmant;
    TextView tvWorkName;
    TextView tvSignRemind;
    ImageView ivSignCheckbox;
    TextView btnSign;
    TextView tvSignStated;
    TextView tvunSigningState;
    LinearLayout liTeam;    //签约团队
    TextView tvTeam;
    TextView tvTeamman;
    TextView tvTimeManager;
    LinearLayout li_all;

    /**
     * Taken from every successful detail response and handed to SignDoctorTeamActivity as the
     * "groupId" extra when the team row is tapped.
     */
    private String groupId;
    /**
     * Read from the "PORTAL_ID" preference in initData, with "" as the default; getSignInfo sends
     * "guest" instead when the user is not logged in.
     */
    private String portalId;
    private String employeeId;      //医生ID
    /**
     * While empty, the sign-notice link opens the static sign.html page instead of signUrl; its
     * value is also the contract sent in cancel requests.
     */
    private String contractId;      //合同ID
    /**
     * Filled from the detail response and replaced by the freshly built contract page URL when
     * doSign gets code "0".
     */
    private String signUrl;         //合同正文连接

    private Intent mIntent;

    //    得到签约详情
    private GetSignDoctorDetail.Response rsp;
    //签约状态
    private String signStateTag = SIGN_STATE_UNSIGN;
    //是否勾选 签约提醒
    private boolean isCheckedSignRemind = false;

    //是否正在做网络操作  点击签约 代表  签约操作正在进行
    private boolean isDoing = false;

    /**
     * Wraps li_all so the screen can switch between the loading view and the real content.
     */
    private StateLayout mStateLayout;
    /**
     * While empty, changeSignState shows the sign date from the server response (rsp) instead.
     */
    private String signDate;


    /**
     * The "employeeId" extra is the only intent data this screen reads.
     */
    public static void startAction(Activity activity, String employeeId) {
        Intent intent = new Intent(activity, SignDoctorDetailsActivity.class);
        intent.putExtra("employeeId", employeeId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_doctor_details);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();

        ivDoctorHeadIcon = (ImageView) findViewById(R.id.detail_img_doctor);
        tvDoctorName = (TextView) findViewById(R.id.detail_tv_common_name);
        // Bound to the skills view id, but getSignInfo fills it with the hospital name.
        tvLocation = (TextView) findViewById(R.id.detail_tv_skills);
        tvResumeIntroduction = (TextView) findViewById(R.id.tvDoctorSpecialityDetails);
        tvDepartmant = (TextView) findViewById(R.id.tv_detail_partment);
        tvWorkName = (TextView) findViewById(R.id.tv_detail_workname);
        tvSignRemind = (TextView) findViewById(R.id.tv_sign_remind);
        btnSign = (TextView) findViewById(R.id.btn_sign);
        ivSignCheckbox = (ImageView) findViewById(R.id.iv_sign_checkbox);
        tvSignStated = (TextView) findViewById(R.id.tv_signed_state);
        tvunSigningState = (TextView) findViewById(R.id.tv_unsigning_state);
        li_all = (LinearLayout) findViewById(R.id.activity_sign_doctor_details);
        liTeam = (LinearLayout) findViewById(R.id.li_doctor_info_team);
        tvTeam = (TextView) findViewById(R.id.tv_doctor_info_team);
        tvTeamman = (TextView) findViewById(R.id.tv_doctor_info_teamman);

        tvTimeManager = (TextView) findViewById(R.id.tv_sign_detail_time_manager);

    }


    @Override
    protected void initView() {
        setTitle("医生详情");
        mIntent = getIntent();
        // The loading view stays until the first detail request returns; its callback calls
        // showContent whether the request worked or not.
        mStateLayout = new StateLayout(this, li_all);
        mStateLayout.showLoading();
        //初始化数据
        initData();
    }

    private void initData() {
        // Stays true until getSignInfo's callback runs, so sign taps are refused until the first
        // detail load finishes.
        isDoing = true;
        // A missing extra leaves employeeId unchanged instead of setting it to null.
        if (mIntent.getStringExtra("employeeId") != null) {
            employeeId = mIntent.getStringExtra("employeeId");
        }

        // 发送事件 设置页面来源
        EventBus.getDefault().post(new SignPathEvent(employeeId));
        // The later sign and cancel requests read this preference again themselves rather than
        // using this field.
        portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Details are fetched again on every resume, so coming back from login, profile completion
        // or the contract web page refreshes the sign state.
        getSignInfo();

    }

    /**
     * 获取签约医生详情
     */
    private void getSignInfo() {

        AsyncHttpClientUtils instance = new AsyncHttpClientUtils(SignDoctorDetailsActivity.this, false);
        // Logged-in users are identified by their stored portal id; guests send "guest" and the
        // request built by setUnLoginHeader.
        if (SharedPreferenceUtil.isLogin()) {
            instance.httpPost("/ehealth.portalapi/api/User/GetDoctorInfo", new GetSignDoctorDetail(portalId, employeeId,"2"));
        } else {
            instance.httpPost("/ehealth.portalapi/api/User/GetDoctorInfo", new GetSignDoctorDetail("guest", employeeId,"2").setUnLoginHeader());
        }

        instance.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean ok, String content, AsyncHttpClientUtils.PagingResult pagingResult) {
                // 标识已经完成了请求的操作
                isDoing = false;
                // Called before the ok check, so a failed request also leaves the loading state
                // and shows the content area.
                mStateLayout.showContent();
                if (ok) {
                    rsp = CoreGsonUtil.json2bean(content, GetSignDoctorDetail.Response.class);
                    if (rsp.isOkResult()) {

                        contractId = rsp.getContractId();
                        // groupId is stored from every ok response, even when a null employee name
                        // below skips filling the views.
                        groupId=rsp.getGroupInfo().getGroupId();
                        // With a null employee name, the views and the sign state keep their
                        // earlier values.
                        if (rsp.getEmployeeName() != null) {
                            PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, rsp.getImageUrl(), ivDoctorHeadIcon);
                            //医生名字
                            tvDoctorName.setText(rsp.getEmployeeName());
                            String departmentName_termName = (TextUtils.isEmpty(rsp.getDepartmentName()) ? "其他" : rsp.getDepartmentName()) + "|" + (TextUtils.isEmpty(rsp.getTermName()) ? "其他" : rsp.getTermName());
                            //医生等级
                            tvWorkName.setText(TextUtils.isEmpty(rsp.getTermName()) ? "其他" : rsp.getTermName());
                            //科室
                            tvDepartmant.setText(TextUtils.isEmpty(rsp.getDepartmentName()) ? "其他" : rsp.getDepartmentName());
                            //擅长
                            tvResumeIntroduction.setText(TextUtils.isEmpty(rsp.getResumeIntroduction()) ? "暂无" : rsp.getResumeIntroduction());
                            //    地址暂无
                            tvLocation.setText(!TextUtils.isEmpty(rsp.getHospitalName()) ? rsp.getHospitalName() : "暂无");

                            signUrl = rsp.getSignUrl();

                            String isSign = rsp.getSignStatus();
                            // A status outside "0", "1" and "2" hits the empty default, so
                            // signStateTag and the button keep their earlier values.
                            switch (isSign) {
                                case SIGN_STATE_UNSIGN:
//                                    0 代表 未签约  去签约
                                    changeSignState(SIGN_STATE_UNSIGN);
                                    break;
                                case SIGN_STATE_SIGNED:
//                                  1 已签约     申请解约
                                    changeSignState(SIGN_STATE_SIGNED);
                                    break;
                                case SIGN_STATE_CANCLESIGN:
//                                2  代表   正在审核中   签约状态变化了 自己刷新获取到--->取消签约
                                    changeSignState(SIGN_STATE_CANCLESIGN);

                                    break;

                                default:

                                    break;
                            }
                        }
                        // The team row appears only when isGroup is "1" and the group id is not
                        // empty; for example, doctor "A" in a group with memberCount 3 shows
                        // "A等3人".
                        if ("1".equals(rsp.getIsGroup()) && !"".equals(rsp.getGroupInfo().getGroupId())) {
                            liTeam.setVisibility(View.VISIBLE);
                            tvTeam.setText(rsp.getGroupInfo().getGroupName());
                            tvTeamman.setText(rsp.getEmployeeName() + "等" + rsp.getGroupInfo().getMemberCount() + "人");
                        } else {
                            liTeam.setVisibility(View.GONE);
                        }


                    } else {
                        // The server replied but rejected the request; its reason is shown.
                        showShortToast(rsp.getReason());
                    }
                } else {
                    // On transport failure the content string itself is shown as the message.
                    showShortToast(content);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        tvSignRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no contract yet, the static sign.html page under the configured server
                // prefix is opened; otherwise the contract-specific signUrl is opened.
                if (TextUtils.isEmpty(contractId)) {
                    SignRemindWebViewActivity.startAction(SignDoctorDetailsActivity.this, employeeId, ServerNetConfig.getInstance().getHttpPrefix() + "/ehealth.rest/H5demo/sign.html");
                } else {
                    SignRemindWebViewActivity.startAction(SignDoctorDetailsActivity.this, employeeId, signUrl);
                }
            }
        });

        /**
         * 是否勾选签约提醒
         */
        ivSignCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only ever sets the flag to true and shows the checked image; there is no
                // path back to unchecked, and doSign is reachable only once this is set.
                isCheckedSignRemind = true;
                ivSignCheckbox.setImageResource(R.drawable.ic_sign_read_checkboxed);
            }
        });

        //        去签约 申请解约  点击
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //检验登陆  若未登录 跳转到登陆界面
                if (!SharedPreferenceUtil.isLogin()) {
                    startActivity(new Intent(SignDoctorDetailsActivity.this, LoginUiUpgradeActivity.class));
                    return;
                }
                //验证完善信息
                if (!SharedPreferenceUtil.isCompleted()) {
                    showShortToast(R.string.pleaseCompleted);
                    //完善信息
                    CompleteUserInfoActivity.startCUIAty(SignDoctorDetailsActivity.this, 2, COMPLETE_SIGN_INFO);
                    return;
                }
                //正在做网络操作 不能进行 任何操作
                if (isDoing) {
                    showShortToast("正在请求数据中,请稍后...");
                    return;
                }

                // States "1" and "2" both call doCancleSign; the result handling there uses
                // signStateTag to decide which way the state flips.
                switch (signStateTag) {
                    case SIGN_STATE_UNSIGN:
//                        0 代表 未签约  去签约
                        if (isCheckedSignRemind) {
                            doSign();
                        } else {
                            showShortToast("请先阅读《签约须知》");
                        }

                        break;
                    case SIGN_STATE_SIGNED:
//                        1 已签约     申请解约
                        doCancleSign();

                        break;
                    case SIGN_STATE_CANCLESIGN:
//                        2  代表   正在审核中   签约状态变化了 自己刷新获取到--->取消签约
                        doCancleSign();

                        break;
                }
            }
        });

        liTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignDoctorDetailsActivity.this, SignDoctorTeamActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
            }
        });

        // One dialog is built when listeners are set up and shown again on every tap, holding the
        // employeeId value current at that moment.
        final TimeManagerDialog dialog = new TimeManagerDialog(SignDoctorDetailsActivity.this, employeeId);
        tvTimeManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

    }

    /**
     * Posts CancelSignDoctor with the stored portal id and contractId. The same request applies
     * for cancellation in state "1" and withdraws it in state "2"; on code "0" the screen switches
     * between the two states.
     */
    private void doCancleSign() {
        isDoing = true;
        // This local value hides the portalId field and is read from preferences again on each
        // call.
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");

        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(SignDoctorDetailsActivity.this, false);
        utils.httpPost("/ehealth.portalapi/api/User/CancelSignDoctor", new DoSignDoctorBean(portalId, contractId));
        utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean ok, String content, AsyncHttpClientUtils.PagingResult pagingResult) {
                isDoing = false;
                if (ok) {
                    DoSignDoctorBean.Response signdoctor2 = CoreGsonUtil.json2bean(content, DoSignDoctorBean.Response.class);
                    if (signdoctor2.isOkResult()) {

                        // The response code is matched as a string, so only the exact values "-2",
                        // "-1" and "0" get their own messages or a state change.
                        switch (signdoctor2.getCode()) {
                            case "-2":
                                //您还没有建档,请先建档
                                showShortToast("您还没有建档,请先建档");
                                break;
                            case "-1":
                                //你已签约了家庭医生
                                showShortToast("您已签约了家庭医生");
                                break;
                            case "0":
                                // Example: in state "2" (cancellation under review), code "0"
                                // returns the screen to "1" (signed); from "1" the same code moves
                                // it to "2".
                                if (SIGN_STATE_CANCLESIGN.equals(signStateTag)) {
                                    changeSignState(SIGN_STATE_SIGNED);
                                } else {
                                    changeSignState(SIGN_STATE_CANCLESIGN);
                                }
                                break;
                            default:
                                // Any other code, including a null one, falls here and shows a
                                // cancel-failed message.
                                showShortToast("解除签约失败");
                                break;
                        }


                    } else {
                        showShortToast(signdoctor2.getReason());
                    }
                } else {
                    showShortToast(content);
                }

            }
        });

    }

    /**
     * Asks GetContractStatus whether this user may sign this doctor, sending the portal id, the
     * fixed value "90000", today's date and employeeId. A response with a code only leads to a
     * message or the contract page; a response without a code is treated as a finished signing.
     */
    private void doSign() {

        isDoing = true;

        final String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");

        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(SignDoctorDetailsActivity.this, false);
        utils.httpPost("/ehealth.portalapi/api/User/GetContractStatus", new DoSignDoctorBean(portalId, "90000", TimeUtils.getFormatCurrentTimeYMD(), employeeId));
        utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean ok, String content, AsyncHttpClientUtils.PagingResult pagingResult) {
                isDoing = false;
                if (ok) {
                    DoSignDoctorBean.Response signdoctor = CoreGsonUtil.json2bean(content, DoSignDoctorBean.Response.class);
                    if (signdoctor.isOkResult()) {
                        // A null code skips the status switch and goes to the finished-signing
                        // branch below.
                        if (signdoctor.getCode() != null) {
                            switch (signdoctor.getCode()) {
                                case "-3":
                                    //解约正在审核
                                    showShortToast("解约正在审核");
                                    break;
                                case "-2":
                                    //您还没有建档,请先建档
                                    showShortToast("您还没有建档,请先建档");
                                    break;
                                case "-1":
                                    //用户已签约
                                    showShortToast("用户已签约");
                                    break;
                                case "0":
                                    //可以签约,打开合同页面
                                    String token = SharedPreferenceUtil.getString("TOKEN");
                                    if (TextUtils.isEmpty(token)) {
                                        startActivity(new Intent(SignDoctorDetailsActivity.this, LoginUiUpgradeActivity.class));
                                        break;
                                    }
                                    // Example result: prefix +
                                    // "/ehealth.rest/H5demo/ContractAgreement.html?AttendingDoctorId=E&PortalId=P&SignDate=<today>&time_stamp=<yyyyMMddHHmmss
                                    // now>&token=T"; the time_stamp part changes every second.
                                    signUrl = ServerNetConfig.getInstance().getHttpPrefix() + "/ehealth.rest/H5demo/ContractAgreement.html" + "?AttendingDoctorId=" + employeeId + "&PortalId=" + portalId + "&SignDate=" + TimeUtils.getFormatCurrentTimeYMD() + "&time_stamp=" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "&token=" + token;
                                    SignRemindWebViewActivity.startAction(SignDoctorDetailsActivity.this, employeeId, signUrl);
                                    break;
                                default:
                                    showShortToast(signdoctor.getReason());
                                    break;

                            }

                        } else {
                            // Storing the new contract id lets later cancel requests and the
                            // sign-notice link use this contract.
                            contractId = signdoctor.getContractId();
                            // Only a completed signing sets the local sign date.
                            signDate = TimeUtils.getFormatCurrentTimeYMD();
                            // signDate is already set here, so the signed label shows today's date
                            // instead of the server's date.
                            changeSignState(SIGN_STATE_SIGNED);
                            showSuccessDialog();
                        }


                    } else {
                        showShortToast(signdoctor.getReason());
                    }
                } else {
                    showShortToast(content);
                }

            }
        });
    }

    /**
     * 改变签约状态  和顶部布局
     *
     * @param signStateTag 签约状态
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void changeSignState(String signStateTag) {
        // Only the three known values update signStateTag and the button text; any other value
        // just hides both status labels and leaves the stored state as it was.
        switch (signStateTag) {
            case SIGN_STATE_UNSIGN:
//                        0 代表 未签约  去签约
                //改变状态值
                this.signStateTag = signStateTag;
                btnSign.setText("签约");
                tvSignStated.setVisibility(View.INVISIBLE);
                tvunSigningState.setVisibility(View.GONE);
                // Only the unsigned state shows the notice link and the checkbox; the signed and
                // cancelling states hide the checkbox but leave the link's visibility as it was.
                tvSignRemind.setVisibility(View.VISIBLE);
                ivSignCheckbox.setVisibility(View.VISIBLE);
                break;
            case SIGN_STATE_SIGNED:
//                        1 已签约(审核通过)  申请解约
                this.signStateTag = signStateTag;
                btnSign.setText("申请解约");
                tvSignStated.setVisibility(View.VISIBLE);
                tvunSigningState.setVisibility(View.GONE);
                ivSignCheckbox.setVisibility(View.GONE);

                // The signed label has two lines, "已签约" and a smaller date line, both in the same
                // color. The date is the locally recorded signDate when set, otherwise the sign
                // date from the detail response.
                if (TextUtils.isEmpty(signDate)) {
                    tvSignStated.setText(Html.fromHtml("<font color='#f87777'>已签约</font>" + "<br/>" + "<font color='#f87777'><small>" + rsp.getSignDate() + "</small></font>"));
                } else {
                    tvSignStated.setText(Html.fromHtml("<font color='#f87777'>已签约</font>" + "<br/>" + "<font color='#f87777'><small>" + signDate + "</small></font>"));
                }
                break;
            case SIGN_STATE_CANCLESIGN:
//                        2  代表   正在审核中   签约状态变化了 自己刷新获取到--->取消签约
                this.signStateTag = signStateTag;
                // State "2" shows the cancelling label and lets the button withdraw the request
                // through doCancleSign.
                btnSign.setText("取消解约");
                tvunSigningState.setVisibility(View.VISIBLE);
                tvSignStated.setVisibility(View.GONE);
                ivSignCheckbox.setVisibility(View.GONE);

                // Same date choice as the signed case, shown in the cancelling label's own color.
                if (TextUtils.isEmpty(signDate)) {
                    tvunSigningState.setText(Html.fromHtml("<font color='#77C0F8'>解约中</font>" + "<br/>" + "<font color='#77C0F8'><small>" + rsp.getSignDate() + "</small></font>"));
                } else {
                    tvunSigningState.setText(Html.fromHtml("<font color='#77C0F8'>解约中</font>" + "<br/>" + "<font color='#77C0F8'><small>" + signDate + "</small></font>"));
                }
                break;
            default:

                tvSignStated.setVisibility(View.GONE);
                tvunSigningState.setVisibility(View.GONE);

                break;
        }


    }

    /**
     * 弹出签约成功的 dialog
     */
    private void showSuccessDialog() {
        // Falls back to an empty doctor name when rsp or its name is null; both button callbacks
        // are empty, so the dialog only informs the user.
        CustomerDialog successDialog = new CustomerDialog(this, R.drawable.ic_sign_success, "签约成功!", (rsp != null && rsp.getEmployeeName() != null ? rsp.getEmployeeName() : "") + "医生已成为您的家庭医生", true, false) {
            @Override
            public void positiveBtnClickListener() {

            }

            @Override
            public void navigationBtnClickListener() {

            }


        };
        //设置成功按钮的文本内容
        successDialog.setPositiveBtnTxt("完成");

        // Shown after setPositiveBtnTxt, so the dialog opens with "完成" as its button text.
        successDialog.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //    更新签约状态
        EventBus.getDefault().post(new UpdateSignStateEvent(signStateTag, employeeId));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with any code other than RESULT_OK are not passed on to the base class.
        if (resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);


        }

    }
}
