package cn.sytalor.smartmedical;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.BackendStub;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The older version's start: not a *Test class, so a plain build skips it.
 * {@code mvn -B test -Dtest=LaunchSmartMedical} starts the backend stand-in, points the app at it
 * (its HTTP_* settings), then starts B's manifest's launch intent as a launcher does, follows the
 * splash to the screen it opens, prints that screen's view tree and writes
 * target/start-smartmedical.png.
 */
@RunWith(SmartMedicalTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchSmartMedical {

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
            for (int i = 0; i < 3; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("Asked for " + next);
                } else if (next != null) {
                    System.out.println("Opened " + next.getComponent().flattenToShortString());
                    activity = Robolectric.buildActivity(
                            (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                }
            }
            for (int i = 0; i < 20; i++) { // answers from the backend stand-in arrive on other threads
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Screen: " + activity.getClass().getName());
            View decor = activity.getWindow().getDecorView();
            com.jalnerex.ehealth.user.LaunchApp.dump(decor, "");
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("basedir", "."), "target/start-smartmedical.png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screenshot: " + out);
        } finally {
            backend.stop();
        }
    }

    /** What the login screen's server settings save: the platform's scheme, host and port. */
    static void pointAt(String url) {
        java.net.URI uri = java.net.URI.create(url);
        PreferenceUtil.putString("HTTP_SCHEME", uri.getScheme());
        PreferenceUtil.putString("HTTP_SERVER", uri.getHost());
        PreferenceUtil.putString("HTTP_PORT", String.valueOf(uri.getPort()));
    }
}
