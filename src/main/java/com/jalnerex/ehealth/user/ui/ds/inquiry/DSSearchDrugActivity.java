/*
 * Lets the user build a list of drugs for an inquiry. Text typed into the search box is sent to
 * the drug search API, and the results appear in an overlay list. Tapping a result adds it to the
 * head of the selected list, and submit validates that list and forwards a copy with the inquiry
 * bean received through the launch intent. Drugs can also be entered or edited by hand in
 * DSAddNewDrugActivity, whose results return through onActivityResult under two request codes.
 * initListener uses the views bound in initViewIds and the adapters made in initView, so those
 * must run first. A global layout listener measures the soft keyboard, lifts the overlay above it,
 * and is removed in onDestroy.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.widget.dialog.WtCustomAlertDialog;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DSInquiryInfoBean;
import com.jalnerex.ehealth.user.bean.DrugItem;
import com.jalnerex.ehealth.user.constants.DrugUnitConst;
import com.jalnerex.ehealth.user.events.FinishCurrentInquiryEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.SearchDrugReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.SearchDrugResp;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;
import com.jalnerex.ehealth.user.widget.SetLeftDrawableClearEditText;
import com.sytalor.common.utils.CommKeyboardUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DSSearchDrugActivity extends BaseActivity {
    private static final String TAG = DSSearchDrugActivity.class.getSimpleName();
    /**
     * Request codes for DSAddNewDrugActivity; onActivityResult uses them to tell an edit of an
     * already selected drug from a new manual entry.
     */
    private static final int REQUEST_CODE_MODIFY_DRUG = 0x72;
    private static final int REQUEST_CODE_ADD_DRUG = 0x7c;
    /**
     * Static, so it keeps its value across instances. Each instance still registers its own
     * listener in addOnSoftKeyBoardVisibleListener.
     */
    public static int keyboardHeight;
    SetLeftDrawableClearEditText etSearch;
    RecyclerView rlvDrugShoppingCart;
    RecyclerView rlvDrugSearchList;
    LinearLayout llNoDrug;
    /**
     * Overlay holding the progress bar, the result list and the no-result panel. It is shown while
     * searching and hidden on empty input, on picking a result, on the back key and after a manual
     * add; its bottom margin follows the keyboard height.
     */
    FrameLayout flSearchContent;
    ProgressBar pbSearch;

    /**
     * mSearchDrugAdapter holds only the latest search results; mAddedDrugAdapter holds the user's
     * selected drugs, and its list is what submit sends.
     */
    private DSSearchDrugAdapter mSearchDrugAdapter;
    private DSDrugAddedListAdapter mAddedDrugAdapter;

    private static final String KEY_PATIENT_BEAN = "KEY_PATIENT_BEAN";
    /**
     * Inquiry data taken from the intent built by searchDrug(Activity, DSInquiryInfoBean); submit
     * stores the selected drugs in it before passing it on.
     */
    private DSInquiryInfoBean mInquiryInfoBean;


    public static void searchDrug(Activity activity, DSInquiryInfoBean inquiryInfoBean) {
        Intent intent = new Intent(activity, DSSearchDrugActivity.class);
        intent.putExtra(KEY_PATIENT_BEAN, inquiryInfoBean);
        activity.startActivity(intent);
    }

    @Override
    protected void getBundleData(Bundle savedInstanceState) {
        super.getBundleData(savedInstanceState);
        Intent intent = getIntent();
        mInquiryInfoBean = (DSInquiryInfoBean) intent.getSerializableExtra(KEY_PATIENT_BEAN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_PATIENT_BEAN, mInquiryInfoBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ds_search_drug);
        // Registered so onEventMainThread can close this screen when a FinishCurrentInquiryEvent
        // is posted; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etSearch = findViewById(R.id.etSearchDrug);
        rlvDrugShoppingCart = findViewById(R.id.rlvDrugShoppingCart);
        rlvDrugSearchList = findViewById(R.id.rlvDrugSearchList);
        llNoDrug = findViewById(R.id.llNoDrug);
        flSearchContent = findViewById(R.id.flSearchContent);
        pbSearch = findViewById(R.id.pbSearchDrug);

        // Both buttons go through onViewClicked, which dispatches on the view id.
        findViewById(R.id.tvAddDrug).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.btnSubmitDrugList).setOnClickListener(view -> onViewClicked(view));
    }

    /**
     * EventBus finds this handler by its method name and calls it on the main thread, so the
     * screen closes once the current inquiry is finished elsewhere.
     */
    public void onEventMainThread(FinishCurrentInquiryEvent event) {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("选择药品");

        mSearchDrugAdapter = new DSSearchDrugAdapter(this);
        rlvDrugSearchList.setAdapter(mSearchDrugAdapter);
        rlvDrugSearchList.setLayoutManager(new LinearLayoutManager(this));
        rlvDrugSearchList.addItemDecoration(new DividerItemDecoration(1));


        mAddedDrugAdapter = new DSDrugAddedListAdapter(this);
        // The selected list starts empty; submit, selectedDrug and onActivityResult later read it
        // back through getAllData.
        List<DrugItem> mDrugList = new ArrayList<>();
        mAddedDrugAdapter.setListData(mDrugList);
        rlvDrugShoppingCart.setAdapter(mAddedDrugAdapter);
        rlvDrugShoppingCart.setLayoutManager(new LinearLayoutManager(this));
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
                // Blank input clears mRxLifeManager, which holds the search subscription added in
                // onSubscribe, and hides the overlay instead of searching.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mRxLifeManager.clear();
                    flSearchContent.setVisibility(View.GONE);
                    return;
                }
                // Every edit starts a new search, so typing three characters sends three requests;
                // searchDrug clears mRxLifeManager first each time.
                searchDrug(s.toString().trim());
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key repeats the search for the current text, but unlike the
                // watcher it shows a toast for blank input; returning true consumes the action
                // either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        showShortToast("请勿搜索空字符");
                    } else {
                        searchDrug(key);
                    }
                    return true;
                }
                return false;
            }
        });

        // Setting empty text also fires the watcher, which clears the search and hides the overlay
        // before the drug is added.
        mSearchDrugAdapter.setOnItemListener((adapter, position) -> {
            etSearch.setText("");
            CommKeyboardUtil.hideKeyboard(etSearch);
            flSearchContent.setVisibility(View.GONE);
            selectedDrug((DrugItem) adapter.getItem(position), position);
        });

        mAddedDrugAdapter.setClickListener(new DSDrugAddedListAdapter.ClickListener() {
            @Override
            public void delete(DrugItem data, int position) {
                // Removal is by adapter position, so the position must still match the row that
                // was tapped.
                mAddedDrugAdapter.removeData(position);
            }

            @Override
            public void changeUnit(final DrugItem data, final int position) {
                selectUnitDialog(data, position);
            }
        });


        // 点击已选择药品item，无ID的药品可进入编辑
        mAddedDrugAdapter.setOnItemListener((adapter, position) -> {
            DrugItem drug = (DrugItem) adapter.getItem(position);
            if (!TextUtils.isEmpty(drug.getId())) {
                return;
            }
            // The position travels with the drug to the edit screen and back, so onActivityResult
            // can write the edited copy into the same slot.
            drug.setPosition(position);
            DSAddNewDrugActivity.modifyDrug(this, drug, REQUEST_CODE_MODIFY_DRUG);
        });

        addOnSoftKeyBoardVisibleListener();
    }

    /**
     * Keyboard state from the previous layout pass, so the margin is recomputed only when the
     * keyboard goes from hidden to shown.
     */
    boolean isVisiableForLast = false;

    /**
     * Kept so onDestroy can remove the same listener; being non-null also marks it as already
     * added.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = null;

    /**
     * Runs at most once per instance.
     */
    public void addOnSoftKeyBoardVisibleListener() {

        if (onGlobalLayoutListener != null) {
            return;
        }

        final View decorView = getWindow().getDecorView();

        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取当前窗口可视区域大小
                decorView.getWindowVisibleDisplayFrame(rect);
                //计算可视区域高度
                int visibleHight = rect.bottom - rect.top;
                // The decor view spans the whole window, so its height minus the visible frame
                // height is the part covered by the keyboard and the status bar.
                int rootViewHeight = decorView.getHeight();
                //计算视图区域比例
                double visibleRatio = (double) visibleHight / rootViewHeight;
                boolean isVisiableForCurr = false;
                // For example, a visible height of 1000 px in a 1920 px decor gives a ratio of
                // about 0.52, so the keyboard counts as shown.
                if (visibleRatio < 0.8) {
                    //小于0.8，说明键盘显示
                    isVisiableForCurr = true;
                }

                //反射方式获取手机通知栏高度
                int statusBarHeight = 0;
                try {
                    // The status bar height is read by reflection on an internal dimension
                    // resource; any failure leaves it at 0, making keyboardHeight larger by the
                    // real status bar height.
                    Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                    Object object = clazz.newInstance();
                    int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                    statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(height);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Acts only on the hidden-to-shown transition, not on every layout pass while the
                // keyboard stays open.
                if (isVisiableForCurr && isVisiableForCurr != isVisiableForLast) {
                    // With a decor of 1920, a visible height of 1000 and a status bar of 60,
                    // keyboardHeight is 1920 - 1000 - 60 = 860.
                    keyboardHeight = rootViewHeight - visibleHight - statusBarHeight;
                    CoreLogUtil.i(TAG, keyboardHeight + "");
                    //设置显示区域距底部高度
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) flSearchContent.getLayoutParams();
                    // The bottom margin is the keyboard height minus the submit button's measured
                    // height, for example 860 - 120 = 740, so the overlay ends just above the
                    // keyboard.
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin,
                            keyboardHeight - findViewById(R.id.btnSubmitDrugList).getMeasuredHeight());
                    flSearchContent.requestLayout();
                }
                // Updated on every pass so that hiding the keyboard re-arms the next
                // hidden-to-shown transition.
                isVisiableForLast = isVisiableForCurr;
            }
        };

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (onGlobalLayoutListener != null) {
            // removeOnGlobalLayoutListener exists from API 16; older versions only have
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            } else {
                getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and so is any request code other than the two handled
        // below.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_MODIFY_DRUG:
                {
                    try {
                        // The edited drug replaces the entry at the position stored before launch;
                        // a missing extra or an index outside the list is caught and shown as a
                        // failure toast.
                        DrugItem drug = (DrugItem) data.getSerializableExtra("drug");
                        List<DrugItem> allData = mAddedDrugAdapter.getAllData();
                        allData.set(drug.getPosition(), drug);
                        mAddedDrugAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast("修改药品失败");
                    }
                }
                break;
                case REQUEST_CODE_ADD_DRUG: {
                    addDrugSuccess(data);
                }
                break;
            }
        }
    }

    /**
     * Adds a manually entered drug to the head of the selected list and closes the overlay; a
     * missing or unreadable "drug" extra shows a failure toast instead.
     */
    private void addDrugSuccess(Intent data) {
        DrugItem drug = null;
        try {
            drug = (DrugItem) data.getSerializableExtra("drug");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == drug) {
            showShortToast("添加药品失败");
            return;
        }
        mAddedDrugAdapter.addElementAtHeader(drug);
        llNoDrug.setVisibility(View.GONE);
        flSearchContent.setVisibility(View.GONE);
    }


    /**
     * Drugs without an id are always added at the head, even when an equal entry exists. Drugs
     * with an id are compared by id against the selected list, and a match scrolls to that entry
     * instead of adding.
     */
    private void selectedDrug(DrugItem drugBean, int position) {
        //无ID的药品直接添加，有ID的药品先检查是否已添加
        if (TextUtils.isEmpty(drugBean.getId())) {
            mAddedDrugAdapter.addElementAtHeader(drugBean);
        } else {
            boolean isExit = false;
            int existPosition = 0;
            List<DrugItem> allList = mAddedDrugAdapter.getAllData();
            for (DrugItem data : allList) {
                if (drugBean.getId().equals(data.getId())) {
                    isExit = true;
                    break;
                }
                // Counts the items before the match, so it ends at the matching index; a match on
                // the third item gives 2.
                existPosition++;
            }
            if (isExit) {
                showShortToast("该药品已经选择，请勿重复添加");
                rlvDrugShoppingCart.smoothScrollToPosition(existPosition);
            } else {
                mAddedDrugAdapter.addElementAtHeader(drugBean);
            }
        }
    }

    /**
     * While a request is pending, the overlay shows only the progress bar.
     */
    private void showSearchStatus()  {
        pbSearch.setVisibility(View.VISIBLE);
        flSearchContent.setVisibility(View.VISIBLE);
        rlvDrugSearchList.setVisibility(View.GONE);
        llNoDrug.setVisibility(View.GONE);
    }

    private void hideSearchStatus(){
        pbSearch.setVisibility(View.GONE);
    }


    /**
     * Hides the result list so the previous search's rows are not shown beside the empty message.
     */
    private void showNoSearchResult(){
        hideSearchStatus();
        llNoDrug.setVisibility(View.VISIBLE);
        rlvDrugSearchList.setVisibility(View.GONE);
    }


    /**
     * 搜索药品
     */
    private void searchDrug(String key) {
        // Drops the previous search subscription before starting, so only the newest request stays
        // in mRxLifeManager.
        mRxLifeManager.clear();

        showSearchStatus();
        NetWorkOperationUtil.
                getApi(AspApi.class).
                searchDrug(new SearchDrugReq(key)).
                compose(RxScheduler.<SearchDrugResp>ioMainScheduler()).
                subscribe(new Observer<SearchDrugResp>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        mRxLifeManager.add(mDisposable);
                    }

                    @Override
                    public void onNext(SearchDrugResp searchDrugResp) {
                        // Results are shown only when the response is ok and has a body; otherwise
                        // its reason appears in a toast.
                        if (searchDrugResp.isOk() && searchDrugResp.getBody() != null) {
                            hideSearchStatus();
                            List<DrugItem> list = searchDrugResp.getBody().getList();
                            // A null or empty list switches to the no-result panel and leaves the
                            // adapter's earlier data untouched but hidden.
                            if (list == null || list.size() == 0) {
                                //搜索结果为空
                                showNoSearchResult();
                                return;
                            }
                            // Replaces the whole result list and scrolls back to the top, because
                            // the previous query may have left it scrolled.
                            mSearchDrugAdapter.setListData(list);
                            llNoDrug.setVisibility(View.GONE);
                            rlvDrugSearchList.setVisibility(View.VISIBLE);
                            //滚动至第一个
                            rlvDrugSearchList.scrollToPosition(0);
                        } else {
                            hideSearchStatus();
                            showShortToast("搜索药品出错："
                                    + searchDrugResp.getReason());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideSearchStatus();
                        showShortToast("搜索药品出错：" + e.getMessage());
                        e.printStackTrace();
                        // The finished subscription is removed from mRxLifeManager both here and
                        // in onComplete.
                        mRxLifeManager.remove(mDisposable);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        mRxLifeManager.remove(mDisposable);
                    }
                });
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAddDrug: {
                // Sends the current search text to DSAddNewDrugActivity.addDrug; the new drug
                // returns under REQUEST_CODE_ADD_DRUG.
                DSAddNewDrugActivity.addDrug(this, etSearch.getText().toString().trim(), REQUEST_CODE_ADD_DRUG);
            }
            break;
            case R.id.btnSubmitDrugList: {
                submit();
            }
            break;
        }
    }


    /**
     * Checks run in order: the list is non-empty, every count is at least 1 (scrolling to the
     * first drug that fails), and there are at most 5 drugs. Only then is a copy forwarded.
     */
    private void submit() {
        List<DrugItem> toSubmitDrug = mAddedDrugAdapter.getAllData();
        if (toSubmitDrug == null || toSubmitDrug.size() == 0) {
            showShortToast("请至少添加一个药品");
            return;
        }

        int index = 0;
        for (DrugItem drug : toSubmitDrug) {
            if (drug.getCount() <= 0) {
                showShortToast("药品最少购买数量为1");
                rlvDrugShoppingCart.smoothScrollToPosition(index);
                return;
            }
            index++;
        }
        if (toSubmitDrug.size() > 5) {
            showShortToast("药品一次可购买最大数量为5");
            return;
        }

        //复制list中的数据
        mInquiryInfoBean.setList(new ArrayList<>(toSubmitDrug));

        DSSubmitIllnessDesActivity.submitIllnessDes(this, mInquiryInfoBean);
    }


    /**
     * Opens the unit picker over DrugUnitConst.DRUG_UNIT with the drug's current unit preselected.
     * Confirming writes the chosen unit into the item and refreshes only that row.
     */
    private void selectUnitDialog(final DrugItem data, final int position) {
        //选择 包装单位
        DSDrugUnitSelectDialog illnessSelectDialog = new DSDrugUnitSelectDialog(
                this, DrugUnitConst.DRUG_UNIT,
                new DSDrugUnitSelectDialog.Callback() {
                    @Override
                    public boolean confirm(String selectedUnit) {
                        data.setUnit(selectedUnit);
                        mAddedDrugAdapter.notifyItemChanged(position);
                        return true;
                    }

                    @Override
                    public void cancel(String selectedUnit) {

                    }

                    @Override
                    public void clickUnit(String unit) {

                    }
                });

        illnessSelectDialog.showDialogWithSelectedUnit(data.getUnit());
    }

    /**
     * Closes at once when nothing is selected. Otherwise it asks first: the negative button exits,
     * and the positive button runs an empty handler, leaving the page open.
     */
    private void showExitHint(){
        if(mAddedDrugAdapter.getItemCount()==0){
            finish();
            return;
        }
        WtCustomAlertDialog.Builder exitDialogBuilder = new WtCustomAlertDialog.Builder(this);
        exitDialogBuilder.setMessage("是否放弃所编辑的信息，退出当前页面？");
        exitDialogBuilder.setTitle("退出提示");

        exitDialogBuilder.setNegativeBtn("退出页面", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        exitDialogBuilder.setPositiveBtn("继续编辑", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        WtCustomAlertDialog exitDialog = exitDialogBuilder.create();
        exitDialog.show();
    }

    @Override
    protected void onBackBtnClick() {
        showExitHint();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open search overlay; otherwise the exit prompt decides, so the
            // back key is always consumed here.
            if(flSearchContent.getVisibility()==View.VISIBLE){
                flSearchContent.setVisibility(View.GONE);
                return true;
            }

            showExitHint();

            //并不执行finish操作
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
