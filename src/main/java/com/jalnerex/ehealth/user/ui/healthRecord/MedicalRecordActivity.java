/*
 * Shows a paged, pull-to-refresh list of the patient's visits, either as outpatient charts or as
 * prescriptions with a time filter, chosen by an int extra. The type comes from the Intent on
 * first creation and from the saved Bundle after recreation; initView then sets the title and
 * adapter and loads page one. Pull gestures, filter picks and the two-date dialog all reset or
 * advance mPageNum before calling getData. getData posts the current filter state and hands the
 * parsed list to updateData, which appends or replaces rows by page number and rolls mPageNum back
 * when a later page fails or comes back empty.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.DatePicker3dDialogForTwoDate;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetChartList;
import com.jalnerex.ehealth.user.bean.DropSelectBean;
import com.jalnerex.ehealth.user.bean.MedicalRecordBean;
import com.jalnerex.ehealth.user.widget.DropSelectView;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 门诊病历
 */
public class MedicalRecordActivity extends BaseActivity {

	//param
	public static String PARAM_DATA_TYPE = "param_data_type";			//数据类型
	//数据类型
	public final static int TYPE_CHART = 1;										//电子病历
	/**
	 * Any type other than these two gets no title and no filter, and its row taps open the
	 * prescription detail.
	 */
	public final static int TYPE_RX = 2;										//处方
	//views
	PullToRefreshListView listViewMR;
	DropSelectView dsvTime;

	//fields
	private String DOCTOR_NAME = "接诊医生：%s";
	private String RECORD_TIME = "就诊时间：%s";
	/**
	 * 1-based page sent with each request: set to 1 on pull-down and filter changes, raised by
	 * pull-up, and lowered again by updateData when that extra page yields nothing.
	 */
	protected int mPageNum;
	private StateLayout mStateLayout;
	private QuickAdapter<MedicalRecordBean> mAdapter;
	private int mType = TYPE_CHART;		//页面类型
	/**
	 * Tag of the chosen time option, 0 to 4, sent to the server as a string; 4 means a custom
	 * range taken from mBeginTime and mEndTime.
	 */
	private int mTimeFilterValue = 0;		//时间筛选值
	/**
	 * Stays empty unless a custom range was confirmed, and is cleared whenever a preset option is
	 * picked.
	 */
	private String mBeginTime = "";		//开始时间
	private String mEndTime = "";		//结束时间

	public static void startAction(Context context , int type){
		Intent intent = new Intent(context , MedicalRecordActivity.class);
		intent.putExtra(PARAM_DATA_TYPE , type);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved Bundle wins over the Intent so the page type survives; both
		// lookups default to TYPE_CHART.
		if(savedInstanceState == null){
			mType = getIntent().getIntExtra(PARAM_DATA_TYPE, TYPE_CHART);
		}else {
			mType = savedInstanceState.getInt(PARAM_DATA_TYPE, TYPE_CHART);
		}
		setContentView(R.layout.activity_medical_record);
	}

	@Override
	public void initViewIds() {
		super.initViewIds();
		listViewMR = findViewById(R.id.listViewMR);
		dsvTime = findViewById(R.id.dsv_time);
	}

	private void initTimeFilters(){
		// Titles and tags pair by index (all, today, last 7 days, last month, custom); tag 4 is
		// the value the filter listener treats as custom.
		String[] timeTitles = new String[]{"全部", "当天", "最近7天", "最近1月", "自定义"};
		int[] tags = new int[]{0, 1, 2, 3, 4};
		initFilter(dsvTime, timeTitles, tags);
	}

	private void initFilter(DropSelectView dropSelectView, String[] timeTitles, int[] tags ) {
		List<DropSelectBean> timeFilterBeans = new ArrayList<DropSelectBean>();
		// Reads tags[i] for every title, so tags must be at least as long as timeTitles.
		for (int i = 0; i < timeTitles.length; i++) {
			DropSelectBean bean = new DropSelectBean();
			bean.setRowName(timeTitles[i]);
			bean.setTag(tags[i]);
			timeFilterBeans.add(bean);
		}
		dropSelectView.initAttr(timeFilterBeans, dsvTime , 1);
		dropSelectView.setNeedSelectedStatus(true);
		dropSelectView.setCenter(false);
	}

	@Override
	protected void initView() {
		// Only the prescription page makes the time filter visible and fills its options.
		if(TYPE_CHART == mType){
			setTitle("门诊病历");
		}else if(TYPE_RX == mType){
			setTitle("我的处方");
			dsvTime.setVisibility(View.VISIBLE);
			initTimeFilters();
		}

		mStateLayout = new StateLayout(this, listViewMR);
		// BOTH enables pull-down refresh and pull-up paging, both handled by the
		// OnRefreshListener2 in initListener.
		listViewMR.setMode(PullToRefreshBase.Mode.BOTH);

		mAdapter = new QuickAdapter<MedicalRecordBean>(this, R.layout.item_medical_record_new) {
			@Override
			protected void convert(BaseAdapterHelper helper, MedicalRecordBean item) {
				// Each row shows the diagnosis, then the doctor and visit date formatted into the
				// DOCTOR_NAME and RECORD_TIME labels.
				helper.setText(R.id.tvDiseaseMRN, StringUtils.replaceNull(item.getDiagnosis()))       //病症
					.setText(R.id.tvReceptionDoctorMRN,     //接诊医生
								String.format(DOCTOR_NAME, StringUtils.replaceNull(item.getCdDoctor())))
					.setText(R.id.tvReceptionTimeMRN,      //就诊时间
							String.format(RECORD_TIME, StringUtils.replaceNull(item.getVisitDate())));
			}
		};
		listViewMR.setAdapter(mAdapter);
		mPageNum = 1;
		// The first load shows the loading dialog; pull refreshes later pass false and rely on the
		// pull indicator instead.
		getData(true);
	}

	@Override
	protected void initListener() {
		listViewMR.setOnItemClickListener((a, v, p, i) -> {
            // The tapped row's visit id is passed on; chart pages open the chart detail, every
            // other type the prescription detail.
            if(TYPE_CHART == mType){
                MedicalRecordDetailActivity.startAction(this, ((MedicalRecordBean) a.getAdapter().getItem(p)).getVisitId());
            }else {
                RxDetailActivity.startAction(this, ((MedicalRecordBean) a.getAdapter().getItem(p)).getVisitId());
            }
        });

		listViewMR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				mPageNum = 1;
				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				mPageNum++;
				getData(false);
			}
		});

		dsvTime.setEvent(( value, optionValue) -> {
			dsvTime.dismissWindow();
			// Picking the "all" option puts back the generic "time" label instead of the option's
			// name.
			String name = value.contains("全部") ? "时间" : value;
			dsvTime.setText(name);
			// The tag arrives untyped and is cast to int; tag 4 opens the date dialog and waits
			// for its confirm, while other tags clear the custom range and reload page one.
			mTimeFilterValue = (int) optionValue;
			if(4 == mTimeFilterValue){
				showDatePikerDialog(mBeginTime, mEndTime);
			}else {
				mBeginTime = "";
				mEndTime = "";
				mPageNum = 1;
				getData(true);
			}
		});
	}

	private void showDatePikerDialog(String beginTime , String endTime){
		// Empty bounds fall back to today's date in yyyy-MM-dd, so the dialog opens on today or on
		// the last confirmed range.
		String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if(TextUtils.isEmpty(beginTime)){
			beginTime = now;
		}
		if(TextUtils.isEmpty(endTime)){
			endTime = now;
		}
		new DatePicker3dDialogForTwoDate(this, beginTime , endTime){
			@Override
			public void onConfirm(String beginTime, String endTime) {
				mBeginTime = beginTime;
				mEndTime = endTime;
				// substring(2) drops the first two year digits, so a yyyy-MM-dd pair shows as
				// yy-MM-dd to yy-MM-dd; this assumes the dialog returns that format.
				dsvTime.setText(mBeginTime.substring(2) + " 至 " + mEndTime.substring(2));
				mPageNum = 1;
				getData(true);
			}
		};
	}



	/**
	 * 加载就诊记录
	 */
	public void getData(boolean isShowLoading) {
		// The patient id is read from shared preferences under PORTAL_ID, with an empty default.
		String patientId = SharedPreferenceUtil.getString("PORTAL_ID", "");
		AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(this, isShowLoading);
		// The body is built from mPageNum, mTimeFilterValue, mBeginTime and mEndTime, so callers
		// must set those fields before calling.
		httpClient.httpPost("/ehealth.portalapi/api/PersonInfo/GetChartList", new GetChartList(
				patientId,
				"90000",
				mPageNum,
				String.valueOf(mTimeFilterValue),
				mBeginTime,
				mEndTime
		));
		httpClient.setOnResultListener((isSuccess, string, pagingResult) -> {
			// The pull indicator is stopped on every outcome, before any parsing.
			listViewMR.onRefreshComplete();
			if (isSuccess) {
				GetChartList.Response response = CoreGsonUtil.json2bean(string, GetChartList.Response.class);
				// A server rejection and a transport failure both reach updateData with false,
				// which undoes a pull-up page increment.
				if (response.isOk()) {
					updateData(true, response.getObj());
				} else {
					updateData(false, null);
					showShortToast(response.getReason());
				}
			} else {
				updateData(false, null);
				showShortToast(string);
			}
        });
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving mType under the Intent key lets onCreate restore it after recreation.
		outState.putInt(PARAM_DATA_TYPE , mType);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//刷新数据
	private void updateData(boolean hasNetDataInit, List<MedicalRecordBean> mDatas) {

		// Responses that arrive once the activity is finishing are dropped.
		if (isFinishing()) {
			return;
		}

		try {
			// Any page above 1 counts as an append; for example, pull-up moves 1 to 2, an empty
			// page 2 sets it back to 1 with a toast, and the next pull-up asks for page 2 again.
			boolean hasMorePageToLoad = mPageNum > 1;
			if (hasNetDataInit) {
				if (hasMorePageToLoad) {
					if (mDatas != null) {
						if (mDatas.size() == 0) {
							mPageNum--;
						}
						mAdapter.addAll(mDatas);
						if (mDatas.size() == 0) {
							showShortToast("暂无更多数据");
						}
					}
				} else {
					// Page 1 replaces the whole list; a null list leaves it cleared and leads to
					// the empty state.
					mAdapter.clear();
					if (mDatas != null) {
						mAdapter.addAll(mDatas);
					}
				}
				// Empty or content is decided on the adapter's total count, not on the page just
				// received.
				if (mAdapter.getCount() <= 0) {
					mStateLayout.showEmpty();
				} else if (mAdapter.getCount() > 0) {
					mStateLayout.showContent();
				}

			} else {
				if (hasMorePageToLoad) {
					mPageNum--;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
