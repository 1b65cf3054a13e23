/*
 * Books a registration slot with a doctor, either for the logged-in user or for a family member.
 * The doctor, the date slot and the service come in as serializable extras and are shown on
 * screen. A FamilyPickerView in the layout chooses the applicant and starts on the user's own
 * record. The title-bar confirm button goes to ConfirmClickListener2, and submitAppointment posts
 * the beneficiary, date and time, with AppointmentCallback handling the reply. The picker reloads
 * on every onResume, and a pending request is cancelled on destroy.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.db.helper.FamilyManagementDBHelper;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.RegsDurDateBean;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.RegRecordSaveMessage;
import cn.sytalor.smartmedical.util.FamilyPickerView;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class AppointmentActivity extends RequireLoginActivity {

    @InjectView(R.id.hospital_name)
    TextView hospitalNameText;
    @InjectView(R.id.hospital_dept)
    TextView hospitalDeptText;

    @InjectView(R.id.hospital_doctor)
    TextView hospitalDoctorText;
    // =========申请人================
    @InjectView(R.id.user_name)
    TextView userNameText;
    @InjectView(R.id.user_sex)
    TextView userSexText;

    @InjectView(R.id.user_phone)
    TextView userPhoneText;
    /**
     * RoboGuice injects this during super.onCreate, so it is ready when the picker is built.
     */
    @Inject
    private FamilyManagementDBHelper familyManagementDBHelper;

    @InjectView(R.id.user_sfzh)
    TextView userSfzhText;

    // =========就诊时间==============
    @InjectView(R.id.visit_time)
    TextView visitTimeText;
    @InjectView(R.id.user_select_contain)
    LinearLayout userSelectContain;
    FamilyPickerView familySelector;

    private ProtocolClient requestClient;

    RegsDurDateBean regsDurDate;
    private DoctorBean doctor;
    private Button titleBtn;
    String serviceName;

    String serviceCode;

    /**
     * The current applicant; it starts as an empty record.
     */
    FamilyManagementData applicantData = new FamilyManagementData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        // Built after setContentView, which injects userSelectContain.
        familySelector = new FamilyPickerView(this, familyManagementDBHelper);
        userSelectContain.addView(familySelector.getView());
        Bundle bundle = getIntent().getExtras();
        // With a bundle present, doctor and regsDurDate are dereferenced unchecked. With no
        // bundle, nothing is shown and serviceName stays null for the title.
        if (bundle != null) {
            serviceCode = bundle.getString("serviceCode");
            serviceName = bundle.getString("serviceName");
            doctor = (DoctorBean) bundle.getSerializable("doctor");
            regsDurDate = (RegsDurDateBean) bundle.getSerializable("regsDurDate");
            hospitalNameText.setText(doctor.getHospitalName());
            hospitalDeptText.setText(doctor.getDeptName());
            hospitalDoctorText.setText(doctor.getName());
            visitTimeText.setText(regsDurDate.getRegDate() + " " + regsDurDate.getTimeFlag());
        }
        initApplicantSelector();
        initTitleButton();
    }

    /**
     * 初始化标题栏
     */
    public void initTitleButton() {
        setTitle(serviceName);
        titleBtn = (Button) getLayoutInflater().inflate(R.layout.title_text_btn, null);
        titleBtn.setText("\u786e\u5b9a");
        // titleBtns comes from the base class; index 0 puts the confirm button first.
        titleBtns.addView(titleBtn, 0);
        titleBtn.setOnClickListener(new ConfirmClickListener2(this));
    }

    /**
     * 初始化申请人选择的控件
     */
    public void initApplicantSelector() {
        familySelector.setPersonText(getResources().getString(R.string.select_the_applicant));
        // When the picker has the user's own record, its details are shown and it is selected at
        // index 0; otherwise the fields stay blank.
        if (familySelector.selfMember != null) {
            userNameText.setText(familySelector.selfMember.getXm());
            userSexText.setText(sexToText(familySelector.selfMember.getSex()));
            userPhoneText.setText(familySelector.selfMember.getMobile());
            userSfzhText.setText(familySelector.selfMember.getSfzh());
            // 初始化的选中的申请人是本人
            familySelector.selectedMember = familySelector.selfMember;
            familySelector.selectedIndex = 0;
            familySelector.updateSelection();
        }
        familySelector.setFamilyChangeListener(new FamilyChangeListener2(this));
    }

    /**
     * Trims the code and maps "1" and "2" to two fixed labels; null or any other value returns
     * null.
     */
    public String sexToText(String sex) {
        String sexText = null;
        if (sex != null && sex.trim().equals("1")) {
            sexText = "\u7537";
        } else if (sex != null && sex.trim().equals("2")) {
            sexText = "\u5973";
        }
        return sexText;
    }

    /**
     * 提交预约请求
     */
    public void submitAppointment(FamilyManagementData applicantData, String date, String time) {
        // Created once and reused, so onDestroy can cancel the latest request.
        if (requestClient == null) {
            requestClient = new ProtocolClient(this);
        }
        String userId = PreferenceUtil.getString("USER_ID", "");
        String userIdTemp = applicantData.getId();
        String beneficiary = "";
        // Booking for oneself sends an empty beneficiary; booking for someone else sends that
        // member's id. For example, USER_ID "42" and applicant id " 42 " match after trimming, so
        // "" is sent.
        if (userId.trim().equals(applicantData.getId().trim())) {
            // 自己预约
            beneficiary = "";
        } else {
            // 他人预约
            beneficiary = userIdTemp;
        }
        requestClient.sendRequest("/hrs/servlet/saveRegRecord", new RegRecordSaveMessage(beneficiary, date, time));
        requestClient.setOnResponseListener(new AppointmentCallback(this, applicantData));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if a submission was made.
        if (requestClient != null) {
            requestClient.cancel();
        }
    }

    // 显示提示消息
    public void showMessageDialog(String title, String message) {
        // A dialog with a single confirm button handled by DialogOkListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);

        builder.setPositiveButton("\u786e\u8ba4", new DialogOkListener(this));
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads family data on each resume, so member changes made on other screens show here.
        familySelector.refreshData();
    }

}
