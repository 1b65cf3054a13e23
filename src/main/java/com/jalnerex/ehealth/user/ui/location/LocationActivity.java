/*
 * Lets the user pick a place by typing a keyword, which runs an AMap POI search limited to the
 * city shown in tvCity. Picking a search result or a history entry saves it to the per-portal
 * search history and returns its latitude, longitude and city name to the caller. While the input
 * is empty, the saved history is shown instead, with an extra clear-history row appended. Tapping
 * the city label opens SelectCityActivity, and the city it returns replaces both mCity and the
 * label, which scopes later searches. The city starts from the intent extra or a fixed default,
 * and initLocation can also set it from an AMap location fix.
 */
package com.jalnerex.ehealth.user.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.PositionSearchAdapter;
import com.jalnerex.ehealth.user.bean.CustomerPoiItem;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

// 定位页面
public class LocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener, AMapLocationListener {
    /**
     * Intent extra key shared by startAction, which writes it, and onCreate, which reads it.
     */
    private static final String PARAM_CITY = "param_city";

    /**
     * Request code for SelectCityActivity; onActivityResult acts only on this code.
     */
    private final int REQUEST_CHANGE_CITY = 1;

    private String mCity;
    private PositionSearchAdapter mHistoryAdapter;
    private PositionSearchAdapter mSearchAdapter;

    EditText etInput;
    TextView tvCity;
    ListView lvHistory;
    ListView lvSearch;

    private PoiResult poiResult; // poi返回的结果
    /**
     * Reset to 0 for every new query, so only the first page is ever requested.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiSearch poiSearch;
    /**
     * Kept so onPoiSearched can drop replies that belong to an older query.
     */
    private PoiSearch.Query query;// Poi查询条件类

    /**
     * The caller gets RESULT_OK with latitude, longitude and city extras in its onActivityResult
     * under the given requestCode.
     */
    public static void startAction(Activity activity, String city, int requestCode) {
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra(PARAM_CITY, city);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCity = getIntent().getStringExtra(PARAM_CITY);
        // A missing or empty extra falls back to a fixed city, so the label and the search area
        // are never blank.
        if (TextUtils.isEmpty(mCity)) {
            mCity = "广州市";
        }
        setContentView(R.layout.activity_location);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etInput = (EditText) findViewById(R.id.et_input);
        tvCity = (TextView) findViewById(R.id.tv_city);
        lvHistory = (ListView) findViewById(R.id.lv_history);
        lvSearch = (ListView) findViewById(R.id.lv_search);

        // Uses the mCity value already settled in onCreate.
        tvCity.setText(mCity);
    }

    @Override
    protected void initView() {
        setTitle("定位");

        // Both adapters start empty; setHistoryAdapter then fills the history list from the cache.
        mSearchAdapter = new PositionSearchAdapter(this, PositionSearchAdapter.ShowType.TYPE_SEARCH, null);
        mHistoryAdapter = new PositionSearchAdapter(this, PositionSearchAdapter.ShowType.TYPE_HISTORY, null);

        lvSearch.setAdapter(mSearchAdapter);
        lvHistory.setAdapter(mHistoryAdapter);
        setHistoryAdapter();

        if (TextUtils.isEmpty(mCity)) {
            initLocation();
        }
    }

    @Override
    protected void initListener() {
        lvHistory.setOnItemClickListener(this);
        lvSearch.setOnItemClickListener(this);

        // The keyboard search action runs the search with a loading indicator, while typing in
        // onTextChanged searches without one.
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etInput.getText().toString(), true);
                return true;
            }
            return false;
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so whitespace-only input counts as empty and brings the
                // history list back.
                String text = s.toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    lvHistory.setVisibility(View.GONE);
                    lvSearch.setVisibility(View.VISIBLE);
                    // Each keystroke starts a new query, which replaces the query field, so
                    // earlier replies still in flight are ignored in onPoiSearched.
                    search(text, false);
                } else {
                    lvHistory.setVisibility(View.VISIBLE);
                    lvSearch.setVisibility(View.GONE);
                    // Clears old results so they don't flash back the next time the search list is
                    // shown.
                    mSearchAdapter.setData(null);
                    setHistoryAdapter();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen city comes back through onActivityResult under REQUEST_CHANGE_CITY.
                startActivityForResult(new Intent(LocationActivity.this, SelectCityActivity.class), REQUEST_CHANGE_CITY);
            }
        });
    }

    /**
     * Created only by initLocation, and stays null if the client constructor throws.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 定位监听
     * @param location
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            // An error code of 0 means success, and only then are mCity and the label updated, so
            // a failed fix keeps the previous city.
            if (location.getErrorCode() == 0) {
                Log.e("AmapError","定位成功");
                mCity = location.getCity();
                tvCity.setText(mCity);
            } else {
                //定位失败
                Log.e("AmapError","location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }
    }

    private void initLocation(){
        //初始化定位
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            // AMap 5.6+ throws here when the privacy consent calls were not made.
            e.printStackTrace();
            return;
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(this);

        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取最新的定位结果
        mLocationOption.setOnceLocationLatest(true);
        // Address info is requested because onLocationChanged reads getCity from the result.
        mLocationOption.setNeedAddress(true);
        //关闭WiFi主动扫描
        mLocationOption.setWifiActiveScan(false);
        mLocationOption.setLocationCacheEnable(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //开始定位
        mLocationClient.startLocation();
    }

    private void setHistoryAdapter() {
        // History is keyed by the stored PORTAL_ID, so each portal id keeps its own list.
        List<CustomerPoiItem> customerPoiItems = UserCacheWrapper.getLocationSearchHistory(this, SharedPreferenceUtil.getString("PORTAL_ID"));
        // The clear row is appended only when entries exist, so a null or empty list is passed
        // through without a lone clear row.
        if (null != customerPoiItems && customerPoiItems.size() > 0) {
            // 末尾追加“清除历史”条目
            CustomerPoiItem customerPoiItem = new CustomerPoiItem(1);
            // Type 1 marks this row as the clear-history entry that onItemClick checks for.
            customerPoiItems.add(customerPoiItem);
        }
        mHistoryAdapter.setData(customerPoiItems);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only while history is visible, so search results are not replaced when the
        // user returns to the page.
        if (lvHistory.getVisibility() == View.VISIBLE) {
            setHistoryAdapter();
        }
    }

    public void search(String keyword, boolean isShowLoading) {
        // onTextChanged never passes an empty keyword, but the keyboard search action can, and
        // that case gets a toast instead of a query.
        if (TextUtils.isEmpty(keyword)) {
            showShortToast("请输入搜索关键字");
            return;
        }

        doSearchQuery(keyword, isShowLoading);
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keyWord, boolean isShowLoading) {
        if (isShowLoading) {
            showLoading();
        }
        currentPage = 0;
        // The search area is the label text rather than mCity; every place that changes the city
        // here updates both, so they stay equal.
        query = new PoiSearch.Query(keyWord, "", tvCity.getText().toString());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        // Restricts results to the given city instead of letting them spill into other areas.
        query.setCityLimit(true);

        try {
            poiSearch = new PoiSearch(this, query);
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
            // Dismissing here keeps the loading indicator from staying up when the search object
            // cannot be built.
            dismissLoading();
            return;
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * POI搜索结果返回
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        Log.i("llj", "返回搜索结果");
        // Dismissed before any check, so every reply path ends the loading state.
        dismissLoading();
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Replies for a superseded query are dropped. For example, if "a" and then "ab"
                // are typed, a late reply for "a" no longer matches query and leaves the list
                // unchanged.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    // Null POIs become an empty list, so the loop below yields an empty result
                    // list and the adapter shows nothing.
                    List<PoiItem> poiItems = poiResult.getPois() != null ? poiResult.getPois() : new ArrayList<PoiItem>();// 取得第一页的poiitem数据，页数从数字0开始

                    if (poiItems != null && poiItems.size() > 0) {
                        PoiItem poiItem = poiItems.get(0);
                        Log.i("llj", "snippet = " + poiItem.getSnippet() + "\ncity = " + poiItem.getCityName() +"\ncityCode = "
                                + poiItem.getCityCode() + "\nTitle = " + poiItem.getTitle() + "\nAdname = " + poiItem.getAdName()
                                + "\n经度 = " + poiItem.getLatLonPoint().getLongitude()
                                + "\n纬度 = " + poiItem.getLatLonPoint().getLatitude());
                    }

                    List<CustomerPoiItem> customerPoiItems = new ArrayList<>();
                    for (PoiItem item : poiItems) {
                        // The last argument 0 marks a normal place, so onItemClick saves and
                        // returns it instead of treating it as the clear row.
                        CustomerPoiItem customerPoiItem = new CustomerPoiItem(item.getPoiId(),
                                item.getLatLonPoint().getLongitude(), item.getLatLonPoint().getLatitude(),
                                item.getTitle(), item.getSnippet(), item.getCityName(), item.getCityCode(),
                                item.getAdName(), item.getAdCode(), 0);

                        customerPoiItems.add(customerPoiItem);
                    }

                    mSearchAdapter.setData(customerPoiItems);

                }
            } else {
                // A reply with no result or no query clears the list.
                mSearchAdapter.setData(null);
            }
        } else {
            // This code treats only rCode 1000 as success; any other code is shown to the user and
            // clears the results.
            showShortToast("错误码=" + rCode);
            mSearchAdapter.setData(null);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerPoiItem customerPoiItem = (CustomerPoiItem)parent.getAdapter().getItem(position);
        // Type 1 is the row appended by setHistoryAdapter. After clearing, reloading returns no
        // entries, so no clear row is added back.
        if (1 == customerPoiItem.getType()) {
            UserCacheWrapper.clearLocationSearchHistory(this, SharedPreferenceUtil.getString("PORTAL_ID"));
            setHistoryAdapter();
        } else {
            // The chosen place is saved before returning, so it appears in the history on the next
            // visit.
            UserCacheWrapper.savePositionSearchHistory(this, customerPoiItem, SharedPreferenceUtil.getString("PORTAL_ID"));
            Intent data = new Intent();
            data.putExtra("latitude", customerPoiItem.getLatitude());
            data.putExtra("longitude", customerPoiItem.getLongitude());
            data.putExtra("city", customerPoiItem.getCityName());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled SelectCityActivity leaves the city unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CHANGE_CITY:
                    // SelectCityActivity puts the "city" extra on each of its RESULT_OK results.
                    mCity = data.getStringExtra("city");
                    tvCity.setText(mCity);
                    break;
            }
        }
    }
}
