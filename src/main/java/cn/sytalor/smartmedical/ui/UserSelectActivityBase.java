/*
 * Base for screens that put a family-member menu in the title bar and download examination records
 * from the server. onCreate adds the menu button and a hidden vertical menu inside menuMask, and
 * converts the item size from dp to pixels. For a registered user it fills the menu from the local
 * family table, with the logged-in user first, and asks the server for the relatives list when
 * that table is empty. A receiver for new-record broadcasts is registered in onCreate and
 * unregistered in onDestroy. Subclasses call fetchZztjIfMissing or fetchAllZztj to download
 * records and implement three abstract hooks for name refresh and load results.
 */
package cn.sytalor.smartmedical.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.db.helper.FamilyManagementDBHelper;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.AllZztjMessage;
import cn.sytalor.smartmedical.protocol.platform.SearchUserRelatives;
import cn.sytalor.smartmedical.util.AuthConstants;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Common base for activities with a user-selection menu in the title bar.
 * Manages the menu, a progress dialog, and fetching relatives and
 * examination records from the server.
 *
 */
public abstract class UserSelectActivityBase extends RequireLoginActivity {

    protected Button userSelectButton;
    protected LinearLayout userMenu;
    protected List<FamilyManagementData> familyList;
    /**
     * Built in rebuildUserMenu from preferences; null until that runs, so it stays null when
     * onCreate skips the menu for an unregistered user.
     */
    protected FamilyManagementData currentUser;

    public FamilyManagementData getCurrentUser() {
        return currentUser;
    }
    protected ZztjEntity savedRecord;
    /**
     * Created on the first fetchAllZztj call and reused for every later fetch; requestRelatives
     * uses its own local client instead.
     */
    protected ProtocolClient requestSender;
    protected ProgressDialog progressDialog;
    @Inject
    protected FamilyManagementDBHelper familyManagementDBHelper;
    @Inject
    DBOptionHelper helper;
    /**
     * Start out as dp and are overwritten with pixel values in initViews; e.g. at a density of 2.0
     * they become 270 and 96.
     */
    int menuItemWidth = 135;
    int menuItemHeight = 48;

    Handler handler = new ZztjHandler(this);

    /**
     * Registered in onCreate regardless of login state, which matches the unconditional unregister
     * in onDestroy.
     */
    private BroadcastReceiver zztjReceiver = new ZztjReceiver(this);

    private View.OnClickListener menuItemClickListener = new MenuItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在获取数据");
        // Only a registered user gets the menu filled here.
        if (registered) {
            loadUserMenu();
        }
        registerZztjReceiver();
    }

    public void registerZztjReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralmenix.talkback.action.NEW_ZZTJ");
        registerReceiver(zztjReceiver,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(zztjReceiver);
    }

    private void initViews() {
        // 在标题栏添加"用户选择"按钮
        userSelectButton = new Button(this);
        userSelectButton.setBackgroundResource(R.drawable.user_btn_selector);
        // Borrows the quick-nav button's layout params so the new button matches it; the menu
        // likewise takes quickNav's params.
        userSelectButton.setLayoutParams(showQuickNavBtn.getLayoutParams());
        titleBtns.addView(userSelectButton, 0);

        // 添加用户选择菜单
        userMenu = new LinearLayout(this);
        userMenu.setOrientation(LinearLayout.VERTICAL);
        userMenu.setBackgroundResource(R.color.white);
        userMenu.setLayoutParams(quickNav.getLayoutParams());
        menuMask.addView(userMenu);
        userMenu.setVisibility(View.GONE);

        userSelectButton.setOnClickListener(new QuickNavClickListener(this));
        // Must finish before rebuildUserMenu, which sizes each divider with menuItemWidth in
        // pixels; onCreate calls initViews before loadUserMenu for this reason.
        menuItemWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                menuItemWidth, getResources().getDisplayMetrics());
        menuItemHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                menuItemHeight, getResources().getDisplayMetrics());
    }

    private void loadUserMenu() {
        rebuildUserMenu();
        // The menu is built from local data first, and only an empty family table triggers a
        // server request.
        long count = familyManagementDBHelper.getAllFamilyManagementData(null).size();
        if (count == 0) {
            requestRelatives();
        }
    }

    /**
     * Can be called again to rebuild: it replaces familyList and currentUser and removes every
     * existing menu view first.
     */
    void rebuildUserMenu() {
        familyList = new ArrayList<FamilyManagementData>();
        userMenu.removeAllViews();
        familyList.addAll(0, familyManagementDBHelper.getAllFamilyManagementData(null));

        currentUser = new FamilyManagementData();
        currentUser.setXm(PreferenceUtil.getString("NAME", ""));
        currentUser.setNickName(currentUser.getXm());
        currentUser.setId(PreferenceUtil.getString("USER_ID", ""));
        currentUser.setSex(PreferenceUtil.getString("GENDER", ""));
        currentUser.setMobile(PreferenceUtil.getString("ACCOUNT", ""));
        currentUser.setSfzh(PreferenceUtil.getString("SFZH", ""));
        currentUser.setValidateSfzh(PreferenceUtil.getString("AUTH_STATE", AuthConstants.DEFAULT_AUTH_STATE));
        // The logged-in user goes to index 0, ahead of the stored members; its fields come from
        // preferences, with empty strings for missing keys.
        familyList.add(0, currentUser);
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < familyList.size(); i++) {
            FamilyManagementData fm = familyList.get(i);
            final View item = inflater.inflate(R.layout.user_select_menu_item, null);
            // The tag carries the member, so the shared click listener can tell which entry was
            // tapped.
            item.setTag(fm);
            item.setOnClickListener(menuItemClickListener);
            userMenu.addView(item);
            TextView name = (TextView)item.findViewById(R.id.user_name);
            name.setText(fm.getXm());
            TextView divider = new TextView(this);
            // A divider 1 pixel high and as wide as a menu item follows every entry, including the
            // last.
            divider.setLayoutParams(new ViewGroup.LayoutParams(menuItemWidth, 1));
            divider.setBackgroundResource(R.color.msgtab_divider);
            userMenu.addView(divider);
        }
    }

    private void requestRelatives() {
        ProtocolClient requestSender = new ProtocolClient(UserSelectActivityBase.this);
        // Request start time in local time, handed to the response listener along with the
        // request.
        String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        SearchUserRelatives message = new SearchUserRelatives(100, 1);
        requestSender.setRequest("/chims/servlet/searchRelativesList", message);
        requestSender.send(new RelativesResponseListener(UserSelectActivityBase.this, startTime));
    }

    public void fetchZztjIfMissing(String measureType) {
        // Counts local records of this type for the current user; needs currentUser, so
        // rebuildUserMenu must have run first.
        long size = helper.getZzTypeCount(currentUser.getSfzh(), currentUser.getId(), measureType, null);
        if (size == 0) {
            // Runs only when nothing is stored locally; the download passes empty sfzh and userId
            // strings, 100 per page, starting at page 1.
            fetchAllZztj(measureType, "", "", 100, 1);
        }
    }
    public void fetchAllZztj(String zzType, String sfzh, String userId, int pageSize,
                             int pageNo){

        // Shows the progress dialog only once, even when several fetches overlap.
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (requestSender == null) {
            requestSender = new ProtocolClient(UserSelectActivityBase.this, false);
        }
        String appId = PreferenceUtil.getString("USER_ID", "");
        // appId is the logged-in user's id from preferences, not the id of the member selected in
        // the menu.
        AllZztjMessage message = new AllZztjMessage(appId, zzType, sfzh, userId, pageSize, pageNo);
        requestSender.setRequest("/chims/servlet/searchUserAllZztjMessageList", message);
        // The listener gets the same filters and pageSize that were sent in the request.
        requestSender.send(new AllZztjResponseListener(UserSelectActivityBase.this, zzType, sfzh, userId, pageSize));
    }
    protected abstract void refreshUserName();

    protected abstract void onUserLoaded();

    protected abstract void onUserLoadFailed();
}
