/*
 * Shows the signed-in user's profile card and, below it, their medical history grouped into one
 * section per history type. initView wraps the profile area in a StateLayout and calls
 * getPeronInfo. Its response either switches to the empty state or fills the profile through
 * initPersonInfo. Unless the profile flags no history, it then calls getPersonMedicalHistory. That
 * second request sends the mPersonId that initPersonInfo stored, so the two calls must run in this
 * order. fillMedicalHistory walks the returned list, fillItem builds one section per entry,
 * setMedicalItem appends each detail row, and the static switch helpers turn type keys into
 * display labels.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.commonlib.widget.WordWrapView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetMedicalHistoryInfoMessage;
import com.jalnerex.ehealth.user.apiBean.GetPersonInfoMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人病史
 */
public class PersonMedicalHistoryActivity extends BaseActivity {
    /**
     * Used only by the Log.i call in fillMedicalHistory when the history JSON cannot be parsed.
     */
    private static final String TAG = "PersonMedicalHistoryActivity";

    // 个人信息
    ImageView ivPersonHead;
    TextView tvPersonName;
    ImageView ivPersonGender;
    TextView tvPersonAge;
    TextView tvPersonBirthday;

    TextView tvPersonNation;

    /**
     * Hidden as a whole by initPersonInfo when the gender text is neither of the two values it
     * recognises.
     */
    LinearLayout layoutPersonGender;

    ImageView ivPersonPhone;
    TextView tvPersonPhone;
    /**
     * The phone, degree and profession rows are each hidden when their field comes back empty.
     */
    LinearLayout layoutPersonPhoneNumber;

    ImageView ivPersonDegree;
    TextView tvPersonDegree;
    LinearLayout layoutPersonDegree;

    ImageView inPersonProfession;
    TextView tvPersonProfession;
    LinearLayout layoutPersonProfession;

    // 如果返回“00000000-0000-0000-0000-000000000000”这个Id，
    // 则认为后台没有该个人纪录
    private static final String HAVE_NO_RECORD = "00000000-0000-0000-0000-000000000000";
    // 病史列表
    LinearLayout containerMedicalHistory;
    /**
     * Created in onCreate; fillItem and setMedicalItem inflate every section, tag and detail row
     * with it.
     */
    private LayoutInflater mInflater;
    /**
     * Starts empty and is set from the profile's PersonId in initPersonInfo;
     * getPersonMedicalHistory sends whatever value it holds at that moment.
     */
    private String mPersonId = "";

    /**
     * Made visible only when the profile response marks MedicalHistory as "-1"; no history request
     * is sent in that case.
     */
    RelativeLayout layoutNoHistory;

    LinearLayout layoutPersonInfo;

    /**
     * Wraps layoutPersonInfo and switches between its content view and an empty view; it is built
     * in initView, before the profile request is posted.
     */
    private StateLayout mStateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request is sent, so the inflating methods never run without it.
        mInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_person_medical_history);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivPersonHead = (ImageView) findViewById(R.id.ivPersonHead);
        tvPersonName = (TextView) findViewById(R.id.tvPersonName);
        ivPersonGender = (ImageView) findViewById(R.id.ivPersonGender);
        layoutNoHistory = (RelativeLayout) findViewById(R.id.layoutNoHistory);
        tvPersonBirthday = (TextView) findViewById(R.id.tvPersonBirthday);
        tvPersonNation = (TextView) findViewById(R.id.tvPersonNation);
        layoutPersonGender = (LinearLayout) findViewById(R.id.layoutPersonGender);

        ivPersonPhone = (ImageView) findViewById(R.id.ivPersonPhone);
        tvPersonPhone = (TextView) findViewById(R.id.tvPersonPhone);
        layoutPersonPhoneNumber = (LinearLayout) findViewById(R.id.layoutPersonPhoneNumber);

        ivPersonDegree = (ImageView) findViewById(R.id.ivPersonDegree);
        tvPersonDegree = (TextView) findViewById(R.id.tvPersonDegree);
        layoutPersonDegree = (LinearLayout) findViewById(R.id.layoutPersonDegree);

        inPersonProfession = (ImageView) findViewById(R.id.inPersonProfession);
        tvPersonProfession = (TextView) findViewById(R.id.tvPersonProfession);
        layoutPersonProfession = (LinearLayout) findViewById(R.id.layoutPersonProfession);

        containerMedicalHistory = (LinearLayout) findViewById(R.id.containerMedicalHistory);
        layoutPersonInfo = (LinearLayout) findViewById(R.id.layoutPersonInfo);

        tvPersonAge = (TextView) findViewById(R.id.tvPersonAge);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        setTitle("个人病史");
        // Builds the state wrapper first so the profile callback can call showEmpty or showContent
        // on it.
        mStateLayout = new StateLayout(this, layoutPersonInfo);
        getPeronInfo("90000", true);
    }

    /**
     * Reads the portal id from shared preferences, defaulting to empty, and posts it with
     * clientNo. The listener decides between the empty state, the profile with no-history panel,
     * or the profile plus a history fetch.
     */
    private void getPeronInfo(String clientNo, final boolean needShowProgress) {
        String personId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, needShowProgress);
        utils.httpPost(GetPersonInfoMessage.ADDRESS, new GetPersonInfoMessage(personId, clientNo));
        utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String res, AsyncHttpClientUtils.PagingResult pagingResult) {
                // A failed call or a result other than "0" leaves the screen as laid out, with no
                // message shown.
                if (isSuccess) {
                    GetPersonInfoMessage.GetPersonInfoResponse response =
                            CoreGsonUtil.json2bean(res, GetPersonInfoMessage.GetPersonInfoResponse.class);
                    if ("0".equals(response.getResult())) {
                        if (HAVE_NO_RECORD.equals(response.getPersonId())) {
                            // No stored record: the profile area is hidden and the StateLayout
                            // shows its empty view.
                            layoutPersonInfo.setVisibility(View.GONE);
                            mStateLayout.showEmpty();
                        } else {
                            mStateLayout.showContent();
                            // "-1" means the person has no history at all, so the profile is
                            // filled and the no-history panel is shown instead of calling the
                            // history service.
                            if ("-1".equals(response.getMedicalHistory())) {
                                initPersonInfo(res);
                                layoutNoHistory.setVisibility(View.VISIBLE);
                            } else {
                                initPersonInfo(res);
                                getPersonMedicalHistory();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Each field is read with optString, which returns an empty string for a missing key, so every
     * isEmpty check also covers absent fields. Any exception is only printed, which leaves the
     * views filled up to the failing step.
     */
    private void initPersonInfo(String res) {
        try {
            layoutPersonInfo.setVisibility(View.VISIBLE);
            JSONObject resObj = new JSONObject(res);
            // Stored for getPersonMedicalHistory; this runs before that request is sent on both
            // callback paths.
            mPersonId = resObj.optString("PersonId");
            String personImgPath = resObj.optString("PersonImgPath");
            String personName = resObj.optString("PersonName");
            String personGender = resObj.optString("PersonGender");
            String personAge = resObj.optString("PersonAge");
            String personDob = resObj.optString("PersonDob");
            String ethnic = resObj.optString("Ethnic");
            String telephone = resObj.optString("Telephone");
            String education = resObj.optString("Education");
            String occupation = resObj.optString("Occupation");

            // With no image path in the response, the avatar URL cached in preferences is loaded
            // instead, defaulting to empty.
            if (TextUtils.isEmpty(personImgPath)) {
                PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity,
                        SharedPreferenceUtil.getString("USER_AVATAR_URL", ""),
                        ivPersonHead);
            } else {
                PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity,
                        personImgPath,
                        ivPersonHead);
            }
            // An empty name likewise falls back to the NAME value saved in preferences.
            if (TextUtils.isEmpty(personName)) {
                String name = SharedPreferenceUtil.getString("NAME", "");
                tvPersonName.setText(name);
            } else {
                tvPersonName.setText(personName);
            }

            // Only the exact strings for male and female pick an icon; any other value, including
            // empty, hides the whole gender block.
            if ("男".equals(personGender)) {
                ivPersonGender.setImageResource(R.drawable.icon_man);
            } else if ("女".equals(personGender)) {
                ivPersonGender.setImageResource(R.drawable.icon_woman);
            } else {
                layoutPersonGender.setVisibility(View.GONE);
            }

            // Empty age, birthday and nation are skipped without hiding anything, so those views
            // keep whatever text the layout gives them.
            if (!TextUtils.isEmpty(personAge)) {
                tvPersonAge.setText(personAge);
            }

            if (!TextUtils.isEmpty(personDob)) {
                // The birth date is wrapped in parentheses, so a value X is shown as "(X)".
                tvPersonBirthday.setText("(" + personDob + ")");
            }

            if (!TextUtils.isEmpty(ethnic)) {
                tvPersonNation.setText(ethnic);
            }

            // Phone, education and occupation differ from the fields above: an empty value hides
            // the entire row, not just the text.
            if (!TextUtils.isEmpty(telephone)) {
                tvPersonPhone.setText(telephone);
            } else {
                layoutPersonPhoneNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(education)) {
                tvPersonDegree.setText(education);
            } else {
                layoutPersonDegree.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(occupation)) {
                tvPersonProfession.setText(occupation);
            } else {
                layoutPersonProfession.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getPersonMedicalHistory() {
        // Shows a progress indicator, and passes "All" as the last argument so the reply can cover
        // every history type in one list.
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, true);
        GetMedicalHistoryInfoMessage message = new GetMedicalHistoryInfoMessage("90000", "0", mPersonId, "All");
        utils.httpPost(GetMedicalHistoryInfoMessage.ADDRESS, message);
        utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String res, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (isSuccess) {
                    fillMedicalHistory(res);
                } else {
                    // Only a transport failure reaches this toast; a failed result code is handled
                    // in fillMedicalHistory.
                    showShortToast("获取个人病史失败，请检查网络后重试！");
                }
            }
        });
    }

    private void fillMedicalHistory(String res) {
        try {
            JSONObject object = new JSONObject(res);

            // A ReturnID other than "0" shows the toast but does not stop parsing, so any list in
            // the same reply is still rendered.
            if (!"0".equals(object.optString("ReturnID"))) {
                showShortToast("获取个人病史失败，请检查网络后重试！");
            }
            JSONArray historyArray = object.optJSONArray("MedicalHistoryList");
            // A reply without MedicalHistoryList ends quietly, leaving the container empty.
            if (historyArray == null) {
                return;
            }
            int length = historyArray.length();
            // Sections are appended to containerMedicalHistory in the order the server lists them.
            for (int i = 0; i < length; i++) {
                fillItem(historyArray.optJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, e.toString());
        }

    }

    /**
     * MedicalHistoryValue chooses the layout: "-1" skips the type entirely, "1" adds a section
     * showing only the no-history label, and any other non-empty value except "0" becomes blue
     * tags. Detail rows from MedicalHistoryDetailBean are added after the tags.
     */
    private void fillItem(JSONObject object) {
        String medicalHistoryValue = object.optString("MedicalHistoryValue");
        if ("-1".equals(medicalHistoryValue)) {
            return;
        }
        JSONArray detailArray = object.optJSONArray("MedicalHistoryDetailBean");
        String historyType = object.optString("MedicalHistoryType");

        // Inflated against the container for its layout params but not attached; each path that
        // continues past the "-1" check adds it with a single addView call.
        LinearLayout itemLayout = (LinearLayout) mInflater.inflate(R.layout.item_medical_history, containerMedicalHistory, false);
        TextView tvType = (TextView) itemLayout.findViewById(R.id.tvMedicalType);
        tvType.setText(getTextFromWord(historyType));

        LinearLayout containerItem = (LinearLayout) itemLayout.findViewById(R.id.containerItem);
        // 如果无病史
        if ("1".equals(medicalHistoryValue)) {
            // 显示无病史
            itemLayout.findViewById(R.id.tvHaveNoMedicalHistory).setVisibility(View.VISIBLE);
            // This early return leaves out both the tags and the detail rows for this type.
            itemLayout.findViewById(R.id.dividerNoRecord).setVisibility(View.VISIBLE);

            containerMedicalHistory.addView(itemLayout);
            return;
        }

        // 病史值以逗号分隔，逐个显示为标签
        if (!TextUtils.isEmpty(medicalHistoryValue) && !"0".equals(medicalHistoryValue)) {
            // The value is split on commas, so "A,B,C" gives three tags in one wrapping row.
            // Java's split drops trailing empty parts, so "A,B," gives two tags; a value with no
            // comma gives a single tag.
            if (medicalHistoryValue.contains(",")) {
                String[] typeNames = medicalHistoryValue.split(",");
                View medicalLayout = mInflater.inflate(R.layout.item_medical_container, containerItem, false);
                WordWrapView wwvIMC = (WordWrapView)medicalLayout.findViewById(R.id.wwvIMC);
                for (String typeNam : typeNames) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv_blue_tag, wwvIMC, false);
                    tv.setText(typeNam);
                    wwvIMC.addView(tv);
                }
                containerItem.addView(medicalLayout);
            } else {
                View medicalLayout = mInflater.inflate(R.layout.item_medical_container, containerItem, false);
                WordWrapView wwvIMC = (WordWrapView)medicalLayout.findViewById(R.id.wwvIMC);

                TextView tv = (TextView) mInflater.inflate(R.layout.tv_blue_tag, wwvIMC, false);
                tv.setText(medicalHistoryValue);
                wwvIMC.addView(tv);

                containerItem.addView(medicalLayout);
            }
        }

        // With no detail rows, the section's own bottom divider is shown here. Otherwise
        // setMedicalItem shows it when it adds the last row.
        if (detailArray == null || detailArray.length() == 0) {
            itemLayout.findViewById(R.id.dividerBottom).setVisibility(View.VISIBLE);
        }
        if (detailArray == null || detailArray.length() == 0) {
            containerMedicalHistory.addView(itemLayout);
            return;
        }
        TextView itemType = (TextView) itemLayout.findViewById(R.id.tvMedicalType);
        itemType.setText(getTextFromWord(historyType));
        int length = detailArray.length();
        // 输血、外伤、手术最多显示两条
        if (length > 2) {
            if ("Blood".equals(historyType) || "Wound".equals(historyType) || "Surgery".equals(historyType)) {
                length = 2;
            }
        }
        for (int i = 0; i < length; i++) {
            JSONObject jsonItem = detailArray.optJSONObject(i);
            setMedicalItem(jsonItem, containerItem, itemLayout, i, length, historyType);
        }
        containerMedicalHistory.addView(itemLayout);
    }

    /**
     * Adds one detail row to the section's container and returns true on every path. Family rows
     * show a relation label and tags; all other types show name, time and place with type-specific
     * prefixes.
     */
    private boolean setMedicalItem(JSONObject jsonItem, LinearLayout containerMedicalItem,
                                   LinearLayout itemLayout, int i, int length, String historyType) {
        String detailLocation = jsonItem.optString("DetailLocation");
        String detailName = jsonItem.optString("DetailName");
        String detailTime = jsonItem.optString("DetailTime");

        View itemView;
        if (historyType.equals("Family")) {
            //添加家族病史
            itemView = mInflater.inflate(R.layout.item_family_medical_history, containerMedicalItem, false);
            TextView tvFamilyType = (TextView) itemView.findViewById(R.id.tvFamilyType);
            // DetailName holds a relation key here; getFamilyCall maps it to a label and falls
            // back to a generic relative.
            tvFamilyType.setText(getFamilyCall(detailName));
            WordWrapView wwvFamilyType = (WordWrapView) itemView.findViewById(R.id.wwvFamilyType);

            // Family conditions are split on the ideographic comma "、", so "X、Y" becomes two tags;
            // a value without it becomes one tag.
            if (detailLocation.contains("、")) {
                String[] typeNames = detailLocation.split("、");

                for (String typeName : typeNames) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv_blue_tag, wwvFamilyType, false);
                    tv.setText(typeName);
                    wwvFamilyType.addView(tv);
                }
            } else {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_blue_tag, wwvFamilyType, false);
                tv.setText(detailLocation);
                wwvFamilyType.addView(tv);
            }

            // i and length come from fillItem's capped count, so this matches the last row
            // actually drawn. It drops the row's own divider and shows the section's bottom
            // divider.
            if (i == length - 1) {
                itemView.findViewById(R.id.dividerFamilyType).setVisibility(View.GONE);
                itemLayout.findViewById(R.id.dividerBottom).setVisibility(View.VISIBLE);
            }
        } else {
            itemView = mInflater.inflate(R.layout.item_medical_history_info, null);
            TextView tvType = (TextView) itemView.findViewById(R.id.tvMedicalTypeItemMHI);
            tvType.setText(detailName);
            TextView tvTime = (TextView) itemView.findViewById(R.id.tvConfirmTimeMHI);
            tvTime.setText(detailTime);
            TextView tvLocation = (TextView) itemView.findViewById(R.id.tvConfirmHospitalMHI);
            tvLocation.setText(detailLocation);

            TextView tvPrefixTime = (TextView) itemView.findViewById(R.id.tvPrefixTime);
            // The labels in front of the time and place come from the two helpers; a type they do
            // not list gets empty prefixes.
            tvPrefixTime.setText(getPreDateTextFromWord(historyType));
            TextView tvPrefixLocation = (TextView) itemView.findViewById(R.id.tvPrefixLocation);
            tvPrefixLocation.setText(getPreLocationTextFromWord(historyType));

            //输血详细布局显示
            if (historyType.equals("Blood")) {
                TextView itemMT = (TextView) itemView.findViewById(R.id.tvMedicalTypeItemMHI);
                // Blood rows are numbered from 1, so the second entry is titled with the type name
                // followed by 2. The real DetailName is moved into the extra detail line made
                // visible below.
                itemMT.setText(getTextFromWord(historyType) + (i + 1));
                View layoutDetailMHI = itemView.findViewById(R.id.layoutConfirmDetailMHI);
                layoutDetailMHI.setVisibility(View.VISIBLE);
                TextView detailBloodReason = (TextView) itemView.findViewById(R.id.tvConfirmDetailMHI);
                detailBloodReason.setText(detailName);
            }

            if (i == length - 1) {
                itemView.findViewById(R.id.dividerRecordDetails).setVisibility(View.GONE);
                itemLayout.findViewById(R.id.dividerBottom).setVisibility(View.VISIBLE);
            }
        }

        containerMedicalItem.addView(itemView);
        return true;
    }

    /**
     * 家族病史称呼转换
     * @param family 亲属类型
     * @return 称呼
     */
    private static String getFamilyCall(String family) {
        String result;
        // detailName comes from optString with no fallback, so it is never null when it reaches
        // this switch.
        switch (family) {
            case "FamilyFather":
                result = "父亲";
                break;
            case "FamilyMother":
                result = "母亲";
                break;
            case "FamilyBrother":
                result = "兄弟姐妹";
                break;
            case "FamilyChild":
                result = "子女";
                break;
            default:
                result = "亲属";
                break;
        }
        return result;
    }

    /**
     * 病史地点前缀
     *
     * @param key 病史类型
     * @return 地点前缀
     */
    private static String getPreLocationTextFromWord(String key) {
        // For Surgery, Wound, Disease and Blood it returns a label ending in a colon; for the
        // other listed keys it returns the type's name, and for unknown keys an empty string.
        switch (key) {
            case "DrugAllergy":
                return "药物史";
            case "Exposure":
                return "暴露史";
            case "Surgery":
                return "手术医院：";
            case "Wound":
                return "说明：";
            case "Disease":
                return "确诊医院：";
            case "Family":
                return "家族史";
            case "Genetic":
                return "遗传史";
            case "Disability":
                return "残疾史";
            case "Blood":
                return "输血地点：";
            default:
                return "";
        }
    }

    /**
     * 病史时间前缀
     *
     * @param key 病史类型
     * @return 时间前缀
     */
    private static String getPreDateTextFromWord(String key) {
        // Same key set as getPreLocationTextFromWord, with time labels for the four detailed
        // types.
        switch (key) {
            case "DrugAllergy":
                return "药物史";
            case "Exposure":
                return "暴露史";
            case "Surgery":
                return "手术时间：";
            case "Wound":
                return "受伤时间：";
            case "Disease":
                return "确诊时间：";
            case "Family":
                return "家族史";
            case "Genetic":
                return "遗传史";
            case "Disability":
                return "残疾史";
            case "Blood":
                return "输血时间：";
            default:
                return "";
        }
    }

    /**
     * 病史名称
     *
     * @param key 病史类型
     * @return 病史名称
     */
    private static String getTextFromWord(String key) {
        // Supplies the section header in fillItem and the numbered Blood row title; an unknown
        // type key gives a blank header.
        switch (key) {
            case "DrugAllergy":
                return "药物史";
            case "Exposure":
                return "暴露史";
            case "Surgery":
                return "手术史";
            case "Wound":
                return "外伤史";
            case "Disease":
                return "疾病史";
            case "Family":
                return "家族史";
            case "Genetic":
                return "遗传史";
            case "Disability":
                return "残疾史";
            case "Blood":
                return "输血史";
            default:
                return "";
        }
    }
}
