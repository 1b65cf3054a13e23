/*
 * Gates user actions in three steps: canOpen checks the login flag, then the profile-completion
 * flag, and only then the XMPP registration state. A failed login check opens the login screen; a
 * failed profile check shows a confirm dialog that can lead to profile editing. Both of those
 * cases return false. A failed XMPP check also returns false, but with no redirect. Because of
 * this order, a logged-out user is never shown the profile dialog.
 */
package com.jalnerex.ehealth.user.utils;

import android.app.Activity;
import android.content.Intent;

import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.jalnerex.ehealth.user.ui.personal.PersonalArchivesActivity;

/**
 * 操作相关判断
 */

public class OperateJudgeUtil {

    /**
     * 检测登录，资料完善，xmpp注册
     */
    public static boolean canOpen(final Activity activity) {
        if (!SharedPreferenceUtil.isLogin()) {//检测登录
            jumpToLogin(activity);
            return false;
        } else if (!SharedPreferenceUtil.isCompleted()) {//检测资料完善
            goToCompleteInfo(activity);
            return false;
        }
        // Returns true only when the user is logged in, the profile is complete and
        // XmppOperationUtil reports registration.
        return XmppOperationUtil.isRegistered();//检测xmpp是否注册成功
    }

    public static void goToCompleteInfo(final Activity aty) {
        CustomerDialog dialog = new CustomerDialog(aty, -1, "资料完善",
                "需要完善资料后方可进行下一步操作，是否完善？", true, true) {
            @Override
            public void positiveBtnClickListener() {
                Intent intent = new Intent(aty, PersonalArchivesActivity.class);
                // Confirming opens PersonalArchivesActivity with the extra mainFragment set to
                // true.
                intent.putExtra("mainFragment", true);
                aty.startActivity(intent);
            }

            // Cancelling does nothing, so the user stays on the current screen.
            @Override
            public void navigationBtnClickListener() {

            }
        };
        dialog.setPositiveBtnTxt("确认");
        dialog.setNavigationBtnTxt("取消");
        dialog.showDialog();
    }

    private static void jumpToLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginUiUpgradeActivity.class);
        // The login screen always receives MainActivity's simple name under "from", whichever
        // activity actually called this.
        intent.putExtra("from", MainActivity.class.getSimpleName());
        activity.startActivity(intent);
    }

}
