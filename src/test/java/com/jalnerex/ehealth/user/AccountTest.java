package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendStub;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A3 log in, A5 register, A8 log out, P4 change password, N1 the message centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendStub backend;

    @Before
    public void pointAtBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets answers from the stand-in arrive until the value is there (non-null, not false). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(50);
        }
        return value.get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The latest toast's text (CoreToastUtil shows it in its own view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(cn.sytalor.core.R.id.tvToastMsg)).getText().toString();
    }

    private static void awaitToast(String text) throws InterruptedException {
        assertEquals(text, await(() -> text.equals(toast()) ? text : null));
    }

    private LoginUiUpgradeActivity passwordLogin(String account, String password) {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        type(login, R.id.etMobileLoginUsePW, account);
        type(login, R.id.etPwLogin, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private void assertLoggedInHome(Activity login, String account) throws InterruptedException {
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(SharedPreferenceUtil.isLogin());
        assertEquals(account, SharedPreferenceUtil.getString("ACCOUNT"));
    }

    @Test
    public void logInWithPassword() throws Exception {
        passwordLogin("13800000001", "");
        awaitToast("请输入最少6位登录密码");
        passwordLogin("13800000001", "654321");
        awaitToast("账号或密码错误");
        assertLoggedInHome(passwordLogin("13800000001", "123456"), "13800000001");
    }
}
