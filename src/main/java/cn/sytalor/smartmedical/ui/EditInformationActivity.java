/*
 * Form for adding a family member or editing an existing one, covering gender, birthday, a
 * default-member flag and the identity-verification state. onCreate builds the gender spinner,
 * then initTitleAndButtons chooses add or edit mode from the "flag" extra and reads the member
 * being edited. fillForm then copies that member into the views and locks or unlocks the name and
 * ID-card fields according to member.validateSfzh. submitMember sends an edit or an add request
 * depending on isEditMode, using the activity's name, nickname, sex, birthday, mobile and
 * idCardNumber fields. A static instance field points to the live activity while it exists.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.EditFamilyData;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.db.helper.FamilyManagementDBHelper;
import cn.sytalor.smartmedical.protocol.platform.AddUserRelatives;
import cn.sytalor.smartmedical.protocol.platform.AddUserRelatives.AddUserRelativesResponse;
import cn.sytalor.smartmedical.protocol.platform.EditUserRelatives;
import cn.sytalor.smartmedical.protocol.platform.EditUserRelatives.EditUserRelativesResponse;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.util.AuthConstants;

import com.google.inject.Inject;

import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 编辑个人信息
 * Display and edit user info
 */
public class EditInformationActivity extends BaseActivity {
    /**
     * Cleared in onDestroy only while it still refers to that activity, so destroying an older
     * screen does not wipe a newer one.
     */
    public static EditInformationActivity instance = null;
    @InjectView(R.id.personal_authentication)
    RelativeLayout authenticationLayout;

    @InjectView(R.id.personal_name_et)
    EditText nameEt;
    @InjectView(R.id.personal_nickname_et)
    EditText nicknameEt;
    @InjectView(R.id.sfzh_et)
    EditText idCardEt;
    @InjectView(R.id.phonumber_et)
    EditText phoneEt;

    @InjectView(R.id.birthday_et)
    EditText birthdayEt;

    @InjectView(R.id.authentication_tv)
    TextView authenticationText;

    @InjectView(R.id.default_icon)
    TextView defaultIconText;
    @Inject
    FamilyManagementDBHelper helper;
    @InjectView(R.id.set_default_member)
    TextView setDefaultText;

    public boolean isEditable;
    String name;
    String nickname;
    String sex;
    String mobile;
    String idCardNumber;
    String birthday;

    EditFamilyData editData;
    boolean isEditMode;

    List<FamilyManagementData> familyList;
    /**
     * Starts true; it turns false when the verification status locks the name and ID-card fields.
     */
    boolean isAuthEditable;

    FamilyManagementData member;
    boolean isFirstVisit = true;
    AddUserRelativesResponse addResponse = null;
    EditUserRelativesResponse editResponse = null;

    Calendar calendar = null;

    Spinner genderSpinner = null;
    ArrayAdapter<String> genderAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        isAuthEditable = true;
        this.setContentView(R.layout.edit_information);

        initGenderSpinner();
        initTitleAndButtons();
        fillForm();
    }

    private void initGenderSpinner() {
        genderSpinner = (Spinner) findViewById(R.id.spin_show_gender);
        // The array's order matters because fillForm maps sex "1" or empty to position 0 and every
        // other value to position 1.
        genderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.sexs));
        genderAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);
        genderSpinner.setSelection(0);
    }

    private void initTitleAndButtons() {
        // Any non-zero flag means add mode, where the verification row is hidden. A missing or
        // zero flag means edit mode, which expects a serialized FamilyManagementData extra.
        int requestFlag = getIntent().getIntExtra("flag", 0);
        if (requestFlag != 0) {
            setTitle("添加成员");
            authenticationLayout.setVisibility(View.GONE);
        } else {
            isEditMode = true;
            member = (FamilyManagementData) getIntent().getSerializableExtra("familyManagementData");
            setTitle("编辑资料");
            authenticationLayout.setVisibility(View.VISIBLE);
        }

        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(clickListener);
        birthdayEt.setOnClickListener(clickListener);
        setDefaultText.setOnClickListener(new DefaultMemberClickListener(this));
    }

    private void fillForm() {
        // If edit mode has no member extra, the form is simply left blank.
        if (isEditMode && member != null) {
            nameEt.setText(member.getXm());
            nicknameEt.setText(member.getNickName());
            idCardEt.setText(member.getSfzh());
            birthdayEt.setText(member.getBirthday());
            phoneEt.setText(member.getMobile());
            // The selected state set here is what submitMember later reads to send isDefault as 1
            // or 0.
            if (member.getIsDefaultMember() == 1) {
                setDefaultText.setSelected(true);
                setDefaultText.setText("取消默认");
                defaultIconText.setVisibility(View.VISIBLE);
            } else {
                setDefaultText.setSelected(false);
                setDefaultText.setText("设为默认");
                defaultIconText.setVisibility(View.INVISIBLE);
            }
            if (member.getSex().equals("1") || member.getSex().equals("")) {
                genderSpinner.setSelection(0, true);
            } else {
                genderSpinner.setSelection(1, true);
            }
            // STATUS_LOCKED and "0" both disable the name and ID-card fields, while
            // STATUS_UNLOCKED and any other value leave them editable. Every branch makes the
            // verification row clickable.
            authenticationText.setText(AuthConstants.getStatusText(EditInformationActivity.this, member.validateSfzh));
            if (member.validateSfzh.equals(AuthConstants.STATUS_LOCKED)) {
                idCardEt.setEnabled(false);
                idCardEt.setFocusable(false);
                nameEt.setEnabled(false);
                nameEt.setFocusable(false);
                authenticationLayout.setOnClickListener(clickListener);
                isAuthEditable = false;
            } else if (member.validateSfzh.equals("0")) {
                idCardEt.setEnabled(false);
                idCardEt.setFocusable(false);
                nameEt.setEnabled(false);
                nameEt.setFocusable(false);
                authenticationLayout.setOnClickListener(clickListener);
                isAuthEditable = false;
            } else if (member.validateSfzh.equals(AuthConstants.STATUS_UNLOCKED)) {
                idCardEt.setEnabled(true);
                idCardEt.setFocusable(true);
                nameEt.setEnabled(true);
                nameEt.setFocusable(true);
                authenticationLayout.setOnClickListener(clickListener);
                isAuthEditable = true;
            } else {
                idCardEt.setEnabled(true);
                idCardEt.setFocusable(true);
                nameEt.setEnabled(true);
                nameEt.setFocusable(true);
                authenticationLayout.setOnClickListener(clickListener);
                isAuthEditable = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 answered with result 1002 counts. It shows status "0", locks the name
        // and ID-card fields, and records "0" on member so the object agrees with the screen.
        if (requestCode == 1001 && resultCode == 1002) {
            authenticationText.setText(AuthConstants.getStatusText(EditInformationActivity.this, "0"));
            authenticationLayout.setOnClickListener(clickListener);
            isAuthEditable = false;
            idCardEt.setEnabled(false);
            idCardEt.setFocusable(false);
            nameEt.setEnabled(false);
            nameEt.setFocusable(false);
            member.setValidateSfzh("0");
        }
    }

    final void submitMember() {
        ProtocolClient client = new ProtocolClient(this, false);
        client.setRequestMode(2);
        // Taken from the toggle's selected state rather than from member, so an unsaved toggle in
        // this session is what gets sent.
        int isDefault = 0;
        if (setDefaultText.isSelected()) {
            isDefault = 1;
        }

        // Edit mode sends member's id with the other fields; add mode sends the same fields
        // without an id.
        if (isEditMode) {
            client.send("/chims/servlet/editRelatives", new EditUserRelatives(member.getId(), name, nickname, sex, birthday, mobile, idCardNumber, isDefault));
        } else {
            client.send("/chims/servlet/addRelatives", new AddUserRelatives(name, nickname, sex, birthday, mobile, idCardNumber, isDefault));
        }

        client.setCallback(new SaveMemberCallback(this));
    }

    private View.OnClickListener clickListener = new InfoClickListener(this);
}
