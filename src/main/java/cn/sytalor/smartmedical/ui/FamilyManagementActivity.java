/*
 * Lists the user's family members and supports adding and deleting them. onCreate puts add and
 * delete buttons in the title bar and builds a delete-confirmation dialog. onResume calls
 * loadMembers every time the screen returns, so the list is refetched from the server, and the
 * search callback receives this activity and the request time. showMemberList binds the list view
 * to whatever members holds, whether that comes from the server or from loadLocalMembers reading
 * the local database. memberListView, members, memberAdapter and isDeleteMode are static and
 * shared across instances.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.db.helper.FamilyManagementDBHelper;
import cn.sytalor.smartmedical.protocol.platform.DeleteUserRelatives;
import cn.sytalor.smartmedical.protocol.platform.DeleteUserRelatives.DeleteUserRelativesResponse;
import cn.sytalor.smartmedical.protocol.platform.SearchUserRelatives;
import cn.sytalor.smartmedical.protocol.platform.SearchUserRelatives.SearchUserRelativesResponse;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.adapter.FamilyMembersAdapter;

import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 家庭成员管理
 */
public class FamilyManagementActivity extends BaseActivity {
    public static ListView memberListView;

    Button addButton;
    Button deleteButton;
    public static List<FamilyManagementData> members;
    public static FamilyMembersAdapter memberAdapter;
    String logText;
    @Inject
    FamilyManagementDBHelper helper;
    public static boolean isDeleteMode;
    boolean isAddPending;
    boolean isRefreshing;
    Dialog deleteDialog;
    private View dialogView;
    private Button yesButton;
    private Button cancelButton;
    private final int requestCode = 1000;
    boolean isFirstLoad = true;
    boolean isLoaded = true;

    SearchUserRelativesResponse searchResponse = null;
    DeleteUserRelativesResponse deleteResponse = null;
    boolean isActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_management);
        initViews();
        // Created after initViews; later loads replace this list object rather than filling it.
        members = new ArrayList<FamilyManagementData>();
    }

    final void loadLocalMembers() {

        Log.e("z", "从本地获取用户亲友");
        // Empties the list the current adapter holds before the reference is swapped for the
        // database result.
        members.clear();
        members = helper.getAllFamilyManagementData(null);
        // A new list object needs a new adapter, which showMemberList creates.
        showMemberList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMembers();
    }

    public void loadMembers() {
        ProtocolClient client = new ProtocolClient(this);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is captured before sending, in "yyyy-MM-dd HH:mm:ss" form, and handed to the
        // callback.
        String lastSuccessTime = format.format(new Date());
        client.send("/chims/servlet/searchRelativesList", new SearchUserRelatives(100, 1));
        client.setCallback(new SearchMembersCallback(this, lastSuccessTime));
    }

    private void initViews() {
        isDeleteMode = false;
        this.setTitle(R.string.personal_center_member_management);
        addButton = new Button(this);
        addButton.setBackgroundResource(R.drawable.add_user_relatives_selector);
        // Both new buttons copy showQuickNavBtn's layout params so they match it, and they are
        // inserted at positions 0 and 1 ahead of the existing title buttons.
        addButton.setLayoutParams(this.showQuickNavBtn.getLayoutParams());
        this.titleBtns.addView(addButton, 0);
        addButton.setOnClickListener(new AddMemberClickListener(this));
        deleteButton = new Button(this);
        deleteButton.setBackgroundResource(R.drawable.delete_user_relatives_normal_selector);
        deleteButton.setLayoutParams(this.showQuickNavBtn.getLayoutParams());
        this.titleBtns.addView(deleteButton, 1);
        deleteButton.setOnClickListener(new DeleteMemberClickListener(this));
        // The dialog content is inflated once and reused for every delete confirmation; yes and
        // cancel share one listener.
        dialogView = this.getLayoutInflater().inflate(R.layout.delete_dialog, null);
        yesButton = (Button) dialogView.findViewById(R.id.yes);
        yesButton.setOnClickListener(dialogClickListener);
        cancelButton = (Button) dialogView.findViewById(R.id.cancle);
        cancelButton.setOnClickListener(dialogClickListener);
        createDeleteDialog();
    }

    /**
     * Every call creates a fresh adapter over the current members, because loadLocalMembers
     * replaces the list object.
     */
    final void showMemberList() {
        memberListView = (ListView) this.findViewById(R.id.member_management_list);
        memberAdapter = new FamilyMembersAdapter(this, members);
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnItemClickListener(new MemberItemClickListener(this));
    }

    final void deleteMember(FamilyManagementData familyManagementData) {
        // 网络删除
        ProtocolClient client = new ProtocolClient(this, false);
        client.send("/chims/servlet/deleteRelatives", new DeleteUserRelatives(familyManagementData.getId()));
        client.setCallback(new DeleteMemberCallback(this));
    }

    Handler handler = new MemberHandler(this);
    /**
     * 删除对话框按钮点击事件
     */
    private View.OnClickListener dialogClickListener = new DeleteDialogClickListener(this);

    private void createDeleteDialog() {
        deleteDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
    }

    @Override
    protected void onDestroy() {
        // The static view and adapter are cleared only if they belong to this activity, so a newer
        // instance's list survives an older one's destruction.
        if (memberListView != null && memberListView.getContext() == this) {
            memberListView = null;
            memberAdapter = null;
        }
        super.onDestroy();
    }

}
