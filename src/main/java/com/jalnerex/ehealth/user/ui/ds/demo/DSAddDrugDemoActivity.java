/*
 * Builds the list of drugs for an inquiry before the user goes on to describe the illness. Drugs
 * come from four sources: a keyword search, a barcode scan, the patient's drug history, or a
 * manual entry backed by three photos. mAdapter holds the chosen drugs (type 0 or 1) and, when
 * history exists, one trailing type-2 row that carries the history drugs; addDrug inserts above
 * that row, and calculateDrugCount sums only the chosen rows. Manual entry opens a dialog that
 * keeps photo paths as view tags and uploads them through NUploadUtil; mUploadCallback and
 * handleUpload collect the three server URLs before uploadDrugImgSuccess adds the drug. submit
 * checks each drug locally, then on the server, then hands the chosen rows to the next page.
 */
package com.jalnerex.ehealth.user.ui.ds.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxLifeManager;
import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.core.util.CoreMainHandler;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;
import cn.sytalor.http.ud.up.improvedUpload.impl.NUploadUtil;
import cn.sytalor.photo.util.PhotoChooseUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;
import cn.sytalor.widget.dialog.WtCustomAlertDialog;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerNetConfig;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DSInquiryInfoBean;
import com.jalnerex.ehealth.user.bean.DrugItem;
import com.jalnerex.ehealth.user.events.FinishCurrentInquiryEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.api.YXJApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.CheckIsIncoDrugReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.CheckIsIncoDrugResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetDrugHistoryReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.SearchDrugReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.SearchDrugResp;
import com.jalnerex.ehealth.user.ui.ds.inquiry.DSAddNewDrugActivity;
import com.jalnerex.ehealth.user.ui.ds.inquiry.DSSearchDrugAdapter;
import com.jalnerex.ehealth.user.ui.ds.inquiry.DSSubmitIllnessDesActivity;
import com.jalnerex.ehealth.user.utils.DSPhotoChooseUtil;
import com.jalnerex.ehealth.user.utils.DrugCheckUtil;
import com.jalnerex.ehealth.user.utils.NUploadCallback;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.event.CloseScanPage;
import com.sytalor.common.utils.CommKeyboardUtil;
import com.sytalor.common.widget.CommExcludeEmojiEditText;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for the five page-level views wired in initViewIds; the three dialog
 * images use mTakePhotoListener or mChoiceImgListener instead.
 */
public class DSAddDrugDemoActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_PATIENT_BEAN = "KEY_PATIENT_BEAN";
    /**
     * Saved-state keys for the pending camera output path and for the barcode or name and type of
     * the open dialog, so a recreation during the camera round-trip can rebuild the dialog and
     * still place the photo.
     */
    private static final String KEY_CACHE_PATH = "mLastPath";
    private static final String KEY_LAST_BAR_CODE = "mLastBarCode";
    private static final String KEY_LAST_TYPE = "mLastType";


    /**
     * Each upload task is tagged with one of these keys so the shared upload callback can tell
     * which photo a reply belongs to; tasks with any other key are ignored there.
     */
    private static final String UNIQUE_KEY_FRONT = "drugImgFront";
    private static final String UNIQUE_KEY_SIDE = "drugImgSide";
    private static final String UNIQUE_KEY_BAR_CODE = "drugImgBarCode";


    TextView tvDrugCount;
    RecyclerView rlvDrugList;
    CommExcludeEmojiEditText etSearchDrug;
    TextView tvCancelSearch;
    RecyclerView rlvDrugSearchList;
    LinearLayout llScanDrugCode;
    ProgressBar pbSearch;
    FrameLayout flSearchContent;
    TextView tvAddDrug;

    LinearLayout llNoDrug;
    TextView tvAddNewDrug;
    TextView tvNoAddDrug;


    /**
     * Holds only the scan timeout timer, apart from mRxLifeManager. Clearing search requests
     * therefore never cancels the timer, and a scan result clears just the timer.
     */
    private RxLifeManager mScanLifeManager;
    private DSInquiryInfoBean mInquiryInfoBean;
    private DSDrugAdapter mAdapter;

    /**
     * Seconds after opening the scanner before scanClock posts CloseScanPage.
     */
    private static final int SCAN_TIME_OUT = 20;

    /**
     * The manual-entry dialog. It is null until addNewDrug first runs, and null again in a
     * recreated instance, which onActivityResult uses to decide whether to rebuild it before
     * placing a photo.
     */
    private AlertDialog mAddDrugDialog;
    /**
     * Looked up inside the dialog each time addNewDrug runs. Each image keeps its chosen photo
     * path or URL as a view tag (imgFront, imgSide, imgCode), which the submit button and
     * startUpload read back.
     */
    private ImageView ivDrugName, ivDrugSpec, ivBarCode;
    private LinearLayout llBottom;
    private ProgressBar uploadingPB;

    /**
     * The barcode or typed name the dialog was opened for. mLastType is 1 when it came from a scan
     * and 2 when it came from the search text; uploadDrugImgSuccess uses both to build the new
     * drug.
     */
    private String mLastBarCode;
    private int mLastType;


    /**
     * Keyboard state from the previous layout pass, so the margin is recomputed only when the
     * keyboard goes from hidden to shown.
     */
    boolean isVisiableForLast = false;
    /**
     * Last measured keyboard height in pixels. Being static, it is shared by every instance.
     */
    public static int keyboardHeight;
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = null;

    /**
     * Camera request codes, one per photo slot; onActivityResult maps each to its receive method.
     */
    private static final int REQUEST_CODE_FRONT = 2143;
    private static final int REQUEST_CODE_SIDE = 2144;
    private static final int REQUEST_CODE_BAR_CODE = 2145;


    /**
     * Number of passes in the startUpload loop, one per photo slot.
     */
    private static final int IMG_COUNT = 3;
    /**
     * Request code for the scanner. onActivityResult never rebuilds the dialog for it and reads
     * the scanned text from the result extras.
     */
    private static final int SCANNINGURL_REQUEST_CODE = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mScanLifeManager = new RxLifeManager();
        super.onCreate(savedInstanceState);
        // getBundleData is handed the launch extras, not the saved state, so what
        // onSaveInstanceState kept for a pending camera photo is read back here.
        if (savedInstanceState != null) {
            mLastPath = savedInstanceState.getString(KEY_CACHE_PATH, "");
            mLastBarCode = savedInstanceState.getString(KEY_LAST_BAR_CODE);
            mLastType = savedInstanceState.getInt(KEY_LAST_TYPE);
        }
        setContentView(R.layout.act_ds_add_drug_demo);

        // Registered so onEventMainThread can close the page; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }


    /**
     * Starts a one-shot timer on the main thread. After SCAN_TIME_OUT seconds it posts
     * CloseScanPage(-1) so the scanner page closes itself. The disposable is kept in
     * mScanLifeManager, so a scan result in onActivityResult or onDestroy cancels the timer before
     * it fires.
     */
    private void scanClock() {

        Observable.timer(SCAN_TIME_OUT, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mScanLifeManager.add(mDisposable);
            }

            @Override
            public void onNext(Long aLong) {
                EventBus.getDefault().post(new CloseScanPage(-1));
                // Drops the disposable from the manager as soon as the timer has fired.
                this.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mScanLifeManager.remove(mDisposable);
            }

            @Override
            public void onComplete() {
                mScanLifeManager.remove(mDisposable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A rebuild for a configuration change keeps the photos: the camera may have just written
        // the one the new instance receives.
        if (!isChangingConfigurations()) {
            DSPhotoChooseUtil.clearCache();
        }
        // Cancels a pending scan timeout, then unregisters the upload callback and the event bus,
        // so no reply or event reaches a destroyed activity.
        mScanLifeManager.clear();
        NUploadUtil.getUtil().unregister(mUploadCallback);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Entry point: starts this page with the inquiry bean as an extra, which getBundleData reads
     * back.
     */
    public static void searchDrug(Activity activity, DSInquiryInfoBean
            infoBean) {
        Intent intent = new Intent(activity, DSAddDrugDemoActivity.class);
        intent.putExtra(KEY_PATIENT_BEAN, infoBean);
        activity.startActivity(intent);
    }

    /**
     * Closes this page when a FinishCurrentInquiryEvent is posted. EventBus delivers it on the
     * main thread because of the onEventMainThread method name.
     */
    public void onEventMainThread(FinishCurrentInquiryEvent event) {
        finish();
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // Taken from the intent, not from the bundle. getHistoryDrugList reads its patient id and
        // submit passes it to every check, so the extra must be present.
        mInquiryInfoBean = (DSInquiryInfoBean) getIntent().getSerializableExtra(KEY_PATIENT_BEAN);

        // The launch extras come here whenever there are any (always, from searchDrug), so the
        // camera output path saved for a recreation is read back in onCreate.
        mLastPath = bundle.getString(KEY_CACHE_PATH, "");
    }

    /**
     * Keeps the bean, the pending camera path, and the dialog's barcode and type. onCreate
     * restores them, and onActivityResult can then rebuild the dialog if the activity is recreated
     * while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_PATIENT_BEAN, mInquiryInfoBean);
        outState.putString(KEY_CACHE_PATH, mLastPath);
        outState.putString(KEY_LAST_BAR_CODE, mLastBarCode);
        outState.putInt(KEY_LAST_TYPE, mLastType);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("添加药品");
        // Main list of chosen drugs plus an optional trailing history row. addDrug and
        // deleteHistorySelectedDrug change the adapter's list directly and then notify it.
        mAdapter = new DSDrugAdapter(this);
        rlvDrugList.setAdapter(mAdapter);
        rlvDrugList.setLayoutManager(new LinearLayoutManager(this));
        // From here until onDestroy, upload replies arrive through mUploadCallback.
        NUploadUtil.getUtil().register(mUploadCallback);
        mSearchDrugAdapter = new DSSearchDrugAdapter(this);
        rlvDrugSearchList.setAdapter(mSearchDrugAdapter);
        rlvDrugSearchList.setLayoutManager(new LinearLayoutManager(this));
        rlvDrugSearchList.addItemDecoration(new DividerItemDecoration(LinearLayoutManager.VERTICAL));

        // Link shown when a search finds nothing. Its green part invites manual entry, which
        // onClick handles as tvAddNewDrug.
        tvAddNewDrug.setText(Html.fromHtml(String.format("药库没有药品，%s", "<font color=\"#30d7b4\">去添加药品</font>")));

    }

    //获取键盘是否在显示
    public void addOnSoftKeyBoardVisibleListener() {
        // keyboardHeight is static, but each instance installs its own listener so its own
        // layout is adjusted. The check keeps the listener from being added twice.
        if (onGlobalLayoutListener != null) return;
        final View decorView = getWindow().getDecorView();
        onGlobalLayoutListener = () -> {
            Rect rect = new Rect();
            //获取root在窗体的可视区域
            decorView.getWindowVisibleDisplayFrame(rect);
            //获取root在窗体的可视区域高度
            int visibleHeight = rect.bottom - rect.top;
            // The decor view's height serves as the full window height. The keyboard counts as
            // shown when the visible part is below 80% of it; e.g. 1400 of 2000 px gives 0.7, so
            // shown.
            int mScreenDisplay = decorView.getHeight();
            //若可视区域高度小于窗体高度的80%，则键盘显示
            boolean isVisiable = (double) visibleHeight / mScreenDisplay < 0.8;

            // The status bar height is read by reflection from the dimen resource named
            // status_bar_height. If that lookup throws, it stays 0 and the keyboard height then
            // includes the status bar.
            int statusBarHeight = 0;
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Acts only on the hidden-to-shown edge. The keyboard height is the window height
            // minus the visible height minus the status bar; e.g. 2000 - 1200 - 60 = 740 px.
            if (isVisiable && isVisiable != isVisiableForLast) {
                keyboardHeight = mScreenDisplay - visibleHeight - statusBarHeight;
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) flSearchContent.getLayoutParams();
                // Lifts the search panel above the keyboard: the bottom margin is the keyboard
                // height minus the submit button's measured height, e.g. 740 - 140 = 600 px. The
                // margin stays as set when the keyboard hides.
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin,
                        marginLayoutParams.rightMargin, keyboardHeight - findViewById(R.id.btnToSubmitDes).getMeasuredHeight());
                flSearchContent.requestLayout();
            }
            isVisiableForLast = isVisiable;
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    protected void initListener() {
        super.initListener();

        etSearchDrug.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text disposes everything in mRxLifeManager and shows the chosen
                // list again. Because the manager is shared, this also cancels a history or
                // barcode request that is still running.
                String s1 = s.toString().trim();
                if (TextUtils.isEmpty(s1)) {
                    mRxLifeManager.clear();
                    flSearchContent.setVisibility(View.GONE);
                    tvAddNewDrug.setVisibility(View.GONE);
                    rlvDrugList.setVisibility(View.VISIBLE);
                } else {
                    // Runs on every keystroke. searchDrugBaseKeyWord clears the previous request
                    // first, so only the latest text's reply updates the panel.
                    searchDrugBaseKeyWord(s.toString().trim());
                }
            }
        });

        // The keyboard's search action repeats the search for the current text; empty text only
        // shows a toast. Returning true consumes the action.
        etSearchDrug.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyWord = etSearchDrug.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    showShortToast("请勿搜索空字符");
                } else {
                    searchDrugBaseKeyWord(keyWord);
                    tvAddNewDrug.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        });


        // Picking a search result. Drugs flagged "1" as illicit are refused with a toast and the
        // search stays open. Otherwise the search is cleared, the keyboard is hidden and the drug
        // goes through addDrug's duplicate check.
        mSearchDrugAdapter.setOnItemListener((adapter, position) -> {

            String isIllicit = adapter.getItem(position).getIsIllicit();
            if ("1".equals(isIllicit)) {
                isIllegalDrug();
                return;
            }
            etSearchDrug.setText("");
            CommKeyboardUtil.hideKeyboard(etSearchDrug);
            flSearchContent.setVisibility(View.GONE);
            addDrug(adapter.getItem(position));
        });
        // Adapter callbacks: delete asks for confirmation first, and count changes recount the
        // total shown.
        mAdapter.setDeleteCallback((item, position) -> showDeleteHint(item, position));
        mAdapter.setDrugCountCallback(() -> calculateDrugCount());
        mAdapter.setSelectDrugElementImpl((item, position) -> {
            // A history drug already marked selected is ignored; deleteHistorySelectedDrug clears
            // that mark when the drug is removed from the list.
            if (item.isSelected()) {
                return;
            }
            addDrug(item);
        });

        // The keyboard listener needs the views found earlier. The history request runs once here,
        // during set-up.
        addOnSoftKeyBoardVisibleListener();
        getHistoryDrugList();
    }


    /**
     * Called after a drug is removed. It looks up that drug by id in the trailing history row and
     * clears its selected mark, so it can be picked again. Nothing changes when the list is empty
     * or the last row is not a type-2 history row.
     */
    private void deleteHistorySelectedDrug(DrugItem drugItem) {

        int count = mAdapter.getItemCount();
        if (count == 0) {
            return;
        }
        int i = count - 1;
        List<DrugItem> allData = mAdapter.getAllData();
        if (allData.get(i).getType() != 2) {
            return;
        }

        DrugItem drugItem1 = mAdapter.getAllData().get(i);
        List<DrugItem> historyDrug = drugItem1.getHistoryDrug();
        int j = 0;
        boolean isFind = false;
        // j counts up to the matching history item. If nothing matches, isFind stays false and no
        // item is touched, but the adapter is still refreshed.
        for (DrugItem drugItem2 : historyDrug) {
            if (drugItem2.getId().equals(drugItem.getId())) {
                isFind = true;
                break;
            }
            j++;
        }

        if (isFind) {
            historyDrug.get(j).setSelected(false);
        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * In-progress look for a search: the spinner and cancel button are shown, while the result
     * panel, the empty hint and the scan entry are hidden until the reply arrives.
     */
    private void showSearchStatus() {
        pbSearch.setVisibility(View.VISIBLE);
        flSearchContent.setVisibility(View.GONE);
        rlvDrugSearchList.setVisibility(View.GONE);
        llNoDrug.setVisibility(View.GONE);
        tvCancelSearch.setVisibility(View.VISIBLE);
        llScanDrugCode.setVisibility(View.GONE);
    }

    /**
     * Clears the in-progress look before a good reply is shown. The cancel button stays visible
     * until hideSearchList.
     */
    private void hideSearchStatus() {
        pbSearch.setVisibility(View.GONE);
        llNoDrug.setVisibility(View.GONE);
        tvAddNewDrug.setVisibility(View.GONE);
    }

    /**
     * An empty result shows only the add-new-drug link; llNoDrug stays hidden.
     */
    private void showNoSearchResult() {
        llNoDrug.setVisibility(View.GONE);
        tvAddNewDrug.setVisibility(View.VISIBLE);
    }

    /**
     * 请求历史药品并且显示在底部
     */
    private void getHistoryDrugList() {
        // Fetches the patient's previously used drugs. If the reply holds at least one, they are
        // appended as a single type-2 row at the end of the list. A failed reply, a missing body
        // or an empty list adds nothing.
        showLoading();
        NetWorkOperationUtil.getApi(AspApi.class).getDrugHistory(new GetDrugHistoryReq(mInquiryInfoBean.getPatientId())).compose(RxScheduler.ioMainScheduler()).subscribe(new Observer<SearchDrugResp>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mRxLifeManager.add(mDisposable);
            }

            @Override
            public void onNext(SearchDrugResp searchDrugResp) {
                dismissLoading();
                // The empty branch covers every failed or empty reply: no history row is added.
                if (!searchDrugResp.isOk() || searchDrugResp.getBody() == null || searchDrugResp.getBody().getList() == null || searchDrugResp.getBody().getList().size() <= 0) {
                } else {
                    try {
                        DrugItem drugItem = new DrugItem();
                        drugItem.setType(2);
                        // Copies the reply list into a new ArrayList owned by the history row. If
                        // adding the row throws, the no-drug hint is shown instead.
                        drugItem.setHistoryDrug(new ArrayList<>(searchDrugResp.getBody().getList()));
                        mAdapter.addListData2Footer(drugItem);
                        tvNoAddDrug.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvNoAddDrug.setVisibility(View.VISIBLE);
                    }
                }

                // The disposable is dropped here on the reply, because onComplete in this observer
                // does nothing.
                mRxLifeManager.remove(mDisposable);
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                mRxLifeManager.remove(mDisposable);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 由关键词搜索药品
     *
     * @param key
     */
    private void searchDrugBaseKeyWord(String key) {
        // Disposes every request held by mRxLifeManager, not only the previous search, before
        // showing the in-progress state.
        mRxLifeManager.clear();
        showSearchStatus();
        NetWorkOperationUtil.getApi(AspApi.class).searchDrug(new SearchDrugReq(key)).compose(RxScheduler.ioMainScheduler()).subscribe(new Observer<SearchDrugResp>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mRxLifeManager.add(mDisposable);
            }

            @Override
            public void onNext(SearchDrugResp searchDrugResp) {
                // A failed reply hides only the spinner and keeps the other in-progress views. A
                // good reply with no items shows the add-new link; otherwise the items go to the
                // result panel.
                if (!searchDrugResp.isOk() || searchDrugResp.getBody() == null) {
                    showShortToast("搜索药品出错：" + searchDrugResp.getReason());
                    pbSearch.setVisibility(View.GONE);
                } else {
                    hideSearchStatus();
                    List<DrugItem> list = searchDrugResp.getBody().getList();
                    if (list == null || list.size() == 0) {
                        showNoSearchResult();
                    } else {
                        showSearchResult(list);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showShortToast("搜索药品出错：" + e.getMessage());
                pbSearch.setVisibility(View.GONE);
                e.printStackTrace();
                mRxLifeManager.remove(mDisposable);
            }

            @Override
            public void onComplete() {
                // Completion also closes the general loading indicator and drops the disposable;
                // onNext does not remove it.
                dismissLoading();
                mRxLifeManager.remove(mDisposable);
            }
        });
    }

    private DSSearchDrugAdapter mSearchDrugAdapter;

    /**
     * Replaces the search adapter's data and scrolls back to the top, so a new query never opens
     * mid-list.
     */
    private void showSearchResult(List<DrugItem> list) {
        flSearchContent.setVisibility(View.VISIBLE);
        mSearchDrugAdapter.setListData(list);
        rlvDrugSearchList.setVisibility(View.VISIBLE);
        rlvDrugSearchList.scrollToPosition(0);
    }


    /**
     * The total is the sum of quantities over chosen rows (types 0 and 1), not the number of rows.
     * E.g. rows with counts 2 and 1 plus a history row give 3. A zero total shows the no-drug
     * hint.
     */
    private void calculateDrugCount() {
        List<DrugItem> data = mAdapter.getAllData();
        int count = 0;
        for (DrugItem datum : data) {
            if (datum.getType() == 0 || datum.getType() == 1) {
                count += datum.getCount();
            }
        }
        tvDrugCount.setText(String.valueOf(count));
        tvNoAddDrug.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }


    private void showDeleteHint(DrugItem item, int position) {
        // In this dialog the positive button only closes it, and the negative button deletes.
        new WtCustomAlertDialog.Builder(this).setPositiveBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setNegativeBtn("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row and recounts, then unmarks the drug in the history row. item and
                // position are the values captured when the dialog opened.
                mAdapter.removeData(position);
                calculateDrugCount();
                deleteHistorySelectedDrug(item);
            }
        }).setTitle("删除提示").setMessage("是否删除该药品").create().show();
    }

    /**
     * Path the camera was told to write to. It is set when a photo is taken, consumed and reset to
     * empty in onActivityResult, and saved across recreation.
     */
    private String mLastPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled camera or scan leaves mLastPath and the dialog as
        // they are.
        if (resultCode == RESULT_OK) {
            String result = "";
            // After a recreation the add-drug dialog is gone, so it is shown again for the photo.
            if (mAddDrugDialog == null && requestCode != SCANNINGURL_REQUEST_CODE) {
                addNewDrug(mLastBarCode, mLastType);
            }
            switch (requestCode) {
                case REQUEST_CODE_FRONT:
                    // Each camera result is placed in its slot, and the path is then cleared so a
                    // later result cannot reuse it.
                    receiveFrontPhoto(mLastPath);
                    mLastPath = "";
                    break;
                case REQUEST_CODE_SIDE:
                    receiveSidePhoto(mLastPath);
                    mLastPath = "";
                    break;
                case REQUEST_CODE_BAR_CODE:
                    receiveBarCodePhoto(mLastPath);
                    mLastPath = "";
                    break;
                case SCANNINGURL_REQUEST_CODE:
                    // A scan result cancels the pending timeout, so CloseScanPage is not posted
                    // later.
                    mScanLifeManager.clear();
                    Bundle bundleUrl = data.getExtras();
                    if (bundleUrl != null) {
                        result = bundleUrl.getString("result");
                    }
                    // A blank scan result starts no lookup.
                    if (!TextUtils.isEmpty(result)) {
                        searchDrugBaseBarCode(result);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the scanned text to the same searchDrug endpoint with the extra argument "2" and uses
     * only the first match. Its disposable sits in mRxLifeManager, so typing in the search field
     * cancels it.
     */
    private void searchDrugBaseBarCode(String result) {
        showLoading();
        NetWorkOperationUtil.getApi(AspApi.class).searchDrug(new SearchDrugReq(result, "2")).compose(RxScheduler.ioMainScheduler()).subscribe(new Observer<SearchDrugResp>() {
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mRxLifeManager.add(mDisposable);
            }

            @Override
            public void onNext(SearchDrugResp searchDrugResp) {
                if (!searchDrugResp.isOk() || searchDrugResp.getBody() == null) {
                    showShortToast("搜索药品出错：" + searchDrugResp.getReason());
                } else {
                    // With no match, or a match without a name, the manual-entry dialog opens with
                    // the barcode as type 1. An illicit first match is refused. Any other match
                    // goes through addDrug.
                    if (searchDrugResp.getBody().getList() == null || searchDrugResp.getBody().getList().size() <= 0) {
                        addNewDrug(result, 1);
                    } else {
                        DrugItem drugItem = searchDrugResp.getBody().getList().get(0);
                        if ("1".equals(drugItem.getIsIllicit())) {
                            isIllegalDrug();
                            // This early return skips the dismissLoading below, but onComplete
                            // still closes the loading indicator.
                            return;
                        }
                        if (TextUtils.isEmpty(drugItem.getDrugName())) {
                            addNewDrug(result, 1);
                        } else {
                            addDrug(drugItem);
                        }
                    }
                }
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                showShortToast("搜索药品出错：" + e.getMessage());
                e.printStackTrace();
                mRxLifeManager.remove(mDisposable);
                dismissLoading();
            }

            @Override
            public void onComplete() {
                mRxLifeManager.remove(mDisposable);
                dismissLoading();
            }
        });
    }


    /**
     * UnSelect Img Tips:SELECT_IMG_FROM_CAMERA_RESULT
     */
    private View.OnClickListener mTakePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored while the upload spinner is visible, so the photos cannot change mid-upload.
            if (uploadingPB != null && uploadingPB.getVisibility() == View.VISIBLE) {
                return;
            }
            // All three slots share mLastPath, so one camera request is pending at a time. Each
            // slot launches the camera with its own request code, which onActivityResult uses to
            // route the file.
            switch (v.getId()) {
                case R.id.ivDrugName:
                    mLastPath = DSPhotoChooseUtil.takePhoto(DSAddDrugDemoActivity.this, REQUEST_CODE_FRONT);
                    CoreLogUtil.i("WTF", "path = " + mLastPath);
                    break;
                case R.id.ivDrugSpec:
                    mLastPath = DSPhotoChooseUtil.takePhoto(DSAddDrugDemoActivity.this, REQUEST_CODE_SIDE);
                    CoreLogUtil.i("WTF", "path = " + mLastPath);
                    break;
                case R.id.ivBarCode:
                    mLastPath = DSPhotoChooseUtil.takePhoto(mBaseActivity, REQUEST_CODE_BAR_CODE);
                    CoreLogUtil.i("WTF", "path = " + mLastPath);
                    break;
            }
        }
    };

    private View.OnClickListener mChoiceImgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (uploadingPB != null && uploadingPB.getVisibility() == View.VISIBLE) {
                return;
            }
            switch (v.getId()) {
                case R.id.ivDrugName:
                    // Gallery mode: the chosen file's original path is shown at once and stored in
                    // the same tag the camera path would use, so startUpload treats both sources
                    // alike. No onActivityResult step is involved.
                    PhotoChooseUtil.chooseOnePhoto(DSAddDrugDemoActivity.this, imageCropBean -> {
                        String path = imageCropBean.getOriginalPath();
                        ivDrugName.setVisibility(View.VISIBLE);
                        PhotoGlideUtil.loadImage(DSAddDrugDemoActivity.this, path, ivDrugName);
                        ivDrugName.setTag(R.id.imgFront, path);
                    });
                    break;
                case R.id.ivDrugSpec:
                    PhotoChooseUtil.chooseOnePhoto(DSAddDrugDemoActivity.this, imageCropBean -> {
                        String path = imageCropBean.getOriginalPath();
                        ivDrugSpec.setVisibility(View.VISIBLE);
                        PhotoGlideUtil.loadImage(DSAddDrugDemoActivity.this, path, ivDrugSpec);
                        ivDrugSpec.setTag(R.id.imgSide, path);
                    });
                    break;
                case R.id.ivBarCode:
                    PhotoChooseUtil.chooseOnePhoto(DSAddDrugDemoActivity.this, imageCropBean -> {
                        String path = imageCropBean.getOriginalPath();
                        ivBarCode.setVisibility(View.VISIBLE);
                        PhotoGlideUtil.loadImage(DSAddDrugDemoActivity.this, path, ivBarCode);
                        ivBarCode.setTag(R.id.imgCode, path);
                    });
                    break;
            }
        }
    };

    /**
     * Receives results for upload tasks. Only the three photo keys are acted on; a task with no
     * key or another key is ignored.
     */
    private NUploadCallback mUploadCallback = new NUploadCallback() {
        @Override
        protected void updateStatus(BaseUploadBean task, int currentCount) {

        }

        @Override
        protected void finish(BaseUploadBean task, String result) {
            CoreLogUtil.i(DSAddNewDrugActivity.class.getSimpleName(), result);
            if (TextUtils.isEmpty(task.getUniqueKey())) {
                return;
            }
            switch (task.getUniqueKey()) {
                case UNIQUE_KEY_FRONT:
                case UNIQUE_KEY_SIDE:
                case UNIQUE_KEY_BAR_CODE: {
                    // Each success reply is parsed by handleUpload, which adds the drug only once
                    // all three URLs are known.
                    handleUpload(result, task.getUniqueKey());
                }
                break;
                default: {

                }
                break;
            }
        }

        @Override
        protected void failure(BaseUploadBean task, String failMessage) {
            if (TextUtils.isEmpty(task.getUniqueKey())) {
                return;
            }
            switch (task.getUniqueKey()) {
                case UNIQUE_KEY_FRONT:
                case UNIQUE_KEY_SIDE:
                case UNIQUE_KEY_BAR_CODE: {
                    // Any failed photo upload restores the dialog buttons so the user can submit
                    // again.
                    uploadFail();
                }
                break;
                default: {

                }
                break;
            }
        }

        @Override
        protected void cancel(String uploadName) {

        }
    };

    private String mFrontServerUrl = "";
    private String mSideServerUrl = "";
    private String mBarCodeSreverUrl = "";

    /**
     * JSON reply of the upload endpoint, filled by Gson from fields named result, ReturnID and
     * Messages. handleUpload takes Messages as the stored file's server URL.
     */
    private static class UploadResult {
        private String result;
        private String ReturnID;
        private String Messages;

        /**
         * Success needs both result and ReturnID equal to "0"; a missing field fails the check.
         */
        boolean isOk() {
            return "0".equals(result) && "0".equals(ReturnID);
        }
    }

    /**
     * Clears the front and side URLs. startUpload recomputes all three from the view tags anyway,
     * so the next submit uploads every photo whose tag is not an http path.
     */
    private void uploadFail() {
        showShortToast("上传失败，请检查网络设置后重试");
        dismissLoading();
        mFrontServerUrl = "";
        mSideServerUrl = "";
        // Posted through CoreMainHandler, and applied only while a dialog exists: the buttons come
        // back and the spinner goes away.
        CoreMainHandler.postRunnable(() -> {
            if (mAddDrugDialog != null) {
                if (llBottom != null)
                    llBottom.setVisibility(View.VISIBLE);
                if (uploadingPB != null)
                    uploadingPB.setVisibility(View.GONE);
            }
        });
    }


    private void isIllegalDrug() {
        showShortToast("互联网医院不允许开具此药品");
    }

    private void handleUpload(String result, String uniqueKey) {
        UploadResult uploadResult;
        try {
            uploadResult = CoreGsonUtil.json2bean(result, UploadResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            uploadResult = null;
        }
        // If the reply cannot be parsed or reports a failure, every upload of this batch is
        // cancelled and the user retries from the dialog. A cancel that throws must not stop the other two.
        if (uploadResult == null || !uploadResult.isOk()) {
            uploadFail();
            try {
                NUploadUtil.getUtil().cancel(UNIQUE_KEY_FRONT);
                NUploadUtil.getUtil().cancel(UNIQUE_KEY_SIDE);
                NUploadUtil.getUtil().cancel(UNIQUE_KEY_BAR_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Stores the URL for this photo's slot. The drug is added only once all three URLs are
        // non-empty, so whichever reply completes the set triggers uploadDrugImgSuccess.
        switch (uniqueKey) {
            case UNIQUE_KEY_FRONT: {
                mFrontServerUrl = uploadResult.Messages;
            }
            break;
            case UNIQUE_KEY_SIDE: {
                mSideServerUrl = uploadResult.Messages;
            }
            break;
            case UNIQUE_KEY_BAR_CODE: {
                mBarCodeSreverUrl = uploadResult.Messages;
            }
            break;
        }


        if (TextUtils.isEmpty(mFrontServerUrl) || TextUtils.isEmpty(mSideServerUrl) || TextUtils.isEmpty(mBarCodeSreverUrl)) {
            return;
        }
        uploadDrugImgSuccess(mLastBarCode, mLastType);
    }


    /**
     * Opens the non-cancelable manual-entry dialog for a barcode (type 1) or a typed name (type
     * 2), replacing any earlier dialog. Its views are looked up after show, because an AlertDialog
     * builds its content view only then.
     */
    private void addNewDrug(String result, int type) {
        if (mAddDrugDialog != null) {
            mAddDrugDialog.dismiss();
            mAddDrugDialog = null;
        }
        mLastBarCode = result;
        mLastType = type;
        AlertDialog.Builder builder = new AlertDialog.Builder(DSAddDrugDemoActivity.this);
        builder.setView(R.layout.dialog_ds_add_drug);
        mAddDrugDialog = builder.create();
        mAddDrugDialog.setCancelable(false);
        mAddDrugDialog.setCanceledOnTouchOutside(false);
        mAddDrugDialog.show();
        TextView tv_cancel = (TextView) mAddDrugDialog.findViewById(R.id.tvCancel);
        TextView tv_submit = (TextView) mAddDrugDialog.findViewById(R.id.tvSubmit);
        llBottom = (LinearLayout) mAddDrugDialog.findViewById(R.id.llBottom);
        uploadingPB = (ProgressBar) mAddDrugDialog.findViewById(R.id.pbUploading);
        ivDrugName = (ImageView) mAddDrugDialog.findViewById(R.id.ivDrugName);
        ivDrugSpec = (ImageView) mAddDrugDialog.findViewById(R.id.ivDrugSpec);
        ivBarCode = (ImageView) mAddDrugDialog.findViewById(R.id.ivBarCode);
        if (tv_submit != null) {
            // Submit needs all three photos, each stored as a String path or URL in its tag,
            // before startUpload runs.
            tv_submit.setOnClickListener(v -> {
                Object drugName = ivDrugName.getTag(R.id.imgFront);
                Object drugSpec = ivDrugSpec.getTag(R.id.imgSide);
                Object barCode = ivBarCode.getTag(R.id.imgCode);
                if (drugName == null || drugSpec == null || barCode == null) {
                    showShortToast("请至少上传三张药品图片");
                    return;
                }

                if (!(drugName instanceof String) || !(drugSpec instanceof String) ||
                        !(barCode instanceof String)) {
                    showShortToast("请完善药品条形码,药品名称和规格名称图片");
                    return;
                }

                startUpload();
            });
        }
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(v -> {
                // Cancel closes the dialog but leaves mAddDrugDialog set.
                mAddDrugDialog.dismiss();
            });
        }
        // A stored preference picks camera or gallery for all three slots; a missing value means
        // camera. A failed camera photo switches it to gallery, and it stays that way.
        boolean isChoiceImg = !SharedPreferenceUtil.getBoolean("SELECT_IMG_FROM_CAMERA_RESULT", true);

        ivDrugName.setOnClickListener(isChoiceImg ? mChoiceImgListener : mTakePhotoListener);
        ivDrugSpec.setOnClickListener(isChoiceImg ? mChoiceImgListener : mTakePhotoListener);
        ivBarCode.setOnClickListener(isChoiceImg ? mChoiceImgListener : mTakePhotoListener);
    }


    /**
     * An empty path means no camera path was remembered. An existing file is shown and stored in
     * the tag. A missing file switches the preference and all three slots to gallery mode.
     */
    private void receiveFrontPhoto(String path) {
        if (TextUtils.isEmpty(path)) {
            showShortToast("拍照失败");
            return;
        }
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            ivDrugName.setVisibility(View.VISIBLE);
            PhotoGlideUtil.loadImage(this, path, ivDrugName);
            ivDrugName.setTag(R.id.imgFront, path);
        } else {
            showShortToast("拍照失败，更换选图策略");
            SharedPreferenceUtil.putBoolean("SELECT_IMG_FROM_CAMERA_RESULT", false);
            if (ivDrugName != null) {
                ivDrugName.setOnClickListener(mChoiceImgListener);
                if (ivDrugSpec != null) {
                    ivDrugSpec.setOnClickListener(mChoiceImgListener);
                }

                if (ivBarCode != null) {
                    ivBarCode.setOnClickListener(mChoiceImgListener);
                }
                // Opens the gallery at once for the slot whose camera photo failed.
                ivDrugName.performClick();
            }
        }
    }


    /**
     * Same flow as receiveFrontPhoto for the side slot and its imgSide tag.
     */
    private void receiveSidePhoto(String path) {
        if (TextUtils.isEmpty(path)) {
            showShortToast("拍照失败");
            return;
        }
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            ivDrugSpec.setVisibility(View.VISIBLE);
            PhotoGlideUtil.loadImage(this, path, ivDrugSpec);
            ivDrugSpec.setTag(R.id.imgSide, path);

        } else {
            showShortToast("拍照失败");
            SharedPreferenceUtil.putBoolean("SELECT_IMG_FROM_CAMERA_RESULT", false);
            if (ivDrugSpec != null) {
                ivDrugSpec.setOnClickListener(mChoiceImgListener);
                if (ivDrugName != null) {
                    ivDrugName.setOnClickListener(mChoiceImgListener);
                }

                if (ivBarCode != null) {
                    ivBarCode.setOnClickListener(mChoiceImgListener);
                }
                ivDrugSpec.performClick();
            }
        }
    }

    /**
     * Same flow as receiveFrontPhoto for the barcode slot and its imgCode tag.
     */
    private void receiveBarCodePhoto(String path) {
        if (TextUtils.isEmpty(path)) {
            showShortToast("拍照失败");
            return;
        }
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            ivBarCode.setVisibility(View.VISIBLE);
            PhotoGlideUtil.loadImage(this, path, ivBarCode);
            ivBarCode.setTag(R.id.imgCode, path);

        } else {
            showShortToast("拍照失败");
            SharedPreferenceUtil.putBoolean("SELECT_IMG_FROM_CAMERA_RESULT", false);
            if (ivBarCode != null) {
                ivBarCode.setOnClickListener(mChoiceImgListener);
                if (ivDrugName != null) {
                    ivDrugName.setOnClickListener(mChoiceImgListener);
                }

                if (ivDrugSpec != null) {
                    ivDrugSpec.setOnClickListener(mChoiceImgListener);
                }
                ivBarCode.performClick();
            }
        }
    }


    /**
     * Tag values starting with http are already on the server and are reused as their URL. Any
     * other value clears that URL so the file is uploaded.
     */
    private void startUpload() {
        String drugName = (String) ivDrugName.getTag(R.id.imgFront);
        String drugSpec = (String) ivDrugSpec.getTag(R.id.imgSide);
        String barCode = (String) ivBarCode.getTag(R.id.imgCode);
        if (drugName.startsWith("http")) {
            mFrontServerUrl = drugName;
        } else {
            mFrontServerUrl = "";
        }

        if (drugSpec.startsWith("http")) {
            mSideServerUrl = drugSpec;
        } else {
            mSideServerUrl = "";
        }

        if (barCode.startsWith("http")) {
            mBarCodeSreverUrl = barCode;
        } else {
            mBarCodeSreverUrl = "";
        }

        if (TextUtils.isEmpty(mFrontServerUrl) || TextUtils.isEmpty(mSideServerUrl) || TextUtils.isEmpty(mBarCodeSreverUrl)) {
            showLoading();
            List<BaseUploadBean> uploadBeens = new ArrayList<>();
            Map<String, String> queryParams = new HashMap<>();
            // One parameter map is shared by every task in this batch. PortalId comes from
            // preferences and is empty when it is unset.
            queryParams.put("FileType", "11");
            queryParams.put("ClinicId", "90000");
            queryParams.put("PortalId", SharedPreferenceUtil.getString("PORTAL_ID", ""));
            // Each pass builds one task. Pass 0 takes the barcode photo if its URL is empty, and
            // pass 1 the front photo likewise. Any other case falls to the side photo if its URL
            // is empty.
            for (int i = 0; i < IMG_COUNT; i++) {
                BaseUploadBean uploadBean = new BaseUploadBean();
                uploadBean.setNeedCompress(true);

                //上传图片
                if (i == 0 && TextUtils.isEmpty(mBarCodeSreverUrl)) {
                    uploadBean.setFilePath(barCode);
                    uploadBean.setQueryParams(queryParams);
                    uploadBean.setUploadUrl(ServerNetConfig.getInstance().getHttpPrefix() + "/ehealth.rest/FileUploadApi.ashx");
                    uploadBean.setUniqueKey(UNIQUE_KEY_BAR_CODE);
                    uploadBeens.add(uploadBean);
                } else if (i == 1 && TextUtils.isEmpty(mFrontServerUrl)) {
                    uploadBean.setFilePath(drugName);
                    uploadBean.setQueryParams(queryParams);
                    uploadBean.setUploadUrl(ServerNetConfig.getInstance().getHttpPrefix() + "/ehealth.rest/FileUploadApi.ashx");
                    uploadBean.setUniqueKey(UNIQUE_KEY_FRONT);
                    uploadBeens.add(uploadBean);
                } else {
                    if (TextUtils.isEmpty(mSideServerUrl)) {
                        uploadBean.setFilePath(drugSpec);
                        uploadBean.setQueryParams(queryParams);
                        uploadBean.setUploadUrl(ServerNetConfig.getInstance().getHttpPrefix() + "/ehealth.rest/FileUploadApi.ashx");
                        uploadBean.setUniqueKey(UNIQUE_KEY_SIDE);
                        uploadBeens.add(uploadBean);
                    }
                }

            }
            if (uploadBeens.size() > 0) {

                // Hides the buttons and shows the spinner, which also makes the image listeners
                // ignore clicks until uploadFail restores them.
                llBottom.setVisibility(View.GONE);
                uploadingPB.setVisibility(View.VISIBLE);
                NUploadUtil.getUtil().upload(uploadBeens);
            } else {
                // Nothing was queued, so the existing URLs are used directly.
                uploadDrugImgSuccess(mLastBarCode, mLastType);
            }
        } else {
            uploadDrugImgSuccess(mLastBarCode, mLastType);
        }
    }

    /**
     * Builds a chosen drug of type 1 and count 1 from the barcode or name. The three URLs are
     * joined in the order barcode, front, side, e.g. "b,f,s".
     */
    private void uploadDrugImgSuccess(String result, int type) {
        showShortToast("上传成功");
        DrugItem encodeDrug = new DrugItem();
        if (type == 1) {
            encodeDrug.setBarCode(result);
        } else {
            encodeDrug.setDrugName(result);
        }
        encodeDrug.setAddDrugType(type);
        encodeDrug.setType(1);
        encodeDrug.setCount(1);
        encodeDrug.setPic_url(mBarCodeSreverUrl + "," + mFrontServerUrl + "," + mSideServerUrl);
        List<DrugItem> drugItems = mAdapter.getAllData();
        // The duplicate check only applies to barcode drugs. On a duplicate, the dialog is closed
        // and nothing is added.
        for (DrugItem drugItem : drugItems) {
            if (type == 1) {
                if (result.equals(drugItem.getBarCode())) {
                    dismissUploadDialog();
                    showShortToast("药品已存在，请勿重复选择");
                    return;
                }
            }
        }
        dismissUploadDialog();
        addDrug(encodeDrug);
        calculateDrugCount();
    }

    /**
     * Closes the dialog without clearing mAddDrugDialog, and hides the loading indicator shown by
     * startUpload.
     */
    private void dismissUploadDialog() {
        if (mAddDrugDialog != null) {
            mAddDrugDialog.dismiss();
        }
        dismissLoading();
    }

    /**
     * Dismissible notice used for every refusal in submit.
     */
    private void showForbidReason(String reason) {
        WtCustomAlertDialog dialog = new WtCustomAlertDialog.Builder(this)
                .setTitle("温馨提醒").setMessage(reason)
                .setPositiveBtn("知道了", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Closes the search first. A drug whose non-empty id is already in the list is rejected. A new
     * drug goes before the trailing history row if there is one, otherwise at the end.
     */
    private void addDrug(DrugItem drugItem) {
        hideSearchList();
        rlvDrugList.setVisibility(View.VISIBLE);
        List<DrugItem> drugItems = mAdapter.getAllData();
        for (DrugItem drugItem1 : drugItems) {
            if (!TextUtils.isEmpty(drugItem.getId()) && drugItem.getId().equals(drugItem1.getId())) {
                showShortToast("药品已存在，请勿重复选择");
                return;
            }
            // For an incoming drug of type 1 the loop stops after comparing the first row.
            if (drugItem.getType() == 1) {
                break;
            }
        }

        List<DrugItem> allData = mAdapter.getAllData();
        int size = allData.size();
        if (size > 0) {
            int i = size - 1;
            // E.g. with rows [A, B, history], the new drug is inserted at index 2 and the history
            // row moves to index 3.
            if (allData.get(i).getType() == 2) {
                allData.add(i, drugItem);
            } else {
                mAdapter.getAllData().add(drugItem);
            }
        } else {
            mAdapter.getAllData().add(drugItem);
        }
        mAdapter.notifyDataSetChanged();
        calculateDrugCount();
    }


    /**
     * Refuses an empty list or one holding only the history row. Then DrugCheckUtil checks each
     * row in order, stopping and scrolling to the first refused row. drugNames, passed to every
     * check, is then sent for the server check.
     */
    private void submit() {
        List<DrugItem> list = mAdapter.getAllData();
        int size = list == null ? 0 : list.size();
        if (size == 0) {
            showForbidReason("请至少添加一个药品");
            return;
        }
        if (size == 1 && list.get(0).getType() == 2) {
            showForbidReason("请至少添加一个药品");
            return;
        }

        List<String> illnessList = new ArrayList<>();
        List<String> drugNames = new ArrayList<>();
        int position = 0;

        for (DrugItem drugItem : list) {
            DrugCheckUtil.Result result = DrugCheckUtil.check(drugItem, mInquiryInfoBean, illnessList, drugNames);
            if (result.isCanBuy()) {
            } else {
                showForbidReason(result.getReason());
                rlvDrugList.smoothScrollToPosition(position);
                return;
            }
            position++;
        }

        showLoading();
        NetWorkOperationUtil.getApi(YXJApi.class).checkIsIncoDrug(new CheckIsIncoDrugReq(drugNames)).compose(RxScheduler.ioMainScheduler()).subscribe(new AbstractNetWorkOperationObserver<CheckIsIncoDrugResp>(mRxLifeManager) {
            @Override
            public void onResponse(boolean isSuccess, CheckIsIncoDrugResp respData, String error, Disposable d) {
                dismissLoading();
                if (!isSuccess || respData == null) {
                    showShortToast("检查药品出错：" + error);
                    return;
                }
                // A reply of "1" blocks submission and shows the server's reason. Otherwise the
                // working lists are cleared and submitWithNoInco continues.
                if ("1".equals(respData.getIsInco())) {
                    showForbidReason(respData.getReason());
                } else {
                    illnessList.clear();
                    drugNames.clear();
                    submitWithNoInco(list);
                }
            }


        });
    }

    /**
     * Counts rows without a trailing history row and refuses more than 5; e.g. 6 drugs plus
     * history gives 6 and is refused. Only rows of type 0 or 1 go to the illness description page
     * inside the inquiry bean.
     */
    private void submitWithNoInco(List<DrugItem> list) {

        int size = list.size();
        if (size > 0) {
            if (list.get(size - 1).getType() == 2) size -= 1;
        }
        if (size > 5) {
            showShortToast("药品一次可购买最大种类数量为5");
            return;
        }
        ArrayList<DrugItem> resultDrugItems = new ArrayList<>();
        for (DrugItem drugItem : list) {
            if (drugItem.getType() == 0 || drugItem.getType() == 1) {
                resultDrugItems.add(drugItem);
            }
        }

        mInquiryInfoBean.setList(new ArrayList<>(resultDrugItems));
        DSSubmitIllnessDesActivity.submitIllnessDes(mBaseActivity, mInquiryInfoBean);
    }


    @Override
    public void initViewIds() {
        super.initViewIds();
        tvDrugCount = (TextView) findViewById(R.id.tvDrugCount);
        rlvDrugList = (RecyclerView) findViewById(R.id.rlvDrugList);
        etSearchDrug = (CommExcludeEmojiEditText) findViewById(R.id.etSearchDrug);
        tvCancelSearch = (TextView) findViewById(R.id.tvCancel);
        rlvDrugSearchList = (RecyclerView) findViewById(R.id.rlvSearchDrugList);
        llScanDrugCode = (LinearLayout) findViewById(R.id.llScanDrugCode);
        pbSearch = (ProgressBar) findViewById(R.id.pbSearchDrug);
        flSearchContent = (FrameLayout) findViewById(R.id.flSearchContent);
        tvAddDrug = (TextView) findViewById(R.id.tvAddDrug);
        llNoDrug = (LinearLayout) findViewById(R.id.llNoDrug);
        tvAddNewDrug = (TextView) findViewById(R.id.tvAddNewDrug);
        tvNoAddDrug = (TextView) findViewById(R.id.tvNoAddDrug);

        // These five page views route to onClick below.
        findViewById(R.id.btnToSubmitDes).setOnClickListener(this);
        findViewById(R.id.llScanDrugCode).setOnClickListener(this);
        findViewById(R.id.tvAddDrug).setOnClickListener(this);
        findViewById(R.id.tvAddNewDrug).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnToSubmitDes:
                submit();
                break;
            case R.id.llScanDrugCode:
                // Opens the scanner for a result with SCANNINGURL_REQUEST_CODE. The timeout then
                // closes it after SCAN_TIME_OUT seconds unless a result arrives first.
                CaptureActivity.startCurrentAty(this,String.format("请将%s放入框内扫描",
                        "<font color=\"#ff9e73\">药盒上69开头条码</font>"), SCANNINGURL_REQUEST_CODE);
                scanClock();
                break;
            case R.id.tvAddDrug:
            case R.id.tvAddNewDrug:
                // Both add links open manual entry with the current search text as the drug name
                // (type 2). That text may be empty.
                String keyWord = etSearchDrug.getText().toString().trim();
                addSearchNewDrug(keyWord);


                break;
            case R.id.tvCancel:
                hideSearchList();
                break;
        }
    }

    /**
     * hideSearchList runs first and empties the search text, then the keyboard is hidden, then the
     * dialog opens.
     */
    private void addSearchNewDrug(String drugName) {
        hideSearchList();
        CommKeyboardUtil.hideKeyboard(etSearchDrug);
        addNewDrug(drugName, 2);
    }

    /**
     * Setting the text to empty makes the text watcher dispose everything in mRxLifeManager and
     * show the main list.
     */
    private void hideSearchList() {
        etSearchDrug.setText("");
        flSearchContent.setVisibility(View.GONE);
        rlvDrugList.setVisibility(View.VISIBLE);
        tvCancelSearch.setVisibility(View.GONE);
        llScanDrugCode.setVisibility(View.VISIBLE);
    }


    //退出确认
    private void showExitHint() {
        // An empty adapter closes the page at once. Any row, including only the history row, asks
        // for confirmation first.
        if (mAdapter.getItemCount() == 0) {
            finish();
            return;
        }
        WtCustomAlertDialog.Builder builder = new WtCustomAlertDialog.Builder(this);
        builder.setMessage("是否放弃所编辑的信息，退出当前页面？");
        builder.setTitle("退出提示");
        builder.setNegativeBtn("退出页面", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Continue editing only closes the dialog.
        builder.setPositiveBtn("继续编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        WtCustomAlertDialog customDialog = builder.create();
        customDialog.show();
    }

    @Override
    protected void onBackBtnClick() {
        showExitHint();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is consumed so it goes through the same confirmation as the toolbar back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitHint();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
