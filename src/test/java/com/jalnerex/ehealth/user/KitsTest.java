/*
 * Robolectric tests that drive the app's screens against a BackendStub. They check the hidden
 * version info, the app update, the avatar upload, the social-security card screens and the
 * ID-card scan. pointAtBackend points the app and EssConfigManager.SIGN_URL at a newly started
 * stub before each test, and stopBackend stops it afterwards. Replies and downloads finish on
 * other threads, so await keeps idling the main looper until a condition holds; checkForUpdate,
 * logIn and opened all build on it. Tests that change process-wide static state, such as SIGN_URL
 * or the EsscSDK instance, put the old value back in a finally block.
 */
package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import android.app.AlertDialog;
import android.widget.ProgressBar;

import backend.BackendStub;
import com.alibaba.fastjson.JSON;
import backend.KitsEndpoints;
import cn.sytalor.electronic.social.security.config.EssConfigManager;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.ui.personal.PersonalInformationActivity;
import com.jalnerex.ehealth.user.ui.personal.MoreSettingsActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sytalor.common.ui.CommHideValueActivity;
import com.turui.bank.ocr.CaptureActivity;
import com.pingan.ai.request.biap.net.OkHttpUtils;
import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.activity.ESSCFaceDetectActivity;
import hc.mhis.paic.com.essclibrary.activity.ESSCMainActivity;
import hc.mhis.paic.com.essclibrary.activity.ESSCScanCodeActivity;
import hc.mhis.paic.com.essclibrary.scancode.activity.CaptureFragment;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

/** The kits as the program calls them: hidden version info; app update from More settings; avatar upload;
 * social-security card; the ID-card scan on the profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KitsTest {

    /**
     * A new instance is started before each test and stopped after it, so changes made through
     * KitsEndpoints last for only one test.
     */
    private BackendStub backend;

    @Before
    public void pointAtBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
        EssConfigManager.SIGN_URL = backend.url() + "/portal/sign"; // the app reads it once, at its first sign
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void fiveTapsOnTheHomeTitleShowTheVersionInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities(); // the home asks for permissions on start
        View title = main.getSupportFragmentManager().findFragmentByTag("tabHome").getView().findViewById(R.id.rlTitleBar);
        // The title counts taps: four must start no activity, and the fifth must start
        // CommHideValueActivity.
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertNull("four taps open nothing", shadowOf(main).getNextStartedActivity());
        title.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CommHideValueActivity.class.getName(), next.getComponent().getClassName());
        CommHideValueActivity info = Robolectric.buildActivity(CommHideValueActivity.class, next).setup().get();
        // The content view's first child holds a group whose children are the rows. There must be
        // exactly two TextViews: the detailed version and the version code.
        ViewGroup rows = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        rows = (ViewGroup) rows.getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals("详细版本：V4.2.18.c81f096", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("VersionCode：1", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    /** Lets answers from the backend stand-in and the download threads arrive, until done (10 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 100 ms off the main thread so background work can post its results,
        // then idles the main looper to run them. The condition is checked before each round, so a
        // condition that is already true returns at once.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check makes a timeout fail the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens More settings and taps the update row the way a user would. It then waits for the
     * dialog that the version reply raises. It returns the latest dialog that Robolectric
     * recorded.
     */
    private static AlertDialog checkForUpdate() throws InterruptedException {
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        Entries.tap(settings.findViewById(R.id.rlUpdateApp));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerVersionDownloadsWithProgressAndOffersToInstall() throws Exception {
        // The stub's default latest-version answer offers a newer version that the user may
        // cancel, with the update notes shown in tvUpdateInfo.
        AlertDialog dialog = checkForUpdate();
        assertEquals("1. 修复已知问题", ((TextView) dialog.findViewById(R.id.tvUpdateInfo)).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        TextView confirm = dialog.findViewById(R.id.tvConfrimUpdate);
        // The first tap starts the download. When the download is done, the same button's text
        // becomes the install label and the progress bar must stand at 100.
        confirm.performClick();
        await(() -> "立即安装".equals(confirm.getText().toString()));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pbProgress)).getProgress());
        // Earlier started activities are cleared so that the next one read comes from the second
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The second tap on the same button asks to install: a VIEW intent with the Android
        // package MIME type.
        confirm.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        // Marks the stub's latest-version answer as a forced update. The dialog must then refuse
        // to be cancelled and hide its cancel button.
        KitsEndpoints.latestVersion(backend).addProperty("IsForceUpdate", "1");
        AlertDialog dialog = checkForUpdate();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvCancelUpdate).getVisibility());
    }

    /**
     * Logs in through the password form and waits until SharedPreferenceUtil reports a login, so
     * the profile tests start with a logged-in user.
     */
    private static void logIn() throws InterruptedException {
        LoginUiUpgradeActivity login = Robolectric.buildActivity(LoginUiUpgradeActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.etMobileLoginUsePW)).setText("13800000001");
        ((TextView) login.findViewById(R.id.etPwLogin)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        await(SharedPreferenceUtil::isLogin);
    }

    @Test
    public void aPickedAvatarIsCompressedUploadedAndSaved() throws Exception {
        logIn();
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TextView name = info.findViewById(R.id.personal_name_tv);
        // Waits until the profile has loaded from the backend and the name field is filled, before
        // any tap.
        await(() -> name.getText().length() > 0);
        Entries.tap(info.findViewById(R.id.llAvatar));
        // The avatar tap starts the gallery, and the test builds that MediaActivity from the
        // started intent.
        MediaActivity gallery = Robolectric.buildActivity(MediaActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // A 1000×1600 image of seeded random pixels compresses poorly as JPEG, so a smaller width
        // proves the app scaled it. Seed 1 makes the pixels the same on every run.
        BufferedImage image = new BufferedImage(1000, 1600, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        ImageIO.write(image, "jpg", photo);
        // The activity the gallery started for a result is answered with RESULT_OK and the photo's
        // file URI, as if the user had picked it.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        info.findViewById(R.id.save_btn).performClick();
        // Each entry pairs the path the upload was stored under with its bytes. That path, joined
        // to the backend URL, must become the saved avatar URL.
        Map<String, byte[]> uploads = KitsEndpoints.uploads(backend);
        await(info::isFinishing);
        assertEquals(1, uploads.size());
        Map.Entry<String, byte[]> sent = uploads.entrySet().iterator().next();
        // The received image must be narrower than the 1000-pixel original.
        assertTrue(ImageIO.read(new ByteArrayInputStream(sent.getValue())).getWidth() < 1000);
        // A fresh profile screen is built. USER_AVATAR_URL must then come to equal the backend URL
        // plus the upload's path.
        Robolectric.buildActivity(PersonalInformationActivity.class).setup();
        await(() -> (backend.url() + sent.getKey()).equals(SharedPreferenceUtil.getString("USER_AVATAR_URL", "")));
    }

    @Test
    public void theSocialSecurityCardOpensSignedFromTheHomeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Activities the home screen started on its own are cleared, so the first one found after
        // the tap comes from the card entry.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Entries.tap(main.findViewById(R.id.tvSocialSecurity));
        Intent[] card = new Intent[1];
        // The card screen opens only after the sign service answers. The lambda therefore keeps
        // polling and holds the first started activity in card[0].
        await(() -> card[0] != null || (card[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ESSCMainActivity.class.getName(), card[0].getComponent().getClassName());
        String url = card[0].getStringExtra("url");
        // The URL must carry the channel and area codes and end with a sign of 40 lowercase hex
        // digits from the service.
        assertTrue(url, url.matches(".*/portal/#/base/info\\?channelNo=C4401000001&aab301=440100&.*&sign=[0-9a-f]{40}"));
        ESSCMainActivity screen = Robolectric.buildActivity(ESSCMainActivity.class, card[0]).setup().get();
        // The card screen's WebView must load exactly that signed URL.
        assertEquals(url, shadowOf((WebView) screen.findViewById(hc.mhis.paic.com.essclibrary.R.id.essc_web_content)).getLastLoadedUrl());
    }

    /** A social-security card sign service that answers with an error status is told to the user, not left unanswered. */
    @Test
    public void aSignServiceErrorIsShownOnTheHomeTab() throws Exception {
        // The current URL is kept so that the finally block restores it even if an assertion
        // fails.
        String signUrl = EssConfigManager.SIGN_URL;
        EssConfigManager.SIGN_URL = backend.url() + "/portal/nosuchsign"; // the service answers 404
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowToast.reset();
            Entries.tap(main.findViewById(R.id.tvSocialSecurity));
            await(() -> ShadowToast.getLatestToast() != null);
            // The toast uses its own layout, so its text is read from tvToastMsg. It must be the
            // HTTP reason phrase of the 404 answer.
            assertEquals("Not Found", ((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(cn.sytalor.core.R.id.tvToastMsg)).getText().toString());
        } finally {
            EssConfigManager.SIGN_URL = signUrl;
        }
    }

    /**
     * An SDK the portal finds too old tells the user to upgrade, and the threads that asked are let go:
     * the sign service's reply (from the home tab) and the card page's face check and scan (its script's
     * calls come on the WebView's bridge thread).
     */
    @Test
    public void aTooOldCardSdkAsksForAnUpgradeAndHoldsNoThread() throws Exception {
        // The SDK's HTTP calls go through this OkHttp dispatcher. The answered check holds when no
        // call is running or queued, which shows that each reply's thread has finished.
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().dispatcher();
        BooleanSupplier answered = () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        await(answered); // the SDK's version check at the app's start
        // The stub's portal answer now requires minimum SDK version 1.0.3, and the test expects
        // the SDK to reject itself with the upgrade toast.
        KitsEndpoints.essc(backend).addProperty("minSdkVersion", "1.0.3");
        // The SDK singleton is reached by reflection and cleared so that init runs its version
        // check again. The saved instance goes back in the finally block so that later tests keep
        // it.
        java.lang.reflect.Field built = EsscSDK.class.getDeclaredField("instance");
        built.setAccessible(true);
        Object sdk = built.get(null);
        built.set(null, null); // the app starts anew: its SDK asks the portal about its version
        try {
            EsscSDK.init(RuntimeEnvironment.getApplication(), backend.url());
            await(answered);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowToast.reset();
            Entries.tap(main.findViewById(R.id.tvSocialSecurity));
            await(() -> ShadowToast.showedToast("请升级SDK"));
            await(answered); // the sign reply's thread is free
            ESSCMainActivity screen = Robolectric.buildActivity(ESSCMainActivity.class,
                    new Intent().putExtra("url", backend.url() + "/portal/")).setup().get();
            ShadowToast.reset();
            // The page's two calls run on a separate thread named like the WebView bridge thread.
            // If either call blocked while waiting for the main thread, join would give up after 5
            // s and the next assertion would fail.
            Thread bridge = new Thread(() -> {
                screen.callPingAnFaceSDK("{\"channelNo\":\"C4401000001\",\"aac002\":\"440106198505200019\",\"aac003\":\"李四\"}");
                screen.callScanCodeSDK();
            }, "JavaBridge");
            bridge.start();
            bridge.join(5000);
            assertFalse("the page's calls return", bridge.isAlive());
            // Idling afterwards runs the toasts posted from the bridge thread. Exactly two must
            // have been shown, and the upgrade text must be among them.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.showedToast("请升级SDK"));
        } finally {
            built.set(null, sdk);
        }
    }

    /** The card screen's scan and the portal's face check ask for camera and storage (AndPermission's bridge); allowed, they open. */
    @Test
    public void theCardKitsScanAndFaceCheckOpenOnceAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Maps the bridge intent to the binder of a real BridgeService so that the permission
        // request can run under Robolectric.
        Intent bridge = new Intent(app.getPackageName() + ".andpermission.bridge").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bridge, new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(bridge)); // the system binds the app's own service
        ESSCMainActivity screen = Robolectric.buildActivity(ESSCMainActivity.class,
                new Intent().putExtra("url", backend.url() + "/portal/")).setup().get();
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(hc.mhis.paic.com.essclibrary.R.id.tv_scan).performClick();
        // The scan tap first opens BridgeActivity. LaunchApp.allow grants its request, and only
        // after that does the scanner open and stay open.
        assertTrue(LaunchApp.allow(Robolectric.buildActivity(BridgeActivity.class, opened()).setup().get()));
        assertFalse(Robolectric.buildActivity(ESSCScanCodeActivity.class, opened()).setup().get().isFinishing());
        // The face call is made here on the main thread. Once permission is granted, it must open
        // a face-detect screen that does not finish at once.
        screen.callPingAnFaceSDK("{\"channelNo\":\"C4401000001\",\"aac002\":\"440106198505200019\",\"aac003\":\"李四\"}");
        assertFalse(Robolectric.buildActivity(ESSCFaceDetectActivity.class, opened()).setup().get().isFinishing());
    }

    /** A code scanned from the card screen reaches the card page as its text. */
    @Test
    public void aScannedCodeReachesTheCardPageAsItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bridge = new Intent(app.getPackageName() + ".andpermission.bridge").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bridge, new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(bridge));
        ESSCMainActivity screen = Robolectric.buildActivity(ESSCMainActivity.class,
                new Intent().putExtra("url", backend.url() + "/portal/")).setup().get();
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(hc.mhis.paic.com.essclibrary.R.id.tv_scan).performClick();
        assertTrue(LaunchApp.allow(Robolectric.buildActivity(BridgeActivity.class, opened()).setup().get()));
        Intent scan = opened();
        // The permission step is the same as in the previous test, so the scanner is built from
        // the next intent that names an activity.
        ESSCScanCodeActivity scanner = Robolectric.buildActivity(ESSCScanCodeActivity.class, scan).setup().get();
        String text = "https://essc.health-service.example/qr?code=4401";
        ((CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(hc.mhis.paic.com.essclibrary.R.id.fl_my_container))
                .getAnalyzeCallback().onAnalyzeSuccess(null, text);
        // The scanner's result code and data are handed back to the card screen under the original
        // request intent.
        shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The card screen answers by loading a javascript: URL. Its argument is URL-encoded JSON,
        // so decoding and parsing it must give back the scanned text.
        String js = shadowOf((WebView) screen.findViewById(hc.mhis.paic.com.essclibrary.R.id.essc_web_content)).getLastLoadedUrl();
        String call = "javascript:Hybrid.nativTojsScanWithJson(";
        assertTrue(js, js.startsWith(call) && js.endsWith(")"));
        assertEquals(text, JSON.parse(Uri.decode(js.substring(call.length(), js.length() - 1))));
    }

    /** A link of the card page to another site opens in the browser; the portal's own pages stay on the card screen. */
    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        ESSCMainActivity screen = Robolectric.buildActivity(ESSCMainActivity.class,
                new Intent().putExtra("url", backend.url() + "/portal/#/base/info")).setup().get();
        WebView web = screen.findViewById(hc.mhis.paic.com.essclibrary.R.id.essc_web_content);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The portal's own address returns false and loads inside the WebView. Another site
        // returns true and must start a VIEW intent for its URL.
        assertFalse(client.shouldOverrideUrlLoading(web, backend.url() + "/portal/forward?service=ecard/v1/face"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example/article/1"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://news.example/article/1", next.getDataString());
    }

    /** The next screen opened, passing the requests that name none (the permission dialog's). */
    private static Intent opened() throws InterruptedException {
        // A one-slot array lets the lambda keep what it found across the rounds of await.
        Intent[] next = new Intent[1];
        await(() -> {
            Intent started;
            // Started intents with no component are dropped and the loop reads on. The first
            // intent with a component is kept, and later intents stay queued for the next call.
            while (next[0] == null && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                next[0] = started.getComponent() != null ? started : null;
            }
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void aScannedIdCardFillsTheProfile() throws Exception {
        logIn();
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        assertTrue(LaunchApp.allow(info)); // the storage, asked at its start
        TextView name = info.findViewById(R.id.personal_name_tv);
        await(() -> name.getText().length() > 0);
        info.findViewById(R.id.ibScanIdCard).performClick();
        assertTrue(LaunchApp.allow(info)); // the camera
        // The camera request is kept together with its intent so that the capture result can be
        // returned to the profile under it.
        ShadowActivity.IntentForResult scan = shadowOf(info).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The ID card's text lines are encoded as a 300×300 QR code in UTF-8, so the Chinese
        // fields keep their characters.
        BitMatrix code = new QRCodeWriter().encode("姓名 李四\n性别 男\n民族 汉\n出生 1985年5月20日\n"
                + "住址 广州市天河区天河路1号\n公民身份号码 440106198505200019", BarcodeFormat.QR_CODE, 300, 300,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // Copies the matrix into an Android bitmap pixel by pixel, black where a module is set,
        // because CaptureActivity receives the image as a Bitmap extra named data.
        Bitmap card = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                card.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // CaptureActivity's own request is answered with that bitmap. It decodes the bitmap and
        // sets its result, which is then delivered to the profile.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", card));
        shadowOf(info).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The profile must show the ID number, name, gender and address taken from the decoded
        // text.
        assertEquals("440106198505200019", ((TextView) info.findViewById(R.id.personal_sfzh_tv)).getText().toString());
        assertEquals("李四", name.getText().toString());
        assertEquals("男", ((TextView) info.findViewById(R.id.personal_gender_tv)).getText().toString());
        assertEquals("广州市天河区天河路1号", ((TextView) info.findViewById(R.id.personalAddress)).getText().toString());
    }
}
