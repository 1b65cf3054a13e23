/*
 * Hospital search screen: a pull-to-refresh list of hospitals filtered by keyword, province and
 * city, area, and hospital grade. onCreate creates the shared HttpRequest, the empty hospital and
 * area lists, the province picker, the grade popup and the list. It then sends a first search with
 * page size 20 and page 1. Filter choices live in the selected* fields, which every
 * searchHospitals call here passes unchanged. Each search installs a new HospitalListCallback on
 * the shared requester. onDestroy cancels the requester.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.HospitalListAdapter;
import cn.sytalor.smartmedical.adapter.PopupListAdapter;
import cn.sytalor.smartmedical.protocol.client.HospitalListRequest;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.bean.ProvinceBean;
import cn.sytalor.smartmedical.protocol.platform.MedicalHospitalListMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.AreaSelectPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/** 找医院 **/
public class MedicalHospitalActivity extends BaseActivity implements
        View.OnClickListener {

    /** 医院等级 **/
    @InjectResource(R.array.hospital_rank)
    private String[] rankNames;

    // view
    @InjectView(R.id.search_input)
    EditText searchInput;
    @InjectView(R.id.filter_layout)
    View filterLayout;
    @InjectView(R.id.province_text)
    TextView provinceText;
    @InjectView(R.id.search_area_text)
    TextView areaText; // 城市地区
    @InjectView(R.id.search_rank_layout)
    View rankLayout; // 医院等级
    @InjectView(R.id.comm_empty)
    TextView emptyView;
    @InjectView(R.id.hospital_list)
    PullToRefreshListView hospitalList;

    // list
    List<HospitalBean> hospitals;
    HospitalListAdapter hospitalAdapter;

    // popup
    PopupWindow rankPopup;
    /**
     * Stays null until initAreaPopup runs, and showAreaPopup does nothing while it is null.
     */
    PopupWindow areaPopup;
    /**
     * Created in onCreate with provinceText as its anchor; onClick recreates it only if it is
     * null.
     */
    private AreaSelectPopup provincePicker;

    // request
    HospitalListRequest listRequest;
    /** 请求 **/
    private HttpRequest requester;

    // data
    List<ProvinceBean.AreaBean> areas;

    /**
     * All filters start as empty strings and are sent as they are, so the first search carries no
     * filter values.
     */
    String selectedArea = "";
    String selectedProvince = "";
    String selectedCity = "";
    // 按医院的等级过滤: 传医院等级的code
    String selectedRank = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.medical_hospital_list);

        initTitleBar();

        // One requester serves every hospital search, and onDestroy cancels it.
        requester = new HttpRequest(this);
        hospitals = new ArrayList<HospitalBean>();
        // While this stays empty, tapping the area text shows a toast instead of a popup.
        areas = new ArrayList<ProvinceBean.AreaBean>();

        // 省份城市名称
        provincePicker = new AreaSelectPopup(this, provinceText);
        // Must run after provincePicker is created, because it registers a select listener on the
        // picker.
        bindListeners();
        initRankPopup();
        // Must precede onResume, which uses hospitalAdapter without a null check.
        initList();
        // 默认的查询
        searchHospitals(searchInput.getText().toString(), selectedProvince,
                selectedCity, selectedRank, selectedArea, 20, 1);

    }

    private void initTitleBar() {
        setTitle("找医院");
        saveBtn.setText("我的医院");
        saveBtn.setOnClickListener(this);
    }

    private void bindListeners() {
        provinceText.setOnClickListener(this);
        areaText.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        // Province and city picks are delivered to a HospitalRankClickListener that holds this
        // activity.
        provincePicker.setOnSelectListener(new HospitalRankClickListener(this));
        searchInput.addTextChangedListener(new HospitalSearchTextWatcher(this));
    }

    /**
     * 初始化列表
     */
    public void initList() {
        hospitalAdapter = new HospitalListAdapter(MedicalHospitalActivity.this,
                hospitals, R.layout.medical_hospital_list_item);
        hospitalList.setAdapter(hospitalAdapter);
        // The list shows emptyView whenever the adapter has no rows.
        hospitalList.setEmptyView(emptyView);
        hospitalList
                .setOnItemClickListener(new HospitalItemClickListener(this));
        hospitalList.setOnRefreshListener(new HospitalRefreshListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen returns, any highlighted row is cleared and the list is redrawn.
        hospitalAdapter.resetSelection();
        hospitalAdapter.notifyDataSetChanged();

        // HospitalHomeActivity exposes a static instance with a needRefresh flag. When the flag is
        // set, the search repeats from page 1 with the current filters, and the flag is then
        // cleared so the refresh happens once per request.
        if (null != HospitalHomeActivity.getInstance()
                && HospitalHomeActivity.getInstance().needRefresh) {
            searchHospitals(searchInput.getText().toString(),
                    selectedProvince, selectedCity, selectedRank,
                    selectedArea, 20, 1);
            HospitalHomeActivity.getInstance().needRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Restarts the query at page 1 of 20 with the current keyword and filters.
        case R.id.search:
            // 搜索
            searchHospitals(searchInput.getText().toString(),
                    selectedProvince, selectedCity, selectedRank,
                    selectedArea, 20, 1);
            // Runs right after the request is sent, before any response can have changed the list.
            hospitalAdapter.notifyDataSetInvalidated();
            break;

        case R.id.province_text: // 选择城市弹出框
            if (provincePicker == null) {
                provincePicker = new AreaSelectPopup(
                        MedicalHospitalActivity.this, provinceText);
            }
            provincePicker.show();

            break;

        case R.id.search_area_text:

            // The area popup needs area data; an empty list gets a toast instead.
            if (areas.size() == 0) {
                ToastUtil.show(MedicalHospitalActivity.this,
                        "未选择城市或地区列表数据为空！");
            } else {
                showAreaPopup();
            }
            break;

        case R.id.search_rank_layout:
            showRankPopup();
            break;

        case R.id.save_btn:
            Intent intent = new Intent(this, MyHospitalActivity.class);
            intent.putExtra("isSkip", "isSkip");
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * 初始化区域信息
     */
    final void initAreaPopup() {
        // Builds a full-screen popup listing area names. The names are copied from areas only now,
        // so the popup shows areas as they were when this method ran.
        LayoutInflater inflater = LayoutInflater.from(this);
        View content = inflater
                .inflate(R.layout.base_popup_window, null);
        // 设置布局的透明度
        content.getBackground().setAlpha(70);
        // 创建弹出框对象
        areaPopup = new PopupWindow(content,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Outside touches plus focusable let the popup react to taps beyond its list and to the
        // back key.
        areaPopup.setOutsideTouchable(true);
        areaPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        areaPopup.update();
        // 设置popupWindow可获得焦点
        areaPopup.setTouchable(true);
        areaPopup.setFocusable(true);

        /** 初始化列表 **/
        ListView list = (ListView) content.findViewById(R.id.list);
        // 列表数据
        List<String> cityList = new ArrayList<String>();
        // The position of each name in cityList matches the position of its bean in areas.
        for (ProvinceBean.AreaBean citi : areas) {
            cityList.add(citi.getName());
        }
        // 列表适配器
        PopupListAdapter popAdapter = new PopupListAdapter<String>(this,
                cityList, R.layout.base_popup_window_item, 0);
        // -1 starts the area list with no row highlighted. The grade popup does not set this.
        popAdapter.setSelectedPosition(-1);
        list.setAdapter(popAdapter);
        // The click listener gets the adapter so it can act on the chosen row.
        list.setOnItemClickListener(new AreaItemClickListener(this, popAdapter));
        // Touches on the dimmed background go to AreaPopupTouchListener, which is given the list
        // view.
        content.setOnTouchListener(new AreaPopupTouchListener(this, list));
    }

    /**
     * 展示区域信息选择框
     */
    public void showAreaPopup() {
        // Shown below the filter bar only if initAreaPopup has already built it.
        if (null != areaPopup) {
            // 以下拉方式显示微件
            areaPopup.showAsDropDown(filterLayout);
        }
    }

    /**
     * 初始化等级信息
     */
    public void initRankPopup() {
        // Same popup setup as the area popup, but filled once from the fixed hospital_rank string
        // array.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater
                .inflate(R.layout.base_popup_window, null);
        // 设置布局的透明度
        view.getBackground().setAlpha(70);
        // 创建弹出框对象
        rankPopup = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rankPopup.setOutsideTouchable(true);
        rankPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        rankPopup.update();
        // 设置popupWindow可获得焦点
        rankPopup.setTouchable(true);
        rankPopup.setFocusable(true);

        /** 初始化列表 **/
        ListView list = (ListView) view.findViewById(R.id.list);
        // 列表数据
        List<String> rankList = Arrays.asList(rankNames);
        // 列表适配器
        PopupListAdapter popAdapter = new PopupListAdapter<String>(this,
                rankList, R.layout.base_popup_window_item, 0);
        // RankItemClickListener receives the adapter along with this activity.
        list.setAdapter(popAdapter);
        list.setOnItemClickListener(new RankItemClickListener(this, popAdapter));
        view.setOnTouchListener(new RankPopupTouchListener(this, list));
    }

    /**
     * 展示医院等级信息
     */
    public void showRankPopup() {
        // rankPopup is built in onCreate, so this null check normally passes.
        if (null != rankPopup) {
            // 以下拉方式显示微件
            rankPopup.showAsDropDown(filterLayout);
        }
    }

    /**
     * 查询医院列表 按城市和地区
     * 
     * @param hospitalName
     *            搜索的关键字
     * @param organizeProCode
     *            所在的省份
     * @param organizeCitCode
     *            所在的城市
     * @param hospitalGradeCode
     *            医院等级 可选
     * @param organizeAreaCode
     *            所在的地区
     * @param pageSize
     *            页面大小
     * @param currPage
     *            当前页码
     */
    public void searchHospitals(String hospitalName, String organizeProCode,
            String organizeCitCode, String hospitalGradeCode,
            String organizeAreaCode, int pageSize, int currPage) {
        // Every search attaches a fresh HospitalListCallback to the shared requester.
        requester.send(
                "/hrs/servlet/searchHospitalList",
                new MedicalHospitalListMessage(hospitalName, organizeProCode,
                        organizeCitCode, hospitalGradeCode, organizeAreaCode,
                        pageSize, currPage));
        // pageSize and currPage come from the caller; every call in this class asks for page 1
        // with 20 items.
        requester.setResponseListener(new HospitalListCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding hospital request when the screen is destroyed.
        if (null != requester) {
            requester.cancel();
        }
    }

}
