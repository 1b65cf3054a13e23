/*
 * Shows one team's details and lets the user sign with that team. initView starts getDetail, which
 * fetches the team by the "id" extra, keeps the response in mDetail and fills the header and
 * member list. Pressing the sign button checks the agreement box first. complete then syncs the
 * user's profile, and on success signContract calls the sign API. Once the success dialog is
 * dismissed, signSuccess opens a chat with the team's first health manager and posts an event, and
 * the activity finishes with RESULT_OK.
 */
package com.jalnerex.ehealth.user.ui.threeServer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.ThreeServerWrapAdapter;
import com.jalnerex.ehealth.user.bean.ThreeServerWrapBean;
import com.jalnerex.ehealth.user.events.ExpertTeamSignedSuccessEvent;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetThreeServerDetailReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.SignTeamManagerReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.ThreeServerDetailResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.utils.CompleteUserInfoUtil;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;
import com.jalnerex.ehealth.user.widget.MsgHintDialog;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.sytalor.common.utils.CommActivityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ThreeServerDetailActivity extends BaseActivity {
    /**
     * Intent extra holding the team id; getDetail, signContract and signSuccess all read it back
     * from getIntent().
     */
    private static final String KEY_ID = "id";

    /**
     * Started for a result so the caller learns about a completed signing: finishCurrentAct sets
     * RESULT_OK, and the caller gets requestCode back with it.
     */
    public static void toDetailPage(Activity activity, String id, int requestCode) {
        Intent intent = new Intent(activity, ThreeServerDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityForResult(intent, requestCode);
    }

    ImageView ivLogoTeam;
    TextView tvNameTS;
    TextView tvIntroductionTS;
    RecyclerView rvDetailTS;
    ImageView ivSelectedStatus;
    TextView tvContract;
    LinearLayout llContract;
    RelativeLayout rlRoot;

    private ThreeServerWrapAdapter mAdapter;

    /**
     * True while the introduction is expanded; the first tap on it expands, because this starts
     * false.
     */
    private boolean isOpen = false;
    /**
     * Stays null until getDetail succeeds; the success dialog text and signSuccess both read the
     * team name and members from it.
     */
    private ThreeServerDetailResp mDetail;
    /**
     * Set while a sign request is in flight so repeat taps on the sign button send nothing.
     */
    private boolean isSigning;
    /**
     * Set while the profile sync in complete() is running, so a second tap doesn't start another
     * sync.
     */
    private boolean isCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_three_server);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvNameTS = (TextView) findViewById(R.id.tvNameTS);
        tvIntroductionTS = (TextView) findViewById(R.id.tvIntroductionTS);
        ivSelectedStatus = (ImageView) findViewById(R.id.ivSelectedStatus);
        ivLogoTeam = (ImageView) findViewById(R.id.ivLogoTeam);
        tvContract = (TextView) findViewById(R.id.tvContract);
        llContract = (LinearLayout) findViewById(R.id.llContract);
        rvDetailTS = (RecyclerView) findViewById(R.id.rvDetailTS);
        rlRoot = (RelativeLayout) findViewById(R.id.rlThreeServerDetail);

        // All four clickable views share onViewClicked, which picks the action by view id.
        findViewById(R.id.tvIntroductionTS).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.btnSignContract).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.tvContract).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.ivSelectedStatus).setOnClickListener(view -> onViewClicked(view));
    }

    @Override
    protected void initView() {
        setTitle("三师团队详情");
        mAdapter = new ThreeServerWrapAdapter(this);
        rvDetailTS.setLayoutManager(new LinearLayoutManager(this));
        rvDetailTS.addItemDecoration(new DividerItemDecoration(1));
        rvDetailTS.setAdapter(mAdapter);

        // The request runs asynchronously, and its callbacks come back on the main thread through
        // ioMainScheduler. The lines below therefore run before any team data is shown.
        getDetail();

        // The agreement box starts ticked, so the sign button works unless the user unticks it.
        ivSelectedStatus.setSelected(true);
        tvContract.setText(Html.fromHtml("我已阅读<font color='#30c7a7'>《示例健康平台签约须知》</font>"));
    }

    /**
     * Called only from getDetail's onSuccess; rlRoot is made visible here, once data exists.
     */
    private void initLayout(ThreeServerDetailResp resp) {
        rlRoot.setVisibility(View.VISIBLE);
        // Loads the team picture as a circle and uses avatar_server_team as the placeholder image.
        PhotoGlideUtil.loadCircleImage(mBaseActivity, resp.getTeamPic(), R.drawable.avatar_server_team, ivLogoTeam);
        tvNameTS.setText(resp.getTeamName());
        tvIntroductionTS.setText(resp.getTeamDesc());
        wrapData(resp);
    }

    /**
     * Flattens the three member lists into one adapter list in a fixed order: health managers
     * (role type 1), general practitioners (2), then professors (3). Each member's getDetial value
     * is Base64-decoded into a String with the platform default charset.
     */
    private void wrapData(ThreeServerDetailResp resp) {
        List<ThreeServerWrapBean> list = new ArrayList<>();
        ThreeServerWrapBean wrapBean;
        for (ThreeServerDetailResp.TeamMemberBean bean : resp.getHealthManager()) {
            wrapBean = new ThreeServerWrapBean();
            wrapBean.setRoleType(1);
            wrapBean.setName(bean.getName());
            wrapBean.setDes(new String(Base64.decode(bean.getDetial(), Base64.DEFAULT)));
            wrapBean.setRoleName(bean.getRole());
            wrapBean.setHeadUrl(bean.getPicture());
            list.add(wrapBean);
        }
        for (ThreeServerDetailResp.TeamMemberBean bean : resp.getGeneralPractitioner()) {
            wrapBean = new ThreeServerWrapBean();
            wrapBean.setRoleType(2);
            wrapBean.setName(bean.getName());
            wrapBean.setDes(new String(Base64.decode(bean.getDetial(), Base64.DEFAULT)));
            wrapBean.setRoleName(bean.getRole());
            wrapBean.setHeadUrl(bean.getPicture());
            list.add(wrapBean);
        }
        // Counts professors so only the first one is flagged. With three professors,
        // setFirstDoctor gets true, false, false.
        int i = 0;
        for (ThreeServerDetailResp.TeamMemberBean bean : resp.getProfessor()) {
            wrapBean = new ThreeServerWrapBean();
            wrapBean.setRoleType(3);
            wrapBean.setName(bean.getName());
            wrapBean.setDes(new String(Base64.decode(bean.getDetial(), Base64.DEFAULT)));
            wrapBean.setRoleName(bean.getRole());
            wrapBean.setHeadUrl(bean.getPicture());
            wrapBean.setFirstDoctor(i == 0);
            i++;
            list.add(wrapBean);
        }
        mAdapter.setListData(list);
    }

    /**
     * The loading indicator shown here is dismissed in doFinal, whatever the outcome.
     */
    private void getDetail() {
        showLoading();
        GetThreeServerDetailReq req = new GetThreeServerDetailReq(getIntent().getStringExtra(KEY_ID));
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getThreeServerDetail(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<ThreeServerDetailResp>(mRxLifeManager) {

                    @Override
                    public void doFinal() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(ThreeServerDetailResp resp) throws Exception {
                        // Replaces the fixed title set in initView with the team's own name.
                        setTitle(resp.getTeamName());
                        mDetail = resp;
                        initLayout(resp);
                    }

                    @Override
                    public void onCodeError(ThreeServerDetailResp resp) throws Exception {
                        showShortToast(resp.obtainReason());
                    }
                });
    }

    /**
     * The callback runs when the dialog is dismissed; callers pass null when nothing should
     * follow.
     */
    private void showHint(String content, DialogInterface.OnDismissListener callback) {
        MsgHintDialog dialog = new MsgHintDialog(this, content);
        dialog.setDismissCallback(callback);
        dialog.showDialog();
    }

    /**
     * Re-entry guard: a tap while a sign request is pending returns at once.
     */
    private void signContract() {
        if (isSigning) {
            return;
        }
        isSigning = true;
        showLoading();
        NetWorkOperationUtil.getApi(JavaApi.class)
                .signTeamManager(new SignTeamManagerReq(getIntent().getStringExtra(KEY_ID)))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<BaseJavaResp>(mRxLifeManager) {

                    @Override
                    public void doFinal() {
                        // Clearing the flag here lets the user retry after an error or failure.
                        isSigning = false;
                    }

                    @Override
                    public void onSuccess(BaseJavaResp resp) throws Exception {
                        // Loading stays on screen until the user dismisses this dialog. Then
                        // signSuccess opens the chat, and only after that does finishCurrentAct
                        // return RESULT_OK, which makes ThreeServerListFragment close its host
                        // list.
                        showHint("已成功签约" + mDetail.getTeamName(), dialog -> {
                            dismissLoading();
                            signSuccess();
                            finishCurrentAct();
                        });
                    }

                    @Override
                    public void onCodeError(BaseJavaResp resp) throws Exception {
                        dismissLoading();
                        showHint(resp.obtainReason(), null);
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkErr) throws Exception {
                        super.onFailure(e, isNetWorkErr);
                        dismissLoading();
                    }
                });
    }

    /**
     * RESULT_OK tells the list screen that a team was signed.
     */
    private void finishCurrentAct() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Syncs the user's profile before signing; signContract runs only if the sync succeeds, and
     * failures show the reason instead.
     */
    private void complete() {
        if (isCompleted) {
            return;
        }
        isCompleted = true;
        CompleteUserInfoUtil.synchronizationUserInfo(this, new CompleteUserInfoUtil.Callback() {
            @Override
            public void onSuccess() {
                signContract();
                // Cleared after signContract is called; a second sign request is still blocked by
                // signContract's own isSigning guard.
                isCompleted = false;
            }

            @Override
            public void onFailure(String reason) {
                showHint(reason, null);
                isCompleted = false;
            }
        });
    }

    @Override
    protected void initListener() {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivSelectedStatus:
                // Toggles the agreement box; btnSignContract checks this selected state.
                ivSelectedStatus.setSelected(!ivSelectedStatus.isSelected());
                break;
            case R.id.tvContract:
                // Opens the contract text page; the agreement box keeps its state.
                CommActivityUtil.jump2TargetAct(this, SignThreeServiceContractActivity.class);
                break;
            case R.id.tvIntroductionTS:
                // toggle between the full introduction and a two-line summary
                if (!isOpen) {
                    // A cap of 100 lines lets the full introduction show.
                    tvIntroductionTS.setMaxLines(100);
                } else {
                    // Collapsing sets exactly two lines and ends cut text with an ellipsis.
                    tvIntroductionTS.setLines(2);
                    tvIntroductionTS.setEllipsize(TextUtils.TruncateAt.END);
                }
                isOpen = !isOpen;
                break;
            case R.id.btnSignContract:
                // With the box unticked, the user only gets a hint dialog whose dismiss callback
                // does nothing, and no sync or request is sent.
                if (!ivSelectedStatus.isSelected()) {
                    showHint("请同意《签约协议》后重试！", dialog -> {
                    });
                    return;
                }
                complete();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the first health manager as the chat partner. With a null or empty list it shows a
     * toast and returns without chatting or posting the event, though the caller still finishes
     * the activity afterwards.
     */
    private void signSuccess() {
        List<ThreeServerDetailResp.TeamMemberBean> healthManagers = mDetail.getHealthManager();
        ThreeServerDetailResp.TeamMemberBean teamMemberBean =
                healthManagers == null || healthManagers.isEmpty() ? null : healthManagers.get(0);
        if (teamMemberBean == null) {
            showShortToast("该三师团队没有健管师，暂不能进行聊天");
            return;
        }

        String id = teamMemberBean.getDoctorId();
        String name = teamMemberBean.getName();
        String pic = teamMemberBean.getPicture();

        // Saves the team id together with the health manager's id, name and picture in shared
        // preferences.
        SharedPreferenceUtil.setThreeTeamInfo(getIntent().getStringExtra(KEY_ID), id, name, pic);

        // The chat address is built from the doctor id and passed to ChatActivity as a Uri.
        String jid = XmppAccountHelper.getDoctorAccount(id);
        ChatParams chatParams = new ChatParams(name, pic, "0", "0", "6");
        ChatActivity.startAction(this, Uri.parse(jid), chatParams);

        // Broadcasts the same jid so EventBus subscribers learn that a team was signed.
        EventBus.getDefault().post(new ExpertTeamSignedSuccessEvent(jid));
    }

}
