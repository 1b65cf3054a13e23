/*
 * Searches nearby drug stores that stock a drug the user names. A start position comes from the
 * launching intent, the saved-state bundle or an AMap one-shot location fix, and the location
 * picker can replace it. Typing in the search box requests matching drug names into the history
 * list. Picking a name runs the base class search, which reaches getData, and getData posts the
 * keyword with the stored coordinates and fills the store list. The shared fields mLatitude,
 * mLongitude and mCity drive every request, and getData refuses to search while both coordinates
 * are zero.
 */
package com.jalnerex.ehealth.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.FindDrugList;
import com.jalnerex.ehealth.user.apiBean.SearchDrugStoreList;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseSearchActivity2;
import com.jalnerex.ehealth.user.base.BaseSearchHistoryItemBean;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.bean.SearchDrugStroeBaseDrugNameHistoryItemBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.enums.SearchHistoryType;
import com.jalnerex.ehealth.user.ui.drugStore.SelectDrugStoreAdapter;
import com.jalnerex.ehealth.user.ui.location.LocationActivity;
import com.jalnerex.ehealth.user.ui.personal.PatientListActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 附近药品搜索数据列表
 */
public class SearchDrugStoreActivity extends BaseSearchActivity2<DrugStoreBean, SearchDrugStroeBaseDrugNameHistoryItemBean> implements
        AMapLocationListener {

    /**
     * These keys name the intent extras and also the saved-state entries, so onCreate reads both
     * sources the same way.
     */
    private static String PARAM_CITY = "param_city";
    private static String PARAM_LONGITUDE = "param_longitude";
    private static String PARAM_LATITUDE = "param_latitude";

    private double mLongitude;
    private double mLatitude;
    private String mCity;
    /**
     * Request code for the location picker; onActivityResult only handles results carrying this
     * code.
     */
    private final int REQUEST_LOCATION = 100;

    public static void startAction(Activity currentActivity) {

        // Zero coordinates make initAndGetData start a location fix instead of using passed
        // values.
        startAction(currentActivity, 0, 0, "");
    }

    public static void startAction(Activity currentActivity, @Nullable double mLongitude, @Nullable double mLatitude,
                                   @Nullable String city) {
        Intent intent = new Intent(currentActivity, SearchDrugStoreActivity.class);
        intent.putExtra(PARAM_LONGITUDE, mLongitude);
        intent.putExtra(PARAM_LATITUDE, mLatitude);
        intent.putExtra(PARAM_CITY, city);
        currentActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The float default 0.0f widens to the double 0.0, the same zero that initAndGetData
            // treats as having no position.
            mLongitude = getIntent().getDoubleExtra(PARAM_LONGITUDE, 0.0f);
            mLatitude = getIntent().getDoubleExtra(PARAM_LATITUDE, 0.0f);
            mCity = getIntent().getStringExtra(PARAM_CITY);
        }
        else {
            // On recreation the position saved in onSaveInstanceState wins over the intent, so a
            // picked or located position survives rotation.
            mLongitude = savedInstanceState.getDouble(PARAM_LONGITUDE, 0.0f);
            mLatitude = savedInstanceState.getDouble(PARAM_LATITUDE, 0.0f);
            mCity = savedInstanceState.getString(PARAM_CITY);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch on an existing instance replaces the position and restarts paging at page 1.
        // initAndGetData only starts a location fix when a coordinate is zero; it does not run a
        // search itself.
        mLongitude = intent.getDoubleExtra(PARAM_LONGITUDE, 0.0f);
        mLatitude = intent.getDoubleExtra(PARAM_LATITUDE, 0.0f);
        mCity = intent.getStringExtra(PARAM_CITY);
        setPageNum(1);
        initAndGetData();
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after the base view setup, so the loading indicator and toast it may show have a
        // window to appear in.
        initAndGetData();
    }

    @Override
    protected void initListener() {
        super.initListener();

        //搜索按钮响应事件处理 ...
        etInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
        // With the IME action set to none and this listener returning false, editor actions are
        // not consumed here, and searching is driven by text changes and list clicks.
        etInput.setOnEditorActionListener((v, actionId, event) -> false);

        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //点击历史搜索列表时，自动填充，设置改变标志，不进行查询
                if (isSelect) {
                    isSelect = false;
                    return;
                }
                mKeyword = s.toString();
                // A non-blank entry asks the server for matching drug names and hides the store
                // results; an emptied box switches the same list back to saved history.
                if (s.toString().trim().length() > 0) {
                    getDrug(s.toString().trim());
                    listView.setVisibility(View.GONE);
                }
                else {
                    isHistory = true;
                    tvHistoryTitle.setText("搜索历史");
                    showHistory();
                }
            }
        });

        //点击药品列表中的某条数据，都搜索
        lvHistory.setOnItemClickListener((parent, view, position, id) -> {
            // The whole history and suggestion panel is hidden, not just the list.
            hideDropList();
            SearchDrugStroeBaseDrugNameHistoryItemBean itemBean = (SearchDrugStroeBaseDrugNameHistoryItemBean) parent
                    .getAdapter().getItem(position);
            if (itemBean != null) {
                mKeyword = itemBean.getKey();
                isSelect = true;
                etInput.setText(mKeyword);
                // Moves the cursor to the end of the filled text, for example to index 7 for a
                // seven-character name.
                etInput.setSelection(mKeyword.length());
                // 1、保存这次用户搜索内容到产本地
                saveSearchHistory(itemBean);

                // isOpenQuicklySearch returns false in this class, so every click hides the
                // keyboard and searches; the base search ends in getSearchListDatas.
                if (!isOpenQuicklySearch()) {
                    //隐藏软键盘，总之不管搜索不搜索，关闭软键盘
                    hideSoftKeyBroad();
                    search(itemBean, true);
                }
            }
        });
    }

    /**
     * 获取历史搜索的tag标志
     */
    @Override
    protected SearchHistoryType getSearchHistoryStringTag() {
        return SearchHistoryType.SEARCH_DRUG_STORE;
    }

    /**
     * 隐藏下拉列表
     */
    private void hideDropList() {
        llHistory.setVisibility(View.GONE);
    }

    private void initAndGetData() {

        // Either coordinate being zero starts a fix, whereas getData only blocks when both are
        // zero.
        if (0 == mLatitude || 0 == mLongitude) {
            // The loading state is dismissed in onLocationChanged when the fix arrives, or in
            // initLocation when the client cannot be created.
            showShortToast("定位中");
            showLoading();

            // 如果经纬度为空，则从定位获取
            initLocation();
        }
    }

    /**
     * 子类实现这个方法，返回一个Adapter...
     */
    @Override
    protected BaseListViewAdapter<DrugStoreBean> createListAdapter() {
        // Store rows are read back as DrugStoreBean in doItemClick.
        return new SelectDrugStoreAdapter(this);
    }

    @Override
    protected void getListDatas(int pageNum, int pageSize, boolean isRefresh) {
        // do nothing
        // 如果开启了快捷查询，则列表数据需要子类自己返回
    }

    @Override
    protected void getSearchListDatas(int pageNum, int pageSize, BaseSearchHistoryItemBean historyItemBean, boolean isRefresh) {
        SearchDrugStroeBaseDrugNameHistoryItemBean searchOrderHistoryBean = (SearchDrugStroeBaseDrugNameHistoryItemBean) historyItemBean;

        // A null item means there is no keyword, so no request is made.
        if (searchOrderHistoryBean == null) {
            return;
        }
        getData(pageNum, searchOrderHistoryBean.getKey(), isRefresh);
    }

    @Override
    public boolean isOpenQuicklySearch() {
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void initParam() {
        setTitle("药品搜索");
        // Bounds must be set explicitly, because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws nothing without them.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_location_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnRightOne.setCompoundDrawables(drawable, null, null, null);
        btnRightOne.setCompoundDrawablePadding(FDUnitUtil.dp2px(this, 5));
        // The current city is passed to the picker, and its answer returns to onActivityResult
        // under REQUEST_LOCATION.
        btnRightOne.setOnClickListener(v -> LocationActivity.startAction(SearchDrugStoreActivity.this, mCity, REQUEST_LOCATION));
        // The location button stays as the layout defines it until a city is known;
        // onLocationChanged and initLocation show it later.
        if (!TextUtils.isEmpty(mCity)) {
            btnRightOne.setVisibility(View.VISIBLE);
        }
        // Automatic loading is switched off because results need both a keyword and a position.
        setAutoGetData(false);
        setSearchHint("请输入药品名称");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave position and results unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOCATION) {
                // 定位完成之后更新数据
                mLatitude = data.getDoubleExtra("latitude", 0.0f);
                mLongitude = data.getDoubleExtra("longitude", 0.0f);
                mCity = data.getStringExtra("city");
                btnRightOne.setText(mCity);
                // Clears the current results, then reloads page 1 for the existing keyword at the
                // new position; getData returns at once if no keyword was entered.
                reset();
                getData(1, mKeyword, true);
            }
        }
    }

    @Override
    protected void doItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one before reading the adapter, so a click at
        // position 3 opens item 2.
        DrugStoreBean drugStoreBean = (DrugStoreBean) getmAdapter().getItem(position - 1);
        //判断是否已选择对应药店
        DrugStoreBean selectedDrugStoreBean = UserCacheWrapper.getBindDrugStore(this);
        // A missing bound store or one whose id is "0" counts as unbound, and the inquiry starts
        // without asking.
        if (selectedDrugStoreBean == null || "0".equals(selectedDrugStoreBean.getId())) {
            PatientListActivity.freeInquiryOnSepecDrugStore(SearchDrugStoreActivity.this, drugStoreBean);
        }
        else {
            showSelectedDrugStoreHint(selectedDrugStoreBean, drugStoreBean);
        }
    }

    @Override
    protected SearchDrugStroeBaseDrugNameHistoryItemBean generateSearchHistoryItemBean(String newSearchKey) {
        // Typed keys are stored with an empty second value, while getDrug fills that slot with the
        // drug id.
        SearchDrugStroeBaseDrugNameHistoryItemBean searchHistoryBean = new SearchDrugStroeBaseDrugNameHistoryItemBean
                (newSearchKey, "");
        return searchHistoryBean;
    }

    private void showSelectedDrugStoreHint(DrugStoreBean selectedDrugStoreBean, final DrugStoreBean drugStoreBean) {
        // Only the confirm button acts: it starts the inquiry and finishes this screen. Cancel
        // just closes the dialog.
        CustomerDialog bindSuccessDialog = new CustomerDialog(this, -1, "信息提示",
                "您已绑定" + selectedDrugStoreBean.getDrugStoreName() + "，确定选择此药店发起问诊？", true, true) {

            @Override
            public void positiveBtnClickListener() {
                PatientListActivity.freeInquiryOnSepecDrugStore(SearchDrugStoreActivity.this, drugStoreBean);
                SearchDrugStoreActivity.this.finish();
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        bindSuccessDialog.setPositiveBtnTxt("确定");
        bindSuccessDialog.setNavigationBtnTxt("取消");
        bindSuccessDialog.showDialog();
    }

    /**
     * 是：显示历史搜索
     * 否：显示列表结果
     */
    private boolean isSelect = false;
    /**
     * Set false whenever drug-name suggestions replace the history contents, and true when an
     * empty box shows history again.
     */
    private boolean isHistory = false;

    private void initLocation() {
        //初始化client
        try {
            // The client is kept in mLocationClient so onLocationChanged can stop it and onDestroy
            // can release it.
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            // AMap 5.6+ throws here when the privacy consent calls were not made.
            e.printStackTrace();
            // Same fallback as a failed fix in onLocationChanged, so searching is not blocked.
            dismissLoading();
            showHistory();
            // These fallback coordinates go with the fixed city name below, the same pair
            // onLocationChanged uses when a fix fails.
            mLatitude = 23.064418;
            mLongitude = 113.391774;
            showShortToast("定位失败,您可以点击右上角手动选择位置！");
            mCity = "广州市";
            btnRightOne.setText(mCity);
            btnRightOne.setVisibility(View.VISIBLE);
            return;
        }
        //设置定位参数
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single fix, preferring the latest one. setNeedAddress makes getCity available
        // in onLocationChanged.
        option.setOnceLocationLatest(true);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setWifiActiveScan(false);
        option.setLocationCacheEnable(true);
        mLocationClient.setLocationOption(option);
        // 启动定位
        mLocationClient.startLocation();
    }

    private void resetDrugList(List<SearchDrugStroeBaseDrugNameHistoryItemBean> drugBeans) {
        isHistory = false;
        // Null and empty both show the no-result title over an empty list, so the adapter is never
        // given null.
        if (drugBeans != null && drugBeans.size() > 0) {
            tvHistoryTitle.setText("药品列表");
        }
        else {
            tvHistoryTitle.setText("无符合条件结果");
            drugBeans = new ArrayList<>();
        }
        llHistory.setVisibility(View.VISIBLE);
        // The suggestion list shares the history panel, so the store results are hidden and the
        // clear-history button does not apply.
        listView.setVisibility(View.GONE);
        mHistoryAdapter.clear();
        mHistoryAdapter.addAll(drugBeans);
        btnClearHistory.setVisibility(View.GONE);
        lvHistory.setFooterDividersEnabled(!mHistoryAdapter.isEmpty());
    }

    private AsyncHttpClientUtils mGetDrugUtil;

    /**
     * 获取搜索的药品列表
     *
     * @param drugName
     */
    private void getDrug(String drugName) {
        // Before a new request is built, cancel is called on the previous request object, so each
        // keystroke sends its own lookup.
        if (mGetDrugUtil != null) {
            mGetDrugUtil.cancel();
            mGetDrugUtil = null;
        }
        mGetDrugUtil = new AsyncHttpClientUtils(this, false);
        mGetDrugUtil.setOnResultListener((flag, value, data) -> {
            if (flag) {
                FindDrugList.Resp resp = CoreGsonUtil.json2bean(value, FindDrugList.Resp.class);
                // When the server answers but the result is not ok, the list and title are left as
                // they were.
                if (resp.isOk()) {
                    tvHistoryTitle.setText("药品列表");
                    List<FindDrugList.DrugBean> drugBeans = resp.getList();
                    List<SearchDrugStroeBaseDrugNameHistoryItemBean> drugStroeBaseDrugNameHistoryItemBeans = new ArrayList<>();
                    if (drugBeans != null && drugBeans.size() > 0) {
                        for (FindDrugList.DrugBean drugBean : drugBeans) {
                            SearchDrugStroeBaseDrugNameHistoryItemBean item = new SearchDrugStroeBaseDrugNameHistoryItemBean
                                    (drugBean.getDrugName(), drugBean.getId());
                            drugStroeBaseDrugNameHistoryItemBeans.add(item);
                        }
                        resetDrugList(drugStroeBaseDrugNameHistoryItemBeans);
                    }
                    else {
                        resetDrugList(null);
                    }
                }
            }
            else {
                resetDrugList(null);
            }
        });
        // The first FindDrugList argument is null; only the typed name is sent.
        mGetDrugUtil.httpPost("/ehealth.portalapi/api/ApiRequest/GetDrugList", new FindDrugList(null, drugName));
    }

    /**
     * 获取搜索的数据
     *
     * @param pageNum      页码
     * @param key          关键词
     * @param isShowDialog 是否显示加载提示
     */
    public void getData(int pageNum, final String key, boolean isShowDialog) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        //判断用户是否选了地址
        if (0 == mLatitude && 0 == mLongitude) {
            showShortToast("正在定位，请稍等！");
            return;
        }

        // Falls back to an empty portal id when none is stored.
        final String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        final AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, isShowDialog);
        utils.httpPost("/ehealth.portalapi/api/ApiRequest/GetDrugStores",
                new SearchDrugStoreList(pageNum, mLongitude + "", mLatitude + "", portalId, key));
        utils.setOnResultListener((flag, value, data) -> {
            // This also ends the loading state begun in initAndGetData, whatever the outcome.
            dismissLoading();
            if (flag) {
                final SearchDrugStoreList.Response resp = CoreGsonUtil.json2bean(value, SearchDrugStoreList.Response.class);
                if (resp.isOkResult()) {
                    // An empty body still updates the list, with null data, so earlier results are
                    // cleared.
                    if (resp.getBody() != null && resp.getBody().getList().size() > 0) {
                        updateDataAndUI(true, resp.getBody().getList());
                    }
                    else {
                        showShortToast("没有找到符合条件的药店");
                        updateDataAndUI(true, null);
                    }
                }
                else {
                    // On a rejected result the old list stays in place and only the reason is
                    // shown.
                    showShortToast(resp.getReason());
                }
            }
            else {
                showShortToast(value);
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Loading ends and history shows even when the callback brings a null location, which
        // leaves the coordinates at zero.
        dismissLoading();
        showHistory();
        if (amapLocation != null) {
            String city;
            // Error code 0 marks a successful fix; any other code takes the fallback branch below.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析 amapLocation 获取相应内容。
                //定位成功回调信息，设置相关消息
                Log.e("AmapError", "定位成功");
                city = amapLocation.getCity();//定位到城市
                mLatitude = amapLocation.getLatitude();
                mLongitude = amapLocation.getLongitude();
                if (null != mLocationClient) {
                    // The client is stopped on both branches, because the option set asks for only
                    // one fix.
                    mLocationClient.stopLocation();
                }
            }
            else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError",
                        "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation
                                .getErrorInfo());
                //定位失败
                mLatitude = 23.064418;
                // On failure the user still gets a usable fixed position and city, and can pick
                // another through the location button.
                mLongitude = 113.391774;
                showShortToast("定位失败,您可以点击右上角手动选择位置！");
                if (null != mLocationClient) {
                    mLocationClient.stopLocation();
                }
                city = "广州市";
            }
            // The located city is kept in mCity, so the picker and saved state get it too.
            mCity = city;
            btnRightOne.setText(mCity);
            btnRightOne.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mLocationClient = null;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The city is stored with putSerializable but read back in onCreate with getString, which
        // works because a String is Serializable.
        outState.putDouble(PARAM_LATITUDE, mLatitude);
        outState.putDouble(PARAM_LONGITUDE, mLongitude);
        outState.putSerializable(PARAM_CITY, mCity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mLocationClient) {
            // Releases the location client when initLocation created one; it stays null when
            // creation threw.
            mLocationClient.onDestroy();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back-key event, press or release, finishes the screen and is consumed, so the base
        // class never gets it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
