package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.ComplainTypeAdapter;

/**
 * Whether the goods came, chosen in its popup: shown, marked, kept for the refund; not received,
 * the return's shipping is not asked for. The popup closes.
 */
public class ReceiveItemClickListener implements AdapterView.OnItemClickListener {

	private final ApplicationForDrawbackActivity activity;
	private final ComplainTypeAdapter adapter;

	public ReceiveItemClickListener(ApplicationForDrawbackActivity activity, ComplainTypeAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.receiveType = activity.receiveTypeIds[position];
		activity.receiveStatusText.setText(activity.receiveTypeTexts[position]);
		adapter.setSelectedPosition(position);
		if (activity.receiveType != 1) {
			activity.showLayout.setVisibility(View.GONE);
		} else if (activity.drawbackType == 1) {
			activity.showLayout.setVisibility(View.VISIBLE);
		}
		activity.receivePopup.dismiss();
	}
}
