// Stand-in for smack-android 4.0.x (org.jivesoftware.smack.SmackAndroid, not among the served jars):
// plain init. The real class installs an Android DNS resolver and a connectivity receiver; here
// init only makes sure Smack's static configuration (providers, initializers) is loaded once.
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {
    private static SmackAndroid sSmackAndroid;

    private SmackAndroid(Context context) {
        // Loading SmackConfiguration runs smack-config.xml (providers and startup classes).
        SmackConfiguration.getVersion();
    }

    public static synchronized SmackAndroid init(Context context) {
        if (sSmackAndroid == null) {
            sSmackAndroid = new SmackAndroid(context);
        }
        return sSmackAndroid;
    }
}
