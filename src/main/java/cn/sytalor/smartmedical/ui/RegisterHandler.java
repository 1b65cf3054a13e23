/*
 * Drives two registration screens on the main looper. Each instance serves only the screen its
 * constructor received, and the other screen's field stays null. COUNTDOWN and CODE_CHECKED must
 * therefore go only to a handler built with the register screen, and REGISTERED and NOT_REGISTERED
 * only to one built with the password screen. The countdown reposts itself once a second, lowering
 * arg1 until it reaches zero.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The registration's steps. On the register screen: the code's countdown (COUNTDOWN, arg1 the
 * seconds left) and, the code checked, the password screen. On the password screen: the account
 * made opens the completion screen, or the platform's reason shows.
 */
public class RegisterHandler extends Handler {

    static final int COUNTDOWN = 1;
    static final int CODE_CHECKED = 2;
    static final int REGISTERED = 3;
    static final int NOT_REGISTERED = 4;

    private RegisterActivity register;
    private PasswordSettingActivity passwordSetting;

    public RegisterHandler(RegisterActivity activity) {
        super(Looper.getMainLooper());
        register = activity;
    }

    public RegisterHandler(PasswordSettingActivity activity) {
        super(Looper.getMainLooper());
        passwordSetting = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case COUNTDOWN:
            register.tipsLayout.setVisibility(View.VISIBLE);
            register.accountText.setText(register.phoneNumber);
            // For example, arg1 3 shows 3, then 2 and 1 a second apart, and the arg1 0 message
            // re-enables requesting a code.
            if (msg.arg1 > 0) {
                register.countingDown = true;
                register.canRequestCode = false;
                register.timeText.setText(register.getString(R.string.register_code_countdown, msg.arg1));
                // Each tick queues the next, so a single COUNTDOWN message starts the whole chain;
                // sending another while one runs starts a second chain.
                sendMessageDelayed(obtainMessage(COUNTDOWN, msg.arg1 - 1, 0), 1000);
            } else {
                register.countingDown = false;
                register.canRequestCode = true;
                register.timeText.setText(R.string.register_code_again);
            }
            break;
        case CODE_CHECKED:
            // Pending countdown ticks are dropped so none runs against the finished register
            // screen.
            removeMessages(COUNTDOWN);
            Intent next = new Intent(register, PasswordSettingActivity.class);
            next.putExtra("phoneNumber", register.phoneNumber);
            next.putExtra("randomCode", register.authCode);
            next.putExtra("nickName", register.nickname);
            register.startActivity(next);
            register.finish();
            break;
        // Both result cases read addUserResponse, which RegisterCallback sets before sending
        // either message.
        case REGISTERED:
            Intent done = new Intent(passwordSetting, RegisterCompleteActivity.class);
            done.putExtra("userAccount", passwordSetting.addUserResponse.getUserAccount());
            done.putExtra("phoneNumber", passwordSetting.phoneNumber);
            done.putExtra("password", passwordSetting.password);
            done.putExtra("nickName", passwordSetting.nickName);
            passwordSetting.startActivity(done);
            passwordSetting.finish();
            break;
        case NOT_REGISTERED:
            ToastUtil.showToast(passwordSetting.getApplicationContext(),
                    passwordSetting.addUserResponse.getErrorReason());
            break;
        default:
            break;
        }
    }
}
