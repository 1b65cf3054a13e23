/*
 * Binds doctor rows and sets up each row's action button according to the list type given at
 * construction. In health-manager ask mode the button opens a chat at once, with "0" as both order
 * id and order type. In the other modes a row whose VisitState is "1" opens a chat for its own
 * order, and any other row starts order confirmation at the doctor's consult price. Before a chat
 * opens, IsXmppRegistered is checked; if it is not "1", the doctor's account is registered through
 * XmppAccountHelper first. The chat opens only when that registration succeeds, and the row is
 * then marked as registered. The ask path is gated by OperateJudgeUtil.canOpen, the other paths by
 * the login and record-completion checks.
 */
package com.jalnerex.ehealth.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.DoctorCommunicationModel;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.ui.CompleteRecordActivity;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.ConfirmOrderActivity;
import com.jalnerex.ehealth.user.utils.OperateJudgeUtil;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;

public class DoctorCommunicationListAdapter extends BaseListViewAdapter<DoctorCommunicationModel> {

    private Activity mActivity;
    private OrderTypeEnum type;
    private boolean isShowHealthManager;
    /**
     * The initializer is always overwritten by the constructor argument.
     */
    private boolean isShowOnlineFlag = false;

    public DoctorCommunicationListAdapter(Activity activity, OrderTypeEnum type, boolean isShowHealthManager, boolean isShowOnlineFlag) {
        super(activity);
        mActivity = activity;
        this.type = type;
        this.isShowHealthManager = isShowHealthManager;
        this.isShowOnlineFlag = isShowOnlineFlag;
    }

    @Override
    public void bindView(int position, DoctorCommunicationModel itemBean, ViewHolder holder) {
        ImageView imgDoctor = holder.getView(R.id.img_doctor);
        TextView tvDoctorName = holder.getView(R.id.tv_doctor_name);
        TextView tvDoctorDepartment = holder.getView(R.id.tv_doctor_department);
        TextView tvDoctorAsk = holder.getView(R.id.tv_doctor_ask);
        TextView tvState = holder.getView(R.id.tv_state);
        TextView tvDoctorAddress = holder.getView(R.id.tv_doctor_address);
        ImageView ivMarkHealthManager = holder.getView(R.id.iv_mark_health_manager);

        // With the flag off the state text is removed; with it on, the hospital line is made
        // visible. Both texts are still set below in either case.
        if (!isShowOnlineFlag) {
            tvState.setVisibility(View.GONE);
        } else {
            tvDoctorAddress.setVisibility(View.VISIBLE);
        }
        // Only the exact string "1" reads as online; null or any other value shows offline.
        tvState.setText("1".equals(itemBean.IsOnline) ? "在线" : "离线");
        // A null or empty hospital shows a placeholder.
        tvDoctorAddress.setText(TextUtils.isEmpty(itemBean.WorkingHospital) ? "暂无" : itemBean.WorkingHospital);

        // The background is reset on each bind so recycled rows do not keep another color.
        holder.getConvertView().setBackgroundResource(android.R.color.white);
        // 去掉图片文件名末尾的 "-1" 后缀
        String imageUrl = itemBean.ImageUrl;
        // Example: "a/photo-1.jpg" splits at its last dot into "a/photo-1" and ".jpg", loses the
        // "-1" and becomes "a/photo.jpg"; "a/photo.jpg" stays as it is.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains(".")) {
            String stringName = imageUrl.substring(0, imageUrl.lastIndexOf("."));
            String stringim = imageUrl.substring(imageUrl.lastIndexOf("."));
            if (stringName.endsWith("-1")) {
                stringName = stringName.substring(0, stringName.length() - 2);
                imageUrl = stringName + stringim;
            }
        }
        // Loaded as a circle, with the general-practice drawable as the fallback.
        PhotoGlideUtil.loadCircleImage(mContext, imageUrl, R.drawable.btn_general_practice, imgDoctor);
        tvDoctorName.setText(itemBean.DoctorName);
        // Both null and empty department names show the same placeholder.
        tvDoctorDepartment.setText("".equals(itemBean.Department) || itemBean.Department == null ? "无" : itemBean.Department);

        tvDoctorAsk.setVisibility(View.GONE);
        if (OrderTypeEnum.TYPE_ASK_HEALTH_MANAGER == type) {
            tvDoctorAsk.setVisibility(View.VISIBLE);
            tvDoctorAsk.setText("立即咨询");
            // The lambda captures this bind's itemBean and position and is replaced when the row
            // is bound again.
            tvDoctorAsk.setOnClickListener((v) -> {
                if (!OperateJudgeUtil.canOpen(mActivity)) {
                    return;
                }
                if (isRegisterXmppAccount(itemBean.IsXmppRegistered)) {
                    enterChatActivity(itemBean, "0", "0");
                } else {
                    getDoctorInfoDatas(position, itemBean, "0", "0");
                }
            });

        } else {
            tvDoctorAsk.setVisibility(View.VISIBLE);
            // Only a VisitState of exactly "1" gets the chat button; any other value, including
            // null, gets the purchase button.
            if ("1".equals(itemBean.VisitState)) {
                tvDoctorAsk.setText("进入聊天");
                tvDoctorAsk.setOnClickListener((v) -> {
                    // A user who is not logged in goes to the login screen, with the current
                    // activity's simple class name sent as "from", and the tap stops there.
                    if (!SharedPreferenceUtil.isLogin()) {
                        Intent intent = new Intent(mActivity, LoginUiUpgradeActivity.class);
                        intent.putExtra("from", mActivity.getClass().getSimpleName());
                        mActivity.startActivity(intent);
                        return;
                    }
                    // A logged-in user whose record is not complete is sent to the completion page
                    // instead.
                    if (!SharedPreferenceUtil.isCompleted()) {
                        CompleteRecordActivity.startCompleteRecordPage(mActivity);
                        return;
                    }
                    if (isRegisterXmppAccount(itemBean.IsXmppRegistered)) {
                        enterChatActivity(itemBean, itemBean.OrderId, itemBean.OrderType);
                    } else {
                        getDoctorInfoDatas(position, itemBean, itemBean.OrderId, itemBean.OrderType);
                    }
                });
            } else {
                // The label takes two lines: the purchase text, then the yuan sign followed by
                // ConsultPrice as it stands.
                tvDoctorAsk.setText("购买\n￥" + itemBean.ConsultPrice);
                tvDoctorAsk.setOnClickListener((v) -> {
                    if (!SharedPreferenceUtil.isLogin()) {
                        Intent intent = new Intent(mActivity, LoginUiUpgradeActivity.class);
                        intent.putExtra("from", mActivity.getClass().getSimpleName());
                        mActivity.startActivity(intent);
                        return;
                    }
                    if (!SharedPreferenceUtil.isCompleted()) {
                        CompleteRecordActivity.startCompleteRecordPage(mActivity);
                        return;
                    }
                    // The raw ImageUrl is passed here, not the version with the "-1" suffix
                    // removed that is shown in the row.
                    ConfirmOrderActivity.startCurrentAct(mActivity, itemBean.ConsultPrice, "", "2", itemBean.DoctorId, itemBean
                            .DoctorName, itemBean.ImageUrl, 123);
                });
            }
        }

        // When enabled, a non-manager keeps an INVISIBLE mark so the row layout stays the same;
        // when disabled, the mark is GONE.
        if (isShowHealthManager) {
            ivMarkHealthManager.setVisibility("1".equals(itemBean.IsHealthManager) ? View.VISIBLE : View.INVISIBLE);
        } else {
            ivMarkHealthManager.setVisibility(View.GONE);
        }
    }

    /**
     * Only the exact string "1" counts as registered; null is treated as not registered.
     */
    private boolean isRegisterXmppAccount(String isXmppRegistered) {
        return "1".equals(isXmppRegistered);
    }

    /**
     * 进入到会话界面
     */
    private void enterChatActivity(DoctorCommunicationModel itemBean, String orderId, String orderType) {
        // The chat target URI comes from the account that XmppAccountHelper derives from DoctorId.
        Uri localUserUri = Uri.parse(XmppAccountHelper.getDoctorAccount(itemBean.DoctorId));
        ChatParams chatParams = new ChatParams(itemBean.DoctorName, itemBean.ImageUrl, orderId, orderType, "6");
        ChatActivity.startAction(mActivity, localUserUri, chatParams);
    }

    private void getDoctorInfoDatas(final int position, final DoctorCommunicationModel itemBean, final String orderID, final String
            orderType) {
        // Registration reports back through a boolean callback; on failure nothing happens and the
        // button can be tapped again.
        XmppAccountHelper.registerAccount(itemBean.DoctorId, "", isSuccess -> {
            if (isSuccess) {
                enterChatActivity(itemBean, orderID, orderType);

                // Marking the bean as registered makes the next tap skip registration, and
                // notifyDataSetChanged rebinds the row with that state.
                itemBean.IsXmppRegistered = "1";
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.doctor_communication_list_item;
    }
}
