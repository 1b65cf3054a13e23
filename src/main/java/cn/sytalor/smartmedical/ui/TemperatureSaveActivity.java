/*
 * Shows one stored body temperature record and lets the user assign it to themselves, a family
 * member or nobody, then reports that choice to the server. onCreate fills the member list and
 * spinner first, then loads the record named by the "id" extra. A record that already carries an
 * ID number is shown read-only with the owner's name; otherwise a confirm button is added to the
 * title bar. submitExamination sends recordId, the selected member's id and the record's serial,
 * so selectedMember must be set before it runs.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.db.helper.FamilyManagementDBHelper;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.UpdateExaminationMessage;
import cn.sytalor.smartmedical.util.AuthConstants;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class TemperatureSaveActivity extends RequireLoginActivity {
    @InjectView(R.id.user_select)
    Spinner userSelectSpinner;
    @InjectView(R.id.user_select_layout)
    LinearLayout userSelectLayout;
    @InjectView(R.id.advise_text)
    TextView adviseText;
    @InjectView(R.id.saved_user_name)
    TextView savedUserNameText;
    @InjectView(R.id.body_temperature_value)
    TextView bodyTemperatureValueText;
    @InjectView(R.id.body_temperature_date)
    TextView bodyTemperatureDateText;
    @Inject
    FamilyManagementDBHelper familyManagementDBHelper;
    Button confirmButton;
    String recordId;
    @Inject
    DBOptionHelper helper;

    private String serial;
    List<FamilyManagementData> familyMembers;
    private List<String> userNames;
    FamilyManagementData selectedMember;
    private ProtocolClient requestClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_save);
        setTitle(R.string.body_temperature_examination_value);

        // This must run before the record is loaded, because the name lookup loop below walks
        // familyMembers, which is only filled here.
        initUserSpinner();
        Bundle extras = getIntent().getExtras();
        recordId = extras != null ? extras.getString("id") : null;
        if (recordId != null) {
            ZztjEntity entity = new ZztjEntity();
            entity = helper.getZztjInfoById(recordId);
            if (entity != null) {
                serial = entity.getSerial();
                bodyTemperatureValueText.setText(entity.getSp());
                bodyTemperatureDateText.setText(entity.getAtTime());
            }
            // A missing record leaves sfzh null, so the else branch still adds a confirm button
            // while serial stays null.
            String sfzh = entity != null ? entity.getSfzh() : null;
            // A record that already belongs to a person is shown read-only
            if (sfzh != null && !sfzh.isEmpty()) {
                userSelectLayout.setVisibility(View.GONE);
                savedUserNameText.setVisibility(View.VISIBLE);
                if (entity.getUserName() != null) {
                    savedUserNameText.setText(entity.getUserName());
                } else {
                    // Matches the stored value against either a member's ID number or their id;
                    // there is no break, so if several members match, the last one's name is
                    // shown.
                    for (FamilyManagementData member : familyMembers) {
                        if (member.getSfzh() != null && member.getSfzh().equals(sfzh) ||
                                member.getId() != null && member.getId().equals(sfzh)) {
                            savedUserNameText.setText(member.getXm());
                        }
                    }
                }
                adviseText.setText(getResources().getString(R.string.zztj_saved));
            } else {
                addConfirmButton();
            }
        }
    }

    public void addConfirmButton() {
        // Inflated without a parent, then inserted at index 0 so it sits before any existing title
        // buttons.
        confirmButton = (Button) getLayoutInflater().inflate(R.layout.title_text_btn, null);
        confirmButton.setText("确定");
        titleBtns.addView(confirmButton, 0);
        confirmButton.setOnClickListener(new ConfirmClickListener4(this));
    }

    private void initUserSpinner() {
        familyMembers = new ArrayList<>();
        userNames = new ArrayList<>();
        // Family members from the database fill the list first, so the logged-in user and the
        // discard entry can be placed around them.
        familyMembers.addAll(0, familyManagementDBHelper.getAllFamilyManagementData(null));
        // The logged-in user comes first, followed by the family members
        FamilyManagementData user = new FamilyManagementData();
        user.setXm(PreferenceUtil.getString("NAME", ""));
        user.setNickName(user.getXm());
        // Each field falls back to an empty string when the preference is unset, so this entry is
        // always present even without stored profile data.
        user.setId(PreferenceUtil.getString("USER_ID", ""));
        user.setSex(PreferenceUtil.getString("GENDER", ""));
        user.setMobile(PreferenceUtil.getString("ACCOUNT", ""));
        user.setSfzh(PreferenceUtil.getString("SFZH", ""));
        user.setValidateSfzh(PreferenceUtil.getString("AUTH_STATE", AuthConstants.DEFAULT_AUTH_STATE));
        familyMembers.add(0, user);
        // Last entry lets the user discard the measurement
        FamilyManagementData notSave = new FamilyManagementData();
        // Starts with no member chosen, so submitExamination cannot be used until a choice is
        // made.
        selectedMember = null;
        notSave.setXm("不保存");
        // The id "-1" tells this entry apart from real members when the choice is sent.
        notSave.setId("-1");
        familyMembers.add(notSave);
        for (FamilyManagementData member : familyMembers) {
            userNames.add(member.getXm());
        }
        // The placeholder shifts every name by one, so spinner position p maps to familyMembers
        // index p - 1; with two family members, familyMembers has 4 entries and the spinner 5,
        // with position 0 matching no member.
        userNames.add(0, "未选择");
        userSelectSpinner.setAdapter(new ArrayAdapter<String>(this,
                R.layout.simple_spinner_dropdown_item,
                userNames));
        userSelectSpinner
                .setOnItemSelectedListener(new UserSelectListener(this));
    }

    public void submitExamination() {
        // The client is created on first submit and reused on later ones.
        if (requestClient == null) {
            requestClient = new ProtocolClient(this);
        }

        requestClient.sendRequest("/chims/servlet/updateExamination", new UpdateExaminationMessage(
                recordId, selectedMember.getId(), "3", "1", serial, null));
        // Responses to the update request are handled by ExaminationResponseListener, which is
        // given this activity.
        requestClient
                .setOnResponseListener(new ExaminationResponseListener(this));
    }
}
