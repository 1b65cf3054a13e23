package com.jalnerex.ehealth.user;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStub;
import cn.sytalor.http.http.NetWorkOperationUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: not a *Test class, so a plain build skips it. {@code mvn -B test -Dtest=LaunchApp}
 * starts the backend stand-in, points the app at it, then starts the manifest's launch intent as a
 * launcher does, follows the splash to the screen it opens (answering its permission requests as a
 * person does: allow), prints that screen's view tree and writes target/start.png. The application
 * is created lazily (package-info), after the settings point it at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        BackendStub backend = BackendStub.start(0);
        try {
            pointAt(backend.url());
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            System.out.println("Launching " + launch.getComponent().flattenToShortString());
            Activity activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
            allow(activity);
            for (int i = 0; i < 3; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("Asked for " + next);
                } else if (next != null) {
                    System.out.println("Opened " + next.getComponent().flattenToShortString());
                    activity = Robolectric.buildActivity(
                            (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                    allow(activity);
                }
            }
            for (int i = 0; i < 20; i++) { // answers from the backend stand-in arrive on other threads
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Screen: " + activity.getClass().getName());
            View decor = activity.getWindow().getDecorView();
            dump(decor, "");
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("basedir", "."), "target/start.png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screenshot: " + out);
        } finally {
            backend.stop();
        }
    }

    /**
     * What ServerConfigSettingActivity saves, for the four platforms, the SIP registration, the card
     * portal and the call server (on this machine), then a fresh Retrofit. Before the application is
     * created they are written to its settings file, so UserApp reads them at its start, as after an
     * earlier run.
     */
    static void pointAt(String url) throws Exception {
        Map<String, String> servers = new LinkedHashMap<>();
        for (String key : new String[] {"SERVER_NET_HTTP", "SERVER_JAVA_HTTP", "SERVER_N_JAVA_HTTP", "SERVER_YYD_HTTP",
                "SERVER_SIP_HTTP", "SERVER_ESSC_HTTP"}) {
            servers.put(key, url);
        }
        servers.put("SERVER_AV_HOST", "127.0.0.1");
        if (RuntimeEnvironment.application == null) {
            StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
            servers.forEach((key, value) -> xml.append("<string name=\"").append(key).append("\">").append(value).append("</string>\n"));
            Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists("cn.sytalor.smartmedical-dataDir").resolve("shared_prefs");
            Files.createDirectories(prefs);
            Files.writeString(prefs.resolve("cn.sytalor.xys.android.xml"), xml.append("</map>\n"));
        }
        Application app = RuntimeEnvironment.getApplication(); // UserApp starts here when it has not yet
        for (String declared : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions) {
            if (!ASKED.contains(declared)) { // as a device does at install
                shadowOf(app).grantPermissions(declared);
            }
        }
        servers.forEach(SharedPreferenceUtil::putString);
        NetWorkOperationUtil.clearRetrofitCache();
    }

    /** Declared permissions that a device grants only when the user allows them (at run time, or in settings). */
    private static final List<String> ASKED = Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
            Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.REQUEST_INSTALL_PACKAGES);

    /**
     * Answers the activity's last permission request, if it is not answered yet, as a person on a
     * device does (allow): what the manifest declares is granted, what it lacks is refused, as the
     * system refuses it. True when there was a request to answer.
     */
    static boolean allow(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null || !ANSWERED.add(asked)) {
            return false;
        }
        List<String> declared;
        try {
            declared = Arrays.asList(activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (declared.contains(asked.requestedPermissions[i])) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions[i]);
            } else {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        System.out.println("Asked for " + Arrays.toString(asked.requestedPermissions) + ", answered " + Arrays.toString(results));
        Intent dialog = activity.getPackageManager().buildRequestPermissionsIntent(asked.requestedPermissions);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results)); // the system's permission dialog answers
        ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
        if (next != null && next.intent.filterEquals(dialog)) { // the system's dialog is no screen of the app
            shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).getNextStartedActivity();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static final Set<ShadowActivity.PermissionsRequest> ANSWERED = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Prints the visible view tree: class, id name, bounds and text. */
    public static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
