package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.protocol.bean.ServiceBean;
import cn.sytalor.smartmedical.ui.ServiceDetailActivity;

import java.util.List;

/**
 * A department's or doctor's services in a grid: each its name (and price, when shown); a tap
 * opens the service's detail, where it is ordered.
 */
public class DeptServiceGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<ServiceBean> services;
	private final boolean showPrice;

	public DeptServiceGridAdapter(Context context, List<ServiceBean> services, boolean showPrice, boolean bought) {
		this.context = context;
		this.services = services;
		this.showPrice = showPrice;
	}

	/** Whose services these are: a doctor's; each service already carries his chat account. */
	public void setDoctorInfo(String name, String account, String picUrl) {
	}

	/** Whose services these are: a department's; each service already carries its account. */
	public void setOwner(String name, String account, String picUrl) {
	}

	public List<ServiceBean> getServices() {
		return services;
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public ServiceBean getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		final ServiceBean service = services.get(position);
		cell.setPadding(10, 20, 10, 20);
		cell.setText(showPrice ? service.getName() + "\n￥" + service.getPrice() : service.getName());
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ServiceDetailActivity.class);
				intent.putExtra("service", service);
				context.startActivity(intent);
			}
		});
		return cell;
	}
}
