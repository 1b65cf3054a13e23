/*
 * Shows the patient's outpatient chart list as one unpaged list inside a fragment and reloads it
 * when a ChangeHospitalEvent arrives. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroyView, so events are handled only while its view exists. initView builds
 * the adapter and loads with a loading dialog, and pull-to-refresh reloads without one. A
 * non-empty response replaces the whole list, an empty one shows the empty state, and tapping a
 * row opens MedicalRecordDetailActivity with that row's visit id.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetChartList;
import com.jalnerex.ehealth.user.bean.MedicalRecordBean;
import com.jalnerex.ehealth.user.events.ChangeHospitalEvent;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;
import com.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 门诊病历
 */
public class MedicalRecordFragment extends BaseFragment {

	//views
	PullToRefreshListView listView;

	//fields
	private String DOCTOR_NAME = "接诊医生：%s";
	private String RECORD_TIME = "就诊时间：%s";
	private QuickAdapter<MedicalRecordBean> mAdapter;
	private StateLayout mStateLayout;

	/**
	 * The Bundle is empty; it only makes getArguments() non-null.
	 */
	public static MedicalRecordFragment newInstance() {
		MedicalRecordFragment fragment = new MedicalRecordFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_medical_record, container, false);
		EventBus.getDefault().register(this);
		return layout;
	}

	@Override
	public void initViewIds(View fragmentRoot) {
		super.initViewIds(fragmentRoot);
		listView = (PullToRefreshListView) fragmentRoot.findViewById(R.id.listView);
	}

	@Override
	protected void initView() {
		mStateLayout = new StateLayout(getActivity(), listView);
		mAdapter = new QuickAdapter<MedicalRecordBean>(getActivity(), R.layout.item_medical_record) {
			@Override
			protected void convert(BaseAdapterHelper helper, MedicalRecordBean item) {
				helper.setText(R.id.tv_name, StringUtils.replaceNull(item.getDiagnosis()))       //病症
						.setText(R.id.tv_doctor,     //接诊医生
								String.format(DOCTOR_NAME, StringUtils.replaceNull(item.getCdDoctor())))
						.setText(R.id.tv_time,      //就诊时间
								String.format(RECORD_TIME, StringUtils.replaceNull(item.getVisitDate())));
			}
		};
		listView.setAdapter(mAdapter);
		// Footer dividers are turned off on the inner ListView from getRefreshableView, not on the
		// pull wrapper.
		listView.getRefreshableView().setFooterDividersEnabled(false);
		getData();
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener((a, v, p, i) -> {
			MedicalRecordDetailActivity.startAction(getActivity(),
					((MedicalRecordBean) a.getAdapter().getItem(p)).getVisitId());
		});

		// The single-method listener reloads the full list; no page number is tracked here.
		listView.setOnRefreshListener(refreshView -> {
            // 下拉刷新
			getData(false);
        });
	}

	/**
	 * 加载就诊记录
	 */
	public void getData() {
		getData(true);
	}

	/**
	 * 加载就诊记录
	 */
	public void getData(boolean isShowLoading) {
		String patientId = SharedPreferenceUtil.getString("PORTAL_ID", "");
		AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(getActivity(), isShowLoading);
		httpClient.setNext(new FragmentNext(this));
		// Unlike the activity's paged call, only the patient id and the same fixed string are
		// sent, with no page or time filter.
		httpClient.httpPost("/ehealth.portalapi/api/PersonInfo/GetChartList", new GetChartList(patientId,
				"90000"));
		httpClient.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
			@Override
			public void onResult(boolean isSuccess, String string, AsyncHttpClientUtils.PagingResult pagingResult) {
				listView.onRefreshComplete();
				if (isSuccess) {
					listView.onRefreshComplete();
					GetChartList.Response response = CoreGsonUtil.json2bean(string, GetChartList.Response.class);
					// This check uses isOkResult, whereas the activity's identical request checks
					// isOk.
					if (response.isOkResult()) {
						// A null or empty list switches to the empty state but leaves the old rows
						// in the adapter; only a non-empty list clears and refills it.
						if (response.getObj() != null && response.getObj().size() > 0) {
							mStateLayout.showContent();
							//刷新数据
							List<MedicalRecordBean> datas = response.getObj();
							mAdapter.clear();
							mAdapter.addAll(datas);
						} else {
							mStateLayout.showEmpty();
						}
					} else {
						// A rejection or transport failure keeps the current list and state and
						// only shows a toast.
						showShortToast(response.getReason());
					}
				} else {
					listView.onRefreshComplete();
					showShortToast(string);
				}
            }
		});
	}

	/*************************Event****************************************************************/

	//切换院区
	public void onEvent(ChangeHospitalEvent event){
		// The title is reset to the clinic name saved under CURRENT_CLINC_NAME, then the list
		// reloads with the loading dialog.
		getActivity().setTitle(SharedPreferenceUtil.getString("CURRENT_CLINC_NAME", ""));
		getData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
}
