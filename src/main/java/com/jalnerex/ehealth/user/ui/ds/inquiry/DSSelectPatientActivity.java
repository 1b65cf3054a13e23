/*
 * Lets the user pick, look up or enter the patient for a new inquiry, then shows a consent dialog
 * before opening the prescription picture upload screen. A pull-to-refresh grid pages through the
 * user's saved patients, and a search bar added to the title bar queries the same list by keyword.
 * Choosing a patient, matching a typed 18-digit ID number on the server, or scanning an ID card
 * fills the form through attachData and the ID watcher. On submit, isLegal validates the form; an
 * edited form is saved over HTTP first, and an unedited one goes straight to the dialog. The flags
 * isEdit, isFromScanOrChoice, isScanning and isSubmit, plus mMemberBean, tempMemberId and
 * mLastIdCard, carry state between these paths; initListener depends on adapters and views created
 * in initView.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxLifeManager;
import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.scan.idcard.ScanIdCardManager;
import cn.sytalor.scan.idcard.bean.ScanIdCardBean;
import cn.sytalor.scan.idcard.callback.ScanResultCallback;
import cn.sytalor.widget.dialog.WtCustomAlertDialog;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.SaveTreatMember;
import com.jalnerex.ehealth.user.bean.DSInquiryInfoBean;
import com.jalnerex.ehealth.user.constants.InquiryInfoConst;
import com.jalnerex.ehealth.user.events.FinishCurrentInquiryEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetPatientListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetPatientListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.SearchPatientBasicIdCardReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.SearchPatientBasicIdCardResp;
import com.jalnerex.ehealth.user.ui.prescriptionPicUpload.PrescriptionPicUploadAty;
import com.jalnerex.ehealth.user.utils.AgeUtils;
import com.jalnerex.ehealth.user.utils.EditTextHelper;
import com.jalnerex.ehealth.user.utils.IDCardUtils;
import com.jalnerex.ehealth.user.widget.FixTextLengthTextWatch;
import com.jalnerex.ehealth.user.widget.GridSpacingItemDecoration;
import com.jalnerex.ehealth.user.widget.SetLeftDrawableClearEditText;
import com.jalnerex.ehealth.user.widget.UserRefreshFooter;
import com.jalnerex.ehealth.user.widget.UserRefreshHeader;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.utils.CommFormValidatorUtil;
import com.sytalor.common.widget.CommExcludeEmojiEditText;
import com.sytalor.common.widget.CommRecyclerItemView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DSSelectPatientActivity extends BaseActivity {

  /**
   * Intent extra key for the visit type; startActivity callers set it, and the consent dialog
   * falls back to "1" when it arrives null.
   */
  private static final String KEY_VISIT_TYPE = "visitType";
  /**
   * Inclusive age bounds, checked both after an ID scan and in isLegal: 5 and 91 are rejected,
   * while 6 and 90 pass.
   */
  private static final int MIN_AGE = 6;
  private static final int MAX_AGE = 90;
  CommExcludeEmojiEditText etName;
  EditText etIdCard;
  EditText etPhone;
  SetLeftDrawableClearEditText etSearch;
  RecyclerView rlvPatientList;
  SmartRefreshLayout srlPatientList;
  RecyclerView rlPatientSearchList;
  RelativeLayout llRoot;
  TextView tvGenderMale;
  TextView tvGenderFemale;
  EditText etAge;
  TextView tvHistoryPatient;
  ImageView ivScanIdCardVideo;
  LinearLayout llScanIdCard;
  VideoView vvScanIdCardGuid;
  ImageView ivReplay;
  CardView cvGuide;
  TextView tvGender;
  FrameLayout flSearchResult;
  RecyclerView rlvSearchResult;
  TextView tvNoResult;
  private EditText etSearchPatient;
  private TextView tvCancelSearch;
  private DSPatientAdapter mPatientAdapter;
  /**
   * Patient currently bound to the form. It is set by a grid or search pick, by an ID lookup hit,
   * or by a successful save, and it is handed to the consent dialog when the form was not edited.
   */
  private GetPatientListResp.MemberListBean mMemberBean;
  private String mVisitType = "1";
  private View viewSearchBar;
  /**
   * Becomes true on any text change in the form fields or on a gender tap, because editWatcher
   * fires even for programmatic setText; attachData and selectPatient therefore reset it only
   * after filling the fields.
   */
  private boolean isEdit = false;
  /**
   * Runs a keyword search for non-empty text; for empty text it cancels the pending search and
   * shows an empty result list.
   */
  private TextWatcher mSearchPatientWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (!TextUtils.isEmpty(s.toString())) {
        searchPatient(s.toString());
      } else {
        // Disposing first stops a late response from refilling the list that is about to be
        // cleared.
        searchLifeManager.clear();
        mSearchAdapter.setListData(new ArrayList<>());
        haveSearchResult();
      }
    }
  };
  /**
   * Holds only the current keyword search subscription, so clearing it before each request means
   * only the latest query's response reaches the list.
   */
  private RxLifeManager searchLifeManager = new RxLifeManager();
  /**
   * attachData sets this just before writing the ID field, so the ID watcher skips the server
   * lookup and the gender/age derivation for a number that came from a known patient. Without it,
   * a lookup hit would call attachData, rewrite the same 18 digits and trigger another lookup. The
   * watcher resets it after every change.
   */
  private boolean isFromScanOrChoice = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (getIntent() != null) {
      // getStringExtra yields null when the extra is missing; that null survives until the consent
      // dialog substitutes "1".
      mVisitType = getIntent().getStringExtra(KEY_VISIT_TYPE);
    } else {
      mVisitType = "1";
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_ds_select_patient);
    // Lets other screens close this one through FinishCurrentInquiryEvent; it is paired with the
    // unregister call in onDestroy.
    EventBus.getDefault().register(this);
    SharedPreferenceUtil.putString("inquiryInfoKey", "");

  }

  @Override
  public void initViewIds() {
    super.initViewIds();
    etName = (CommExcludeEmojiEditText) findViewById(R.id.etNameIP);
    etIdCard = (EditText) findViewById(R.id.etIdCard);
    etPhone = (EditText) findViewById(R.id.etPhoneIP);
    etSearch = (SetLeftDrawableClearEditText) findViewById(R.id.etServiceList);
    rlvPatientList = (RecyclerView) findViewById(R.id.rlvPatientList);
    srlPatientList = (SmartRefreshLayout) findViewById(R.id.srlPatientList);
    rlPatientSearchList =
        (RecyclerView) findViewById(R.id.rlPatientSearchList);
    llRoot = (RelativeLayout) findViewById(R.id.llRoot);
    tvGenderMale = (TextView) findViewById(R.id.tvGenderMale);
    tvGenderFemale = (TextView) findViewById(R.id.tvGenderFemale);
    etAge = (EditText) findViewById(R.id.etAge);
    tvHistoryPatient =
        (TextView) findViewById(R.id.tvHistoryPatient);
    ivScanIdCardVideo =
        (ImageView) findViewById(R.id.ivScanIdCardVideo);
    llScanIdCard = (LinearLayout) findViewById(R.id.llScanIdCard);
    vvScanIdCardGuid = (VideoView) findViewById(R.id.vvScanIdCardGuid);
    ivReplay = (ImageView) findViewById(R.id.ivReplay);
    cvGuide = (CardView) findViewById(R.id.cvGuide);
    tvGender = (TextView) findViewById(R.id.tvGender);
    flSearchResult = (FrameLayout) findViewById(R.id.flSearchResult);
    rlvSearchResult = (RecyclerView) findViewById(R.id.rlvSearchResult);
    tvNoResult = (TextView) findViewById(R.id.tvNoResult);

    // All four buttons funnel into onViewClicked, which switches on the view id.
    findViewById(R.id.tvGenderFemale).setOnClickListener(view -> onViewClicked(view));
    findViewById(R.id.tvGenderMale).setOnClickListener(view -> onViewClicked(view));
    findViewById(R.id.btnSubmitReservation).setOnClickListener(view -> onViewClicked(view));
    findViewById(R.id.btn_scan_idcard).setOnClickListener(view -> onViewClicked(view));

  }

  /**
   * Starts the screen from an Activity with the given visit type.
   */
  public static void selectPatient(Activity activity, String visitType) {
    Intent intent = new Intent(activity, DSSelectPatientActivity.class);
    intent.putExtra(KEY_VISIT_TYPE, visitType);
    activity.startActivity(intent);
  }

  /**
   * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity context,
   * so that flag is added only in that case.
   */
  public static void selectPatient(Context activity, String visitType) {
    Intent intent = new Intent(activity, DSSelectPatientActivity.class);
    if (!(activity instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra(KEY_VISIT_TYPE, visitType);
    activity.startActivity(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Restarts the guide video each time the screen returns to the foreground; playGuidVideo
    // itself does nothing unless the guide card is visible.
    playGuidVideo();
  }

  private void showSearchLayout() {
    viewSearchBar.setVisibility(View.VISIBLE);
    flSearchResult.setVisibility(View.VISIBLE);
    EditTextHelper.showEditText(this, etSearchPatient);
  }

  private void hideSearchLayout() {
    viewSearchBar.setVisibility(View.GONE);
    flSearchResult.setVisibility(View.GONE);
    EditTextHelper.hideEditText(etSearchPatient);
  }

  private void noSearchResult() {
    rlvSearchResult.setVisibility(View.GONE);
    tvNoResult.setVisibility(View.VISIBLE);
  }

  private void haveSearchResult() {
    rlvSearchResult.setVisibility(View.VISIBLE);
    tvNoResult.setVisibility(View.GONE);
  }

  /**
   * Hides the replay button and plays the bundled guide video in the guide card. The completion
   * listener shows the replay button again, and tapping it calls back into this method.
   */
  private void playGuidVideo() {
    ivReplay.setVisibility(View.GONE);
    if (cvGuide.getVisibility() == View.VISIBLE) {
      Uri uri =
          Uri.parse("android.resource://" + getPackageName() + "/2131755015");
      vvScanIdCardGuid.setVideoURI(uri);
      vvScanIdCardGuid.setOnCompletionListener(
          new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
              ivReplay.setVisibility(View.VISIBLE);
            }
          });
      vvScanIdCardGuid.start();
    }
  }

  /**
   * EventBus delivers this on the main thread, so calling finish here is done from the UI thread.
   */
  public void onEventMainThread(FinishCurrentInquiryEvent event) {
    finish();
  }

  @Override
  protected void onDestroy() {
    // Disposing both pending requests keeps their responses from touching the views of a destroyed
    // activity.
    searchLifeManager.clear();
    mIdCardLifeManager.clear();
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  protected void initView() {
    super.initView();
    // Must exist before any ID text change and before onDestroy, since the ID watcher,
    // searchPatientBasicIdCard and onDestroy all clear or use it.
    mIdCardLifeManager = new RxLifeManager();
    setTitle("就诊人信息");
    // The setup ends with autoRefresh, which triggers the first page load.
    initSmartRefreshLayout();
    // The search bar is inflated into the title bar. Its cancel button and input are then found
    // through the activity's findViewById, which only works after addView has placed them in the
    // hierarchy.
    viewSearchBar =
        LayoutInflater.from(this).inflate(R.layout.layout_search_patient_bar, null);
    viewSearchBar.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    rlTitleBar.addView(viewSearchBar);
    tvCancelSearch = (TextView) findViewById(R.id.tvCancelSearch);
    etSearchPatient = (EditText) findViewById(R.id.etSearchPatient);
    // Starts hidden; the Search title button shows it and the cancel button or back hides it.
    hideSearchLayout();
    mPatientAdapter = new DSPatientAdapter(this);
    rlvPatientList.setAdapter(mPatientAdapter);
    tvGenderMale.setSelected(true);
    // Two-column grid with px20 spacing between cards.
    rlvPatientList.setLayoutManager(
        new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
    rlvPatientList.addItemDecoration(new GridSpacingItemDecoration(2,
        getResources().getDimensionPixelSize(R.dimen.px20), false));
    // Starts the ID card scan; the result comes back through onActivityResult.
    llScanIdCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mScanIdCardManager.startScanIdCard();
      }
    });
    ivScanIdCardVideo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    mSearchAdapter = new SearchPatientAdapter(this);
    rlvSearchResult.setAdapter(mSearchAdapter);
    rlvSearchResult.setLayoutManager(new LinearLayoutManager(this));
    flSearchResult.setVisibility(View.GONE);
  }

  /**
   * Shared item handler for both the history grid and the search list. Picking the same bean
   * object that is already bound does nothing. Otherwise every history card is deselected, the
   * pick is marked and bound into the form, the grid is redrawn and the search layer closes.
   * isEdit is cleared after attachData because filling the fields set it to true.
   */
  private void selectPatient(CommBaseRecyclerViewAdapter adapter, int position) {
    GetPatientListResp.MemberListBean bean =
        (GetPatientListResp.MemberListBean) adapter.getItem(position);
    if (bean == mMemberBean) {
      return;
    }
    for (GetPatientListResp.MemberListBean patientBean : mPatientAdapter.getAllData()) {
      patientBean.setSelected(false);
    }
    mMemberBean = bean;
    mMemberBean.setSelected(true);
    attachData(mMemberBean);
    mPatientAdapter.notifyDataSetChanged();
    isEdit = false;
    hideSearchLayout();
  }

  /**
   * Cancels any earlier search, then asks the patient list endpoint with the keyword. A non-empty
   * list is shown, while an empty list, a business failure or a transport failure all show the
   * no-result view.
   */
  private void searchPatient(String content) {
    searchLifeManager.clear();
    NetWorkOperationUtil.getApi(AspApi.class)
        .getPatientList(new GetPatientListReq(content))
        .compose(RxScheduler.ioMainScheduler())
        .subscribe(new AbstractNetWorkOperationObserver<GetPatientListResp>(searchLifeManager) {
          @Override
          public void onResponse(boolean isOk, GetPatientListResp entity, String message, Disposable disposable) {
            if (isOk) {
              if (entity.isOk()) {
                mSearchAdapter.setListData(entity.getMemberList());
                if (mSearchAdapter.getItemCount() == 0) {
                  noSearchResult();
                } else {
                  haveSearchResult();
                }
              } else {
                noSearchResult();
              }
            } else {
              noSearchResult();
            }
          }
        });
  }

  @Override
  protected void initListener() {
    super.initListener();
    // Both adapters use the same selection path, so a search hit binds the form exactly like a
    // grid tap.
    mPatientAdapter.setOnItemListener(
        (adapter, position) -> selectPatient(adapter, position));
    // Turns the right title button into a Search button with an icon on its left.
    btnRightOne.setText("搜索");
    btnRightOne.setVisibility(View.VISIBLE);
    btnRightOne.setOnClickListener(view -> showSearchLayout());
    btnRightOne.setCompoundDrawablePadding(
        getResources().getDimensionPixelOffset(R.dimen.px4));
    // setCompoundDrawables uses the drawable's own bounds rather than its intrinsic size, so the
    // bounds are set to a px24 square first; without them the icon would not show.
    Drawable drawable = getResources().getDrawable(R.drawable.icon_search_patient_white);
    int width = getResources().getDimensionPixelSize(R.dimen.px24);
    drawable.setBounds(0, 0, width, width);
    btnRightOne.setCompoundDrawables(drawable, null, null, null);
    tvCancelSearch.setOnClickListener(v -> hideSearchLayout());
    mSearchAdapter.setOnItemListener(
        (adapter, position) -> selectPatient(adapter, position));
    etSearchPatient.addTextChangedListener(mSearchPatientWatcher);
    etSearchPatient.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // Reacts to every ID field change. The isScanning flag is cleared so a hand-edited number is
    // not reported as scanned, and any lookup still in flight is cancelled.
    etIdCard.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        isScanning = false;
        mIdCardLifeManager.clear();
        String idCard = s.toString().toUpperCase();
        // Only a full 18-character number typed by hand triggers the lookup. The gender and age
        // derivation below runs on the upper-cased text, which only affects a trailing X check
        // character.
        if (!isFromScanOrChoice && s.length() == 18) {
          searchPatientBasicIdCard(s.toString().trim());
          // Character index 16 decides gender: an odd digit gives 男 and an even digit gives 女, so
          // "3" yields 男. A non-digit clears the gender text.
          String genderText = idCard.substring(16, 17);
          try {
            int gender = Integer.parseInt(genderText);
            tvGender.setText(gender % 2 != 0 ? "男" : "女");
          } catch (Exception e) {
            e.printStackTrace();
            tvGender.setText("");
          }
          try {
            // Characters 6 to 13 hold the birth date as yyyyMMdd; for example "19851203" is turned
            // into an age by AgeUtils. Any failure clears the age field.
            String birthday = idCard.substring(6, 14);
            Log.i("WTF", birthday);
            etAge.setText(String.valueOf(AgeUtils.getAgeFrom8LengthDob(birthday)));
          } catch (Exception e) {
            e.printStackTrace();
            etAge.setText("");
          }
        }
        // Reset after every change so that only the single write from attachData is skipped.
        isFromScanOrChoice = false;
        decorateIdCardInput(s);
      }
    });
    // Every editable form field marks the form as edited through the shared editWatcher.
    etName.addTextChangedListener(editWatcher);
    etName.addTextChangedListener(new FixTextLengthTextWatch(8));
    etAge.addTextChangedListener(editWatcher);
    etPhone.addTextChangedListener(editWatcher);
    etIdCard.addTextChangedListener(editWatcher);
    // Tapping a field that does not yet have focus puts the cursor at the end of its text.
    etName.setOnClickListener(mSelectTextListener);
    etAge.setOnClickListener(mSelectTextListener);
    etPhone.setOnClickListener(mSelectTextListener);
    etIdCard.setOnClickListener(mSelectTextListener);
    ivReplay.setOnClickListener(v -> playGuidVideo());
    // Age is read-only and is filled only from the ID number, a scan or a bound patient.
    etAge.setEnabled(false);
    etAge.setFocusable(false);
    etAge.setKeyListener(null);
  }

  /**
   * Colours the ID text on every change. Everything is grey, the birth date digits (index 6 up to
   * 14) get the main colour, and the gender digit at index 16 gets orange. For example, length 10
   * colours 0–10 grey and 6–10 main; length 16 colours 6–14 main with no orange; length 18 colours
   * 6–14 main and 16–17 orange.
   */
  private void decorateIdCardInput(Editable s) {
    int length = etIdCard.length();
    if (etIdCard.length() <= 0) {
      return;
    }
    ForegroundColorSpan baseSpan = new ForegroundColorSpan(
        getResources().getColor(R.color.color63));
    ForegroundColorSpan mainSpan = new ForegroundColorSpan(getResources().getColor(R.color.tvColorMain));
    ForegroundColorSpan highColor = new ForegroundColorSpan(Color.parseColor("#ffaf41"));
    s.setSpan(baseSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    if (length >= 6 && length <= 14) {
      s.setSpan(mainSpan, 6, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else if (length >= 17) {
      s.setSpan(highColor, 16, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    if (length > 14) {
      s.setSpan(mainSpan, 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  /**
   * Looks up an existing patient by ID number. A hit needs transport success, a non-null body,
   * isOk and code "0". A hit is copied into a new bean, bound to the form with the typed ID, and
   * its card is highlighted in the grid. A miss passes an empty id, which deselects every card
   * with a non-empty member id.
   */
  private void searchPatientBasicIdCard(final String idCard) {
    NetWorkOperationUtil.getApi(AspApi.class)
        .searchPatientBasicIdCard(new SearchPatientBasicIdCardReq(idCard))
        .compose(RxScheduler.ioMainScheduler())
        .subscribe(new AbstractNetWorkOperationObserver<SearchPatientBasicIdCardResp>(mIdCardLifeManager) {
          @Override
          public void onResponse(boolean isOk, SearchPatientBasicIdCardResp entity, String message,
                                 Disposable disposable) {
            if (isOk && entity != null && entity.isOk() && "0".equals(entity.getCode())) {
              GetPatientListResp.MemberListBean bean = new GetPatientListResp.MemberListBean();
              bean.setIdCard(idCard);
              bean.setMemberName(entity.getMemberName());
              bean.setMemberId(entity.getMemberId());
              bean.setSex(entity.getSex());
              bean.setAgeText(entity.getMemberAge());
              try {
                // A non-numeric age leaves memberAge unset, while ageText still holds the server
                // text used by attachData.
                bean.setMemberAge(Integer.parseInt(entity.getMemberAge()));
              } catch (Exception e) {
                e.printStackTrace();
              }
              bean.setMobile(entity.getMobile());
              attachData(bean);
              wrapPatientList(entity.getMemberId());
            } else {
              wrapPatientList("");
            }
          }
        });
  }

  /**
   * Highlights only the card whose member id equals the argument and clears all others. A null id
   * leaves the grid untouched.
   */
  private void wrapPatientList(String memberId) {
    if (memberId == null) {
      return;
    }
    for (GetPatientListResp.MemberListBean patientBean : mPatientAdapter.getAllData()) {
      if (memberId.equals(patientBean.getMemberId())) {
        patientBean.setSelected(true);
      } else {
        patientBean.setSelected(false);
      }
    }
    mPatientAdapter.notifyDataSetChanged();
  }

  /**
   * Fills every form field from the bean and records its ID number and member id for savePatient.
   */
  private void attachData(GetPatientListResp.MemberListBean data) {
    mLastIdCard = data.getIdCard();
    mMemberBean = data;
    mMemberBean.setMemberId(data.getMemberId());
    tvGender.setText(data.getSex());
    etName.setText(data.getMemberName());
    // Without a birth date, the age comes from the age text after the 岁 suffix is stripped, so
    // "35岁" shows as 35. With a birth date, the age is computed from it.
    if (TextUtils.isEmpty(data.getMemberDob())) {
      data.setAgeText(data.getAgeText().replace("岁", ""));
      etAge.setText(data.getAgeText());
    } else {
      etAge.setText(String.valueOf(AgeUtils.getAgeFromBirthTime(data.getMemberDob())));
    }
    etPhone.setText(data.getMobile());
    // An empty ID clears the field without setting isFromScanOrChoice, because an empty number
    // never triggers the lookup anyway.
    if (TextUtils.isEmpty(data.getIdCard())) {
      etIdCard.setText("");
    } else {
      isFromScanOrChoice = true;
      etIdCard.setText(data.getIdCard());
    }
    tempMemberId = data.getMemberId();
    isEdit = false;
  }

  /**
   * ID number of the last bound or saved patient. savePatient reuses tempMemberId only while the
   * current ID still equals this value, or when none is stored.
   */
  private String mLastIdCard;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mScanIdCardManager.registerOnActivityResult(requestCode, resultCode, data,
        new ScanResultCallback() {
          @Override
          public void call(ScanIdCardBean scanIdCardBean) {
            if (scanIdCardBean != null) {
              etPhone.setText("");
              String idCard = scanIdCardBean.getIdCard();
              etIdCard.setText(TextUtils.isEmpty(idCard) ? "" : idCard);

              String birthday = scanIdCardBean.getBirthday();
              // 转换birthday数据格式
              int age = 0;
              if (!TextUtils.isEmpty(birthday)) {
                // Turns a Chinese date into a dashed one: "1990年1月2日" becomes "1990-1-2日" after
                // the first replace and "1990-1-2" after the second. An empty birthday leaves the
                // age at 0, which fails the minimum age check.
                birthday = birthday.replaceAll("[年月]", "-");
                birthday = birthday.replaceAll("[\\s日]", "");
                age = AgeUtils.getAgeFromBirthTime(birthday);
              }
              boolean ageTooOld = age > MAX_AGE;
              boolean ageTooYoung = age < MIN_AGE;
              // An out-of-range age only shows a toast and leaves the age field unchanged.
              if (ageTooOld || ageTooYoung) {
                showShortToast("就诊人实际年龄必须大于等于6周岁、小于等于90周岁");
              } else {
                etAge.setText(String.valueOf(age));
              }

              String sex = scanIdCardBean.getSex();
              String name = scanIdCardBean.getName();

              // 验证身份证的正确性
              if (!TextUtils.isEmpty(idCard) && new IDCardUtils().IDCardValidate(
                  idCard)) {
                if (!TextUtils.isEmpty(name)) {
                  etName.setText(name);
                }
                if (!TextUtils.isEmpty(name)) {
                  etName.setText(name);
                }
                if (!TextUtils.isEmpty(sex)) {
                  switch (sex) {
                    case "男":
                      tvGenderMale.setSelected(true);
                      tvGenderFemale.setSelected(false);
                      break;
                    case "女":
                      tvGenderMale.setSelected(false);
                      tvGenderFemale.setSelected(true);
                      break;
                  }
                }
                CoreLogUtil.i("WTF", birthday);
              }
              isScanning = true;
            } else {
              showShortToast("身份证扫描失败");
            }
          }
        });
  }

  // 请求相机权限
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    // Only the scan manager's camera permission request code is forwarded to it; every other code
    // goes to the base class.
    if (ScanIdCardManager.REQUEST_CODE_CHECK_CAMERA_PERMISSION == requestCode) {
      mScanIdCardManager.registerOnRequestPermissionsResult(requestCode, permissions,
          grantResults);
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  // SmartRefreshLayout初始化
  private void initSmartRefreshLayout() {
    srlPatientList.setEnableLoadMore(true);
    srlPatientList.setEnableAutoLoadMore(false);
    srlPatientList.setEnableRefresh(true);
    srlPatientList.setRefreshHeader(new UserRefreshHeader(this));
    srlPatientList.setRefreshFooter(new UserRefreshFooter(this));
    srlPatientList.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        srlPatientList.setEnableLoadMore(true);
        getPatientList();
      }
    });

    srlPatientList.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getPatientList();
      }
    });
    srlPatientList.autoRefresh();
    srlPatientList.setReboundDuration(0);
  }

  /**
   * Stops overlapping page requests and is cleared in every response branch. mPage is the next
   * page to ask for.
   */
  private boolean isRefresh = false;
  private int mPage = 1;

  /**
   * Fetches page mPage of the saved patients. For example, a first page with 10 entries replaces
   * the list and moves mPage to 2; an empty page 2 then shows the no-more-data toast and disables
   * load-more.
   */
  private void getPatientList() {
    if (isRefresh) {
      return;
    }

    isRefresh = true;
    NetWorkOperationUtil.getApi(AspApi.class)
        .getPatientList(new GetPatientListReq(mPage))
        .compose(RxScheduler.ioMainScheduler())
        .subscribe(new AbstractNetWorkOperationObserver<GetPatientListResp>(mRxLifeManager) {
          @Override
          public void onResponse(boolean isOk, GetPatientListResp entity, String message, Disposable disposable) {
            if (isOk) {
              if (entity.isOk()) {
                if (entity.getMemberList() != null && entity.getMemberList().size() > 0) {
                  // Page 1 replaces the grid data and later pages are appended. mPage grows only
                  // after a non-empty page.
                  if (mPage == 1) {
                    mPatientAdapter.setListData(entity.getMemberList());
                  } else {
                    mPatientAdapter.addListData2Footer(entity.getMemberList());
                  }
                  mPage++;
                  tvHistoryPatient.setVisibility(View.VISIBLE);
                  srlPatientList.setVisibility(View.VISIBLE);
                  cvGuide.setVisibility(View.GONE);
                } else {
                  if (mPage > 1) {
                    showShortToast("没有更多数据了");
                  } else {
                    // No saved patients at all hides the history grid and shows the scan guide
                    // card with its video instead.
                    tvHistoryPatient.setVisibility(View.GONE);
                    srlPatientList.setVisibility(View.GONE);
                    cvGuide.setVisibility(View.VISIBLE);
                    playGuidVideo();
                  }
                  srlPatientList.setEnableLoadMore(false);
                }
              } else {
                showShortToast(message);
              }
            } else {
              showShortToast(message);
            }
            // Runs after every outcome so both the refresh and the load-more animations stop and
            // the next request is allowed.
            isRefresh = false;
            srlPatientList.finishRefresh();
            srlPatientList.finishLoadMore();
          }
        });
  }

  /**
   * Checks the form in a fixed order and shows a toast for the first failure. The order is: ID
   * present, 18 characters, birth month 01–12 and day 01–31, a Chinese-only name of at least 2
   * characters, gender text present, age present and within 6–90, and a valid phone number only
   * when one is filled in.
   */
  private boolean isLegal() {
    String patientName = etName.getText().toString().trim();
    String patientMobile = etPhone.getText().toString().trim();
    String strAge = etAge.getText().toString().trim();
    String idCard = etIdCard.getText().toString().trim();
    String sex = tvGender.getText().toString();

    // 身份证+出生日期 Start
    if (TextUtils.isEmpty(idCard)) {
      showShortToast("请填写身份证号");
      return false;
    }
    if (idCard.length() != 18) {
      showShortToast("请输入正确的身份证号");
      return false;
    }
    // For "19851203" at indexes 6–13, the month is "12" and the day is "03".
    String birthday = idCard.substring(6, 14);
    String birthdayMonthStr = birthday.substring(4, 6);
    String birthdayDayStr = birthday.substring(6, 8);
    try {
      int birthdayMonth = Integer.parseInt(birthdayMonthStr);
      int birthdayDay = Integer.parseInt(birthdayDayStr);
      if (!(birthdayMonth > 0 && birthdayMonth <= 12)) {
        showShortToast("请输入正确的身份证号");
        return false;
      }
      if (!(birthdayDay > 0 && birthdayDay <= 31)) {
        showShortToast("请输入正确的身份证号");
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      showShortToast("请输入正确的身份证号");
      return false;
    }
    // 身份证+出生日期 End

    if (TextUtils.isEmpty(patientName)) {
      showShortToast("请填写姓名");
      return false;
    }
    if (!patientName.matches("^[\\u4e00-\\u9fa5]+")) {
      showShortToast("姓名仅支持中文，请修改");
      return false;
    }
    if (patientName.length() < 2) {
      showShortToast("姓名位数最少2位，请修改");
      return false;
    }
    // An unparsable age becomes 0 and then fails the minimum age check, but the empty check runs
    // first so an empty field gets its own message.
    int iAge;
    try {
      iAge = Integer.valueOf(strAge);
    } catch (Exception e) {
      e.printStackTrace();
      iAge = 0;
    }
    if (TextUtils.isEmpty(sex)) {
      showShortToast("请输入就诊人性别");
      return false;
    }
    if (TextUtils.isEmpty(strAge)) {
      showShortToast("请输入就诊人年龄");
      return false;
    }
    boolean ageTooYoung = iAge < MIN_AGE;
    boolean ageTooOld = iAge > MAX_AGE;
    if (ageTooYoung || ageTooOld) {
      showShortToast("就诊人实际年龄必须大于等于6周岁、小于等于90周岁");
      return false;
    }

    if (!TextUtils.isEmpty(patientMobile) && !CommFormValidatorUtil.checkPhoneNum(
        patientMobile)) {
      showShortToast(getResources().getString(R.string.toast_phone_num_error));
      return false;
    }
    return true;
  }

  private RxLifeManager mIdCardLifeManager;

  /**
   * Gender taps mark the form edited and switch which gender option is selected.
   */
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btnSubmitReservation:
        submitInquiry();
        break;
      case R.id.btn_scan_idcard:
        mScanIdCardManager.startScanIdCard();
        break;
      case R.id.tvGenderFemale:
        isEdit = true;
        tvGenderFemale.setSelected(true);
        tvGenderMale.setSelected(false);
        break;
      case R.id.tvGenderMale:
        isEdit = true;
        tvGenderMale.setSelected(true);
        tvGenderFemale.setSelected(false);
        break;
    }
  }

  /**
   * Blocks double submission. It is set after validation passes and cleared when a save finishes,
   * success or failure, or when the user agrees in the consent dialog.
   */
  private boolean isSubmit;
  /**
   * Sent to the save request as "1" when the current ID came from a scan and "0" otherwise.
   */
  private boolean isScanning;
  ScanIdCardManager mScanIdCardManager = new ScanIdCardManager(this);
  private View.OnClickListener mSelectTextListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (!view.isFocused() && view instanceof EditText) {
        EditText editText = (EditText) view;
        editText.setSelection(editText.length());
      }
    }
  };

  /**
   * Validates the form, then either saves the edited form and shows the dialog on success, or
   * shows the dialog directly for the bound patient.
   */
  private void submitInquiry() {
    if (isSubmit) {
      showShortToast("请勿重复提交");
      return;
    }
    if (!isLegal()) {
      return;
    }
    isSubmit = true;
    if (isEdit) {
      savePatient();
    } else {
      toSelectDrugPage(mMemberBean);
    }
  }

  private String tempMemberId;

  /**
   * Shows the non-cancelable consent dialog. Cancel closes both the dialog and this screen. Agree
   * passes the patient's member id, age, gender and visit type to the prescription upload screen.
   */
  private void showInquiryContract(GetPatientListResp.MemberListBean bean) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View contentView = LayoutInflater.from(this).inflate(R.layout.layout_inquiry_conract, null);
    NestedScrollView nsl = (NestedScrollView) contentView.findViewById(R.id.nslContractInquiry);
    // After the first layout, the scroll area is sized to the root height minus 4×px30 and 2×px90.
    // The listener removes itself so the resize happens only once.
    nsl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        nsl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int height = llRoot.getHeight();
        height = height - 4 * getResources().getDimensionPixelSize(R.dimen.px30) - 2 *
            getResources().getDimensionPixelSize(R.dimen.px90);
        nsl.getLayoutParams().height = height;
        nsl.requestLayout();
      }
    });
    Dialog dialog = builder
        .setView(contentView)
        .setCancelable(false)
        .show();
    contentView.findViewById(R.id.tvCancel).setOnClickListener(v -> {
      dialog.dismiss();
      finish();
    });
    contentView.findViewById(R.id.tvAgree).setOnClickListener(v -> {
          DSInquiryInfoBean inquiryBean = new DSInquiryInfoBean();
          inquiryBean.setPatientId(bean.getMemberId());
          inquiryBean.setAge(bean.getMemberAge());
          inquiryBean.setGender(bean.getSex());
          inquiryBean.setVisitType(mVisitType == null ? "1" : mVisitType);
          PrescriptionPicUploadAty.Companion.startPager(this, inquiryBean);
          isSubmit = false;
          dialog.dismiss();
        }
    );
    TextView tvInquiryContract = (TextView) contentView.findViewById(R.id.tvInquiryContract);
    tvInquiryContract.setText(Html.fromHtml(InquiryInfoConst.CONTRACT_INQUIRY));
  }

  private void toSelectDrugPage(GetPatientListResp.MemberListBean bean) {
    showInquiryContract(bean);
  }

  /**
   * Saves the form as a member record over HTTP. The request carries the portal id from
   * preferences, the ID number, name, gender text, phone, the member id and the scanned flag. On
   * result "0" and code "0", the returned MemberId becomes the bound patient, the grid refreshes
   * and the dialog opens. Any other reply shows a toast with the reason. Loading and isSubmit are
   * reset in every case.
   */
  private void savePatient() {
    showLoading();
    String CardNo = etIdCard.getText().toString().trim();
    String name = etName.getText().toString().trim();
    final String sex = tvGender.getText().toString();
    final String age = etAge.getText().toString().trim();
    final GetPatientListResp.MemberListBean memberListBean =
        new GetPatientListResp.MemberListBean();
    AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);
    // The member id is reused only if the ID number is unchanged since the last bind or save. For
    // example, binding a patient with ID A and then typing ID B sends an empty member id.
    SaveTreatMember req =
        new SaveTreatMember(
            SharedPreferenceUtil.getString("PORTAL_ID", ""),
            CardNo,
            name,
            sex,
            etPhone.getText().toString().trim(),
            "1",
            TextUtils.isEmpty(mLastIdCard) || mLastIdCard.equals(CardNo) ? tempMemberId : "",
            "",
            age,
            isScanning ? "1" : "0");
    client.httpPost("/ehealth.portalapi/api/User/SaveTreatMember", req);
    client.setOnResultListener(
        (isSuccess, result, errMsg) -> {
          if (isSuccess) {
            try {
              JSONObject json = new JSONObject(result);
              if ("0".equals(json.optString("result"))) {
                if ("0".equals(json.optString("code"))) {
                  memberListBean.setMemberId(json.optString("MemberId"));
                  // Age and sex share one try block, so a non-numeric age leaves both unset on the
                  // new bean.
                  try {
                    memberListBean.setMemberAge(Integer.parseInt(age));
                    memberListBean.setSex(sex);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  mMemberBean = memberListBean;
                  tempMemberId = memberListBean.getMemberId();
                  mLastIdCard = CardNo;
                  isEdit = false;
                  srlPatientList.autoRefresh();
                  toSelectDrugPage(memberListBean);
                } else {
                  showShortToast("保存就诊人信息失败，" + json.optString("reason"));
                }
              } else {
                showShortToast("保存就诊人信息失败，" + json.optString("reason"));
              }
            } catch (JSONException e) {
              e.printStackTrace();
              showShortToast("保存就诊人信息失败！");
            }
          } else {
            showShortToast("保存就诊人信息失败！");
          }
          dismissLoading();
          isSubmit = false;
        });
  }

  /**
   * Hides the soft keyboard for the focused view; any failure is only printed.
   */
  private void hideInputSoft() {

    try {
      if (getCurrentFocus() != null) {
        ((InputMethodManager)
            getSystemService(Activity.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * An unedited form closes at once. Otherwise a dialog asks whether to discard the edits, where
   * 退出页面 closes the screen and 继续编辑 only dismisses the dialog.
   */
  private void showExitHint() {
    if (!isEdit) {
      finish();
      return;
    }
    final WtCustomAlertDialog.Builder builder = new WtCustomAlertDialog.Builder(this);
    builder.setMessage("是否放弃所编辑信息，退出当前页面？");
    builder.setTitle("退出提示");
    builder.setNegativeBtn(
        "退出页面",
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
    builder.setPositiveBtn(
        "继续编辑",
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });
    builder.create().show();
  }

  /**
   * Marks the form edited on any change, including text written by code, which is why callers that
   * fill the form reset isEdit afterwards.
   */
  private TextWatcher editWatcher =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          isEdit = true;
        }
      };

  /**
   * Back first closes an open search layer and only then goes through the exit check.
   */
  @Override
  protected void onBackBtnClick() {
    if (viewSearchBar.getVisibility() == View.VISIBLE) {
      hideSearchLayout();
    } else {
      showExitHint();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The hardware back key takes the same path as the title bar back button; returning true stops
    // the default finish.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBackBtnClick();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private SearchPatientAdapter mSearchAdapter;

  /**
   * Search result rows show the patient's name and ID number; the name view id comes from another
   * module's R class.
   */
  private class SearchPatientAdapter extends CommBaseRecyclerViewAdapter<GetPatientListResp.MemberListBean> {

    public SearchPatientAdapter(Context context) {
      super(context);
    }

    @Override
    protected void bindData(CommRecyclerItemView itemView, GetPatientListResp.MemberListBean bean, int position) {
      itemView.setText(cn.sytalor.smartmedical.R.id.tvName, bean.getMemberName());
      itemView.setText(R.id.tvIdCard, bean.getIdCard());
    }

    @Override
    protected int getRVItemViewLayoutID(int position) {
      return R.layout.item_search_patient;
    }
  }
}
