/*
 * Builds a horizontally scrolling row: personText as child 0, then one tappable name for each
 * member. refreshData rebuilds the member list: first the user, made from the saved USER_ID, NAME,
 * GENDER, MOBILE and SFZH settings, then the helper's family records. It keeps the earlier choice
 * by id and redraws the row. Tapping a name sets selectedIndex and selectedMember, recolours the
 * row through updateSelection and tells the listener. updateSelection depends on member i sitting
 * at child i + 1.
 */
package cn.sytalor.smartmedical.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.db.helper.FamilyManagementDBHelper;

/**
 * Picks who a booking is for: the user (first, from the user's own information) and the family
 * members kept on the device. The chosen one is highlighted and told to the listener.
 */
public class FamilyPickerView {

	/** Told the member chosen. */
	public interface FamilyChangeListener {
		void onFamilyChange(FamilyManagementData member);
	}

	private final Activity activity;
	private final FamilyManagementDBHelper helper;
	private final LinearLayout row;
	private final TextView personText;
	private final HorizontalScrollView view;
	private final List<FamilyManagementData> members = new ArrayList<FamilyManagementData>();
	private FamilyChangeListener listener;

	public FamilyManagementData selfMember;
	/** The user himself, as the application screen names him. */
	public FamilyManagementData defaultMember;
	public FamilyManagementData selectedMember;
	/**
	 * -1 means no member is chosen, and no name is highlighted.
	 */
	public int selectedIndex = -1;

	public FamilyPickerView(Activity activity, FamilyManagementDBHelper helper) {
		this.activity = activity;
		this.helper = helper;
		view = new HorizontalScrollView(activity);
		row = new LinearLayout(activity);
		row.setGravity(Gravity.CENTER_VERTICAL);
		view.addView(row);
		personText = new TextView(activity);
		personText.setPadding(10, 10, 10, 10);
		// Filling the row here means getView already holds the names; no listener is set yet, and
		// refreshData never calls one.
		refreshData();
	}

	public View getView() {
		return view;
	}

	public void setPersonText(String text) {
		personText.setText(text);
	}

	public void setFamilyChangeListener(FamilyChangeListener listener) {
		this.listener = listener;
	}

	/** The user and the members again, the chosen one kept chosen. */
	public void refreshData() {
		members.clear();
		String userId = PreferenceUtil.getString("USER_ID", "");
		// With no saved USER_ID no self entry is added, and defaultMember keeps whatever it held
		// before.
		if (!userId.isEmpty()) {
			selfMember = new FamilyManagementData();
			selfMember.setId(userId);
			selfMember.setXm(PreferenceUtil.getString("NAME", ""));
			selfMember.setSex(PreferenceUtil.getString("GENDER", ""));
			selfMember.setMobile(PreferenceUtil.getString("MOBILE", ""));
			selfMember.setSfzh(PreferenceUtil.getString("SFZH", ""));
			members.add(selfMember);
			defaultMember = selfMember;
		}
		for (FamilyManagementData member : helper.getAllFamilyManagementData(null)) {
			// Records with a null id, or with the user's own id, are skipped, so the user appears
			// only once and every listed id is non-null for the match below.
			if (member.getId() != null && !member.getId().equals(userId)) {
				members.add(member);
			}
		}
		// The records are new objects after each reload, so the old choice is found again by id.
		// For example, if the chosen member moves from index 2 to index 1 after an earlier record
		// is deleted, selectedIndex becomes 1.
		if (selectedMember != null) {
			selectedIndex = -1;
			for (int i = 0; i < members.size(); i++) {
				if (members.get(i).getId().equals(selectedMember.getId())) {
					selectedIndex = i;
					selectedMember = members.get(i);
					break;
				}
			}
		}
		// Covers a chosen member that no longer exists, and an index left over without a member;
		// both end as no choice.
		if (selectedIndex < 0 || selectedIndex >= members.size()) {
			selectedIndex = -1;
			selectedMember = null;
		}
		row.removeAllViews();
		row.addView(personText);
		for (int i = 0; i < members.size(); i++) {
			// A final copy of i is kept for the click handler, which reads members at tap time.
			final int index = i;
			TextView name = new TextView(activity);
			// The self entry is recognised by reference and shown as 本人 instead of its name.
			name.setText(members.get(i) == selfMember ? "本人" : members.get(i).getXm());
			name.setPadding(20, 10, 20, 10);
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = index;
					selectedMember = members.get(index);
					updateSelection();
					if (listener != null) {
						listener.onFamilyChange(selectedMember);
					}
				}
			});
			row.addView(name);
		}
		updateSelection();
	}

	/** The application screen's names for {@link #refreshData()} and {@link #updateSelection()}. */
	public void reloadMembers() {
		// Same as refreshData, under a second name.
		refreshData();
	}

	public void refreshSelectedMember() {
		updateSelection();
	}

	/** Highlights the member chosen. */
	public void updateSelection() {
		for (int i = 0; i < members.size(); i++) {
			// The +1 skips personText, which is child 0.
			View name = row.getChildAt(i + 1);
			name.setSelected(i == selectedIndex);
			name.setBackgroundColor(i == selectedIndex ? 0xFF1E88E5 : 0xFFEEEEEE);
			((TextView) name).setTextColor(i == selectedIndex ? 0xFFFFFFFF : 0xFF333333);
		}
	}
}
