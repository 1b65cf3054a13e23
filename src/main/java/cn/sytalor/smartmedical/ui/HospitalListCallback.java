/*
 * Handles hospital list responses for six kinds of owner; each constructor sets one owner field
 * and leaves the rest null, and both callbacks branch on which is set. For the health record form,
 * hospitals are appended and a name array is rebuilt for its picker. For the service search, the
 * list is replaced and the popup opened. The four paged owners get page 1 cleared and rows
 * appended. The signed page then redraws its pager, while the other three notify their adapter and
 * stop their spinner.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.MedicalHospitalListMessage.HospitalListResponse;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

import java.util.List;

/**
 * A hospital search's answer (the medical tab's, the hospital list's, the find-hospital
 * screen's): page 1 replaces the list, a later page is added below it; the signed hospitals' are
 * shown a page each; for the health record form, the hospitals to choose from; the hospitals of the
 * service search's area: listed in its hospital popup, which opens.
 */
public class HospitalListCallback extends HttpCallback {

	private final MedicalHospitalFragment fragment;
	private final HospitalFragment list;
	private final MedicalHospitalActivity activity;
	private final MyHospitalBoughtFragment bought;
	private final HealthRecordAddActivity recordAdd;
	private final ServiceSearchFragement search;

	public HospitalListCallback(MedicalHospitalFragment fragment) {
		this(fragment, null, null, null);
	}

	public HospitalListCallback(HospitalFragment list) {
		this(null, list, null, null);
	}

	public HospitalListCallback(MedicalHospitalActivity activity) {
		this(null, null, activity, null);
	}

	public HospitalListCallback(MyHospitalBoughtFragment bought) {
		this(null, null, null, bought);
	}

	public HospitalListCallback(HealthRecordAddActivity recordAdd) {
		this.fragment = null;
		this.list = null;
		this.activity = null;
		this.bought = null;
		this.recordAdd = recordAdd;
		this.search = null;
	}

	public HospitalListCallback(ServiceSearchFragement search) {
		this.fragment = null;
		this.list = null;
		this.activity = null;
		this.bought = null;
		this.recordAdd = null;
		this.search = search;
	}

	/**
	 * The four paged owners share this constructor; the form and the service search set their
	 * fields directly.
	 */
	HospitalListCallback(MedicalHospitalFragment fragment, HospitalFragment list, MedicalHospitalActivity activity,
			MyHospitalBoughtFragment bought) {
		this.fragment = fragment;
		this.list = list;
		this.activity = activity;
		this.bought = bought;
		this.recordAdd = null;
		this.search = null;
	}

	@Override
	public void onSuccess(String packet) {
		HospitalListResponse response = new Gson().fromJson(packet, HospitalListResponse.class);
		if (recordAdd != null) { // the health record form's hospitals to choose from
			if (response.getList() != null) {
				// Appends without clearing, so each response adds to whatever earlier ones left in
				// the list.
				recordAdd.hospitals.addAll(response.getList());
			}
			// The array is rebuilt from the whole list so that dialog index i names
			// hospitals.get(i); e.g. 3 hospitals give a 3-name array.
			recordAdd.hospitalNames = new String[recordAdd.hospitals.size()];
			for (int i = 0; i < recordAdd.hospitalNames.length; i++) {
				recordAdd.hospitalNames[i] = recordAdd.hospitals.get(i).getName();
			}
			return;
		}
		if (search != null) {
			// Replaced on every answer: the service search's popup always shows just this
			// response.
			search.hospitals.clear();
			if (response.getList() != null) {
				search.hospitals.addAll(response.getList());
			}
			search.hospitalAdapter.notifyDataSetChanged();
			search.showHospitalPopup();
			return;
		}
		// Checked in order fragment, list, activity, else bought, so reaching here with none of
		// the four set would fail on bought.
		List<HospitalBean> hospitals = fragment != null ? fragment.hospitalDataList : list != null ? list.hospitals
				: activity != null ? activity.hospitals : bought.hospitals;
		// Here pageNum comes from the typed response; page 1 clears, later pages append below.
		if (response.getPageNum() <= 1) {
			hospitals.clear();
		}
		if (response.getList() != null) {
			hospitals.addAll(response.getList());
		}
		// The signed hospitals have no adapter or spinner here, so the whole list goes to
		// showHospitals and the method ends.
		if (bought != null) {
			bought.showHospitals(hospitals);
			return;
		}
		BaseAdapter adapter = fragment != null ? fragment.hospitalAdapter : list != null ? list.adapter : activity.hospitalAdapter;
		adapter.notifyDataSetChanged();
		refreshed().onRefreshComplete();
	}

	/**
	 * Returns null for the signed hospitals' owner, which onFailure checks before stopping a
	 * spinner.
	 */
	private PullToRefreshListView refreshed() {
		return fragment != null ? fragment.hospitalList : list != null ? list.hospitalList
				: activity != null ? activity.hospitalList : null;
	}

	@Override
	public void onFailure(String code, String msg) {
		if (recordAdd != null) {
			return; // a hospital's name can still be typed
		}
		if (search != null) {
			ToastUtil.show(search.getActivity(), msg);
			return;
		}
		if (refreshed() != null) {
			refreshed().onRefreshComplete();
		}
		// A detached fragment yields a null context and no toast.
		Context context = fragment != null ? fragment.getActivity() : list != null ? list.getActivity()
				: activity != null ? activity : bought.getActivity();
		if (context != null) {
			ToastUtil.show(context, msg);
		}
	}
}
