package cn.sytalor.smartmedical;

import java.io.File;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test in the older version of the app (program B): the same resources apk as the user
 * app, but B's own manifest (src/smartmedical/AndroidManifest.xml), so Robolectric creates
 * SmartMedicalApplication and resolves B's activities, services, receivers and providers.
 */
public class SmartMedicalTestRunner extends RobolectricTestRunner {

    public SmartMedicalTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = super.getBuildSystemApiProperties();
        String basedir = System.getProperty("basedir", ".");
        properties.setProperty("android_merged_manifest",
                new File(basedir, "src/smartmedical/AndroidManifest.xml").getAbsolutePath());
        properties.setProperty("android_resource_apk",
                new File(basedir, "target/resources-smartmedical.ap_").getAbsolutePath());
        return properties;
    }
}
