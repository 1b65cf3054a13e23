/*
 * Lists FamilyShareData entries by family name, reusing the help_list_item layout and writing the
 * name into its help_title view. The list is kept by reference and row ids are positions.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.FamilyShareData;

import java.util.List;

/**
 * The people the records are shared with, by name.
 */
public class FamilyShareAdapter extends BaseAdapter {

	private final Context context;
	private final List<FamilyShareData> shares;

	public FamilyShareAdapter(Context context, List<FamilyShareData> shares) {
		this.context = context;
		this.shares = shares;
	}

	@Override
	public int getCount() {
		return shares.size();
	}

	@Override
	public Object getItem(int position) {
		return shares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no row can be recycled; a recycled row just has its title
			// replaced.
			convertView = LayoutInflater.from(context).inflate(R.layout.help_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.help_title)).setText(shares.get(position).getFamilyName());
		return convertView;
	}
}
