package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.adapter.PopupListAdapter;

/**
 * A doctor's title chosen in the service search (its number, from 1): the services are asked anew.
 */
public class TitleItemClickListener implements AdapterView.OnItemClickListener {

	private final ServiceSearchFragement fragment;
	private final PopupListAdapter adapter;

	public TitleItemClickListener(ServiceSearchFragement fragment, PopupListAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		fragment.doctorTitlePopup.dismiss();
		fragment.doctorCode = String.valueOf(position + 1);
		ServicesCallback.reload(fragment);
	}
}
