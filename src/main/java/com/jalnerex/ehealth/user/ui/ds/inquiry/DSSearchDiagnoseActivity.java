/*
 * Lets the user search a local diagnosis library and pick several diagnoses. On save it returns
 * them as the "result" extra with RESULT_OK. On open it checks on a background thread whether the
 * library has data, and if not it asks DiagnoseHelper to update it. The update outcome arrives as
 * an UpdateDiagnoseEvent through EventBus, hence the register in onCreate and the unregister in
 * onDestroy. Each edit of the search field runs a fuzzy query off the main thread, and results are
 * flagged against the codes already chosen before they are shown. mSelectedList keeps the choices
 * across searches, and an empty keyword shows that list itself.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.widget.dialog.WtCustomAlertDialog;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DiagnoseItem;
import com.jalnerex.ehealth.user.events.UpdateDiagnoseEvent;
import com.jalnerex.ehealth.user.utils.EZObserver;
import com.jalnerex.ehealth.user.utils.diagnose.DiagnoseHelper;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;
import com.jalnerex.ehealth.user.widget.SetLeftDrawableClearEditText;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class DSSearchDiagnoseActivity extends BaseActivity {

    private static final String TAG = DSSearchDiagnoseActivity.class.getSimpleName();

    /**
     * Assigned in initViewIds; initView and initListener read these views.
     */
    SetLeftDrawableClearEditText etSearch;
    RecyclerView rlvSelected;
    TextView tvHaveNoData;
    private DSSelectedDiagnoseAdapter mAdapter;

    /**
     * Diagnoses chosen across all searches; created in initView and changed only by the item
     * listener.
     */
    private ArrayList<DiagnoseItem> mSelectedList;

    /**
     * The caller gets the chosen list under the "result" extra for this requestCode.
     */
    public static void toSearchDiagnose(Activity act, int requestCode) {
        Intent intent = new Intent(act, DSSearchDiagnoseActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ds_search_diagonse);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etSearch = (SetLeftDrawableClearEditText) findViewById(R.id.etSearchDiagnose);
        rlvSelected = (RecyclerView) findViewById(R.id.rlvSelectedDiagnose);
        tvHaveNoData = (TextView) findViewById(R.id.tvHaveNoData);
    }

    @Override
    protected void initListener() {
        super.initListener();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });

        // Flips the tapped item and keeps mSelectedList in step; contains and remove go through
        // DiagnoseItem.equals, and contains stops the same item from being added twice.
        mAdapter.setOnItemListener((adapter, position) -> {
            DiagnoseItem item = adapter.getItem(position);
            CoreLogUtil.i(TAG, item.toString());
            item.setSelected(!item.isSelected());
            mAdapter.notifyItemChanged(position);

            if (item.isSelected()) {
                if (!mSelectedList.contains(item)) {
                    mSelectedList.add(item);
                }
            } else {
                mSelectedList.remove(item);
            }
        });

        showBtnRightOne("保存", v -> {
            save();
        });
    }

    private void save() {
        ArrayList<DiagnoseItem> list = new ArrayList<>();
        Intent intent = new Intent();

        // Copies only the entries still flagged into a new list, so the returned extra is separate
        // from mSelectedList.
        for (DiagnoseItem diagnoseItem : mSelectedList) {
            if (diagnoseItem.isSelected()) {
                list.add(diagnoseItem);
            }
        }

        // The keyboard is hidden before finishing so it does not stay over the calling screen.
        hideInputSoft();

        intent.putExtra("result", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Replaces the shown rows with a new empty list and shows the no-data text.
     */
    private void haveNoData() {

        mAdapter.setListData(new ArrayList<>());

        tvHaveNoData.setVisibility(View.VISIBLE);
    }

    private void hideNoData() {
        tvHaveNoData.setVisibility(View.GONE);
    }

    /**
     * 把已选中的诊断标记到查询结果中
     */
    private void polluteData(List<DiagnoseItem> list) {
        for (DiagnoseItem selectedItem : mSelectedList) {
            for (DiagnoseItem item : list) {
                if (selectedItem.getCode().equals(item.getCode())) {
                    item.setSelected(true);
                    break;
                }
            }
        }
    }

    private void search() {
        // Each change of the search text lands here; mRxLifeManager is cleared before the new
        // query's EZObserver is created with it.
        mRxLifeManager.clear();

        final String keyWord = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWord)) {
            // Runs on an IO thread and delivers on the main thread through ioMainScheduler; a null
            // result becomes an empty list, so onNext always gets a list.
            Observable.create((ObservableOnSubscribe<List<DiagnoseItem>>) e -> {
                List<DiagnoseItem> list = DiagnoseHelper.fuzzyQuery(keyWord);
                if (null == list) {
                    e.onNext(new ArrayList<>());
                } else {
                    e.onNext(list);
                }
                e.onComplete();
            }).compose(RxScheduler.ioMainScheduler()).subscribe(new EZObserver<List<DiagnoseItem>>(mRxLifeManager) {
                @Override
                public void onNext(List<DiagnoseItem> diagnoseItems) {
                    // Empty results and query errors both end in the no-data state.
                    if (diagnoseItems.size() > 0) {
                        hideNoData();
                        polluteData(diagnoseItems);
                        mAdapter.setListData(diagnoseItems);
                    } else {
                        haveNoData();
                    }
                }

                @Override
                public void error(Throwable e) {
                    super.error(e);
                    haveNoData();
                }
            });
        } else {
            // With an empty keyword the chosen list itself is shown, so taps there edit
            // mSelectedList directly.
            mAdapter.setListData(mSelectedList);
            hideNoData();
        }
    }

    /**
     * EventBus calls this on the main thread. Code 0 means the update worked and focus moves to
     * the search field; any other code offers a retry dialog.
     */
    public void onEventMainThread(UpdateDiagnoseEvent event) {
        dismissLoading();

        if (event.getCode() == 0) {
            showShortToast("更新诊断库内容成功");
            etSearch.setFocusable(true);
            etSearch.requestFocus();
            etSearch.setFocusableInTouchMode(true);
        } else {
            achieveDiagnoseListFail();
        }
    }

    /**
     * 获取诊断库失败时的提示框
     */
    private void achieveDiagnoseListFail() {
        // Retry starts another update and shows loading, and its result comes back here as a new
        // event; cancel only closes the dialog.
        WtCustomAlertDialog.Builder builder = new WtCustomAlertDialog.Builder(DSSearchDiagnoseActivity.this);
        builder.setMessage("获取诊断库数据失败，请检查网络情况后重新获取");
        builder.setTitle("信息提示");
        builder.setPositiveBtn("重新获取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnoseHelper.updateDiagnose();
                showLoading();
            }
        });

        builder.setNegativeBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden and the EventBus registration undone before the base class tears
        // down.
        hideInputSoft();
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("诊断库");
        // Starts the library check while the list is set up; its callbacks touch only etSearch and
        // the loading dialog.
        haveData();

        mAdapter = new DSSelectedDiagnoseAdapter(this);
        rlvSelected.setAdapter(mAdapter);
        rlvSelected.setLayoutManager(new LinearLayoutManager(this));
        rlvSelected.addItemDecoration(new DividerItemDecoration(RecyclerView.VERTICAL));

        // Created here, so the item listener and save need initView to have run first.
        mSelectedList = new ArrayList<>();
    }

    /**
     * The loading dialog cannot be cancelled, so the user waits until the library is ready; it is
     * dismissed here when data exists, or in onEventMainThread after an update.
     */
    private void haveData() {
        showLoading();
        mCustomLoadingDialog.setCancelable(false);

        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            if (DiagnoseHelper.haveData()) {
                e.onNext(0);
            } else {
                e.onNext(-1);
            }
            e.onComplete();
        }).compose(RxScheduler.ioMainScheduler()).subscribe(new EZObserver<Integer>(mRxLifeManager) {
            @Override
            public void onNext(Integer integer) {
                if (integer == 0) {
                    // 如果有数据则直接使用
                    CoreLogUtil.i(TAG, "本地诊断库存在，直接使用");
                    etSearch.setFocusable(true);
                    etSearch.requestFocus();
                    etSearch.setFocusableInTouchMode(true);
                    dismissLoading();
                } else {
                    // 如果没有数据则请求数据
                    showShortToast("获取诊断库内容中，请稍候");
                    DiagnoseHelper.updateDiagnose();
                }
            }

            // A failed check is handled like missing data and starts an update.
            @Override
            public void error(Throwable e) {
                super.error(e);
                showShortToast("获取诊断库内容中，请稍候");
                DiagnoseHelper.updateDiagnose();
            }
        });
    }

    /**
     * Any exception while hiding the keyboard is printed and ignored.
     */
    private void hideInputSoft() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
