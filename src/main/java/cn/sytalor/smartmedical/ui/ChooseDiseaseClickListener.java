/*
 * On a tap, asks the platform for its illness types and turns each one into a filter item, with
 * the name shown and the id as its value. It then opens the screen's disease chooser as a
 * drop-down under the tapped view. A failed request only shows the message.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.bean.DiseaseBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.BaseMessage;
import cn.sytalor.smartmedical.protocol.platform.FreeAskDiseaseMessage;
import cn.sytalor.smartmedical.protocol.platform.FreeAskDiseaseMessage.FreeAskDiseaseResponse;
import cn.sytalor.smartmedical.util.FilterItem;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择疾病类型: the platform's illness types are asked and offered below it.
 */
public class ChooseDiseaseClickListener implements View.OnClickListener {

	private final FreeAskActivity activity;

	public ChooseDiseaseClickListener(FreeAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		HttpRequest request = new HttpRequest(activity, true);
		request.send(FreeAskDiseaseMessage.ADDRESS, new FreeAskDiseaseMessage());
		request.setCallback(new HttpCallback() {
			@Override
			public void onSuccess(String packet) {
				List<FilterItem> items = new ArrayList<FilterItem>();
				List<DiseaseBean> diseases = new Gson().fromJson(packet, FreeAskDiseaseResponse.class).getList();
				// A missing list is read as empty, so the chooser still opens, with no items.
				for (DiseaseBean disease : diseases == null ? new ArrayList<DiseaseBean>() : diseases) {
					FilterItem item = new FilterItem();
					item.name = disease.getName();
					item.value = disease.getId();
					items.add(item);
				}
				// Items are set before showing so the popup opens with the new list.
				activity.diseaseChooser.setItems(items);
				activity.diseaseChooser.showAsDropDown(v);
			}

			@Override
			public void onFailure(String code, String msg) {
				ToastUtil.show(activity, msg);
			}
		});
	}
}
