/*
 * Binds each chat Contact to an item_my_diagnose row. Each row shows the time and text of the last
 * message, an unread dot, a service state label, a service type label and an evaluate button. The
 * button appears only for unevaluated contacts in state "7". Its click takes the doctor id out of
 * the jid and opens SendEvaluationActivity, casting the constructor's context to Activity.
 */
package com.jalnerex.ehealth.user.ui.personal.myDoctor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.internet.hospital.enums.IhOrderStateEnum;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.utils.TimeUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.ui.personal.myVisits.SendEvaluationActivity;
import com.jalnerex.ehealth.user.xmpp.db.entitys.Contact;

public class MyDoctorListAdapter extends BaseListViewAdapter<Contact> {


	/**
	 * Kept for the Activity cast in the evaluate click handler, so the adapter must be built with
	 * an Activity.
	 */
	private Context context;
	public MyDoctorListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getLVItemViewLayoutID() {
		return R.layout.item_my_diagnose;
	}

	@Override
	public void bindView(final int position, final Contact item, ViewHolder vh) {

		ImageView img = (ImageView) vh.getView(R.id.img_diagnose_head);
		TextView timeTextView = (TextView) vh.getView(R.id.item_my_diagnose_time);
		TextView nameTextView = (TextView) vh.getView(R.id.item_my_diagnose_name);
		TextView typeTextView = (TextView) vh.getView(R.id.item_my_diagnose_type);
		TextView contentTextView = (TextView) vh.getView(R.id.item_my_diagnose_content);
		TextView stateTextView = (TextView) vh.getView(R.id.item_my_diagnose_state);
		ImageView newIv = (ImageView) vh.getView(R.id.iv_red_point);
		final TextView evaluateButton = (TextView) vh.getView(R.id.btn_evaluate);

		nameTextView.setText(item.getAlias());
		// The alias is set but the view is hidden, so no name shows in the row.
		nameTextView.setVisibility(View.GONE);

		// Every row loads the same default avatar drawable, whatever the contact.
		PhotoGlideUtil.loadCircleImage(mContext, R.drawable.def_assistant_avatar, img);
		timeTextView.setText(TimeUtil.getChatTime(item.getLastDate()));

		// INVISIBLE keeps the dot's space, so rows keep the same layout whether or not they have
		// unread messages.
		newIv.setVisibility(item.getNewMessageCounts() > 0 ? View.VISIBLE : View.INVISIBLE);
		contentTextView.setText(item.getLastMessage());
		stateTextView.setVisibility(TextUtils.isEmpty(item.getServiceStateName()) ? View.INVISIBLE : View.VISIBLE);

		// Both waiting states show the fixed label "问诊中". Any other state shows its name as it
		// comes.
		if (IhOrderStateEnum.WAIT_HOSPITAL_GUIDE.stateName.equals(
				item.getServiceStateName()) ||
				IhOrderStateEnum.WAIT_AUDIT.stateName.equals(
				item.getServiceStateName())) {
			stateTextView.setText("问诊中");
		} else {
			stateTextView.setText(item.getServiceStateName());
		}


		// The listener is attached to every row, but only rows in state "7" that are not evaluated
		// show the button.
		evaluateButton.setVisibility("7".equals(item.getServiceState())
				&& !item.isEvaluated() ? View.VISIBLE : View.INVISIBLE);
		evaluateButton.setOnClickListener(v -> {
			String doctorId = item.getJid();
			// Only jids that are longer than 3 characters and contain the suffix are cut. The
			// first three characters and everything from the suffix on are dropped, so "abc42"
			// followed by the suffix gives "42". Other jids are passed unchanged.
			if (doctorId != null && doctorId.length() > 3 && doctorId.contains(XmppAccountHelper.ACCOUNT_SUFFIX)) {
				doctorId = doctorId.substring(3, doctorId.indexOf( XmppAccountHelper.ACCOUNT_SUFFIX));
			}
			SendEvaluationActivity.startCurrentAct((Activity) context, item.getServiceId(), doctorId, -1);
		});


		// A serviceId of "0" always labels the row as health manager, whatever its type. Otherwise
		// the type code is compared with the free, picture and video codes, and any other code
		// gives an empty label.
		String serviceType = item.getServiceType();
		typeTextView.setText("0".equals(item.getServiceId()) ? OrderTypeEnum.TYPE_ASK_HEALTH_MANAGER.getWayName() :
				String.valueOf(OrderTypeEnum.TYPE_FREE.getCode()).equals(serviceType) ? OrderTypeEnum.TYPE_FREE.getWayName() :
						String.valueOf(OrderTypeEnum.TYPE_PICTURE.getCode()).equals(serviceType) ? OrderTypeEnum.TYPE_PICTURE.getWayName() :
								String.valueOf(OrderTypeEnum.TYPE_VIDEO.getCode()).equals(serviceType) ? OrderTypeEnum.TYPE_VIDEO.getWayName() : "");
	}
}
