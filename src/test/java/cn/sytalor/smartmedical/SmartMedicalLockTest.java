/*
 * Checks the gesture lock, the update check and the avatar flow under Robolectric against a
 * BackendStub started and stopped around each test. Setup points the app at the stub, reports this
 * app's process as in front, logs in, and waits for a stored NAME and a non-empty fileServerUrl.
 * It then opens the personal tab of a MainActivity held in main, whose lifecycle the tests drive.
 * front replaces the process list of the ActivityManager shadow with this app's process alone,
 * marked foreground or cached, and tests switch it around pause and stop to leave and come back.
 * The static idle-timer task is taken by reflection and run by hand; teardown stops the timer and
 * the stub.
 */
package cn.sytalor.smartmedical;

import static cn.sytalor.smartmedical.SmartMedicalAccountTest.PASSWORD;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.PHONE;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.await;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitStarted;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.awaitToast;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.click;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.logIn;
import static cn.sytalor.smartmedical.SmartMedicalAccountTest.open;
import static cn.sytalor.smartmedical.SmartMedicalPersonalTest.draw;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import backend.BackendStub;
import cn.sytalor.smartmedical.lock.pattern.GuideGesturePasswordActivity;
import cn.sytalor.smartmedical.lock.pattern.UnlockGesturePasswordActivity;
import cn.sytalor.smartmedical.ui.AppUpgradeActivity;
import cn.sytalor.smartmedical.ui.MainActivity;
import cn.sytalor.smartmedical.ui.MoreSettingsActivity;
import cn.sytalor.smartmedical.ui.PersonalInformationActivity;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older version's gesture lock on coming back and after the idle timer, the update
 * check and the upgrade screen, the avatar (camera, crop, upload).
 */
@RunWith(SmartMedicalTestRunner.class)
public class SmartMedicalLockTest {

    private BackendStub backend;
    /**
     * Kept across a test so its lifecycle can be paused, stopped, restarted and resumed to
     * simulate leaving and coming back.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void logInAndOpenMain() throws Exception {
        backend = BackendStub.start(0);
        LaunchSmartMedical.pointAt(backend.url());
        // Reports this app's process as in front before logging in.
        front(RuntimeEnvironment.getApplication().getPackageName());
        UnlockGesturePasswordActivity.isShowing = false; // the device destroys the lock screens other tests closed
        // Logs in from an empty Intent; the wait ends when the login screen finishes.
        assertTrue(await(logIn(new Intent(), PHONE, PASSWORD)::isFinishing));
        // Waits until a NAME preference has been stored after the login.
        await(() -> PreferenceUtil.getString("NAME", null));
        SmartMedicalApplication.getInstance().requestAllConfigs(); // as the splash does at each start
        // fileServerUrl defaults to empty here, so the wait polls until the configs request has
        // stored a non-empty address.
        await(() -> PreferenceUtil.getString("fileServerUrl", "").isEmpty() ? null : true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.navbar_personal_btn);
        // Runs pending main-thread tasks so the personal tab is fully shown before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        // The gesture timer is static on the application, so it is stopped here to keep it from
        // firing during a later test.
        SmartMedicalApplication.stopGestureTimer();
        backend.stop();
    }

    /** The app in front on the device: this one, or another (this one's process in the background). */
    private static void front(String packageName) {
        Context app = RuntimeEnvironment.getApplication();
        // The single process entry is named after this app's package. It is foreground when front
        // is asked for this package, and cached for any other name, such as a launcher.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        process.importance = packageName.equals(app.getPackageName())
                ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Replaces the shadow's whole process list with this one entry.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** The update check: an older build on the device hears of the stand-in's version, once in 30 minutes; the upgrade screen asks again. */
    @Test
    public void theUpdateCheckTellsANewerVersionEveryHalfHourAndOnTheUpgradeScreen() throws Exception {
        // The mutable PackageInfo lets the test change the installed versionCode that the update
        // check compares with.
        android.content.pm.PackageInfo installed = shadowOf(main.get().getPackageManager())
                .getInternalMutablePackageInfo(main.get().getPackageName());
        installed.versionCode = 0; // the stand-in's newest is 1
        // The toast count is taken first, so the assertion proves that no new toast appeared.
        int shown = ShadowToast.shownToastCount();
        main.pause().resume(); // checked at the start, less than 30 minutes ago
        // Two seconds of main-looper time give any check reply the chance to show a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, ShadowToast.shownToastCount());
        // Sets the last check to 31 × 60 × 1000 = 1,860,000 ms ago, just past the 30-minute
        // interval.
        PreferenceUtil.putLong("LAST_CHECK_UPDATE_TIME", System.currentTimeMillis() - 31 * 60 * 1000);
        Robolectric.buildActivity(MainActivity.class).setup(); // the app started again half an hour later
        awaitToast("发现新版本1.0");

        click(main.get(), R.id.more_settings);
        MoreSettingsActivity settings = open(MoreSettingsActivity.class);
        click(settings, R.id.app_upgrade);
        AppUpgradeActivity upgrade = open(AppUpgradeActivity.class);
        // Clears earlier toasts, so each awaitToast below is answered by the upgrade screen's own
        // check.
        ShadowToast.reset();
        click(upgrade, R.id.check_upgrade);
        awaitToast("发现新版本1.0");
        // With versionCode equal to the newest version, the check reports that the app is up to
        // date.
        installed.versionCode = 1;
        click(upgrade, R.id.check_upgrade);
        awaitToast("当前已是最新版本");
        // With the stub stopped, the next check cannot connect and shows the network error toast.
        backend.stop();
        click(upgrade, R.id.check_upgrade);
        awaitToast("网络连接失败，请检查网络");
    }

    /** Turns the lock on in more settings, with the pattern 0-1-2-5-8. */
    private void setUpTheLock() throws Exception {
        click(main.get(), R.id.more_settings);
        // The settings screen is built from the intent that MainActivity started, so it gets that
        // intent's extras.
        ActivityController<MoreSettingsActivity> settings = Robolectric.buildActivity(MoreSettingsActivity.class,
                awaitStarted(MoreSettingsActivity.class)).setup();
        // Checking the gesture box opens the guide screen where the pattern is drawn.
        click(settings.get(), R.id.gesture_checkbox);
        GuideGesturePasswordActivity guide = open(GuideGesturePasswordActivity.class);
        draw(guide, "01258");
        draw(guide, "01258");
        // Runs the settings screen's lifecycle through to destroy, so its resume and close
        // handlers run before the lock is checked as enabled.
        settings.pause().resume().pause().stop().destroy();
        assertTrue(SmartMedicalApplication.getInstance().isGestureLockEnabled());
    }

    /**
     * Waits for an intent that starts the unlock screen and builds that screen from it so a
     * pattern can be drawn; it fails with a message if none was started.
     */
    private static ActivityController<UnlockGesturePasswordActivity> awaitUnlock() throws Exception {
        Intent asked = awaitStarted(UnlockGesturePasswordActivity.class);
        assertTrue("the unlock screen was not opened", asked != null);
        return Robolectric.buildActivity(UnlockGesturePasswordActivity.class, asked).setup();
    }

    /** The gesture lock: coming back from the background and five idle minutes ask for the pattern; moving within the app does not. */
    @Test
    public void theLockAsksOnComingBackAndAfterFiveIdleMinutes() throws Exception {
        setUpTheLock();
        // Pausing and resuming while still in front counts as moving within the app. Every intent
        // started since is drained, and none may be the unlock screen.
        main.pause().stop();
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(UnlockGesturePasswordActivity.class.getName(), i.getComponent().getClassName());
        }

        // The process is marked as cached between pause and stop, as when the launcher comes to
        // front, and marked in front again before the restart.
        main.pause();
        front("com.android.launcher");
        main.stop();
        front(main.get().getPackageName());
        main.restart().resume();
        ActivityController<UnlockGesturePasswordActivity> unlock = awaitUnlock();
        draw(unlock.get(), "01258");
        // The right pattern finishes the unlock screen.
        assertTrue(unlock.get().isFinishing());
        unlock.pause().stop().destroy();

        // The idle task is a private static field, reached by reflection so it can be run at once.
        java.lang.reflect.Field timer = SmartMedicalApplication.class.getDeclaredField("gestureTimerTask");
        timer.setAccessible(true);
        ((java.util.TimerTask) timer.get(null)).run(); // five minutes without a touch
        unlock = awaitUnlock();
        // A wrong pattern, 0-1-2-4, keeps the screen open and shows the wrong-gesture tip.
        draw(unlock.get(), "0124");
        assertEquals(unlock.get().getString(R.string.gesture_wrong),
                ((android.widget.TextView) unlock.get().findViewById(R.id.gesture_tip)).getText().toString());
        draw(unlock.get(), "01258");
        assertTrue(unlock.get().isFinishing());
        unlock.pause().stop().destroy();
    }

    /** The gesture lock's idle timer firing after the last screen closed (the app no longer in front) opens nothing and does not fail. */
    @Test
    public void theIdleTimerAfterTheLastScreenClosedAsksNothing() throws Exception {
        setUpTheLock();
        // MainActivity is destroyed and the process marked as cached before the timer task runs;
        // the task must throw nothing and start no unlock screen.
        main.pause().stop().destroy();
        front("com.android.launcher");
        java.lang.reflect.Field timer = SmartMedicalApplication.class.getDeclaredField("gestureTimerTask");
        timer.setAccessible(true);
        ((java.util.TimerTask) timer.get(null)).run(); // five minutes later
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(UnlockGesturePasswordActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    /** The device's gallery (MediaStore's images): one picture, the file the test wrote. */
    public static class Pictures extends ChatMediaTest.Gallery {
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the projection the caller asks for, and addRow needs a row of the
            // same length, so a one-column projection is expected.
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            c.addRow(new Object[]{video.getAbsolutePath()});
            return c;
        }
    }

    /** The avatar: 从相册选择 goes to the crop too; 拍照 → the crop → 保存: the picture goes to the file server and its address into the profile. */
    @Test
    public void theAvatarTakenIsCroppedUploadedAndSaved() throws Exception {
        click(main.get(), R.id.personal_information);
        PersonalInformationActivity profile = open(PersonalInformationActivity.class);
        // One byte is written to a file in the profile's cache directory, enough for the chosen
        // file to exist.
        Pictures.video = new java.io.File(profile.getCacheDir(), "picked.jpg");
        Files.write(Pictures.video.toPath(), new byte[]{1});
        // Registers the provider under MediaStore's authority, so lookups of media URIs reach it.
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        click(profile, R.id.personal_information_headphoto);
        // Dialog item 1 is the gallery choice, and item 0 is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Choosing from the gallery starts the crop directly, on the file path the cursor
        // returned.
        assertEquals(Pictures.video.getAbsolutePath(), shadowOf(profile).getNextStartedActivityForResult().intent.getData().getPath());

        click(profile, R.id.personal_information_headphoto);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 400×300 picture is written as JPEG at quality 90 into the file that the camera intent
        // named as its output.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = new java.io.FileOutputStream(
                ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is started on the file the camera wrote, which must not be empty.
        assertTrue(new java.io.File(crop.intent.getData().getPath()).length() > 0);
        // The crop's result carries a 100×100 bitmap in the data extra.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        click(profile, R.id.save_btn);
        awaitToast("保存成功");
        String avatar = PreferenceUtil.getString("USER_AVATAR_URL", "");
        // The avatar address must sit under the stub's /files/fms/ path.
        assertTrue(avatar, avatar.startsWith(backend.url() + "/files/fms/"));
        // The saved file is named after the account plus .jpg; its bytes must equal what the
        // server returns at the avatar address.
        byte[] saved = Files.readAllBytes(FileManager.getInstance().getFile(
                SmartMedicalApplication.getInstance().getUserAccount() + ".jpg").toPath());
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(saved, in.readAllBytes());
        }
        // Clears the stored address, so the address shown on the reopened profile cannot come from
        // this preference.
        PreferenceUtil.putString("USER_AVATAR_URL", "");
        click(main.get(), R.id.personal_information);
        PersonalInformationActivity again = open(PersonalInformationActivity.class);
        // The head photo view holds its address as a tag under the app_health_records key.
        assertEquals(avatar, await(() -> again.findViewById(R.id.personal_information_headphoto).getTag(R.string.app_health_records)));
    }
}
