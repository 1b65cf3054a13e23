/*
 * Shows the signed-in user's health archive: personal details at the top, and a tab pager of
 * medical-history categories underneath. loadView decides between a "complete your record" prompt
 * and the archive itself, based on the stored ID number and name. getPeronInfo posts a person-info
 * request and fills the header. When the response lists history types, it builds one tab per type
 * and fetches the first tab's data. Changing tab triggers getMedicalHistoryInfo for that position,
 * and the reply goes to the matching child fragment's onRefresh. Shared state is mFragmentArray
 * and mDataType, both indexed by tab position, plus the person and clinic ids taken from the last
 * person-info reply.
 */
package com.jalnerex.ehealth.user.ui.archives;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMedicalHistoryInfoMessage;
import com.jalnerex.ehealth.user.apiBean.GetPersonInfoMessage;
import com.jalnerex.ehealth.user.events.ChangeHospitalEvent;
import com.jalnerex.ehealth.user.ui.personal.BindHospitalActivity;
import com.jalnerex.ehealth.user.ui.personal.ChangeHospitalActivity;
import com.jalnerex.ehealth.user.ui.personal.PersonalArchivesActivity;
import com.jalnerex.ehealth.user.utils.MedicalHistoryUtil;
import com.google.android.material.tabs.TabLayout;
import com.sytalor.common.adapter.CommFragmentStatePagerAdapter;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class MyArchivesFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * One child fragment per history tab, in the same order as the type codes in mDataType;
     * getMedicalHistoryInfo indexes it by the selected page position.
     */
    private BaseMedicalFragment[] mFragmentArray;

    /**
     * Tab position to history type code, filled from the comma-separated medicalHistory string;
     * for example "A,B" gives {0:"A", 1:"B"}.
     */
    private Map<Integer, String> mDataType = new HashMap<>();
    TextView tvTitle, tvMyArchivesHospital;
    TextView tvMyArchivesName;
    TextView tvMyArchivesAge,
            tvMyArchivesBirthday,
            tvMyArchivesMingzu,
            tvMyArchivesPhone,
            tvMyArchivesWenhua,
            tvMyArchivesOccupation;
    Button btnBindHospital, btnCompletedRecord;
    ImageButton ibRightButton;
    TabLayout tlPagerTab;
    ViewPager vpContent;
    LinearLayout llChangeHospital, llMyArchiveContent, llHistoryContent, myArchivesFragmentContent, llArchiveGender, llPhoneNumber, llWenHua, llZhiYe, llNoHospital, llNoRecord;
    ImageView ivMyArchiveGenderIc, ivMyArchivesHeardPhoto;
    private View convertView;

    /**
     * Stays true while loadView finds no ID number or name, so every onResume re-checks; once the
     * archive is shown it becomes false, and refreshes then come from ChangeHospitalEvent and
     * onHiddenChanged instead.
     */
    private boolean isRefreshAtOnResume = true;
    private String CurrentClincid = "";
    private String currentPersonId = "";
    /**
     * Passed to each AsyncHttpClientUtils built for person info; set to false after the first
     * successful reply, so later person-info requests pass false.
     */
    private boolean isTheFirst = true;

    /**
     * Attaches an empty arguments Bundle; the fragment reads all its inputs from
     * SharedPreferenceUtil, not from arguments.
     */
    public static MyArchivesFragment2 newInstance() {
        MyArchivesFragment2 fragment = new MyArchivesFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so ChangeHospitalEvent reaches
        // onEventMainThread for the whole fragment lifetime.
        EventBus.getDefault().register(this);

        if (savedInstanceState != null && null != mFragmentArray) {
            for (int i = 0; i < mFragmentArray.length; i++) {
                mFragmentArray[i] = null;
            }
        }
        Log.i("llj", (savedInstanceState == null ? "新建" : "恢复") + "MyArchivesFragment2-->onCreate()");
    }

    /**
     * 初始化布局内容
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.ac_my_archive, container, false);
        Log.i("llj", "MyArchivesFragment2-->onCreateView()");
        return convertView;
    }

    /**
     * With the greenrobot EventBus naming convention, this runs on the main thread, so it may
     * touch views directly. It acts only after loadView has shown the archive (isRefreshAtOnResume
     * false); before that, onResume reloads everything anyway.
     */
    public void onEventMainThread(ChangeHospitalEvent event) {
        if (!isRefreshAtOnResume) {
            // The clinic id is the literal "90000", the same value loadView uses; the hospital
            // label comes from the stored current clinic name.
            getPeronInfo("90000", isTheFirst);
            tvMyArchivesHospital.setText(SharedPreferenceUtil.getString("CURRENT_CLINC_NAME", ""));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("llj", "MyArchivesFragment2-->onResume()");
        // Only reloads while the record was incomplete, so a user returning from
        // PersonalArchivesActivity sees the archive once the name and ID number are saved.
        if (isRefreshAtOnResume) {
            loadView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        if (!hidden) {
            tvMyArchivesHospital.setText(SharedPreferenceUtil.getString("CURRENT_CLINC_NAME", ""));
            getPeronInfo("90000", isTheFirst);
        }
    }

    @Override
    public void initViewIds(View view) {
        super.initViewIds(view);
        tvTitle = view.findViewById(R.id.common_title_tv);
        ibRightButton = view.findViewById(R.id.imb_home_message);
        tvMyArchivesHospital = view.findViewById(R.id.tv_my_archives_hospital);
        ivMyArchivesHeardPhoto = view.findViewById(R.id.rciv_my_archives_heard_photo);
        tvMyArchivesName = view.findViewById(R.id.tv_my_archives_name);
        ivMyArchiveGenderIc = view.findViewById(R.id.iv_my_archive_gender_ic);
        tvMyArchivesAge = view.findViewById(R.id.tv_my_archives_age);
        tvMyArchivesBirthday = view.findViewById(R.id.tv_my_archives_birthday);
        tvMyArchivesMingzu = view.findViewById(R.id.tv_my_archives_mingzu);
        tvMyArchivesPhone = view.findViewById(R.id.tv_my_archives_phone);
        tvMyArchivesWenhua = view.findViewById(R.id.tv_my_archives_wenhua);
        tvMyArchivesOccupation = view.findViewById(R.id.tv_my_archives_occupation);
        tlPagerTab = view.findViewById(R.id.tl_pager_tab);
        vpContent = view.findViewById(R.id.vp_content);

        llChangeHospital = view.findViewById(R.id.ll_change_hospital);
        llMyArchiveContent = view.findViewById(R.id.ll_my_archive_content);
        myArchivesFragmentContent = view.findViewById(R.id.my_archives_fragment_content);
        llArchiveGender = view.findViewById(R.id.ll_archive_gender);

        llPhoneNumber = view.findViewById(R.id.ll_my_archive_phonenumber);
        llWenHua = view.findViewById(R.id.ll_my_archive_wenhuachengdu);
        llZhiYe = view.findViewById(R.id.ll_my_archive_zhiye);
        llHistoryContent = view.findViewById(R.id.ll_history_content);

        llNoHospital = view.findViewById(R.id.ll_no_hospital);
        llNoRecord = view.findViewById(R.id.ll_no_record);

        btnBindHospital = view.findViewById(R.id.btn_bind_hospital);
        btnCompletedRecord = view.findViewById(R.id.btn_complete_record);

    }

    @Override
    protected void initView() {

        Log.i("llj", "MyArchivesFragment2-->initView()");
        tvTitle.setText("我的档案");
        // Starts from the stored "CLINC_NAME"; loadView and the refresh paths later overwrite it
        // with "CURRENT_CLINC_NAME".
        tvMyArchivesHospital.setText(SharedPreferenceUtil.getString("CLINC_NAME", ""));

        ibRightButton.setVisibility(View.GONE);

        tlPagerTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tlPagerTab.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Keeps up to three pages on each side of the current one alive, so returning to a nearby
        // tab does not rebuild its fragment.
        vpContent.setOffscreenPageLimit(3);

        Log.i("llj", "MyArchivesFragment2-->initView()-->重置mPageAdapter");
        // 通过反射清空子 FragmentManager
        try {
            // Sets Fragment's private mChildFragmentManager field to null through reflection. If
            // the field is missing or access is refused, the exception is rethrown as a
            // RuntimeException, so the fragment fails instead of continuing.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // After 200 ms, scrolls the tab strip back to position 0 without animation, once layout
        // has had time to run.
        tlPagerTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                tlPagerTab.setScrollPosition(0, 0, false);
            }
        }, 200);
    }

    /**
     * Requires both the stored ID number ("SFZH") and the name ("NAME"); if either is empty, only
     * the incomplete-record panel is shown and its button opens PersonalArchivesActivity.
     */
    private void loadView() {
        String cardNumber = SharedPreferenceUtil.getString("SFZH", ""); // 身份证号
        String userName = SharedPreferenceUtil.getString("NAME", "");//姓名

        if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(userName)) {
            isRefreshAtOnResume = true;
            llMyArchiveContent.setVisibility(View.GONE);
            llNoHospital.setVisibility(View.GONE);
            llNoRecord.setVisibility(View.VISIBLE);
            btnCompletedRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), PersonalArchivesActivity.class));
                }
            });
        } else {
            // The id is a fixed non-empty literal, so the next check passes and the archive panel
            // is shown with a person-info request. The bind-hospital panel in the else branch
            // depends on this id being empty.
            String currentClinicId = "90000";
            if (!TextUtils.isEmpty(currentClinicId)) {
                // Clearing the flag here stops later onResume calls from repeating this request.
                isRefreshAtOnResume = false;
                llMyArchiveContent.setVisibility(View.VISIBLE);
                llNoHospital.setVisibility(View.GONE);
                llNoRecord.setVisibility(View.GONE);
                getPeronInfo(currentClinicId, isTheFirst);
                tvMyArchivesHospital.setText(SharedPreferenceUtil.getString("CURRENT_CLINC_NAME", ""));
            } else {
                isRefreshAtOnResume = true;
                llMyArchiveContent.setVisibility(View.GONE);
                llNoHospital.setVisibility(View.VISIBLE);
                llNoRecord.setVisibility(View.GONE);
                btnBindHospital.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), BindHospitalActivity.class));
                    }
                });
            }
        }
    }

    @Override
    protected void initListener() {
        llChangeHospital.setOnClickListener(this);
        // Each page selection fetches that tab's history again, so switching back to a tab
        // re-requests its data even when the page is still kept offscreen.
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                getMedicalHistoryInfo(currentPersonId, CurrentClincid, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends the stored portal id and the given clinic id. Only terminal callbacks with a parsed
     * response whose result is "0" change the UI; failures and non-"0" results leave the screen as
     * it was.
     */
    private void getPeronInfo(String clincID, boolean isTheFirst) {
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(getActivity(), isTheFirst);
        utils.setNext(new FragmentNext(this));
        utils.httpPost(GetPersonInfoMessage.ADDRESS, new GetPersonInfoMessage(portalId, clincID));
        utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean terminalCallback, String returnString, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (terminalCallback) {
                    GetPersonInfoMessage.GetPersonInfoResponse response = CoreGsonUtil.json2bean(returnString, GetPersonInfoMessage.GetPersonInfoResponse.class);
                    // A successful reply turns isTheFirst off for the next call, fills the header,
                    // then decides whether the history tabs are shown.
                    if (response != null && "0".equals(response.getResult())) {
                        MyArchivesFragment2.this.isTheFirst = false;
                        showPersonInfo(response);
                        if (response != null) {
                            // A medicalHistory of "-1" or empty means no categories. The history
                            // area is then made INVISIBLE rather than GONE, so it keeps its space
                            // in the layout.
                            if (!"-1".equals(response.getMedicalHistory()) && !TextUtils.isEmpty(response.getMedicalHistory())) {
                                llHistoryContent.setVisibility(View.VISIBLE);
                                // Saves the ids used by later tab-change fetches; they must be set
                                // before getMedicalHistoryInfo runs below and in onPageSelected.
                                CurrentClincid = response.getClincid();
                                currentPersonId = response.getPersonId();
                                String typeStr = response.getMedicalHistory();

                                // For example, "A,B,C" splits into three codes, giving three tabs
                                // at positions 0, 1 and 2.
                                String[] splitStr = typeStr.split(",");
                                showMedicalHistoryTypeLayout(splitStr);
                                // 初始时获取第一页的数据
                                getMedicalHistoryInfo(currentPersonId, CurrentClincid, 0);
                            } else {
                                llHistoryContent.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the tabs from scratch on each person-info success. The title and fragment for each
     * code come from MedicalHistoryUtil, and each position is written into mDataType so fetches by
     * position send the right code.
     */
    private void showMedicalHistoryTypeLayout(String[] splitStr) {
        if (splitStr == null || splitStr.length < 0) {
            return;
        }

        mFragmentArray = new BaseMedicalFragment[splitStr.length];

        String[] titleArray = new String[splitStr.length];
        for (int i = 0; i < splitStr.length; i++) {
            titleArray[i] = MedicalHistoryUtil.getTitleType(splitStr[i]);
            mFragmentArray[i] = MedicalHistoryUtil.getFragmentType(splitStr[i]);
            mDataType.put(i, splitStr[i]);
        }
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        // With a single category the strip is fixed, fills its width, is 160 dp wide and is
        // shifted 30 dp to the left. Two or more categories use a scrollable strip as wide as the
        // parent.
        if (titleArray.length == 1) {
            //当列表里只有一条数据的时候如何处理
            tlPagerTab.setTabMode(TabLayout.MODE_FIXED);
            tlPagerTab.setTabGravity(TabLayout.GRAVITY_FILL);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FDUnitUtil.dp2px(getActivity(), 160), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = FDUnitUtil.dp2px(getActivity(), -30);
            tlPagerTab.setLayoutParams(params);
        } else {
            tlPagerTab.setTabMode(TabLayout.MODE_SCROLLABLE);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlPagerTab.setLayoutParams(params);
        }
        // The adapter takes the fragments and titles in split order, so page i shows
        // mFragmentArray[i] under titleArray[i].
        CommFragmentStatePagerAdapter pagerAdapter = new CommFragmentStatePagerAdapter(getChildFragmentManager());
        for (int i = 0; i < mFragmentArray.length; i++) {
            pagerAdapter.addFragment(mFragmentArray[i], titleArray[i]);
        }

        vpContent.setAdapter(pagerAdapter);
        // Links the tabs to the pager after the adapter is set, so the tab titles come from the
        // new adapter.
        tlPagerTab.setupWithViewPager(vpContent);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Fields that are empty fall back or hide their row. Name falls back to the stored "NAME", and
     * the avatar falls back to "USER_AVATAR_URL". Age, birth date and ethnic group are only
     * written when present, so an empty value keeps whatever the view already shows.
     */
    private void showPersonInfo(GetPersonInfoMessage.GetPersonInfoResponse response) {

        if (response == null) {
            return;
        }
        //姓名
        if (!TextUtils.isEmpty(response.getPersonName())) {
            tvMyArchivesName.setText(response.getPersonName());
        } else {
            tvMyArchivesName.setText(SharedPreferenceUtil.getString("NAME", ""));
        }
        if (!TextUtils.isEmpty(response.getPersonGender())) {
            llArchiveGender.setVisibility(View.VISIBLE);
            // Only "男" and "女" set an icon; any other non-empty value shows the gender row with
            // its current image.
            if ("男".equals(response.getPersonGender())) {
                ivMyArchiveGenderIc.setImageResource(R.drawable.icon_man);
            } else if ("女".equals(response.getPersonGender())) {
                ivMyArchiveGenderIc.setImageResource(R.drawable.icon_woman);
            }
        } else {
            llArchiveGender.setVisibility(View.GONE);
        }
        //年龄
        if (!TextUtils.isEmpty(response.getPersonAge())) {
            tvMyArchivesAge.setText(response.getPersonAge());
        }
        if (!TextUtils.isEmpty(response.getPersonDob())) {
            tvMyArchivesBirthday.setText("(" + response.getPersonDob() + ")");
        }
        if (!TextUtils.isEmpty(response.getEthnic())) {
            tvMyArchivesMingzu.setText(formatStr(response.getEthnic()));
        }

        // The emptiness test runs before formatStr, so a telephone of "null" keeps the row visible
        // but shows empty text.
        if (!TextUtils.isEmpty(response.getTelephone())) {
            llPhoneNumber.setVisibility(View.VISIBLE);
            tvMyArchivesPhone.setText(formatStr(response.getTelephone()));
        } else {
            llPhoneNumber.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(response.getEducation())) {
            llWenHua.setVisibility(View.VISIBLE);
            tvMyArchivesWenhua.setText(formatStr(response.getEducation()));
        } else {
            llWenHua.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(response.getOccupation())) {
            llZhiYe.setVisibility(View.VISIBLE);
            tvMyArchivesOccupation.setText(formatStr(response.getOccupation()));
        } else {
            llZhiYe.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(response.getPersonImgPath())) {
            PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, response.getPersonImgPath(), ivMyArchivesHeardPhoto);
        }else {
            PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, SharedPreferenceUtil.getString("USER_AVATAR_URL",""), ivMyArchivesHeardPhoto);
        }
    }

    /**
     * 格式化字符串，目前只用在有些字符串为“null”时将此转化为空，空字符串就不显示了
     */
    private String formatStr(String str) {
        // Only the exact four-letter text "null" is cleared; any other value, including an empty
        // string, is returned unchanged.
        if ("null".equals(str)) {
            str = "";
        }
        return str;
    }


    /**
     * The type argument is a tab position: it picks the type code from mDataType for the request
     * and the fragment in mFragmentArray that receives the reply. Both must already hold that
     * position, which showMedicalHistoryTypeLayout guarantees for positions it built.
     */
    private void getMedicalHistoryInfo(String personId, String clincId, int type) {
        String dataType = mDataType.get(type);

        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(getActivity(), false);
        utils.setNext(new FragmentNext(this));
        // Sends the clinic id, the fixed "0", the person id and the type code for the selected
        // tab.
        utils.httpPost(GetMedicalHistoryInfoMessage.ADDRESS, new GetMedicalHistoryInfoMessage(clincId, "0", personId, dataType));
        utils.setOnResultListener((terminalCallback, returnString, pagingResult) -> {

            if (terminalCallback) {
                GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse response = CoreGsonUtil.json2bean(returnString, GetMedicalHistoryInfoMessage.GetGetMedicalHistoryResponse.class);
                // A return id of "0" hands the whole response to the tab's fragment; any other id
                // shows the server's messages as a short toast.
                if ("0".equals(response.getReturnID())) {
                    // 通知对应的 tab 刷新
                    Log.d("zhangbq", "onresult = " + response.getMedicalHistoryValue());
                    mFragmentArray[type].onRefresh(response);
                    Log.d("zhangbq", "onresult2 = " + mFragmentArray[type].toString());
                } else {
                    showShortToast(response.getMessages());
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the change-hospital row is handled; it opens ChangeHospitalActivity, and the
        // refresh after a change arrives through ChangeHospitalEvent.
        switch (v.getId()) {
            case R.id.ll_change_hospital:
                startActivity(new Intent(getActivity(), ChangeHospitalActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
