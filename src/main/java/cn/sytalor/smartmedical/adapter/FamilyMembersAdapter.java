/*
 * Binds FamilyManagementData members to family_member_item rows: name with the nickname in
 * full-width parentheses when set, mobile number, the authentication status text from
 * AuthConstants, a default-member mark and a delete mark. The delete mark follows the static
 * FamilyManagementActivity.isDeleteMode, so after that flag changes the list must be notified to
 * redraw.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.ui.FamilyManagementActivity;
import cn.sytalor.smartmedical.util.AuthConstants;

import java.util.List;

/**
 * The family members: name (nickname), phone, real-name state, the default mark, and 删除 in the
 * delete mode.
 */
public class FamilyMembersAdapter extends BaseAdapter {

	private final Context context;
	private final List<FamilyManagementData> members;

	public FamilyMembersAdapter(Context context, List<FamilyManagementData> members) {
		this.context = context;
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.family_member_item, parent, false);
		}
		FamilyManagementData member = members.get(position);
		// A null name shows as empty; name A with nickname B gives A（B）, and with no nickname just
		// A.
		String name = member.getXm() == null ? "" : member.getXm();
		((TextView) convertView.findViewById(R.id.member_name)).setText(
				TextUtils.isEmpty(member.getNickName()) ? name : name + "（" + member.getNickName() + "）");
		((TextView) convertView.findViewById(R.id.member_mobile)).setText(member.getMobile());
		((TextView) convertView.findViewById(R.id.member_auth)).setText(AuthConstants.getStatusText(context, member.getValidateSfzh()));
		// Only the value 1 marks the default member; any other value hides the mark.
		convertView.findViewById(R.id.member_default).setVisibility(member.getIsDefaultMember() == 1 ? View.VISIBLE : View.GONE);
		// The flag is read on each bind, so a change of delete mode shows only once rows are
		// rebound.
		convertView.findViewById(R.id.member_delete).setVisibility(FamilyManagementActivity.isDeleteMode ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
