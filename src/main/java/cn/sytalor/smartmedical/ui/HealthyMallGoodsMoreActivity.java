/*
 * Lists mall goods page by page from the server, filtered by categoryId and the search keyword.
 * Each request first increments requestOffset and then sends it, with a page size of 10, to the
 * goods-list endpoint. onGoodsLoaded turns each GoodsBean into a map row, appends it to goodMaps,
 * and switches the ViewFlipper between the list and the empty view. Searching clears the rows and
 * resets paging. refresh rebuilds the list and replays the last stored goods and totalCount. A
 * checkbox inserted into the title bar toggles grid mode through GridToggleListener.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.BaseListAdapter;
import cn.sytalor.smartmedical.adapter.GridDataAdapter;
import cn.sytalor.smartmedical.adapter.ListDataAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.GoodsBean;
import cn.sytalor.smartmedical.protocol.platform.MedicalGoodsListMessage;
import cn.sytalor.smartmedical.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import roboguice.inject.InjectView;

public class HealthyMallGoodsMoreActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.lv_healthy_mall_list)
    MyListView listView;

    @InjectView(R.id.mall_vf_listView)
    ViewFlipper flipper;

    @InjectView(R.id.mall_text_no_data)
    TextView noDataView;

    @InjectView(R.id.keyword)
    EditText keywordInput;

    @InjectView(R.id.image_clear_keyword_id)
    ImageView clearButton;

    @InjectView(R.id.search_id)
    TextView searchButton;

    /**
     * Holds the count passed to setPageIndex from onGoodsLoaded (halved in grid mode), and also
     * reset to 1 by initList and resetPaging. It is used as the list's total and as the limit for
     * appending rows.
     */
    private int pageIndex;

    /**
     * Sent as the request's offset. It is incremented before every request, so the first request
     * in onCreate sends 1.
     */
    private int requestOffset;

    int totalCount;

    /**
     * refresh replays these two values through onGoodsLoaded.
     */
    List<GoodsBean> goods;

    boolean loading;

    private String categoryId = "";

    private String keyword = "";

    CheckBox gridToggle;

    boolean gridMode = false;

    BaseListAdapter<WeakHashMap<String, Object>> dataAdapter;

    /**
     * Rows accumulate here across pages and are cleared on search or when the list is refreshing.
     */
    ArrayList<WeakHashMap<String, Object>> goodMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthy_mall_goods_more_layout);
        // Created in code and given the layout params of showQuickNavBtn. Adding it at index 0
        // places it first among the title buttons.
        gridToggle = new CheckBox(this);
        gridToggle.setButtonDrawable(R.drawable.good_more_list_button_icon);
        gridToggle.setLayoutParams(showQuickNavBtn.getLayoutParams());
        titleBtns.addView(gridToggle, 0);
        bindListeners();
        setTitle(getResources().getString(R.string.healthy_mall_goods_title));
        goodMaps = new ArrayList<WeakHashMap<String, Object>>();
        // The first request is sent before initList. initList then sets pageIndex to 1 and loading
        // to false.
        reloadPage();
        initList();
    }

    /**
     * 功能描述：绑定点击事件
     */
    private void bindListeners() {
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        keywordInput.addTextChangedListener(new KeywordWatcher(this));
        gridToggle.setOnCheckedChangeListener(new GridToggleListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.image_clear_keyword_id:
            keywordInput.setText("");
            break;
        case R.id.search_id:
            // The old rows and the list state are cleared before the new search, so its results
            // replace the old ones instead of being appended.
            keyword = keywordInput.getText().toString();
            goodMaps.clear();
            listView.reset();
            search();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            break;
        default:
            break;
        }

    }

    /**
     * initList clears the list and binds the adapter again before the stored goods are replayed.
     */
    final void refresh() {
        initList();
        if (listView != null) {
            listView.reset();
        }
        if (goodMaps != null) {
            goodMaps.clear();
        }
        onGoodsLoaded(goods, totalCount);
    }

    private void initList() {
        // 行为监听器
        LoadMoreListener listener = new LoadMoreListener(this);
        if (dataAdapter == null) {
            // Created only once, and always as the grid adapter, even when the list is rebuilt.
            dataAdapter = createGridAdapter();
        }
        if (listView != null) {
            listView.clearList();
            listView.setMyAdapter(dataAdapter);
            listView.setListener(listener);
        }
        loading = false;
        pageIndex = 1;
    }

    final void loadMore() {
        reloadPage();
    }

    private int getPageIndex() {
        return pageIndex;
    }

    final void search() {
        // resetPaging sets the offset to 0 and reloadPage increments it, so a search always starts
        // at offset 1.
        resetPaging();
        reloadPage();
    }

    private void reloadPage() {
        advanceOffset();
        requestGoodsList();
    }

    private void advanceOffset() {
        requestOffset++;
    }

    private void requestGoodsList() {
        ProtocolClient client = new ProtocolClient(this, false);
        client.send("/mms/servlet/findCommodityList", new MedicalGoodsListMessage(categoryId,
                keyword, 10, getOffset()));
        client.setCallback(new GoodsListCallback(this));
    }

    void onGoodsLoaded(List<GoodsBean> goods, int count) {
        // While the list is refreshing, old rows are dropped so the incoming page starts a new
        // list.
        if (listView.isRefreshing()) {
            goodMaps.clear();
            listView.clearList();
        }
        // in grid mode two goods share one row
        if (gridMode && count != 0) {
            // Example: a count of 7 gives 7 / 2 + 1 = 4 rows; a count of 8 gives 4; a count of 0
            // is left at 0.
            count = count % 2 == 0 ? count / 2 : count / 2 + 1;
        }
        setPageIndex(count);
        int len = goods.size();
        // Rows are appended only while the adapter holds fewer items than pageIndex; once it
        // reaches that limit, incoming goods are ignored.
        if (listView.getAdapterCount() < getPageIndex()) {
            for (int i = 0; i < len; i++) {
                GoodsBean good = goods.get(i);
                WeakHashMap<String, Object> item = new WeakHashMap<String, Object>();
                // These keys are spelled like the Intent extras that the confirm-order screen
                // reads.
                item.put("goodId", good.getId());
                item.put("goodName", good.getName());
                item.put("goodcurrentPrice", good.getCurrentPrice());
                item.put("photoPath", good.getThumLogo());
                Log.i("kkk", (good.getSalesVolume() + "????????"));
                item.put("salesVolume", good.getSalesVolume());
                goodMaps.add(item);
            }
            listView.setList(goodMaps);
        }
        // Flipper child 1 is the list and child 2 is the empty view.
        if (!listView.getAdapter().isEmpty()) {
            showList(flipper);
        } else {
            showEmpty(flipper, noDataView);
        }
        updateListPage();
        finishLoading();
    }

    public void showList(ViewFlipper flipper) {
        flipper.setDisplayedChild(1);
    }

    /** 显示空数据界面。 */
    public void showEmpty(ViewFlipper flipper, TextView noDataView) {
        noDataView.setText(getResources().getString(R.string.sys_no_data));
        flipper.setDisplayedChild(2);
    }

    private void updateListPage() {
        // The list's total is set to pageIndex, which is the row count after grid halving.
        listView.setTotalCount(pageIndex);
    }

    private void finishLoading() {
        loading = false;
    }

    private void resetPaging() {
        setPageIndex(1);
        setOffset(0);
    }

    private void setOffset(int offset) {
        requestOffset = offset;
    }

    private int getOffset() {
        return requestOffset;
    }

    private void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected BaseListAdapter<WeakHashMap<String, Object>> createListAdapter() {
        return new ListDataAdapter(this);
    }

    protected BaseListAdapter<WeakHashMap<String, Object>> createGridAdapter() {
        return new GridDataAdapter(this);
    }

}
