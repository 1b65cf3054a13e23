/*
 * Collects a patient's illness description for a pharmacy inquiry and submits it as an order, then
 * opens the chat screen for that order. On start, initView loads a server-suggested diagnose and
 * main complaint from the drug list in the DSInquiryInfoBean, restores a saved draft from
 * SharedPreferences, and shows the bound drugstore. The user can fill the form by hand or by
 * voice, bind or switch a drugstore by scanning or picking, and mark allergies and pregnancy.
 * submit runs check, builds a SubmitIllnessDesReq and posts it. Leaving through back saves a draft
 * under "inquiryInfoKey", while a successful submit or a pregnancy rejection clears it.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.core.util.CoreViewUtil;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.internet.hospital.enums.IhOrderStateEnum;
import cn.sytalor.widget.dialog.WtCustomAlertDialog;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.WordLimitEditText;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetDrugStoreByCode;
import com.jalnerex.ehealth.user.bean.DSInquiryInfoBean;
import com.jalnerex.ehealth.user.bean.DiagnoseItem;
import com.jalnerex.ehealth.user.bean.DrugItem;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.bean.IllnessDesCacheBean;
import com.jalnerex.ehealth.user.bean.IllnessDesInfo;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.events.FinishCurrentInquiryEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.api.NJavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetDiagnoseAndMainSuitReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetDiagnoseAndMainSuitResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.BindDrugStoreReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetLastInquiryInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.SubmitIllnessDesReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.BindDrugStoreResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GetLastInquiryInfoResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.SubmitIllnessDesResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.drugStore.SelectDrugStoreActivity;
import com.jalnerex.ehealth.user.utils.JsonParser;
import com.jalnerex.ehealth.user.widget.AutoWrapAndLocateLayout;
import com.jalnerex.ehealth.user.widget.GridSpacingItemDecoration;
import com.jalnerex.ehealth.user.widget.SpeechRecognitionDialog;
import com.jalnerex.ehealth.user.widget.dialog.MoreBtnDownToUpDialog;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.google.zxing.client.android.CaptureActivity;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the illness description form; it is its own click listener for most buttons, and
 * onClick sends each view id to its handler.
 */
public class DSSubmitIllnessDesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key under which the DSInquiryInfoBean travels in the launch Intent and in the saved instance
     * state.
     */
    private static final String KEY_INQUIRY_INFO = "inquiryInfoBean";

    /**
     * Request codes; the first three are matched in onActivityResult and REQUEST_CAMERA in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_SELECT_DIAGNOSE = 187;
    private static final int GET_DRUGSTORE_CODE = 31;
    private static final int SCAN_DRUGSTORE_CODE = 32;
    private static final int REQUEST_CAMERA = 142;

    private final LinkedHashMap<String, ArrayList<String>> mergeDiagnoseMap = new LinkedHashMap<>();

    /**
     * Drugstore code lookup that may still be in flight; it is cancelled before a new lookup
     * starts so an older reply cannot overwrite a newer one.
     */
    private AsyncHttpClientUtils mDrugstoreUtils;

    EditText etDiagnose;

    RecyclerView rvDiagnose;

    TextView
            tvAllergyNone
            , tvAllergyQingmeisu
            , tvAllergyLianmeisu
            , tvAllergyOther
            , tvIllness1
            , tvIllness2
            , tvIllness3
            , tvIllness4
            , tvAbnormal
            , tvNormal
            , tvWrongDrugStoreCode
            , tvDrugStore
            , tvDiagnose1
            , tvIsPregnant
            , tvDiagnose2
            , tvNoPregnant
            , tvChoiceDrugStore;
    WordLimitEditText etIllnessDes
            , etAllergyAdditional;

    LinearLayout
            llChoiceDrugstore
            , llPregnant;

    RelativeLayout rlRoot;

    AutoWrapAndLocateLayout
            awllDiagnose
            , awllCommonDiagnose;

    /**
     * Diagnose items known to this page, kept in display order; addDiagnose prepends to it and
     * restoreInquiryCache compares it by index with a saved draft.
     */
    private ArrayList<DiagnoseItem> mDiagnoseItems;

    /**
     * Patient, gender, age, visit type and drug list of the current inquiry; the form's requests
     * and the pregnancy row are built from it.
     */
    private DSInquiryInfoBean mInquiryInfoBean;

    /**
     * Set while a submit request is in flight and cleared on failure, so repeated taps cannot send
     * a second order.
     */
    private boolean isSubmit;

    NestedScrollView nsv;

    EditText etDrugStoreCode;

    RecyclerView rlvIllness;

    private DSIllnessInfoAdapter mIllIlnessInfoAdapter;

    /**
     * Matches any single whitespace character; the etDiagnose watcher uses it to reject input that
     * contains whitespace.
     */
    private final Pattern pattern = Pattern.compile("[\\s]", Pattern.MULTILINE);

    /**
     * When true, the drugstore lookup callback moves focus back to the allergy field; that
     * callback resets it to false after every reply.
     */
    private boolean isFromCache = false;

    /**
     * isEditDiagnose is sent with the request and recomputed in submit; isFromChoice makes the
     * drugstore code watcher skip its next text change.
     */
    private boolean isEditDiagnose = false, isFromChoice = false;

    /**
     * Diagnose text from the server suggestion, with spaces removed; submit compares it with
     * etDiagnose to tell whether the user changed it.
     */
    private String netDiagnose = "";

    /**
     * Starts this page with the given inquiry attached under KEY_INQUIRY_INFO.
     */
    public static void submitIllnessDes(Activity activity, DSInquiryInfoBean inquiryInfoBean) {
        Intent intent = new Intent(activity, DSSubmitIllnessDesActivity.class);
        intent.putExtra(KEY_INQUIRY_INFO, inquiryInfoBean);
        activity.startActivity(intent);
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // Reads the inquiry from the launch Intent; later code reads mInquiryInfoBean's fields
        // without a null check, so callers must supply it.
        mInquiryInfoBean = (DSInquiryInfoBean) getIntent().getSerializableExtra(KEY_INQUIRY_INFO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts the inquiry into the saved state as well, under the same key as the Intent extra.
        outState.putSerializable(KEY_INQUIRY_INFO, mInquiryInfoBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ds_submit_illness_des);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        // Binds every view field used by the other methods to its id in act_ds_submit_illness_des.
        etIllnessDes = findViewById(R.id.etIllnessDes);

        tvAllergyNone = findViewById(R.id.tvAllergyNone);
        tvAllergyQingmeisu = findViewById(R.id.tvAllergyQingmeisu);
        tvAllergyLianmeisu = findViewById(R.id.tvAllergyLianmeisu);
        tvAllergyOther = findViewById(R.id.tvAllergyOther);
        etAllergyAdditional = findViewById(R.id.etAllergyAdditional);

        rlvIllness = findViewById(R.id.rlvIllness);
        tvIllness1 = findViewById(R.id.tvIllness1);
        tvIllness2 = findViewById(R.id.tvIllness2);
        tvIllness3 = findViewById(R.id.tvIllness3);
        tvIllness4 = findViewById(R.id.tvIllness4);
        tvAbnormal = findViewById(R.id.tvAbnormal);
        tvNormal = findViewById(R.id.tvNormal);
        etDrugStoreCode = findViewById(R.id.etDrugStoreCode);
        tvChoiceDrugStore = findViewById(R.id.tvChoiceDrugStore);
        tvWrongDrugStoreCode = findViewById(R.id.tvWrongDrugStoreCode);
        tvDrugStore = findViewById(R.id.tvDrugStore);
        llChoiceDrugstore = findViewById(R.id.ll_choice_drugstore);
        awllDiagnose = findViewById(R.id.awllDiagnose);
        nsv = findViewById(R.id.nsv);
        awllCommonDiagnose = findViewById(R.id.awllCommonDiagnose);
        rlRoot = findViewById(R.id.rlIDRoot);

        tvDiagnose1 = findViewById(R.id.tvDiagnose1);
        tvDiagnose2 = findViewById(R.id.tvDiagnose2);
        etDiagnose = findViewById(R.id.etDiagnose);
        rvDiagnose = findViewById(R.id.rvDiagnose);
        tvIsPregnant = findViewById(R.id.tvIsPregnant);
        tvNoPregnant = findViewById(R.id.tvNoPregnant);
        llPregnant = findViewById(R.id.llPregnant);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes an empty id on each resume, which asks the server for the current binding without
        // a loading dialog or toast and refreshes the drugstore row from the reply.
        bindDrugStoreBasicCode("");
    }

    @Override
    protected void initView() {
        super.initView();
        // Sets up the speech recognizer first, so the voice button in onClick has a recognizer and
        // dialog to use.
        initVoiceInput();
        setTitle("病情描述");
        // Shows the cached binding at once; onResume then refreshes it from the server.
        DrugStoreBean drugStoreBean = UserCacheWrapper.getBindDrugStore(this);
        changeLayoutBasicBindDrugStore(drugStoreBean);
        // Defaults are "no allergy" and "no abnormal reaction"; restoreInquiryCache may replace
        // them below.
        tvAllergyNone.setSelected(true);
        tvNormal.setSelected(true);

        mDiagnoseItems = new ArrayList<>();

        // The extra allergy field starts without focus or cursor; canEditAllergy enables it when
        // the other-allergy option is picked.
        cannotEditAllergy(etAllergyAdditional.getET());

        etAllergyAdditional.getET().requestFocus();

        tvDiagnose1.setVisibility(View.GONE);
        tvDiagnose2.setVisibility(View.GONE);

        mIllIlnessInfoAdapter = new DSIllnessInfoAdapter(this);

        // A four-column grid that never scrolls by itself, so the whole list lays out inside the
        // surrounding scroll view.
        rvDiagnose.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDiagnose.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.px_20), false));
        rvDiagnose.setAdapter(mIllIlnessInfoAdapter);

        // Asks the server for a diagnose and main complaint; when the reply succeeds, its callback
        // sets etDiagnose and etIllnessDes and replaces any text restored from the draft.
        if (mInquiryInfoBean != null) {
            getDiagnoseAndMainSuit();
        }
        rlRoot.setVisibility(View.VISIBLE);


        etAllergyAdditional.setVisibility(View.GONE);

        // Draft values are applied after the defaults above, so a matching draft wins over them.
        restoreInquiryCache();

        // The pregnancy row shows only for a patient with gender "女" aged 16 to 50 inclusive; age
        // 30 shows it, ages 15 and 51 hide it.
        boolean needShowPregnant = "女".equals(mInquiryInfoBean.getGender())
                && mInquiryInfoBean.getAge() >= 16
                && mInquiryInfoBean.getAge() <= 50;

        llPregnant.setVisibility(needShowPregnant ? View.VISIBLE : View.GONE);
        // "No" is preselected so check passes whenever the row is hidden and the user could not
        // answer.
        tvNoPregnant.setSelected(true);
    }

    @SuppressLint("SetTextI18n")
    private void changeLayoutBasicBindDrugStore(DrugStoreBean drugStoreBean) {
        etDrugStoreCode.setEnabled(false);
        etDrugStoreCode.setFocusable(false);
        etDrugStoreCode.setKeyListener(null);
        llChoiceDrugstore.setVisibility(View.VISIBLE);
        // Counts as bound only when the id is non-empty and not "0" and the audit status equals
        // "0"; for example, a bean with id "12" and audit status "1" still shows the unbound
        // prompt.
        if (drugStoreBean == null
                || "0".equals(drugStoreBean.getId())
                || TextUtils.isEmpty(drugStoreBean.getId())
                || !String.valueOf(0).equals(drugStoreBean.getAuditStatus())) {    // 表示还没有绑定
            tvChoiceDrugStore.setText("去绑定");
            etDrugStoreCode.setText("您当前还没有绑定药店!");
            etDrugStoreCode.setTextColor(Color.parseColor("#ff6e6e"));
        } else {
            tvChoiceDrugStore.setText("切换");
            etDrugStoreCode.setText("当前药店：" + drugStoreBean.getDrugStoreName());
            etDrugStoreCode.setTextColor(Color.parseColor("#3ac756"));
            // The tag holds the drugstore id that check requires and submit sends; the unbound
            // branch leaves the tag unchanged.
            tvDrugStore.setTag(drugStoreBean.getId());
        }
    }

    /**
     * True when any known diagnose item has the same name as the given info's diagnose name; names
     * are compared exactly.
     */
    private boolean isSameDiagnose(IllnessDesInfo illnessDesInfo) {
        for (DiagnoseItem diagnoseItem : mDiagnoseItems) {
            if (diagnoseItem.getName().equals(illnessDesInfo.getDiagnoseName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores a draft saved by saveDataToCache, but only for the same patient; a missing draft, a
     * different patient or a parse error leaves the defaults.
     */
    private void restoreInquiryCache() {
        String json = SharedPreferenceUtil.getString("inquiryInfoKey");
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            IllnessDesCacheBean bean = CoreGsonUtil.json2bean(json, IllnessDesCacheBean.class);

            // 不是同一个用户的信息，那么在此恢复没有意义
            if (!mInquiryInfoBean.getPatientId().equals(bean.getPatientId())) {
                return;
            }


            // A draft whose first allergy entry is "无" selects only tvAllergyNone; otherwise each
            // entry selects its option, and any unknown text selects "other" and fills the extra
            // field.
            ArrayList<String> list = bean.getAllergyHistoryList();
            if (list != null && list.size() > 0) {
                if (list.get(0).equals("无")) {
                    tvAllergyNone.setSelected(true);
                } else {
                    tvAllergyNone.setSelected(false);
                    for (String allergy : list) {
                        switch (allergy) {
                            case "青霉素":
                                tvAllergyQingmeisu.setSelected(true);
                                break;
                            case "链霉素":
                                tvAllergyLianmeisu.setSelected(true);
                                break;
                            // Reached only when "无" appears after another entry; it then clears
                            // all named options and hides the extra field.
                            case "无":
                                handleAllergy(R.id.tvAllergyNone);
                                break;
                            default:
                                tvAllergyOther.setSelected(true);
                                etAllergyAdditional.setVisibility(View.VISIBLE);
                                etAllergyAdditional.setText(allergy);
                                break;
                        }
                    }
                }
            }


            // Any value other than "有" restores the normal reaction choice.
            if ("有".equals(bean.getLastAllergied())) {
                tvAbnormal.setSelected(true);
                tvNormal.setSelected(false);
            } else {
                tvAbnormal.setSelected(false);
                tvNormal.setSelected(true);
            }

            ArrayList<DiagnoseItem> des_diagnoseItems = bean.getDiagnoseItems();
            // Diagnose restoration needs both lists. With no current items only the typed
            // diagnose can be restored.
            if (des_diagnoseItems == null || mDiagnoseItems == null) {
                return;
            }

            // Diagnose state is restored only if the lists line up by id. Example: a draft of
            // three items whose last has an empty id matches two current items; a draft of two
            // matches two. Each current id must be non-empty and equal to the draft id at the same
            // index, or nothing more is restored.
            if (des_diagnoseItems.size() > 0) {
                int dig_size = mDiagnoseItems.size(), des_size = des_diagnoseItems.size();
                if ((TextUtils.isEmpty(des_diagnoseItems.get(des_size - 1).getId())
                        && (des_size - 1 == dig_size)) || dig_size == des_size) {
                    for (int i = 0, size = mDiagnoseItems.size(); i < size; i++) {
                        CoreLogUtil.i("WTF", mDiagnoseItems.get(i).getId() + " > " + des_diagnoseItems.get(i).getId());
                        if (TextUtils.isEmpty(mDiagnoseItems.get(i).getId())
                                || !mDiagnoseItems.get(i).getId().equals(des_diagnoseItems.get(i).getId())) {
                            return;
                        }
                    }

                    // The draft's main complaint fills the description only when the description
                    // is still empty.
                    if (TextUtils.isEmpty(etIllnessDes.getText())) {
                        etIllnessDes.setText(bean.getMainSuit());
                    }
                    // A trailing item with an empty id is the typed diagnose that saveDataToCache
                    // appended; its name goes back into etDiagnose.
                    if (TextUtils.isEmpty(des_diagnoseItems.get(des_diagnoseItems.size() - 1).getId())) {
                        etDiagnose.setText(des_diagnoseItems.get(des_diagnoseItems.size() - 1).getName());
                    }
                    for (int i = 0, size = mDiagnoseItems.size(); i < size; i++) {
                        // Copies the selection flags by index; this is safe because the check
                        // above proved that both lists share their first dig_size entries.
                        mDiagnoseItems.get(i).setSelected(des_diagnoseItems.get(i).isSelected());
                    }
                }
                mIllIlnessInfoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Watches the diagnose field: it rejects whitespace and marks the field as edited.
        etDiagnose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CoreLogUtil.i("SubmitDes", "s = " + s + " start = " + start + " before = " + before + " count = " + count);
                // If the field's text contains whitespace anywhere, the whole range just inserted
                // is removed. Example: pasting "flu cold" into an empty field gives start 0 and
                // count 8, so all 8 characters are deleted. The delete fires this watcher again
                // with count 0, which removes nothing.
                Matcher m = pattern.matcher(s);
                if (m.find()) {
                    etDiagnose.getEditableText().delete(start, count + start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Set on every change, but submit recomputes the flag from netDiagnose before
                // sending it.
                isEditDiagnose = true;
            }
        });

        // Looks up a drugstore when the code field holds exactly 6 characters, unless the change
        // came right after a drugstore choice.
        etDrugStoreCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // A change made while isFromChoice is true, of any length, only clears the flag;
                // so the flag suppresses exactly one change.
                if (content.length() == 6 && !isFromChoice) {
                    if (mDrugstoreUtils != null) mDrugstoreUtils.cancel();
                    findDrugstoreFromCode(content);
                } else {
                    isFromChoice = false;
                }
            }
        });

        // Tapping a grid item flips its selection and redraws only that cell.
        mIllIlnessInfoAdapter.setOnItemListener((adapter, position) -> {
            DiagnoseItem info = adapter.getItem(position);
            info.setSelected(!info.isSelected());
            adapter.notifyItemChanged(position);
        });

        // The two pregnancy options work as a pair; exactly one stays selected.
        tvNoPregnant.setOnClickListener(v -> {
            tvNoPregnant.setSelected(true);
            tvIsPregnant.setSelected(false);
        });

        tvIsPregnant.setOnClickListener(v -> {
            tvNoPregnant.setSelected(false);
            tvIsPregnant.setSelected(true);
        });

        // Every other control shares onClick and is told apart by view id.
        findViewById(R.id.tvSubmitIllnessDes).setOnClickListener(this);
        findViewById(R.id.tvDesVoiceInput).setOnClickListener(this);

        findViewById(R.id.tvAllergyNone).setOnClickListener(this);
        findViewById(R.id.tvAllergyQingmeisu).setOnClickListener(this);
        findViewById(R.id.tvAllergyLianmeisu).setOnClickListener(this);
        findViewById(R.id.tvAllergyOther).setOnClickListener(this);

        findViewById(R.id.tvIllness1).setOnClickListener(this);
        findViewById(R.id.tvIllness2).setOnClickListener(this);
        findViewById(R.id.tvIllness3).setOnClickListener(this);
        findViewById(R.id.tvIllness4).setOnClickListener(this);

        findViewById(R.id.tvAbnormal).setOnClickListener(this);
        findViewById(R.id.tvNormal).setOnClickListener(this);

        findViewById(R.id.btnScanDrugStoreCode).setOnClickListener(this);

        findViewById(R.id.tvSearchIllnessCode).setOnClickListener(this);

        findViewById(R.id.tvChoiceDrugStore).setOnClickListener(this);
    }

    /**
     * Refuses to continue for a pregnant patient: it shows a dialog that cannot be cancelled,
     * drops the draft, posts FinishCurrentInquiryEvent and closes the page after one second so the
     * dialog is seen first.
     */
    private void rejectPregnantPatient() {
        WtCustomAlertDialog alertDialog = new WtCustomAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("互联网医院暂不能提供孕、哺乳期开处方")
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        SharedPreferenceUtil.putString("inquiryInfoKey", "");
        EventBus.getDefault().post(new FinishCurrentInquiryEvent());

        tvIsPregnant.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * Toggles a diagnose text view whose tag is a DiagnoseItem. On selection it appends the item's
     * main complaint after a comma, unless the description already contains it, and then removes a
     * leading comma; for example, an empty description becomes the complaint alone. Deselecting
     * only clears the item's flag and leaves the text.
     */
    private void onTvDiagnoseSelect(TextView tv) {
        tv.setSelected(!tv.isSelected());
        DiagnoseItem item = (DiagnoseItem) tv.getTag();
        if (tv.isSelected()) {
            try {
                item.setSelected(true);
                // An item whose complaint is already in the text returns here, before it is added
                // to mDiagnoseItems.
                if (etIllnessDes.getText().contains(item.getMainSuit())) return;
                mDiagnoseItems.add(item);
                etIllnessDes.setText(etIllnessDes.getText() + "," + item.getMainSuit());
                CoreViewUtil.setEtCursor2End(etIllnessDes.getET());
                if (etIllnessDes.getText().startsWith(",")) {
                    etIllnessDes.setText(etIllnessDes.getText().substring(1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            item.setSelected(false);
        }
    }

    /**
     * Requests a suggested diagnose and main complaint from the drugs' universal names, the
     * patient's sex ("1" for "男", otherwise "2") and age. Duplicate names are removed through a
     * HashSet, so drugs A, A, B send two names in no fixed order.
     */
    private void getDiagnoseAndMainSuit() {
        showLoading();
        String sex = "男".equals(mInquiryInfoBean.getGender()) ? "1" : "2";
        List<String> names = new ArrayList<>();
        for (DrugItem drugItem : mInquiryInfoBean.getList()) {
            names.add(drugItem.getUniversalName());
        }
        String[] mTempName = new HashSet<>(names).toArray(new String[0]);
        NetWorkOperationUtil.getApi(NJavaApi.class)
                .getDiagnoseAndMainSuit(new GetDiagnoseAndMainSuitReq(mTempName, sex, mInquiryInfoBean.getAge()))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<GetDiagnoseAndMainSuitResp>(mRxLifeManager) {
                    @Override
                    public void onResponse(boolean isSuccess, GetDiagnoseAndMainSuitResp resp, String errMsg, Disposable d) {
                        if (resp != null) {
                            // Only a reply with code "0" and data is applied. Spaces are stripped
                            // before setText because the etDiagnose watcher would otherwise delete
                            // the whole inserted text.
                            if (resp.getCode().equals("0") && resp.getData() != null) {
                                String str = resp.getData().getDiagnose().replaceAll(" ", "");
                                netDiagnose = str;
                                etDiagnose.setText(str);
                                etIllnessDes.setText(resp.getData().getMainSuit());
                            }
                        }

                        // The loading dialog closes on every reply, whether it succeeded or not.
                        dismissLoading();
                    }
                });
    }

    /**
     * Fills the description and diagnose list from the patient's last inquiry, then shows the root
     * layout whatever the outcome.
     */
    private void getLastInquiryInfo() {
        showLoading();
        NetWorkOperationUtil.getApi(AspApi.class)
                .getLastInquiryInfo(new GetLastInquiryInfoReq(mInquiryInfoBean.getPatientId()))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<GetLastInquiryInfoResp>(mRxLifeManager) {
                    @Override
                    public void onResponse(boolean isSuccess, GetLastInquiryInfoResp resp, String errMsg, Disposable d) {
                        // The chief complaint replaces the description only when it is non-empty;
                        // diagnoses are merged through addDiagnose.
                        if (isSuccess && resp.isOk()) {
                            if (!TextUtils.isEmpty(resp.getChiefComplaint()))
                                etIllnessDes.setText(resp.getChiefComplaint());
                            if (resp.getList() != null && resp.getList().size() > 0)
                                addDiagnose(resp.getList());
                        }
                        dismissLoading();
                        rlRoot.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored; each accepted result goes to its handler
        // by request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCAN_DRUGSTORE_CODE:
                    finishScanCode(data);
                    break;
                case GET_DRUGSTORE_CODE:
                    // Set before binding, so the watcher skips the code-field change the new
                    // binding will cause instead of starting a lookup.
                    isFromChoice = true;
                    finishSelectDrugStore(data);
                    break;
                case REQUEST_CODE_SELECT_DIAGNOSE:
                    selectDiagnoseFinished(data);
                    break;
            }
        }
    }


    /**
     * Merges diagnoses into mDiagnoseItems with every incoming item selected. The first batch into
     * an empty list is added as is and appends no complaint text. Otherwise items whose code is
     * new are collected in reverse order, their complaints are appended, and they are put at the
     * front. Example: existing [X] and incoming [A, X, B] give temp [B, A], text gets B's then A's
     * complaint, and the list becomes [B, A, X].
     */
    private void addDiagnose(List<DiagnoseItem> list) {
        List<DiagnoseItem> mTempList = new ArrayList<>();

        for (DiagnoseItem diagnoseItem : list) {
            diagnoseItem.setSelected(true);
        }

        if (mDiagnoseItems.size() == 0) {
            mDiagnoseItems.addAll(list);
        } else {
            for (DiagnoseItem item1 : list) {
                boolean flag = false;
                for (DiagnoseItem item2 : mDiagnoseItems) {
                    // Duplicates are found by code only; an item with a null code would throw
                    // here.
                    if (item1.getCode().equals(item2.getCode())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    mTempList.add(0, item1);
                }
            }
        }

        for (DiagnoseItem item : mTempList) {
            if (item.isSelected() && !TextUtils.isEmpty(item.getMainSuit()))
                etIllnessDes.setText(etIllnessDes.getText().trim() + "," + item.getMainSuit());
        }
        // Removes the comma left when the description was empty before the first complaint was
        // appended.
        if (etIllnessDes.getText().startsWith(",")) {
            etIllnessDes.setText(etIllnessDes.getText().substring(1));
        }
        CoreViewUtil.setEtCursor2End(etIllnessDes.getET());

        mDiagnoseItems.addAll(0, mTempList);
    }

    /**
     * Reads the list from the search screen's "result" extra; a missing or wrong extra is caught
     * and shown as a failure toast.
     */
    private void selectDiagnoseFinished(Intent data) {
        try {
            List<DiagnoseItem> list = (ArrayList<DiagnoseItem>) data.getSerializableExtra("result");
            addDiagnose(list);
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("选择复诊疾病失败");
        }
    }

    /**
     * Hides the keyboard for whichever view has focus; with no focused view it does nothing.
     */
    private void hideInputSoft() {
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a drugstore by its 6-character code. Any earlier lookup is cancelled first, and the
     * shown drugstore and its id tag are cleared, so check fails until a valid reply arrives.
     */
    private void findDrugstoreFromCode(String code) {
        if (mDrugstoreUtils != null) {
            mDrugstoreUtils.cancel();
            mDrugstoreUtils = null;
        }
        hideAlreadyChoicedDrugStore();
        mDrugstoreUtils = new AsyncHttpClientUtils(this, true);
        mDrugstoreUtils.setOnResultListener((isUrlSuccess, json, myMsg) -> {
            // Every reply, good or bad, first closes the keyboard and then shows either the store
            // name or an error line.
            hideInputSoft();
            if (isUrlSuccess) {
                GetDrugStoreByCode.Response response = CoreGsonUtil.json2bean(json, GetDrugStoreByCode.Response.class);
                if (response.isOk()) {
                    findRightDrugstore(response);
                } else {
                    // A reply that is not OK means the code was not found; a transport failure
                    // gets a network error text instead.
                    scanWrongCode("您输入的药店编码不存在，请重新输入");
                }
            } else {
                scanWrongCode("网络连接出错，获取药店名失败，请重试");
            }

            if (isFromCache) {
                etAllergyAdditional.getET().requestFocus();
            }
            isFromCache = false;
        });
        // The request carries the portal id from SharedPreferences together with the typed code.
        mDrugstoreUtils.httpPost("/ehealth.portalApi/api/Health/GetDrugStoreByCode", new GetDrugStoreByCode(SharedPreferenceUtil.getString("PORTAL_ID"), code));
    }

    /**
     * Shows an error under the code field; the id tag was already cleared before the lookup, so
     * submit stays blocked.
     */
    private void scanWrongCode(String msg) {
        tvDrugStore.setVisibility(View.GONE);
        tvWrongDrugStoreCode.setVisibility(View.VISIBLE);
        tvWrongDrugStoreCode.setText(msg);
    }

    /**
     * Shows the found store and keeps its id in the tag for check and submit.
     */
    private void findRightDrugstore(GetDrugStoreByCode.Response response) {
        tvDrugStore.setVisibility(View.VISIBLE);
        tvDrugStore.setText(response.DrugstoreName);
        tvDrugStore.setTag(response.Id);
        tvWrongDrugStoreCode.setVisibility(View.GONE);
    }

    /**
     * Clears both the name and the id tag, so no older drugstore can be submitted while a new
     * lookup runs.
     */
    private void hideAlreadyChoicedDrugStore() {
        tvWrongDrugStoreCode.setVisibility(View.GONE);
        tvDrugStore.setVisibility(View.GONE);
        tvDrugStore.setText("");
        tvDrugStore.setTag("");
    }

    /**
     * Binds the drugstore picked from the list through the server; a result without a "drugStore"
     * extra does nothing more than hide the error line.
     */
    private void finishSelectDrugStore(Intent data) {
        tvWrongDrugStoreCode.setVisibility(View.GONE);
        DrugStoreBean drugStore = (DrugStoreBean) data.getSerializableExtra("drugStore");
        if (drugStore != null) {
            bindDrugStoreBasicCode(drugStore.getId());
        }
    }

    /**
     * Expects the scanned text to be comma-separated with the drugstore id in the second field. A
     * first field equal to "2", a missing result or too few fields all end in the same "scan a
     * correct code" toast.
     */
    private void finishScanCode(Intent data) {
        try {
            String str = data.getStringExtra("result");
            String[] results = str.split(",");
            if ("2".equals(results[0])) {
                showShortToast("请扫描正确的药店二维码");
                return;
            }
            bindDrugStoreBasicCode(results[1]);
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("请扫描正确的药店二维码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDesVoiceInput:
                // Results left from an earlier session are cleared before listening starts, so
                // printResult joins only this session's pieces.
                mIatResults.clear();
                FlowerCollector.onEvent(this, "iat_recognize");
                mIat.startListening(listener);
                mRecognitionDialog.showDialog();
                break;
            case R.id.tvNormal:
                tvAbnormal.setSelected(false);
                tvNormal.setSelected(true);
                break;
            case R.id.tvAbnormal:
                tvAbnormal.setSelected(true);
                tvNormal.setSelected(false);
                break;
            case R.id.tvSubmitIllnessDes:
                submit();
                break;
            case R.id.btnScanDrugStoreCode:
                Intent intent = new Intent(DSSubmitIllnessDesActivity.this, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCAN_DRUGSTORE_CODE);
                break;
            case R.id.tvSearchIllnessCode:
                searchIllnessCode();
                break;
            case R.id.tvChoiceDrugStore:
                selectDrugStore();
                break;
            case R.id.tvAllergyNone:
            case R.id.tvAllergyQingmeisu:
            case R.id.tvAllergyLianmeisu:
            case R.id.tvAllergyOther:
                handleAllergy(v.getId());
                break;
        }
    }

    /**
     * Binds a drugstore, or with an empty id only queries the current binding. A non-empty id
     * shows loading and the server's audit tip; the store is shown and cached only if its audit
     * status is "0". An empty id caches and shows whatever the server returns, and
     * changeLayoutBasicBindDrugStore then decides whether it counts as bound.
     */
    private void bindDrugStoreBasicCode(final String drugStoreId) {
        if (!TextUtils.isEmpty(drugStoreId)) showLoading();
        BindDrugStoreReq req = new BindDrugStoreReq(drugStoreId);
        NetWorkOperationUtil.getApi(AspApi.class)
                .bindDrugStore(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<BindDrugStoreResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        ((BaseActivity) mBaseActivity).dismissLoading();
                    }

                    @Override
                    public void onSuccess(BindDrugStoreResp resp) throws Exception {
                        if (resp.isOk()) {
                            DrugStoreBean bean = new DrugStoreBean();
                            if (!TextUtils.isEmpty(drugStoreId))
                                showShortToast(resp.getAuditStatusTips());
                            if (!TextUtils.isEmpty(drugStoreId) && String.valueOf(0).equals(resp.getAuditStatus())) {
                                bean.setDrugStoreName(resp.getDrugStoreName());
                                bean.setId(resp.getDrugStoreId());
                                bean.setStoreNo(resp.getDrugStoreNo());
                                bean.setDrugStoreAddress(resp.getDrugStoreAddress());
                                bean.setAuditStatus(resp.getAuditStatus());
                                bean.setAuditStatusName(resp.getAuditStatusName());
                                changeLayoutBasicBindDrugStore(bean);
                                UserCacheWrapper.saveBindDrugStore(DSSubmitIllnessDesActivity.this, bean);
                            } else if (TextUtils.isEmpty(drugStoreId)) {
                                bean.setDrugStoreName(resp.getDrugStoreName());
                                bean.setId(resp.getDrugStoreId());
                                bean.setStoreNo(resp.getDrugStoreNo());
                                bean.setDrugStoreAddress(resp.getDrugStoreAddress());
                                bean.setAuditStatus(resp.getAuditStatus());
                                bean.setAuditStatusName(resp.getAuditStatusName());
                                changeLayoutBasicBindDrugStore(bean);
                                UserCacheWrapper.saveBindDrugStore(DSSubmitIllnessDesActivity.this, bean);
                            }
                        } else {
                            // A reply that is not OK shows the server's reason and changes nothing
                            // locally.
                            showShortToast(resp.getReason());
                        }
                    }
                });
    }

    /**
     * After the camera prompt, a grant opens the scanner through selectDrugStore; a denial, or an
     * empty result array caught below, shows the camera permission toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectDrugStore();
                } else {
                    showShortToast("请打开摄像头权限以便扫药店二维码");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast("请打开摄像头权限以便扫药店二维码");
            }
        }
    }

    /**
     * True only when the camera permission is already granted.
     */
    private boolean checkCameraPermission() {
        return (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Opens the QR scanner if the camera is allowed; otherwise it asks, and
     * onRequestPermissionsResult continues on REQUEST_CAMERA.
     */
    private void selectDrugStore() {
        if (checkCameraPermission()) {
            Intent intent = new Intent(DSSubmitIllnessDesActivity.this, CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCAN_DRUGSTORE_CODE);
        } else {
            showShortToast("请打开摄像头权限以便扫药店二维码");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    /**
     * Offers two ways to bind: position 0 opens the scanner and any other position opens the
     * drugstore list, each returning through onActivityResult.
     */
    private void selectBindDrugStoreWay() {
        ArrayList<String> list = new ArrayList<>();
        list.add("扫描二维码绑定药店");
        list.add("手动选择药店");

        new MoreBtnDownToUpDialog.builder(this)
                .setAllContentStrs(list.toArray(new String[list.size()]))
                .setOnItemClickListener((itemModel, position) -> {
                    if (position == 0) {
                        Intent intent = new Intent(DSSubmitIllnessDesActivity.this, CaptureActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, SCAN_DRUGSTORE_CODE);
                    } else {
                        startActivityForResult(new Intent(mBaseActivity, SelectDrugStoreActivity.class), GET_DRUGSTORE_CODE);
                    }
                })
                .create()
                .show();
    }

    /**
     * Opens diagnose search; the chosen items return under REQUEST_CODE_SELECT_DIAGNOSE and go
     * through addDiagnose.
     */
    private void searchIllnessCode() {
        DSSearchDiagnoseActivity.toSearchDiagnose(this, REQUEST_CODE_SELECT_DIAGNOSE);
    }

    /**
     * Makes the extra allergy field focusable and gives it focus.
     */
    private void canEditAllergy(EditText editText) {
        editText.setFocusable(true);
        editText.setCursorVisible(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Makes the extra allergy field neither focusable nor show a cursor.
     */
    private void cannotEditAllergy(EditText editText) {
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * "None" is exclusive: it clears every other option and hides the extra field. Every other
     * option toggles itself and clears "none". Deselecting all of them does not select "none"
     * again; check rejects that state.
     */
    private void handleAllergy(int id) {
        switch (id) {
            case R.id.tvAllergyNone:
                tvAllergyNone.setSelected(true);
                tvAllergyQingmeisu.setSelected(false);
                tvAllergyLianmeisu.setSelected(false);
                tvAllergyOther.setSelected(false);
                cannotEditAllergy(etAllergyAdditional.getET());
                etAllergyAdditional.setVisibility(View.GONE);
                break;
            case R.id.tvAllergyQingmeisu:
                tvAllergyQingmeisu.setSelected(!tvAllergyQingmeisu.isSelected());
                tvAllergyNone.setSelected(false);
                break;
            case R.id.tvAllergyLianmeisu:
                tvAllergyLianmeisu.setSelected(!tvAllergyLianmeisu.isSelected());
                tvAllergyNone.setSelected(false);
                break;
            case R.id.tvAllergyOther:
                tvAllergyOther.setSelected(!tvAllergyOther.isSelected());
                tvAllergyNone.setSelected(false);

                canEditAllergy(etAllergyAdditional.getET());
                // The extra field follows the other-allergy option, visible only while that option
                // is selected.
                etAllergyAdditional.setVisibility(tvAllergyOther.isSelected() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Forwards recognizer events to the voice dialog and the description field.
     */
    private final RecognizerListener listener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            // Volume picks one of four frames: 0, 1 to 9, 10 to 19, and anything else; for
            // example, 15 shows frame 2 and a negative value shows frame 3.
            if (volume == 0) {
                mRecognitionDialog.setStatusDrawable(R.drawable.voice_frame_0);
            } else if (volume > 0 && volume < 10) {
                mRecognitionDialog.setStatusDrawable(R.drawable.voice_frame_1);
            } else if (volume >= 10 && volume < 20) {
                mRecognitionDialog.setStatusDrawable(R.drawable.voice_frame_2);
            } else {
                mRecognitionDialog.setStatusDrawable(R.drawable.voice_frame_3);
            }
        }

        @Override
        public void onBeginOfSpeech() {
            mRecognitionDialog.setStatusText("语音识别中...");
        }

        @Override
        public void onEndOfSpeech() {
            mRecognitionDialog.dismissDialog();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // Each result, partial or final, is appended straight away by printResult.
            printResult(recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError) {
            // Shows the error text for 1.5 seconds, then closes the dialog.
            mRecognitionDialog.setStatusText(speechError.getErrorDescription());
            etIllnessDes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecognitionDialog.dismissDialog();
                }
            }, 1500);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops, cancels and destroys the recognizer so it does not keep recording after the page
        // is gone.
        if (mIat != null) {
            mIat.stopListening();
            mIat.cancel();
            mIat.destroy();
        }
    }

    private SpeechRecognizer mIat;
    private SpeechRecognitionDialog mRecognitionDialog;
    // 用HashMap存储听写结果
    private final HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Configures cloud dictation in Mandarin with JSON results, 5000 ms front and back silence
     * limits and punctuation turned on.
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "5000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");
        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // The recording is written as a wav file under the app's files directory.
        mIat.setParameter("asr_audio_path", getFilesDir() + "/msc/iat.wav");
    }

    /**
     * Creates the recognizer and its dialog; cancelling the dialog stops listening.
     */
    private void initVoiceInput() {
        mIat = SpeechRecognizer.createRecognizer(this, null);
        mRecognitionDialog = new SpeechRecognitionDialog(this);
        mRecognitionDialog.setCancelCallback(() -> mIat.stopListening());
        setParam();
    }

    /**
     * Appends a recognition result to the description while keeping the total within 200
     * characters. Example: existing text of 190 characters and a 25-character result give 215, so
     * characters 10 to 25 of the result are cut and 10 remain. That cut only works when the
     * existing text is itself within 200.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If the JSON cannot be parsed, sn stays null and is still usable as a map key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuilder resultBuffer = new StringBuilder();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        String old = etIllnessDes.getText();
        int old_length = resultBuffer.toString().length();
        int total_length = old_length + old.length();
        if (old_length + old.length() > 200) {
            resultBuffer.delete(old_length - (total_length - 200), old_length);
        }
        setEtIllnessDesText(old + resultBuffer.toString());
        // Cleared after each append, so the next result adds only new text.
        mIatResults.clear();
    }

    /**
     * Sets the description and moves the cursor to its end so typing can continue there.
     */
    private void setEtIllnessDesText(String content) {
        etIllnessDes.setText(content);
        CoreViewUtil.setEtCursor2End(etIllnessDes.getET());
    }

    /**
     * Sends only the typed diagnose, as one item carrying just a name; blank text gives an empty
     * list.
     */
    private List<DiagnoseItem> getSelectedDiagnoseItem() {
        List<DiagnoseItem> list = new ArrayList<>();
        String name = etDiagnose.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            DiagnoseItem item = new DiagnoseItem();
            item.setName(name);
            list.add(item);
        }
        return list;
    }

    /**
     * Checks the form in order and shows a toast for the first rule that fails. Diagnose and
     * description must be non-empty, an allergy answer is needed, an abnormal reaction blocks,
     * "pregnant" ends the inquiry, and a drugstore id must be present.
     */
    private boolean check() {
        String illnessDes = etIllnessDes.getText().trim();
        if (TextUtils.isEmpty(etDiagnose.getText().toString().trim())) {
            showShortToast("请输入本次复诊的疾病名称");
            return false;
        }
        if (TextUtils.isEmpty(illnessDes)) {
            showShortToast("病情描述不能为空");
            return false;
        }
        if (!tvAllergyNone.isSelected()) {
            // Without "none": if either named option is selected, this passes. If nothing is
            // selected, it fails. If only "other" is selected, the extra text must be non-empty.
            if (tvAllergyQingmeisu.isSelected() || tvAllergyLianmeisu.isSelected() || !tvAllergyOther.isSelected()) {
                if (!tvAllergyQingmeisu.isSelected() && !tvAllergyLianmeisu.isSelected() && !tvAllergyOther.isSelected()) {
                    showShortToast("请补充过敏史内容");
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(etAllergyAdditional.getText().trim())) {
                    showShortToast("请补充过敏史内容");
                    return false;
                }
            }
        }

        if (tvAbnormal.isSelected()) {
            showShortToast("很抱歉，您不能购买产生异常反应的药品");
            return false;
        }

        // Any state where "no" is not selected rejects the patient and closes the page.
        if (!tvNoPregnant.isSelected()) {
            rejectPregnantPatient();
            return false;
        }

        // The drugstore tag must be a non-empty String; lookups and bindings set it, and
        // hideAlreadyChoicedDrugStore clears it.
        if (tvDrugStore.getTag() == null || !(tvDrugStore.getTag() instanceof String) || TextUtils.isEmpty((String) tvDrugStore.getTag())) {
            showShortToast("药店编码不能为空");
            return false;
        }
        return true;
    }

    /**
     * Builds the allergy text: "无" when "none" is selected, otherwise the named options, each
     * followed by a comma, then the extra text. With only named options the result ends in a
     * comma, and with nothing selected it is empty.
     */
    private String getAllergy() {
        String all = "";
        if (tvAllergyNone.isSelected()) return "无";
        if (tvAllergyQingmeisu.isSelected()) all += "青霉素,";
        if (tvAllergyLianmeisu.isSelected()) all += "链霉素,";
        if (tvAllergyOther.isSelected()) all += etAllergyAdditional.getText().trim();
        return all;
    }

    /**
     * Copies each drug of the inquiry into a request item; the count becomes a string and a null
     * or empty max number becomes "".
     */
    private List<SubmitIllnessDesReq.DrugItemInfo> getDrugItems() {
        List<SubmitIllnessDesReq.DrugItemInfo> list = new ArrayList<>();
        for (DrugItem item : mInquiryInfoBean.getList()) {
            SubmitIllnessDesReq.DrugItemInfo info = new SubmitIllnessDesReq.DrugItemInfo();
            info.setCount(String.valueOf(item.getCount()));
            info.setDrugHouseId(item.getId());
            info.setDrugName(item.getDrugName());
            info.setUniversalName(item.getUniversalName());
            info.setManufacturer(item.getManufacturer());
            info.setPic_url(item.getPic_url());
            info.setUnit(item.getUnit());
            info.setNorms(item.getNorms());
            info.setUseage(item.getUseage());
            info.setDosage(item.getDosage());
            info.setDiagnoseList(item.getDiagnoseList());
            // An empty max number is sent as "".
            info.setMaxNumber(TextUtils.isEmpty(item.getMaxNumber()) ? "" : item.getMaxNumber());
            list.add(info);
        }
        return list;
    }

    /**
     * Sends the form once. isSubmit, together with disabling the button and a non-cancellable
     * loading dialog, blocks repeat taps until the reply. Failure clears the guard and enables the
     * button again.
     */
    private synchronized void submit() {
        if (isSubmit) return;
        if (!check()) return;
        isSubmit = true;
        findViewById(R.id.tvSubmitIllnessDes).setEnabled(false);
        showLoading();
        mCustomLoadingDialog.setCancelable(false);

        String allergy = getAllergy();
        String drugStoreId = "";
        try {
            Object drugStoreIdObject = tvDrugStore.getTag();
            if (drugStoreIdObject instanceof String) {
                drugStoreId = (String) drugStoreIdObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True when the typed diagnose differs from the server suggestion; with no suggestion
        // netDiagnose is "", so any typed diagnose counts as edited.
        isEditDiagnose = !netDiagnose.equals(etDiagnose.getText().toString());

        SubmitIllnessDesReq req = new SubmitIllnessDesReq(
                allergy
                , drugStoreId
                , etIllnessDes.getText().trim()
                , mInquiryInfoBean.getPatientId()
                , mInquiryInfoBean.getVisitType()
                , getDrugItems()
                , getSelectedDiagnoseItem()
                , isEditDiagnose
        );

        NetWorkOperationUtil.getApi(AspApi.class)
                .submitIllnessDes(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<SubmitIllnessDesResp>(mRxLifeManager) {
                    @Override
                    public void onResponse(boolean isSuccess, SubmitIllnessDesResp resp, String errMsg, Disposable d) {
                        // On success it opens the chat, then clears the draft and posts
                        // FinishCurrentInquiryEvent; on failure it shows the error and allows
                        // another try.
                        if (isSuccess && resp.isOk()) {
                            submitSuccess(resp);
                            SharedPreferenceUtil.putString("inquiryInfoKey", "");
                            EventBus.getDefault().post(new FinishCurrentInquiryEvent());
                        } else {
                            showShortToast(errMsg);
                            isSubmit = false;
                            findViewById(R.id.tvSubmitIllnessDes).setEnabled(true);
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Remembers the code field's text if that field is visible, then opens the chat for the new
     * order in the wait-audit state and closes this page.
     */
    private void submitSuccess(SubmitIllnessDesResp resp) {
        if (etDrugStoreCode.getVisibility() == View.VISIBLE) {
            SharedPreferenceUtil.putString("last_choice_drugstore_code", etDrugStoreCode.getText().toString());
        }
        Uri uri = Uri.parse("0");
        ChatParams params = new ChatParams("问诊中", "", resp.getOrderId(), mInquiryInfoBean.getVisitType(), IhOrderStateEnum.WAIT_AUDIT.code);
        ChatActivity.startAction(mBaseActivity, uri, params);
        finish();
    }

    /**
     * Saves the form as a draft for the same patient. Typed diagnose text is appended to
     * mDiagnoseItems as a selected item with code "0" and no id, the trailing empty-id entry that
     * restoreInquiryCache looks for.
     */
    private void saveDataToCache() {
        IllnessDesCacheBean bean = new IllnessDesCacheBean();
        if (!TextUtils.isEmpty(etDiagnose.getText())) {
            DiagnoseItem item = new DiagnoseItem();
            item.setSelected(true);
            item.setMainSuit(etDiagnose.getText().toString().trim());
            item.setCode("0");
            item.setName(etDiagnose.getText().toString().trim());
            mDiagnoseItems.add(item);
        }
        bean.setDiagnoseItems(mDiagnoseItems);
        bean.setMainSuit(etIllnessDes.getText().trim());
        ArrayList<String> list = new ArrayList<>();
        // The allergy list mirrors getAllergy, with "无" alone or one entry per selected option, so
        // restoreInquiryCache can select them again.
        if (tvAllergyNone.isSelected()) list.add("无");
        else {
            if (tvAllergyQingmeisu.isSelected()) list.add("青霉素");
            if (tvAllergyLianmeisu.isSelected()) list.add("链霉素");
            if (tvAllergyOther.isSelected()) list.add(etAllergyAdditional.getText().trim());
        }
        bean.setAllergyHistoryList(list);
        // Saves "有" whenever the normal reaction option is not selected.
        bean.setLastAllergied(tvNormal.isSelected() ? "无" : "有");

        bean.setPatientId(mInquiryInfoBean.getPatientId());
        // Stored under the same key that restoreInquiryCache reads and that a successful submit or
        // a pregnancy rejection clears.
        SharedPreferenceUtil.putString("inquiryInfoKey", CoreGsonUtil.bean2json(bean));
    }

    /**
     * Asks before leaving. "Exit" saves the draft and closes the page; "continue editing" runs no
     * code of its own.
     */
    private void showExitHint() {

        WtCustomAlertDialog.Builder builder = new WtCustomAlertDialog.Builder(this);
        builder.setMessage("是否放弃所编辑的信息，退出当前页面？");
        builder.setTitle("退出提示");
        builder.setNegativeBtn("退出页面", v -> {
            saveDataToCache();
            finish();
        });
        builder.setPositiveBtn("继续编辑", v -> {

        });
        builder.create().show();
    }

    @Override
    protected void onBackBtnClick() {
        // The toolbar back button goes through the same exit prompt.
        showExitHint();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Hardware back is consumed here and shows the exit prompt; every other key keeps
                // its default handling.
                showExitHint();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
