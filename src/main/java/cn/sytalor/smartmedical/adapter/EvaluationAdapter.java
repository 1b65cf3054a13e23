/*
 * Shows ServiceEvaluation entries in the platform's two-line simple_list_item_2 rows: the user
 * name on the first line, the evaluation content on the second. The list is kept by reference and
 * row ids are positions.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.sytalor.smartmedical.protocol.bean.ServiceEvaluation;

/**
 * A service's evaluations: who wrote each, and what.
 */
public class EvaluationAdapter extends BaseAdapter {

	private final Context context;
	private final List<ServiceEvaluation> evaluations;

	public EvaluationAdapter(Context context, List<ServiceEvaluation> evaluations) {
		this.context = context;
		this.evaluations = evaluations;
	}

	@Override
	public int getCount() {
		return evaluations.size();
	}

	@Override
	public ServiceEvaluation getItem(int position) {
		return evaluations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_2 exposes its lines as android.R.id.text1 and text2, so no app
			// layout is needed; a recycled row gets both lines rewritten.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(evaluations.get(position).getUserName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(evaluations.get(position).getContent());
		return convertView;
	}
}
