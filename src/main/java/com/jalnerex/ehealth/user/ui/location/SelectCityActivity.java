/*
 * Lets the user pick a city from a grid of four hot cities, from a full list grouped by initial
 * that is loaded from an assets JSON file, or from a filtered list while typing. Every pick
 * finishes the activity with RESULT_OK and the city name in the "city" extra, which
 * LocationActivity reads. Typing swaps the grouped list for the search list, and clearing the
 * input swaps it back.
 */
package com.jalnerex.ehealth.user.ui.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.AllCityBean;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectCityActivity extends BaseActivity {
    EditText etInput;
    GridView gridView;
    ExpandableListView listView;
    ListView listViewSearch;

    private CityAdapter mCityAdapter;
    private QuickAdapter<String> mHotCityAdapter = new QuickAdapter<String>(this, R.layout.item_hot_city) {
        @Override
        protected void convert(BaseAdapterHelper helper, String item) {
            helper.setText(R.id.tv_city_name, item);
        }
    };
    private QuickAdapter<AllCityBean.CityBean> mSearchAdapter = new QuickAdapter<AllCityBean.CityBean>(this, R.layout.item_city) {
        @Override
        protected void convert(BaseAdapterHelper helper, AllCityBean.CityBean item) {
            helper.setText(R.id.tv_city, item.getCity_name());
        }
    };

    /**
     * Parsed once in initView, and stays null if reading or parsing the asset fails, in which case
     * CityAdapter shows no groups.
     */
    private AllCityBean allCitys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etInput = (EditText) findViewById(R.id.et_input);
        gridView = (GridView) findViewById(R.id.gridView);
        listView = (ExpandableListView) findViewById(R.id.listView);
        listViewSearch = (ListView) findViewById(R.id.listView2);
    }

    @Override
    protected void initView() {
        setTitle("切换城市");

        gridView.setAdapter(mHotCityAdapter);
        mHotCityAdapter.addAll(generateHotCity());

        try {
            // The whole file is read into one buffer sized by available(), decoded as UTF-8, then
            // mapped onto AllCityBean by json2bean.
            InputStream is = getAssets().open("city_json.txt");
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            String result = new String(buffer, "utf-8");
            allCitys = CoreGsonUtil.json2bean(result, AllCityBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCityAdapter = new CityAdapter(this, allCitys);
        listView.setAdapter(mCityAdapter);
        // Every group is expanded so the full list is visible without tapping any headers.
        for (int i = 0; i < mCityAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }

        listViewSearch.setAdapter(mSearchAdapter);
    }

    @Override
    protected void initListener() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is not trimmed here, so input made only of spaces still runs a search.
                if (TextUtils.isEmpty(s.toString())) {
                    listView.setVisibility(View.VISIBLE);
                    listViewSearch.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    listViewSearch.setVisibility(View.VISIBLE);
                    // Cleared before adding, so each edit replaces the previous matches instead of
                    // appending to them.
                    mSearchAdapter.clear();
                    mSearchAdapter.addAll(getSearchResult(s.toString()));
                }
            }
        });
        listView.setOnChildClickListener((ExpandableListView parent, View v, int groupPosition, int childPosition, long id) -> {
            AllCityBean.CityBean cityBean = (AllCityBean.CityBean) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
            Intent data = new Intent();
            data.putExtra("city", cityBean.getCity_name());
            setResult(RESULT_OK, data);
            finish();
            // Returning true marks the click as handled.
            return true;
        });

        listViewSearch.setOnItemClickListener((parent, view, position, id) -> {
            AllCityBean.CityBean cityBean = (AllCityBean.CityBean) parent.getAdapter().getItem(position);
            Intent data = new Intent();
            data.putExtra("city", cityBean.getCity_name());
            setResult(RESULT_OK, data);
            finish();
        });

        gridView.setOnItemClickListener((parent, view, position, id) -> {
            String cityName = (String) parent.getAdapter().getItem(position);
            Intent data = new Intent();
            data.putExtra("city", cityName);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private List<String> generateHotCity() {
        // A fixed-size list that is only read by addAll.
        return Arrays.asList("北京", "上海", "广州", "深圳");
    }

    private List<AllCityBean.CityBean> getSearchResult(String search) {
        if (TextUtils.isEmpty(search)) {
            // Returns null for empty input, but afterTextChanged only calls this with non-empty
            // text.
            return null;
        }

        List<AllCityBean.CityBean> cityBeans = new ArrayList<>();
        for (AllCityBean.CityGroup group : allCitys.getAllCity()) {
            for (AllCityBean.CityBean city : group.getCitys()) {
                // Matches a substring of either the name or the initials, and String.contains is
                // case-sensitive, so "gz" matches initials containing "gz" but not "GZ".
                if (city.getCity_name().contains(search) || city.getInitials().contains(search)) {
                    cityBeans.add(city);
                }
            }
        }
        return cityBeans;
    }
}
