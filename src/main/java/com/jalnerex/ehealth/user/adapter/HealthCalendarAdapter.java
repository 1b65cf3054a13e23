/*
 * Feeds an ExpandableListView with one group per date string and, under each group, rows of health
 * readings from HealthCalendarBean. Group rows show the date and an arrow that reflects whether
 * the group is expanded. Child rows go through showChildDate, which splits the bean's colour flag
 * on '#' and marks blood pressure, glucose, pulse and temperature as normal, high (↑) or low (↓).
 * The other readings are shown as stored, with "--" where a value is empty.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.HealthCalendarBean;

import java.util.List;

/**
 * 健康日历适配器
 */

public class HealthCalendarAdapter implements ExpandableListAdapter {
	/**
	 * Parallel to childList: group i's children are childList.get(i), so both lists need the same
	 * length or the getters throw.
	 */
	private List<String> groupList;
	private List<List<HealthCalendarBean>> childList;
	private LayoutInflater mInflater;
	private Context mContext;

	public HealthCalendarAdapter(Context context, List<String> group, List<List<HealthCalendarBean>> child) {
		this.groupList = group;
		this.childList = child;
		this.mContext = context;
		// Built once from the context and used by both getGroupView and getChildView.
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, and hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_healthcalendar_group, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (GroupHolder) convertView.getTag();
		}

		if (!TextUtils.isEmpty(groupList.get(groupPosition))) {
			String date = groupList.get(groupPosition);
			// Strings longer than 10 characters are shown from index 10 on. For example, a
			// 16-character value shows its last 6 characters, while a 10-character value is shown
			// whole.
			if (date.length() > 10) {
				holder.tvTime.setText(date.substring(10, date.length()));
			}
			else{
				holder.tvTime.setText(date);
			}
		}

		// Expanded groups get the hover arrow and the main text colour; collapsed groups get the
		// plain arrow and color63.
		if (isExpanded) {
			holder.ivIcon.setImageResource(R.drawable.icon_drop_hover);
			holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.tvColorMain));
		}
		else {
			holder.ivIcon.setImageResource(R.drawable.icon_drop);
			holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.color63));
		}
		return convertView;
	}

	class GroupHolder {
		private TextView tvTime;
		private ImageView ivIcon;

		public GroupHolder(View view) {
			tvTime = (TextView) view.findViewById(R.id.tv_healthcalendar_group_item);
			ivIcon = (ImageView) view.findViewById(R.id.iv_healthcalendar_group_icon);
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_healthcalendar_child, null);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ChildHolder) convertView.getTag();
		}
		showChildDate(holder, groupPosition, childPosition);

		return convertView;
	}

	class ChildHolder {
		TextView tvBp1;
		TextView tvBp2;
		TextView tvXueTang;
		TextView tvXinLv;
		TextView tvTiZhong;
		TextView tvTiWen;
		TextView tvXinQing;
		TextView tvYunDong;
		TextView tvShuiMian;
		TextView tvPaiBian;
		TextView tvZhengZhuang;

		public ChildHolder(View view) {
			tvBp1 = (TextView) view.findViewById(R.id.tv_healcalendar_child_bp1);
			tvBp2 = (TextView) view.findViewById(R.id.tv_healcalendar_child_bp2);
			tvXueTang = (TextView) view.findViewById(R.id.tv_healcalendar_child_xuetang);
			tvXinLv = (TextView) view.findViewById(R.id.tv_healcalendar_child_xinlv);
			tvTiZhong = (TextView) view.findViewById(R.id.tv_healcalendar_child_weight);
			tvTiWen = (TextView) view.findViewById(R.id.tv_healcalendar_child_tiwen);
			tvXinQing = (TextView) view.findViewById(R.id.tv_healcalendar_child_xinqing);
			tvYunDong = (TextView) view.findViewById(R.id.tv_healcalendar_child_yundong);
			tvShuiMian = (TextView) view.findViewById(R.id.tv_healcalendar_child_shuimian);
			tvPaiBian = (TextView) view.findViewById(R.id.tv_healcalendar_child_paibian);
			tvZhengZhuang = (TextView) view.findViewById(R.id.tv_healcalendar_child_zhengzhuang);
		}
	}

	private void showChildDate(ChildHolder holder, int groupPosition, int childPosition) {
		HealthCalendarBean bean = childList.get(groupPosition).get(childPosition);
		String[] colorsFlags = validateDate(bean);
		boolean isAllCheck = false;
		// The flag must split into exactly 6 parts. Index 0 is not read; indices 1 to 5 give the
		// states of bpLeft1, bpLeft2, pulse, fbg and temperature. With any other count, all five
		// of these fields show "--".
		if (colorsFlags != null && colorsFlags.length == 6) {
			isAllCheck = true;
		}
		// color63 is used for normal and empty values, red for values flagged high or low.
		int colorDefault = mContext.getResources().getColor(R.color.color63);
		int mycolor = mContext.getResources().getColor(R.color.red);
		if (isAllCheck && !TextUtils.isEmpty(bean.getBpLeft1())) {
			// A state of "0" shows the value plainly, "2" appends ↑ and "3" appends ↓; the last
			// two are drawn in red.
			if ("0".equals(colorsFlags[1])) {
				holder.tvBp1.setText(bean.getBpLeft1());
				holder.tvBp1.setTextColor(colorDefault);
			}
			else if ("2".equals(colorsFlags[1])) {
				holder.tvBp1.setText(bean.getBpLeft1() + " ↑");
				holder.tvBp1.setTextColor(mycolor);
			}
			else if ("3".equals(colorsFlags[1])) {
				holder.tvBp1.setText(bean.getBpLeft1() + " ↓");
				holder.tvBp1.setTextColor(mycolor);
			}
		}
		else {
			holder.tvBp1.setText("--");
			holder.tvBp1.setTextColor(colorDefault);
		}

		if (isAllCheck && !TextUtils.isEmpty(bean.getBpLeft2())) {
			if ("0".equals(colorsFlags[2])) {
				holder.tvBp2.setText(bean.getBpLeft2());
				holder.tvBp2.setTextColor(colorDefault);
			}
			else if ("2".equals(colorsFlags[2])) {
				holder.tvBp2.setText(bean.getBpLeft2() + " ↑");
				holder.tvBp2.setTextColor(mycolor);
			}
			else if ("3".equals(colorsFlags[2])) {
				holder.tvBp2.setText(bean.getBpLeft2() + " ↓");
				holder.tvBp2.setTextColor(mycolor);
			}
		}
		else {
			holder.tvBp2.setText("--");
			holder.tvBp2.setTextColor(colorDefault);
		}

		if (isAllCheck && !TextUtils.isEmpty(bean.getFbg())) {
			if ("0".equals(colorsFlags[4])) {
				holder.tvXueTang.setText(bean.getFbg());
				holder.tvXueTang.setTextColor(colorDefault);
			}
			else if ("2".equals(colorsFlags[4])) {
				holder.tvXueTang.setText(bean.getFbg() + " ↑");
				holder.tvXueTang.setTextColor(mycolor);
			}
			else if ("3".equals(colorsFlags[4])) {
				holder.tvXueTang.setText(bean.getFbg() + " ↓");
				holder.tvXueTang.setTextColor(mycolor);
			}
		}
		else {
			holder.tvXueTang.setText("--");
			holder.tvXueTang.setTextColor(colorDefault);
		}

		if (isAllCheck && !TextUtils.isEmpty(bean.getPulse())) {
			if ("0".equals(colorsFlags[3])) {
				holder.tvXinLv.setText(bean.getPulse());
				holder.tvXinLv.setTextColor(colorDefault);
			}
			if ("2".equals(colorsFlags[3])) {
				holder.tvXinLv.setText(bean.getPulse() + " ↑");
				holder.tvXinLv.setTextColor(mycolor);
			}
			else if ("3".equals(colorsFlags[3])) {
				holder.tvXinLv.setText(bean.getPulse() + " ↓");
				holder.tvXinLv.setTextColor(mycolor);
			}
		}
		else {
			holder.tvXinLv.setText("--");
			holder.tvXinLv.setTextColor(colorDefault);
		}
		// Weight, mood, sleep and symptom don't use the colour flags.
		if (!TextUtils.isEmpty(bean.getWeight())) {
			holder.tvTiZhong.setText(bean.getWeight());
		}
		else {
			holder.tvTiZhong.setText("--");
			holder.tvTiZhong.setTextColor(colorDefault);
		}
		if (isAllCheck && !TextUtils.isEmpty(bean.getTemperature())) {
			if ("0".equals(colorsFlags[5])) {
				holder.tvTiWen.setText(bean.getTemperature());
				holder.tvTiWen.setTextColor(colorDefault);
			}
			else if ("2".equals(colorsFlags[5])) {
				holder.tvTiWen.setText(bean.getTemperature() + " ↑");
				holder.tvTiWen.setTextColor(mycolor);
			}
			else if ("3".equals(colorsFlags[5])) {
				holder.tvTiWen.setText(bean.getTemperature() + " ↓");
				holder.tvTiWen.setTextColor(mycolor);
			}
		}
		else {
			holder.tvTiWen.setText("--");
			holder.tvTiWen.setTextColor(colorDefault);
		}

		if (!TextUtils.isEmpty(bean.getMoodState())) {
			holder.tvXinQing.setText(bean.getMoodState());
		}
		else {
			holder.tvXinQing.setText("--");
			holder.tvXinQing.setTextColor(colorDefault);
		}
		if (!TextUtils.isEmpty(bean.getSport())) {
			// Sport and cacation show 是 (yes) for "1" and 否 (no) for "0".
			if ("1".equals(bean.getSport())) {
				holder.tvYunDong.setText("是");
			}
			else if ("0".equals(bean.getSport())) {
				holder.tvYunDong.setText("否");
			}
		}
		else {
			holder.tvYunDong.setText("--");
			holder.tvYunDong.setTextColor(colorDefault);
		}
		if (!TextUtils.isEmpty(bean.getSleep())) {
			holder.tvShuiMian.setText(bean.getSleep());
		}
		else {
			holder.tvShuiMian.setText("--");
			holder.tvShuiMian.setTextColor(colorDefault);
		}
		if (!TextUtils.isEmpty(bean.getCacation())) {
			if ("1".equals(bean.getCacation())) {
				holder.tvPaiBian.setText("是");
			}
			else if ("0".equals(bean.getCacation())) {
				holder.tvPaiBian.setText("否");
			}
		}
		else {
			holder.tvPaiBian.setText("--");
			holder.tvPaiBian.setTextColor(colorDefault);
		}
		if (!TextUtils.isEmpty(bean.getSymptom())) {
			holder.tvZhengZhuang.setText(bean.getSymptom());
		}
		else {
			holder.tvZhengZhuang.setText("--");
			holder.tvZhengZhuang.setTextColor(colorDefault);
		}
	}

	private String[] validateDate(HealthCalendarBean bean) {
		// A null flag passes the "" check and then throws on split; the catch turns that into
		// null, as happens for a null bean or an empty flag. "0#0#2#0#3#0" gives six parts:
		// bpLeft1 normal, bpLeft2 high, pulse normal, fbg low, temperature normal. String.split
		// drops trailing empty parts, so "0#0#0#0#0#" yields only five parts.
		if (bean != null && !"".equals(bean.getColorFlag())) {
			try {
				return bean.getColorFlag().split("#");
			}
			catch (NullPointerException e) {
			}
		}
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is selectable.
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Reports false even when there are no groups.
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}
}
