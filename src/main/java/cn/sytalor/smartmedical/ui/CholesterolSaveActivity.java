/*
 * Shows a cholesterol examination record, loaded from the local database by the "id" extra, and
 * lets the user assign it to a family member. onCreate first builds the member list and its
 * spinner, then reads the record. If the record already names a person, the spinner is hidden and
 * that person's name is shown; otherwise a confirm button is added to the title bar. Spinner,
 * click and response handling live in separate listener classes that are given this activity.
 * uploadExamination sends the chosen member's id to the server along with the record id and
 * serial.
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

public class CholesterolSaveActivity extends RequireLoginActivity {

    @InjectView(R.id.user_select)
    Spinner userSelectSpinner;

    @InjectView(R.id.user_select_layout)
    LinearLayout userSelectLayout;

    @InjectView(R.id.advise_text)
    TextView adviseText;

    @InjectView(R.id.saved_user_name)
    TextView savedUserName;

    @InjectView(R.id.cholesterol_value)
    TextView cholesterolValue;

    @InjectView(R.id.cholesterol_date)
    TextView cholesterolDate;

    @Inject
    FamilyManagementDBHelper familyManagementDBHelper;

    Button confirmButton;

    /**
     * Id of the record to show, taken from the "id" extra. It stays null when no extras were
     * passed, and then onCreate neither reads the database nor adds a confirm button.
     */
    String recordId;

    @Inject
    DBOptionHelper helper;
    /**
     * Serial of the loaded record, sent with the upload; it stays null if the record was not
     * found.
     */
    private String serial;

    /**
     * Selectable members in spinner order, without the leading placeholder: the logged-in user
     * first, then stored family members, then a "不保存" entry whose id is "-1".
     */
    List<FamilyManagementData> familyMembers;

    private List<String> memberNames;

    /**
     * Member picked in the spinner. It is reset to null each time loadFamilyMembers runs, and
     * uploadExamination reads its id.
     */
    FamilyManagementData selectedMember;

    private ProtocolClient requestClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cholesterol_save);
        setTitle(R.string.cholesterol_examination_value);
        // Runs before the record is read because the name lookup below searches familyMembers.
        loadFamilyMembers();
        Bundle bundle = getIntent().getExtras();
        recordId = bundle != null ? bundle.getString("id") : null;

        if (recordId != null) {
            ZztjEntity zztjInfoById = new ZztjEntity();
            zztjInfoById = helper.getZztjInfoById(recordId);
            if (zztjInfoById != null) {
                serial = zztjInfoById.getSerial();
                cholesterolValue.setText(zztjInfoById.getSp());
                cholesterolDate.setText(zztjInfoById.getAtTime());
            }
            // A missing record yields a null sfzh, so it falls through to the branch that adds the
            // confirm button.
            String sfzh = zztjInfoById != null ? zztjInfoById.getSfzh() : null;
            if (sfzh != null && !sfzh.isEmpty()) {
                userSelectLayout.setVisibility(View.GONE);
                savedUserName.setVisibility(View.VISIBLE);
                // A name stored on the record wins. Otherwise the record's sfzh is matched against
                // each member's sfzh or id, and the last matching member sets the displayed name.
                if (zztjInfoById.getUserName() != null) {
                    savedUserName.setText(zztjInfoById.getUserName());
                } else {
                    for (FamilyManagementData managementData : familyMembers) {
                        if ((managementData.getSfzh() != null && managementData.getSfzh().equals(sfzh))
                                || managementData.getId() != null && managementData.getId().equals(sfzh))
                            savedUserName.setText(managementData.getXm());
                    }
                }
                adviseText.setText(getResources().getString(R.string.zztj_saved));
            } else {
                // Only records without an sfzh get a confirm button, so a record that already
                // names a person offers no way to resubmit from this screen.
                addConfirmButton();
            }
        }
    }

    public void addConfirmButton() {
        // Inflated with no parent and inserted at index 0, so it sits before the other title
        // buttons.
        confirmButton = (Button) getLayoutInflater().inflate(R.layout.title_text_btn, null);
        confirmButton.setText("确定");
        titleBtns.addView(confirmButton, 0);
        confirmButton.setOnClickListener(new ConfirmClickListener3(CholesterolSaveActivity.this));
    }

    private void loadFamilyMembers() {
        familyMembers = new ArrayList<>();
        memberNames = new ArrayList<>();
        // Stored family members come first; the logged-in user is then inserted in front of them
        // at index 0.
        familyMembers.addAll(0, familyManagementDBHelper.getAllFamilyManagementData(null));
        FamilyManagementData self = new FamilyManagementData();
        // The user's entry is built from stored preferences. Each value defaults to an empty
        // string, except the auth state, which defaults to AuthConstants.DEFAULT_AUTH_STATE.
        self.setXm(PreferenceUtil.getString("NAME", ""));
        self.setNickName(self.getXm());
        self.setId(PreferenceUtil.getString("USER_ID", ""));
        self.setSex(PreferenceUtil.getString("GENDER", ""));
        self.setMobile(PreferenceUtil.getString("ACCOUNT", ""));
        self.setSfzh(PreferenceUtil.getString("SFZH", ""));
        self.setValidateSfzh(PreferenceUtil.getString("AUTH_STATE", AuthConstants.DEFAULT_AUTH_STATE));
        familyMembers.add(0, self);
        FamilyManagementData notSaveMember = new FamilyManagementData();
        selectedMember = null;
        notSaveMember.setXm("不保存");
        notSaveMember.setId("-1");
        familyMembers.add(notSaveMember);
        for (FamilyManagementData familyMember : familyMembers) {
            memberNames.add(familyMember.getXm());
        }
        // The placeholder is added at index 0 of the names only, so spinner position p lines up
        // with familyMembers index p - 1. With two stored members, the names are [placeholder,
        // user, m1, m2, 不保存] while familyMembers holds four entries.
        memberNames.add(0, "未选择");
        userSelectSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item, memberNames));
        userSelectSpinner.setOnItemSelectedListener(new MemberSelectListener(this));
    }

    public void uploadExamination() {
        // The client is created on the first upload and reused for later ones.
        if (requestClient == null) {
            requestClient = new ProtocolClient(this);
        }
        // Requires selectedMember to have been set by the spinner listener, since it is null after
        // loadFamilyMembers.
        UpdateExaminationMessage message = new UpdateExaminationMessage(recordId, selectedMember.getId(), "8", "1", serial, null);
        requestClient.sendRequest("/chims/servlet/updateExamination", message);
        // The server's reply is handled by UpdateResponseListener, which receives this activity.
        requestClient.setOnResponseListener(new UpdateResponseListener(CholesterolSaveActivity.this));
    }
}
