package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import backend.BackendStub;
import backend.CallServerStub;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.ui.av.CustomAvCallingVideoFragment;
import com.jalnerex.ehealth.user.ui.av.CustomAvIncomingCallFragment;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.ralmenix.vdoor.activity.AvCallActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** V1: after login the app is on the call server stand-in; a doctor's invite rings, is answered, either side hangs up. */
@RunWith(RobolectricTestRunner.class)
public class AvTest {

    private BackendStub backend;
    private CallServerStub callServer;
    private AvCallActivity page;
    private int call;

    @Before
    public void pointAtStandIns() throws Exception {
        backend = BackendStub.start(0);
        callServer = CallServerStub.start(0);
        LaunchApp.pointAt(backend.url());
        SharedPreferenceUtil.putString("SERVER_AV_HOST", "127.0.0.1");
        SharedPreferenceUtil.putInt("SERVER_AV_PORT", callServer.port());
    }

    @After
    public void stopStandIns() {
        callServer.stop();
        backend.stop();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 100 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, ok);
    }

    /** Logs in with the seed account, takes a doctor's invite and answers it: the calling page shows. */
    private Fragment answerADoctorsCall() throws Exception {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        login.<EditText>findViewById(R.id.etMobileLoginUsePW).setText("13800000001");
        login.<EditText>findViewById(R.id.etPwLogin).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        await("logged in to the call server", () -> callServer.isOnline("u1_10001"));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        call = callServer.invite("d1_30001", "u1_10001");
        Intent[] ring = new Intent[1];
        await("the call page opens", () -> (ring[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AvCallActivity.class.getName(), ring[0].getComponent().getClassName());
        page = Robolectric.buildActivity(AvCallActivity.class, ring[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(com.ralmenix.vdoor.R.id.container)
                instanceof CustomAvIncomingCallFragment);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        page.findViewById(R.id.tvAnswer).performClick();
        Fragment[] calling = new Fragment[1];
        await("the calling page shows", () -> (calling[0] = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomAvCallingVideoFragment && f.isVisible()).findFirst().orElse(null)) != null);
        return calling[0];
    }

    @Test
    public void theDoctorHangsUpAnAnsweredCall() throws Exception {
        answerADoctorsCall();
        callServer.bye(call);
        await("the call page closes", page::isFinishing);
    }

    @Test
    public void theUserHangsUpAnAnsweredCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        answerADoctorsCall().requireView().findViewById(R.id.tvHangUp).performClick();
        await("the call server ends the call", () -> !callServer.isInCall(call));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        await("the call page closes", page::isFinishing);
    }
}
