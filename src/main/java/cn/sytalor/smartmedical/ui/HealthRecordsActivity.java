/*
 * Shows the selected user's health records in a pull-to-refresh list and lets the user pick
 * records, either to forward them to a contact or, when opened with type "select", to hand their
 * ids back to the caller. onCreate builds the title add button, sets which views show for the
 * mode, loads page 1 for registered users and then wires the list listeners. loadRecords sends one
 * request at a time and passes the answer to a LoadCallback. It shares the loading flag and
 * currentTask with refreshUserName, which cancels a pending load before reloading. Forward mode
 * and select mode both read the chosen ids from the RecordAdapter that initViews builds over the
 * records list.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.RecordAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.client.RequestTask;
import cn.sytalor.smartmedical.protocol.platform.DeleteJkdaMaInfo;
import cn.sytalor.smartmedical.protocol.platform.FindUserBlList;
import cn.sytalor.smartmedical.protocol.platform.FindUserBlListByIds;
import cn.sytalor.smartmedical.ui.pulltorefresh.Mode;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class HealthRecordsActivity extends UserSelectActivityBase implements View.OnClickListener {

    /**
     * Built in code rather than injected, and placed first in the inherited title button bar by
     * loadUserMenu.
     */
    private Button addButton; // 添加按钮

    @InjectView(R.id.name)
    TextView nameView;

    @InjectView(R.id.auth_state)
    TextView authStateView;

    @InjectView(R.id.auth_forward)
    TextView forwardView;

    @InjectView(R.id.base_record)
    TextView baseRecordView;

    @InjectView(R.id.list)
    PullToRefreshListView recordList;

    @InjectView(R.id.check_all)
    CheckBox checkAllBox;

    @InjectView(R.id.go_to_tv)
    TextView goToView;

    RecordAdapter adapter;

    /** 数据载入任务 */
    RequestTask currentTask;

    /** 健康数据集 */
    List<Map<String, Object>> records;

    /** 从那个页面请求当前页面 */
    private String type;

    /** 正在加载信息的标记位 */
    boolean loading = false;

    /** 是否是转发模式 */
    private boolean forwardMode = false;
    /**
     * Set only when the launch type is "select". It makes go_to_tv return the chosen ids with
     * setResult instead of opening the contact picker.
     */
    private boolean selectMode = false;
    /**
     * In select mode this starts from the caller's "healthRecordsId" extra. go_to_tv replaces it
     * with the adapter's current selection.
     */
    private ArrayList<String> selectedIds;

    /** 分页每页的获取数目 */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_records);
        setTitle(R.string.app_health_records);
        loadUserMenu();

        //保存从哪个页面跳转
        type = getIntent().getStringExtra("type");

        // Select mode shows the check-all box and go-to view for the whole visit, while normal
        // mode only shows them during forward mode.
        if (type != null && type.equals("select")) {
            selectMode = true;
            selectedIds = new ArrayList<String>();
            // Replaces the list created on the line above. Android returns null here when the
            // caller sent no "healthRecordsId" extra.
            selectedIds = getIntent().getStringArrayListExtra("healthRecordsId");

            authStateView.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);

            goToView.setVisibility(View.VISIBLE);
            checkAllBox.setVisibility(View.VISIBLE);

            baseRecordView.setVisibility(View.GONE);
            forwardView.setVisibility(View.GONE);

        } else {
            addButton.setVisibility(View.VISIBLE);
            checkAllBox.setVisibility(View.GONE);
            goToView.setVisibility(View.GONE);
        }
        records = new ArrayList<Map<String, Object>>();

        // registered comes from the base class. Unregistered users get no user info and no
        // records, so the list stays empty.
        if (registered) {
            refreshUserInfo();
            loadRecords(1);
        }

        refreshUserMenu();

        //刷新listview
        requestRelatives();
    }

    private void loadUserMenu() {
        addButton = new Button(this);
        addButton.setBackgroundResource(R.drawable.add_btn_selector);
        // Copies the inherited quick-nav button's layout params so the add button matches it in
        // size.
        addButton.setLayoutParams(showQuickNavBtn.getLayoutParams());
        titleBtns.addView(addButton, 0);

        addButton.setOnClickListener(new AddButtonClickListener(HealthRecordsActivity.this));
    }

    private void refreshUserMenu() {
        forwardView.setOnClickListener(this);
        baseRecordView.setOnClickListener(this);
        goToView.setOnClickListener(this);
        checkAllBox.setOnCheckedChangeListener(new CheckAllChangeListener2(HealthRecordsActivity.this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Codes 20001 and 20002 both reload page 1, and
        // every other code goes to handleContactResult, which acts only on 200.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 20002) {
                loadRecords(1);

            } else if (requestCode == 20001) {
                loadRecords(1);
            } else {
                handleContactResult(requestCode, data);
            }
        }
    }

    private void handleContactResult(int requestCode, Intent data) {
        // 200 is the request code that go_to_tv uses when it opens ContactsActivity. The picked
        // contact's "jid" extra becomes the data URI of the chat intent.
        if (requestCode == 200 && data != null) {
            Intent intent = new Intent(HealthRecordsActivity.this, ChatActivity.class);
            intent.setData(Uri.parse(data.getStringExtra("jid")));

            String type = data.getStringExtra("type");
            intent.putExtra("type", type);
            // This local type hides the field of the same name. share_type is copied only when the
            // contact result's type is "specials".
            if (!TextUtils.isEmpty(type) && type.equals("specials")) {
                intent.putExtra("share_type", data.getStringExtra("share_type"));
            }

            intent.putExtra("data", data.getStringExtra("data"));
            intent.putExtra("alias", data.getStringExtra("name"));
            intent.putExtra("avatar", data.getStringExtra("url"));
            startActivity(intent);

            // 回到原始状态
            forwardMode = false;
            adapter.setForwardMode(false);
            checkAllBox.setVisibility(View.GONE);
            goToView.setVisibility(View.GONE);
            forwardView.setText("转发");
            adapter.updateSelection();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新listview
     */
    private void requestRelatives() {
        // Created while onCreate runs on the main thread, so the Handler given to RefreshListener
        // posts to the main looper.
        final Handler handler = new Handler();

        recordList.setOnRefreshListener(new RefreshListener(HealthRecordsActivity.this, handler));
        recordList.setOnItemLongClickListener(new ItemLongClickListener(HealthRecordsActivity.this));
        recordList.setOnItemClickListener(new ItemClickListener(HealthRecordsActivity.this));
        recordList.setOnScrollListener(new ListScrollListener(HealthRecordsActivity.this));
    }

    /**
     * 展示修改删除的对话盒
     * @param position
     */
    final void showItemMenu(int position) {
        // Entry 0 is edit and entry 1 is delete. ItemMenuListener is told which list position the
        // menu belongs to.
        new AlertDialog.Builder(this).setItems(new String[]{"修改", "删除"}, new ItemMenuListener(HealthRecordsActivity.this, position)).show();
    }

    /**
     * Called when the selected user changes. Drops the answer of a load still in flight and clears
     * the loading flag, so this page-1 reload starts.
     */
    @Override
    protected void refreshUserName() {
        refreshUserInfo();
        if (currentTask != null) {
            currentTask.cancel();
        }
        currentTask = null;
        loading = false;
        loadRecords(1);
    }

    /**
     * 删除单条健康记录
     */
    void deleteRecord(final int position, String jkdmax) {
        ProtocolClient client = new ProtocolClient(this, false);
        // Deletes by the record's jkdmax key. DeleteCallback is given the list position of the
        // row, not the key.
        client.request("/hrs/servlet/deleteJkdaMaInfo", new DeleteJkdaMaInfo(jkdmax));
        client.setCallback(new DeleteCallback(HealthRecordsActivity.this, position));
    }

    /**
     * 加载健康记录列表
     * @param pageNumber
     */
    void loadRecords(int pageNumber) {
        // Only one load at a time. While loading is true, every call is ignored, including reloads
        // from onActivityResult; refreshUserName clears the flag first.
        if (loading == false) {
            loading = true;
            String sfzh = currentUser.getId();
            String xm = currentUser.getSfzh();
            ProtocolClient client = new ProtocolClient(this, true);
            // Opened from a chat ("chat_look"): every editing control is hidden and
            // pull-to-refresh is turned off. The records are fetched by the id list from the
            // intent's "id" extra, so pageNumber has no effect here.
            if("chat_look".equals(type)) {
                addButton.setVisibility(View.GONE);
                authStateView.setVisibility(View.GONE);
                baseRecordView.setVisibility(View.GONE);
                forwardView.setVisibility(View.GONE);
                userSelectButton.setVisibility(View.GONE);
                recordList.setMode(Mode.DISABLED);
                nameView.setText(getIntent().getStringExtra("name"));
                client.request("/hrs/servlet/findUserBlListByIds", new FindUserBlListByIds(getIntent().getStringExtra("id")));
            } else {
                client.request("/hrs/servlet/findUserBlList", new FindUserBlList(pageNumber, pageSize, sfzh, xm));
            }
            // The returned task is kept so that refreshUserName can cancel it when the selected
            // user changes.
            currentTask = client.setCallback(new LoadCallback(HealthRecordsActivity.this));
        }
    }

    public void initViews() {
        // The adapter is built over the records list together with the page type and the current
        // user.
        adapter = new RecordAdapter(this, records, type, currentUser);
        recordList.setAdapter(adapter);
        recordList.setEmptyView(findViewById(R.id.empty));
    }

    private void refreshUserInfo() {
        // Falls back to the real name xm when the user has no nickname.
        if (TextUtils.isEmpty(currentUser.nickName)) {
            nameView.setText(currentUser.xm);
        } else {
            nameView.setText(currentUser.nickName);
        }
        if (currentUser.getIsValidateSfzh()) {
            authStateView.setText("已验证");
        } else {
            authStateView.setText("未验证");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.base_record:
            Intent intent = new Intent(HealthRecordsActivity.this, HealthBaseRecordActivity.class);
            intent.putExtra("sfzh", currentUser.getSfzh());
            intent.putExtra("userId", currentUser.getId());
            intent.putExtra("isValidateSfzh", currentUser.getIsValidateSfzh());
            intent.putExtra("isFromFamilyManagement", false);
            startActivity(intent);
            break;
        case R.id.auth_forward:
            // The go-to label is reset on every toggle, because select mode and forward mode share
            // the same view.
            goToView.setText(R.string.select_receiver);
            if (forwardMode) {
                forwardMode = false;
                adapter.setForwardMode(false);
                checkAllBox.setVisibility(View.GONE);
                goToView.setVisibility(View.GONE);
                forwardView.setText("转发");
            } else {
                forwardMode = true;
                adapter.setForwardMode(true);
                checkAllBox.setVisibility(View.VISIBLE);
                goToView.setVisibility(View.VISIBLE);
                forwardView.setText("取消");
            }
            // The selection is refreshed after the mode changes so the rows redraw for the new
            // mode.
            adapter.updateSelection();
            adapter.notifyDataSetChanged();

            break;
        case R.id.go_to_tv:
            selectedIds = adapter.getSelectedIds();
            // An empty selection only shows a toast and stays on the page.
            if (selectedIds.size() == 0) {
                ToastUtil.show(HealthRecordsActivity.this, "请选择需要发送的健康数据");
                break;
            }

            if (selectMode) {
                // Reuses the launch intent as the result. It adds the chosen ids and echoes back
                // the caller's int "id" extra, which defaults to 0.
                Intent it = getIntent();
                it.putExtra("healthRecordsId", selectedIds);
                it.putExtra("id", getIntent().getIntExtra("id", 0));
                setResult(Activity.RESULT_OK, it);
                finish();
            } else {
                Intent contactsIntent = new Intent(HealthRecordsActivity.this, ContactsActivity.class);
                contactsIntent.putExtra("healthRecordsId", selectedIds);
                contactsIntent.putExtra("type", "select");
                // The "id" extra sent here is the view id of goToView.
                contactsIntent.putExtra("id", goToView.getId());
                // Request code 200 is the one handleContactResult checks for when the picker
                // returns.
                startActivityForResult(contactsIntent, 200);
            }
            break;
        }
    }

    @Override
    protected void onUserLoadFailed() {
    }

    @Override
    protected void onUserLoaded() {

    }
}
