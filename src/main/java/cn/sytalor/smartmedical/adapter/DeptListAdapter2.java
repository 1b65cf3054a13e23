/*
 * Feeds an expandable list with department groups as parents and each group's DeptBean children as
 * child rows. Both levels are plain TextViews made in code by row(), differing only in left
 * padding, so children sit indented under their group. Ids are positions within their own level
 * and hasStableIds is false, so the list cannot match rows by id across data changes.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.protocol.bean.DeptBean;
import cn.sytalor.smartmedical.protocol.bean.DeptGroupInfo;

import java.util.List;

/**
 * The platform's department groups, each opening to its departments.
 */
public class DeptListAdapter2 extends BaseExpandableListAdapter {

	private final Context context;
	private final List<DeptGroupInfo> groups;

	public DeptListAdapter2(Context context, List<DeptGroupInfo> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<DeptBean> children = groups.get(groupPosition).getChildren();
		// A group whose children list is null counts as empty, so it expands to nothing.
		return children == null ? 0 : children.size();
	}

	@Override
	public DeptGroupInfo getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public DeptBean getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Groups get 60 px of left padding and children 100 px in getChildView, so children sit 40
		// px further right than their group.
		return row(convertView, groups.get(groupPosition).getName(), 60);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return row(convertView, getChild(groupPosition, childPosition).getName(), 100);
	}

	private View row(View convertView, String name, int indent) {
		// A recycled view is reused only when it is a TextView, otherwise a new one is made;
		// padding and text are set either way, so nothing of the previous row remains.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(indent, 20, 10, 20);
		row.setText(name);
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach the list's click listener.
		return true;
	}
}
