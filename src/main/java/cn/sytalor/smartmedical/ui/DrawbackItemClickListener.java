package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.ComplainTypeAdapter;

/**
 * The kind of refund of received goods, chosen in its popup: shown, marked, kept; a return
 * (退货退款) asks for its shipping company and number. The popup closes.
 */
public class DrawbackItemClickListener implements AdapterView.OnItemClickListener {

	private final ApplicationForDrawbackActivity activity;
	private final ComplainTypeAdapter adapter;

	public DrawbackItemClickListener(ApplicationForDrawbackActivity activity, ComplainTypeAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.drawbackType = activity.drawbackTypeIds[position];
		activity.drawbackStatusText.setText(activity.drawbackTypeTexts[position]);
		adapter.setSelectedPosition(position);
		activity.showLayout.setVisibility(activity.drawbackType == 1 ? View.VISIBLE : View.GONE);
		activity.drawbackPopup.dismiss();
	}
}
