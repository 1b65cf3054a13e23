/*
 * Fills one row per message category in the message center. The message type is matched against
 * MessageEnum type ids to pick the icon and title, and any unmatched type is shown as "other". The
 * row also shows the time, the content, an unread-count badge and a detail arrow. Each view is set
 * in both branches because the base adapter's rows are reused.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMessageListData;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.enums.MessageEnum;

public class MessagesCenterAdapter extends BaseListViewAdapter<GetMessageListData.Response.MessageListBean> {
    public MessagesCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_messages_center;
    }

    @Override
    public void bindView(int position, GetMessageListData.Response.MessageListBean messageListBean, ViewHolder viewHolder) {
        TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_msg_title);
        TextView tvTime = (TextView) viewHolder.getView(R.id.tv_msg_time);
        TextView tvNum = (TextView) viewHolder.getView(R.id.tv_msg_num);
        TextView tvMsgContent = (TextView)viewHolder.getView(R.id.tv_msg_content);
        ImageView iv_icon = (ImageView) viewHolder.getView(R.id.iv_icon);
        ImageView iv_detail = (ImageView) viewHolder.getView(R.id.iv_detail);
        // Each comparison calls equals on the enum's id, so a null message type matches none of
        // them and falls to the final else branch. The first match in this order wins.
        if (MessageEnum.RESERVATION_SERVICES.getTypeId().equals(messageListBean.getMessagetype())) {
            //预约服务
            iv_icon.setImageResource(R.drawable.list_ic_report);
            tvTitle.setText(MessageEnum.RESERVATION_SERVICES.getType());
        }else if (MessageEnum.ABNORMAL_REPORT.getTypeId().equals(messageListBean.getMessagetype())){
            //异常报告
            iv_icon.setImageResource(R.drawable.list_ic_statistical);
            tvTitle.setText(MessageEnum.ABNORMAL_REPORT.getType());
        }else if (MessageEnum.SIGN_SERViCES.getTypeId().equals(messageListBean.getMessagetype())){
            //签约服务
            iv_icon.setImageResource(R.drawable.icon_sign_notify);
            tvTitle.setText(MessageEnum.SIGN_SERViCES.getType());
        }else if (MessageEnum.INQUIRY_SERVICES.getTypeId().equals(messageListBean.getMessagetype())){
            //问诊服务
            iv_icon.setImageResource(R.drawable.icon_visit_server);
            tvTitle.setText(MessageEnum.INQUIRY_SERVICES.getType());
        }else if (MessageEnum.MALL_REPORT.getTypeId().equals(messageListBean.getMessagetype())){
            //商城报告
            iv_icon.setImageResource(R.drawable.icon_mall_notification);
            tvTitle.setText(MessageEnum.MALL_REPORT.getType());
        }else if (MessageEnum.HEALTH_SERVICE.getTypeId().equals(messageListBean.getMessagetype())){
            //健康服务
            iv_icon.setImageResource(R.drawable.list_ic_health);
            tvTitle.setText(MessageEnum.HEALTH_SERVICE.getType());
        }else if (MessageEnum.DRUG_ORDER.getTypeId().equals(messageListBean.getMessagetype())){
            //药品订单
            iv_icon.setImageResource(R.drawable.list_ic_drug);
            tvTitle.setText(MessageEnum.DRUG_ORDER.getType());
        }else {
            //其他信息
            iv_icon.setImageResource(R.drawable.icon_other_message);
            tvTitle.setText(MessageEnum.OTHER_MESSAGE.getType());
        }
        // The time is shown as the string the server sent, with no reformatting.
        tvTime.setText(messageListBean.getCreatedate());
        tvMsgContent.setText(messageListBean.getMessagecontent());
        // The badge appears only when the count, passed through StringUtils.handleNullStr, is
        // non-empty and is not the string "0". For example, "3" shows a badge reading 3, while "0"
        // or a missing count hides it.
        if (!TextUtils.isEmpty(StringUtils.handleNullStr(messageListBean.getNewMessageCount())) && !"0".equals(messageListBean.getNewMessageCount())) {
            tvNum.setText(messageListBean.getNewMessageCount());
            tvNum.setVisibility(View.VISIBLE);
        } else {
            tvNum.setVisibility(View.GONE);
        }
        // The isClick field on the bean decides whether the detail arrow is shown, and it is read
        // directly rather than through a getter.
        if (messageListBean.isClick) {
            iv_detail.setVisibility(View.VISIBLE);
        } else {
            iv_detail.setVisibility(View.GONE);
        }
    }
}
