package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * A screen for logged-in users: without a login it opens the login screen first (request 1000);
 * a login (result 1) shows the screen again for the user, backing out of the login closes it.
 */
public class RequireLoginActivity extends BaseActivity {

    static final int REQUEST_LOGIN = 1000;
    static final int RESULT_LOGIN = 1;
    /** Logged in when the screen was made. */
    protected boolean registered;
    /** Told once the login this screen asked for is done (the screen is then made anew). */
    private ForegroundListener foregroundListener;

    void setForegroundListener(ForegroundListener listener) {
        foregroundListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registered = PreferenceUtil.getBoolean("IS_REGISTER", false);
        if (!registered) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_LOGIN) {
                if (foregroundListener != null) {
                    foregroundListener.onForeground(this);
                }
                recreate();
            } else {
                finish();
            }
        }
    }
}
