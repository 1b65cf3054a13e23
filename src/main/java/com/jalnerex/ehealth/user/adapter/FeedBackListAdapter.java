/*
 * Shows the user's feedback entries, one row per FeedBackBean at the same position in the list.
 * getView reuses row views through a ViewHolder kept in the view's tag, then fills in the time,
 * content and reply state from that row's bean.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.FeedBackBean;

import java.util.List;

/**
 * 用户反馈适配器
 */

public class FeedBackListAdapter extends BaseAdapter {
	private Context mContext;
	private List<FeedBackBean> feedbackList;

	public FeedBackListAdapter(Context context, List<FeedBackBean> fList) {
		this.mContext = context;
		// The list is kept by reference and not copied, so getCount and getItem follow changes the
		// caller makes to it; a null list makes getCount throw.
		feedbackList = fList;
	}

	@Override
	public int getCount() {
		return feedbackList.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an entry's id changes when entries before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_feedback_list, null);
			holder = new ViewHolder(convertView);
			// The holder goes in the tag so that a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		FeedBackBean bean = feedbackList.get(position);
		if (!TextUtils.isEmpty(bean.getCreatedDate())) {
			holder.tvTime.setText(bean.getCreatedDate());
		}
		else{
			// Empty or null fields are written as "", because a recycled row still holds the text
			// of the entry it showed before.
			holder.tvTime.setText("");
		}
		if (!TextUtils.isEmpty(bean.getContent())) {
			holder.tvTitle.setText(bean.getContent());
		}
		else{
			holder.tvTitle.setText("");
		}
		if (!TextUtils.isEmpty(bean.getIsFeedBack())) {
			// isFeedBack "0" means awaiting a reply (待回复) and hides the red dot. "1" means replied
			// (已回复) and shows the dot only while isRead is "0".
			if ("0".equals(bean.getIsFeedBack())) {
				holder.tvState.setText("待回复");
				holder.ivRedPoint.setVisibility(View.GONE);
			}
			else if ("1".equals(bean.getIsFeedBack())) {
				holder.tvState.setText("已回复");
				if ("0".equals(bean.getIsRead())) {
					holder.ivRedPoint.setVisibility(View.VISIBLE);
				}
				else {
					holder.ivRedPoint.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		TextView tvState;
		ImageView ivRedPoint;

		public ViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tv_feedback_bean_title);
			tvTime = (TextView) view.findViewById(R.id.tv_feedback_bean_time);
			tvState = (TextView) view.findViewById(R.id.tv_feedback_bean_state);
			ivRedPoint = (ImageView) view.findViewById(R.id.iv_feedback_detail_red_point);
		}
	}

}
