/*
 * Shows a caller-owned list of ServiceBoughtBean rows in two-line rows and drives a self-repeating
 * Runnable on the caller's Handler. startUpdates schedules the first tick; each tick sends an
 * empty message 0 and then re-posts itself, so the chain runs until stopUpdates removes it.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.protocol.bean.ServiceBoughtBean;

import java.util.List;

/**
 * The services bought: the service, its provider, the uses left, and for a consultation (zx) one's
 * place in its queue; while updating, the handler is told every 30 s to ask the list again.
 */
public class BoughtServiceAdapter extends BaseAdapter {

	private static final long UPDATE_EVERY = 30000;

	private final Context context;
	private final List<ServiceBoughtBean> services;
	private final Handler handler;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
			// Reposting after sending keeps UPDATE_EVERY between ticks; each startUpdates call
			// begins its own chain, and removeCallbacks in stopUpdates drops every pending post of
			// this one Runnable.
			handler.postDelayed(this, UPDATE_EVERY);
		}
	};

	public BoughtServiceAdapter(Context context, String serviceType, List<ServiceBoughtBean> services, Handler handler) {
		this.context = context;
		this.services = services;
		this.handler = handler;
	}

	public void startUpdates() {
		handler.postDelayed(tick, UPDATE_EVERY);
	}

	public void stopUpdates() {
		handler.removeCallbacks(tick);
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public ServiceBoughtBean getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ServiceBoughtBean s = services.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(s.getServiceName() + "  " + s.getServiceProviderName());
		// Uses left is total minus used, so 10 total with 3 used shows 剩余7次; the queue position is
		// appended only when queue info is present.
		String left = "剩余" + (s.getTotalCount() - s.getUsedCount()) + "次";
		((TextView) convertView.findViewById(android.R.id.text2)).setText(s.getQueueInfo() == null ? left
				: left + "  前面还有" + s.getQueueInfo().getPosition() + "人");
		return convertView;
	}
}
