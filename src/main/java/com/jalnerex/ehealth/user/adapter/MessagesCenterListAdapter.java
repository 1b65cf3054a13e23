/*
 * Fills one row per message in a single message list with its time and content, and uses the
 * message status to mark unread items. The base adapter supplies the layout from
 * getLVItemViewLayoutID and calls bindView for each item.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMessageListData;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;

public class MessagesCenterListAdapter extends BaseListViewAdapter<GetMessageListData.Response.MessageListBean> {
    public MessagesCenterListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(int position, GetMessageListData.Response.MessageListBean messageListBean, ViewHolder viewHolder) {
        RelativeLayout rl_root = (RelativeLayout) viewHolder.getView(R.id.rl_root);
        TextView tvReadFlag = (TextView) viewHolder.getView(R.id.tv_red_point);
        TextView tvTime = (TextView) viewHolder.getView(R.id.tv_time);
        TextView tvMsgContent = (TextView)viewHolder.getView(R.id.tv_content);
        tvTime.setText(messageListBean.getCreatedate());
        tvMsgContent.setText(messageListBean.getMessagecontent());
        // A status of "0" shows the red dot on a white background, and "1" hides the dot on a grey
        // background. Any other status, including null, changes neither, so the row keeps whatever
        // its last use left behind.
        if ("0".equals(messageListBean.getMessageStatus())) {
            tvReadFlag.setVisibility(View.VISIBLE);
            rl_root.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if ("1".equals(messageListBean.getMessageStatus())) {
            tvReadFlag.setVisibility(View.GONE);
            rl_root.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_messages_center_list;
    }
}
