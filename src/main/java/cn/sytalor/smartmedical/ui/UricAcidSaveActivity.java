/*
 * Shows one uric acid examination record, opened by its "id" extra, and lets the user assign it to
 * a family member. onCreate first builds the member spinner from the local family table plus the
 * logged-in user read from preferences, then loads the record. A record whose sfzh is empty gets a
 * confirm button in the title bar; a record that already has an owner only shows the owner's name.
 * Confirming needs a spinner choice and sends an update request through a lazily created
 * ProtocolClient, with the reply handled by SubmitResponseListener.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 尿酸检验值
 */
public class UricAcidSaveActivity extends RequireLoginActivity {

    @InjectView(R.id.user_select)
    Spinner userSelect;
    @InjectView(R.id.user_select_layout)
    LinearLayout userSelectLayout;
    @InjectView(R.id.advise_text)
    TextView adviceText;
    @InjectView(R.id.saved_user_name)
    TextView savedUserName;
    @InjectView(R.id.uric_acid_value)
    TextView uricAcidValue; // 尿酸测量值
    @InjectView(R.id.uric_acid_date)
    TextView uricAcidDate; //尿酸测量日期
    @Inject
    FamilyManagementDBHelper familyManagementDBHelper;
    /**
     * Added to the title bar only for records whose sfzh is empty; null otherwise.
     */
    Button confirmButton;
    /**
     * Value of the "id" intent extra; when it is null, no record is loaded and no confirm button
     * appears.
     */
    String recordId;
    @Inject
    DBOptionHelper helper;
    /**
     * Serial of the loaded record, sent back in the update message; stays null if the record
     * lookup returned null.
     */
    private String serial;
    /**
     * Spinner backing list: logged-in user at index 0, then local family members, then a '不保存'
     * entry with id "-1" last; spinner position p maps to index p - 1.
     */
    List<FamilyManagementData> familyList;
    private List<String> userNames;
    /**
     * Null while the spinner shows '未选择' at position 0; the confirm click refuses to submit in
     * that state.
     */
    FamilyManagementData selectedUser;
    private ProtocolClient requestSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uric_acid_save);
        setTitle(R.string.uric_acid_examination_value);
        // Must run before the record is loaded, because the saved-owner lookup below iterates
        // familyList, which this call fills.
        initUserSpinner();
        Bundle extras = getIntent().getExtras();
        recordId = extras != null ? extras.getString("id") : null;
        if (recordId != null) {
            ZztjEntity item = new ZztjEntity();
            item = helper.getZztjInfoById(recordId);
            if(item != null){
                serial = item.getSerial();
                uricAcidValue.setText(item.getSp());//尿酸值
                uricAcidDate.setText(item.getAtTime());

            }
            // An empty sfzh marks a record not yet assigned to anyone, so only then may the user
            // pick an owner and confirm.
            if(item != null ? item.getSfzh().isEmpty() : false){
                addConfirmButton();
            }else if (item != null) {
                // 已保存过的记录：只显示所属用户
                userSelectLayout.setVisibility(View.GONE);
                savedUserName.setVisibility(View.VISIBLE);
                if (item.getUserName() != null) {
                    savedUserName.setText(item.getUserName());
                } else {
                    // Fallback when the record has no user name: its sfzh is compared with each
                    // member's sfzh and id, and the loop does not stop at the first hit, so the
                    // last matching member's name is shown.
                    for (FamilyManagementData rel : familyList) {
                        if ((rel.getSfzh() != null && rel.getSfzh().equals(item.getSfzh()))
                                || (rel.getId() != null && rel.getId().equals(item.getSfzh()))) {
                            savedUserName.setText(rel.getXm());
                        }
                    }
                }
                adviceText.setText(getResources().getString(R.string.zztj_saved));
            }
        }
    }

    public void addConfirmButton() {
        confirmButton = (Button) getLayoutInflater().inflate(R.layout.title_text_btn, null);
        confirmButton.setText("确定");
        // Index 0 places the button before any buttons already in the title bar.
        titleBtns.addView(confirmButton, 0);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedUser == null) {
                    ToastUtil.show(UricAcidSaveActivity.this, "请选择保存的家庭成员");
                    return;
                }
                submitExamination();
            }
        });
    }

    private void initUserSpinner() {
        familyList = new ArrayList<FamilyManagementData>();
        userNames = new ArrayList<String>();

        familyList.addAll(0, familyManagementDBHelper.getAllFamilyManagementData(null));

        FamilyManagementData currentUser = new FamilyManagementData();
        currentUser.setXm(PreferenceUtil.getString("NAME", ""));
        currentUser.setNickName(currentUser.getXm());
        currentUser.setId(PreferenceUtil.getString("USER_ID", ""));
        currentUser.setSex(PreferenceUtil.getString("GENDER", ""));
        currentUser.setMobile(PreferenceUtil.getString("ACCOUNT", ""));
        currentUser.setSfzh(PreferenceUtil.getString("SFZH", ""));
        currentUser.setValidateSfzh(PreferenceUtil.getString("AUTH_STATE", AuthConstants.DEFAULT_AUTH_STATE));
        // Inserted at index 0 after the database rows are added, so the logged-in user comes
        // first, ahead of the stored members.
        familyList.add(0, currentUser);
        FamilyManagementData item = new FamilyManagementData();
        selectedUser = null;
        item.setXm("不保存");
        item.setId("-1");
        familyList.add(item);
        for (FamilyManagementData fm : familyList) {
            userNames.add(fm.getXm());
        }
        // The placeholder goes into the names only, so each name sits one position past its
        // familyList entry; e.g. with two stored members familyList has 4 entries, the spinner 5,
        // and position 4 selects the '不保存' entry.
        userNames.add(0, "未选择");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(UricAcidSaveActivity.this,
                R.layout.simple_spinner_dropdown_item, userNames);
        userSelect.setAdapter(adapter);
        userSelect.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedUser = null;
                if (position == 0) {
                    return;
                }
                selectedUser = familyList.get(position - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void submitExamination() {
        if (requestSender == null) {
            requestSender = new ProtocolClient(this);
        }
        // selectedUser is non-null here because the confirm click, the shown caller, returns early
        // otherwise; the "7" and "1" arguments are passed as fixed strings.
        UpdateExaminationMessage message = new UpdateExaminationMessage(recordId, selectedUser.getId(), "7",
                "1", serial,null);
        requestSender.setRequest("/chims/servlet/updateExamination", message);
        requestSender.send(new SubmitResponseListener(this));
    }

}
