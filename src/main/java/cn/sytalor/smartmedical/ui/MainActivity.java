/*
 * Hosts the main tab screen: five lazily created fragments are swapped in one container, and nav
 * buttons drive the switch through selectTab. The static selectedTab outlives the activity
 * instance, and onStart calls selectTab again so the last tab comes back. onStart and onStop
 * register and unregister a message-counter receiver in pairs. onResume starts messaging services
 * for registered users and fixes two local database rows: the registration notice in
 * SystemMessageProvider and the support contact in ContactProvider. It also runs two rate-limited
 * checks, an update check and a prompt to uninstall an older app. A double back press within two
 * seconds exits.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.sytalor.smartmedical.ActivityStack;
import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.util.UpdateChecker;
import cn.sytalor.smartmedical.widget.NavBarButton;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * 主界面Activity
 * 
 */
public class MainActivity extends BaseGuestureActivity {
    public static String activeTag;
    /**
     * Static, so the chosen tab survives the activity being recreated in the same process; the
     * indices are 0 home, 1 medical, 2 shop, 3 app and 4 personal.
     */
    public static int selectedTab = 0;

    @InjectView(R.id.navbar_home_btn)
    NavBarButton homeButton;
    @InjectView(R.id.navbar_app_btn)
    NavBarButton appButton;
    @InjectView(R.id.navbar_medical_btn)
    NavBarButton medicalButton;
    @InjectView(R.id.navbar_shop_btn)
    NavBarButton shopButton;
    @InjectView(R.id.navbar_personal_btn)
    NavBarButton personalButton;

    HomeFragment homeFragment;
    /** The home tab's conversation list, which the old message centre shows too (null before the tab is shown). */
    static cn.sytalor.smartmedical.adapter.ContactListAdapter contactAdapter;

    public static cn.sytalor.smartmedical.adapter.ContactListAdapter getContactAdapter() {
        return contactAdapter;
    }
    AppFragment appFragment;
    MedicalFragment medicalFragment;
    ShopFragment shopFragment;
    PersonalFragment personalFragment;
    private FragmentManager fragmentManager;

    /**
     * Starts at 0, so the first back press always shows the toast instead of exiting.
     */
    private long lastBackPressTime;

    NavBarButton selectedButton = null;

    /**
     * Kept in memory only, so after the activity is recreated it limits update checks to one per
     * minute from the new instance.
     */
    private long lastUpdateCheckTime = 0;

    // 消息监听
    private BroadcastReceiver messageReceiver = new NewMessageReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 保持activity全局表
        ActivityStack.getInstance().register(this);

        // 用于fragment显示的管理器
        fragmentManager = getSupportFragmentManager();

        // 绑定各个tab按钮的监听器
        bindNavButtons();

        setVerify(true);
        
        // The registration notice is only seeded for users not yet marked as registered; onResume
        // later assigns it to the account once they are.
        if (!PreferenceUtil.getBoolean("IS_REGISTER", false)) {
            insertRegisterNotice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // 在重新唤醒Activity后调用
        selectTab(selectedTab);

        // 注册接收消息广播接收器
        registerReceiver(messageReceiver, new IntentFilter("cn.sytalor.smartmedical.action.UPDATE_NEW_MESSAGE_COUNTER"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 注销消息广播接收器
        unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断是否已经登录过，如果是则启动消息接收服务
        boolean isRegister = PreferenceUtil.getBoolean("IS_REGISTER", false);
        
        // The XMPP service, SIP talkback, notice binding and support-contact row are handled only
        // when the IS_REGISTER preference is true.
        if (isRegister) {
            SmartMedicalApplication.getInstance().startXmppService();
            SmartMedicalApplication.getInstance().initSipTalkback();
            
            // 绑定消息与账号
            bindMessagesToUser();
            
            ensureServiceContact();
        }

        // 检查更新，每次至少有半小时的间隔
        long lastCheckTime = PreferenceUtil.getLong("LAST_CHECK_UPDATE_TIME", 0L);
        // Both limits must pass: 30 minutes since the saved LAST_CHECK_UPDATE_TIME, and 60 seconds
        // since this instance last checked. For example, a resume 20 minutes after the saved time
        // is skipped, whatever lastUpdateCheckTime holds.
        if (System.currentTimeMillis() > lastCheckTime + 30 * 60 * 1000
                && System.currentTimeMillis() > lastUpdateCheckTime + 60 * 1000) {
            UpdateChecker.getInstance().checkUpdate(MainActivity.this, false);
            // Only the in-memory time is updated here; this class reads the saved preference but
            // never writes it.
            lastUpdateCheckTime = System.currentTimeMillis();
        }

        // 显示提示更新后需要卸载老版本
        long lastNotifyTime = PreferenceUtil.getLong("LAST_NOTIFY_V1_TIME", 0L);
        // LAST_NOTIFY_V1_TIME is only written when the old package is found, so without that
        // package this check runs on every resume but does nothing.
        if (System.currentTimeMillis() > lastNotifyTime + 30 * 60 * 1000) {
            showUninstallV1Dialog();
        }

        sendBroadcast(new Intent("cn.sytalor.smartmedical.action.CLEAR_ALL_NOTIFICATION"));
    }

    // 将注册提示消息绑定到用户
    private void bindMessagesToUser() {
        ContentValues values = new ContentValues();
        // Every system message of the notice type gets the current account's user_id; the type
        // value is put straight into the selection string, not bound as an argument.
        values.put("user_id", SmartMedicalApplication
                .getInstance().getUserAccount());
        getContentResolver().update(SystemMessageProvider.CONTENT_URI, values,
                "type = " + String.valueOf(-8888884),
                null);
    }
    
    /**
     * 插入注册提示通知，保证一定有一条
     */
    private void insertRegisterNotice() {
        Cursor c = getContentResolver().query(
                SystemMessageProvider.CONTENT_URI,
                null,
                "type = ?",
                new String[] { String.valueOf(-8888884) }, null);
        // A row is inserted only when no row of this type exists, so repeated launches do not add
        // duplicates.
        if (c.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("type", -8888884);
            values.put("message",
                    getString(R.string.new_register_notify_content));
            values.put("delivery_status",
                    0);
            // The date is stored as epoch milliseconds, like the other time values in this class.
            values.put("date", System.currentTimeMillis());
            values.put("title",
                    getString(R.string.new_register_notify_title));
            values.put("tag_id", "");
            getContentResolver().insert(SystemMessageProvider.CONTENT_URI, values);
        }

        // The cursor is closed on both paths, since the query is made whether or not an insert
        // happens.
        c.close();
    }

    /**
     * Inserts the support contact if it is missing; otherwise it rewrites its alias and avatar
     * when either differs from the expected values.
     */
    private void ensureServiceContact() {
        // 确保存在服务号
        // its avatar lies on the file server the platform's configuration names
        String serviceAvatar = PreferenceUtil.getString("fileServerUrl", "http://203.0.113.10:8080")
                + "/upload/images/20140828/201408280913072763976.jpg";
        // The jid is matched with a bound argument, unlike the type filter in bindMessagesToUser.
        Cursor c = getContentResolver().query(ContactProvider.CONTENT_URI, null,
                "jid = ?", new String[] { String.valueOf("service@im.example") },
                null);
        if (c.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("jid", "service@im.example");
            values.put("alias", "在线客服");
            values.put("avatar_url", serviceAvatar);
            values.put("group_name", "");
            values.put("status_message", "");
            values.put("status_mode", 1
            );
            getContentResolver().insert(ContactProvider.CONTENT_URI, values);
        } else {
            // Only the first matching row is compared, but the update below rewrites every row
            // with that jid.
            c.moveToFirst();
            String alias = c.getString(c.getColumnIndexOrThrow("alias"));
            String avatarUrl = c.getString(c.getColumnIndexOrThrow("avatar_url"));

            if (!"在线客服".equals(alias)
                    || !serviceAvatar.equals(avatarUrl)) {
                ContentValues values = new ContentValues();
                values.put("alias", "在线客服");
                values.put("avatar_url", serviceAvatar);

                getContentResolver().update(ContactProvider.CONTENT_URI, values,
                        "jid = ?",
                        new String[] { String.valueOf("service@im.example") });
            }
        }

        c.close();
    }

    @Override
    public void onBackPressed() {
        // For example, presses 1.5 seconds apart exit. Presses 3 seconds apart show the toast
        // again and restart the two-second window.
        if (System.currentTimeMillis() - lastBackPressTime < 2 * 1000) {
            // The cached province list is removed before finishing, so it is not kept after exit.
            FileManager.getInstance().removeCachedFile("provincelist");
            finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            String backText = getResources().getString(R.string.press_again_backrun);
            ToastUtil.showToast(getApplicationContext(), backText);
        }
    }

    /**
     * 绑定导航栏点击事件
     */
    protected void bindNavButtons() {
        // One listener instance serves all five nav buttons.
        NavBarClickListener listener = new NavBarClickListener(this);
        homeButton.setOnClickListener(listener);
        appButton.setOnClickListener(listener);
        medicalButton.setOnClickListener(listener);
        shopButton.setOnClickListener(listener);
        personalButton.setOnClickListener(listener);
    }

    /**
     * 切换到某个tab
     */
    void selectTab(int tab) {
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();

        // The old button is unselected before the switch, so only the new tab's button ends up
        // highlighted.
        if (selectedButton != null) {
            selectedButton.setSelected(false);
        }

        // 已创建的fragment先隐藏起来.
        hideAllFragments(fTransaction);

        switch (tab) {
        case 0:
            // Each fragment is created and added to the container once, then only shown on later
            // visits, so its state is kept between switches.
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                fTransaction.add(R.id.container, homeFragment);
            } else {
                fTransaction.show(homeFragment);
            }
            selectedButton = homeButton;
            break;
        case 1:
            if (medicalFragment == null) {
                medicalFragment = new MedicalFragment();
                fTransaction.add(R.id.container, medicalFragment);
            } else {
                fTransaction.show(medicalFragment);
            }
            selectedButton = medicalButton;
            break;
        case 2:
            if (shopFragment == null) {
                shopFragment = new ShopFragment();
                fTransaction.add(R.id.container, shopFragment);
            } else {
                fTransaction.show(shopFragment);
            }
            selectedButton = shopButton;
            break;
        case 3:
            if (appFragment == null) {
                appFragment = new AppFragment();
                fTransaction.add(R.id.container, appFragment);
            } else {
                fTransaction.show(appFragment);
            }
            selectedButton = appButton;
            break;
        case 4:
            if (personalFragment == null) {
                personalFragment = new PersonalFragment();
                fTransaction.add(R.id.container, personalFragment);
            } else {
                fTransaction.show(personalFragment);
            }
            selectedButton = personalButton;

            break;
        default:
            break;
        }

        fTransaction.commit();

        // 在fragmentTransaction commit之后调用
        selectedButton.setSelected(true);
        // Saved statically so that onStart, including after recreation, goes back to this tab.
        MainActivity.selectedTab = tab;
    }

    /**
     * 隐藏所有的tab
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        
        if (appFragment != null) {
            fragmentTransaction.hide(appFragment);
        }
        
        if (medicalFragment != null) {
            fragmentTransaction.hide(medicalFragment);
        }
        
        if (shopFragment != null) {
            fragmentTransaction.hide(shopFragment);
        }
        
        if (personalFragment != null) {
            fragmentTransaction.hide(personalFragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The success toast appears only when both the request code and the result code match
        // these values; all other results go straight to the superclass.
        if (requestCode == 1000
                && resultCode == 1) {
            ToastUtil.showToast(getApplicationContext(), "登录成功");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 引导用户卸载1.0升级提示框
     */
    private void showUninstallV1Dialog() {
        // Returns before touching the timestamp, so nothing is recorded when the package is
        // absent.
        boolean isInstalled = isPackageInstalled("com.ralmenix.smartmedicalforphone");
        if (!isInstalled) {
            return;
        }

        // 更新提示间隔
        PreferenceUtil.putLong("LAST_NOTIFY_V1_TIME", System.currentTimeMillis());

        new AlertDialog.Builder(this).setTitle("卸载V1.0版本").setMessage("由于平台升级，V1.0已不再被支持\n建议您卸载V1.0版本.")
                .setNegativeButton("保留", new KeepV1ClickListener(this))
                .setPositiveButton("卸载", new UninstallV1ClickListener(this)).create().show();
    }

    private boolean isPackageInstalled(String packagename) {
        PackageManager packageManager = getPackageManager();

        // Flags 0 asks only for basic package info, and the list is then scanned one entry at a
        // time.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            // The name comparison ignores case, and the scan stops at the first match.
            if (packageInfoList.get(i).packageName.equalsIgnoreCase(packagename)) {
                return true;
            }
        }

        return false;
    }
}
