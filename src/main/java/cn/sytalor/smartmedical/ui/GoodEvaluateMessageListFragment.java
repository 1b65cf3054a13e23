/*
 * Shows one product's evaluations in a list inside a ViewFlipper that switches between the list
 * and a "no data" page, with four tabs (all, good, medium, bad) styled by selectTab and resetTab.
 * When the view is created it reads the product id from the host activity's intent, binds the tab
 * click listeners, sends the evaluation request and prepares the list. showEvaluations rebuilds
 * the data set from a list of beans, then picks the flipper page from whether the adapter is
 * empty. The page, loadCount and loading fields are shared by setupList, showEvaluations and
 * resetPage. onAttach must run before onViewCreated, because the view setup reads the host
 * activity.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.BaseListAdapter;
import cn.sytalor.smartmedical.adapter.EvaluateListAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetCommodityEvalutionList;
import cn.sytalor.smartmedical.protocol.platform.GetCommodityEvalutionList.EvaluateBean;
import cn.sytalor.smartmedical.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * 商品评价列表
 */
public class GoodEvaluateMessageListFragment extends RoboFragment {

	/**
	 * Set in onAttach by casting the host, so hosting this fragment in any other activity throws
	 * ClassCastException there.
	 */
	private HealthyMallGoodsMoreListItemInfoActivity activity;
	private RelativeLayout rootLayout;
	/**
	 * 列表与空页面的切换容器
	 */
	@InjectView(R.id.evaluate_vf_listView)
	ViewFlipper flipper;
	/**
	 * 无数据提示
	 */
	@InjectView(R.id.mall_text_no_data)
	TextView noDataText;

	/**
	 * 商品评价list
	 */
	@InjectView(R.id.evaluate_content_list)
	private MyListView evaluateListView;

	// 全部评价
	@InjectView(R.id.all_evaluate_layout_id)
	private RelativeLayout allEvaluateLayout;
	/**
	 * The four TextViews only carry the tab styling; clicks are received by the RelativeLayouts
	 * that surround them.
	 */
	@InjectView(R.id.all_evaluate_btn_id)
	TextView allEvaluateButton;
	// 好评
	@InjectView(R.id.good_evaluate_layout_id)
	private RelativeLayout goodEvaluateLayout;
	@InjectView(R.id.good_evaluate_btn_id)
	TextView goodEvaluateButton;
	// 中评
	@InjectView(R.id.assessment_evaluate_layout_id)
	private RelativeLayout assessmentEvaluateLayout;
	@InjectView(R.id.assessment_evaluate_btn_id)
	TextView assessmentEvaluateButton;
	// 差评
	@InjectView(R.id.bad_evaluate_layout_id)
	private RelativeLayout badEvaluateLayout;
	@InjectView(R.id.bad_evaluate_btn_id)
	TextView badEvaluateButton;
	// 商品评价列表数据集
	private ArrayList<WeakHashMap<String, Object>> evaluateData;
	// 列表适配器
	private BaseListAdapter<WeakHashMap<String, Object>> adapter;
	/**
	 * Set to 1 by setupList and resetPage, replaced by the page argument of showEvaluations, and
	 * passed to the list view as its total count.
	 */
	private int page;
	// 加载次数
	private int loadCount;
	/**
	 * Cleared to false by setupList and again after each result has been shown.
	 */
	boolean loading;
	int tabIndex;
	// 商品id
	private String goodsId;
	List<EvaluateBean> evaluateList;
	// 卖家Id
	String sellerId = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (HealthyMallGoodsMoreListItemInfoActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.good_evaluate_fragment_layout, container, false);
		return rootLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The good's id is the host's "goodId" extra; loadData sends nothing while it is empty.
		goodsId = activity.getIntent().getStringExtra("goodId");
		// A new list on every view creation, so a recreated view starts with no rows.
		evaluateData = new ArrayList<WeakHashMap<String, Object>>();
		bindTabListeners();
		// loadData根据商品Id加载评价
		loadData();
		// 初始化list
		setupList();
		// The "all" tab starts selected, with the same blue text and green dot that selectTab
		// applies to its first argument.
		allEvaluateButton.setTextColor(this.getActivity().getResources()
				.getColor(R.color.blue_text_color));
		allEvaluateButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.green_point_image, 0, 0, 0);
	}

	/**
	 * 全部、好评、中评、差评tab的点击事件监听器
	 */
	private void bindTabListeners() {
		allEvaluateLayout.setOnClickListener(new AllEvaluateClickListener(this));
		goodEvaluateLayout
				.setOnClickListener(new GoodEvaluateClickListener(this));
		assessmentEvaluateLayout
				.setOnClickListener(new AssessmentEvaluateClickListener(this));
		badEvaluateLayout
				.setOnClickListener(new BadEvaluateClickListener(this));
	}

	/**
	 * 为tab动态添加图片
	 * 
	 * @param tv1
	 *            选中的tab
	 * @param tv2
	 * @param tv3
	 * @param tv4
	 */
	public void selectTab(TextView tv1, TextView tv2, TextView tv3, TextView tv4) {
		// The first argument is highlighted and the other three are reset, so callers must pass
		// all four tabs with the chosen one first.
		tv1.setTextColor(this.getActivity().getResources()
				.getColor(R.color.blue_text_color));
		tv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_point_image, 0, 0, 0);
		resetTab(tv2);
		resetTab(tv3);
		resetTab(tv4);
	}

	/**
	 * 对于没有选中的tab恢复原来的样式
	 * 
	 * @param tv
	 */
	public void resetTab(TextView tv) {
		tv.setTextColor(this.getActivity().getResources()
				.getColor(R.color.black_text_color));
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_point_image, 0, 0, 0);
	}

	/**
	 * 初始化list
	 */
	private void setupList() {
		// The adapter is created once and kept across view recreations; the list view is reset and
		// gets the adapter and listener only if injection found it.
		EvaluateListListener listener = new EvaluateListListener(this);
		if (adapter == null) {
			adapter = createAdapter();
		}
		if (evaluateListView != null) {
			evaluateListView.reset();
			evaluateListView.setMyAdapter(adapter);
			evaluateListView.setListener(listener);
			
		}
		loading = false;
		page = 1;
	}

	/**
	 * 刷新
	 */
	final void refresh() {
		loadData();
	}

	/**
	 * 分页
	 */
	private int getPage() {
		return page;
	}

	/**
	 * 重置并刷新
	 */
	final void resetAndRefresh() {
		resetPage();
		loadData();
	}

	public void loadData() {
		if (!(TextUtils.isEmpty(goodsId))) {
			// Counts requests sent; resetPage sets it back to 0.
			increaseLoadCount();
			requestEvaluations();
		}
	}

	private void increaseLoadCount() {
		loadCount++;
	}

	private void requestEvaluations() {
		// The request carries sellerId (empty unless set elsewhere) and goodsId; the reply is
		// handled by EvaluateResponseCallback, which holds this fragment.
		ProtocolClient client = new ProtocolClient(activity, true);
		client.send("/mms/servlet/getCommodityEvalutionList",
				new GetCommodityEvalutionList(sellerId, goodsId, 0, 1));
		client.setListener(new EvaluateResponseCallback(this));
	}

	/**
	 * 显示评价list
	 * 
	 * @param evaluateList
	 *            评价列表
	 * @param page
	 *            分页
	 */
	void showEvaluations(List<EvaluateBean> evaluateList, int page) {
		// 清空数据集
		if (evaluateData != null) {
			// Clearing the data and resetting the list first makes each call replace the shown
			// rows rather than add to them.
			evaluateData.clear();
		}
		if (evaluateListView != null) {
			evaluateListView.reset();
		}
		setPage(page);
		int length = evaluateList.size();
		// Rows are copied only while the adapter count is below the page; for example, with page 1
		// a count of 0 passes and every bean is copied, while a count of 1 skips copying.
		if (evaluateListView.getAdapterCount() < getPage()) {
			for (int i = 0; i < length; i++) {
				EvaluateBean infoBean = evaluateList.get(i);
				// Each bean is flattened into a map under five fixed keys, one map per row.
				WeakHashMap<String, Object> m = new WeakHashMap<String, Object>();
				m.put("evaluateScore", infoBean.getScore());
				m.put("evaluateRemark", infoBean.getRemark());
				m.put("evaluateCreateTime", infoBean.getCreateTime());
				m.put("evaluateUserName", infoBean.getUserName());
				Log.i("kkk", "..............."+"/"+infoBean.getImgPath());
				m.put("evaluateImagePath", infoBean.getImgPath());
				evaluateData.add(m);
			}
			evaluateListView.setList(evaluateData);
		}
		// The page is chosen from the adapter's emptiness, not from the size of evaluateList, so
		// rows that are already shown keep the list page visible.
		if (!evaluateListView.getAdapter().isEmpty()) {
			showListView(flipper);
		} else {
			showEmptyView(flipper, noDataText);
		}
		refreshPageState();
		clearLoading();
	}

	/**
	 * 显示listview
	 * 
	 * @param vf
	 */
	public void showListView(ViewFlipper vf) {
		// Child 1 is the list and child 2 is the empty page; the child order in the layout must
		// match these indexes.
		vf.setDisplayedChild(1);
	}

	/**
	 * 显示空页面
	 * 
	 * @param vf
	 * @param tv
	 */
	public void showEmptyView(ViewFlipper vf, TextView tv) {
		tv.setText(getResources().getString(R.string.sys_no_data));
		vf.setDisplayedChild(2);
	}

	private void refreshPageState() {
		// The current page number is handed to the list as its total count.
		evaluateListView.setTotalCount(page);
	}

	private void clearLoading() {
		loading = false;
	}

	/**
	 * Used by resetAndRefresh before a new load: page goes back to 1 and the load count to 0.
	 */
	private void resetPage() {
		setPage(1);
		setLoadCount(0);
	}

	private void setLoadCount(int i) {
		loadCount = i;
	}

	private void setPage(int i) {
		page = i;
	}

	/**
	 * Overridable factory; setupList calls it only while adapter is still null.
	 */
	protected BaseListAdapter<WeakHashMap<String, Object>> createAdapter() {
		return new EvaluateListAdapter(getActivity());
	}

}
