/*
 * Stand-in for the obfuscated analytics SDK com.f.a.b_2: a(false) at the app's start, b(activity)
 * when a screen resumes, a(activity) when it pauses. It records nothing and sends nothing.
 */
package com.f.a;

import android.content.Context;

public class b_2 {

    public static void a(boolean debug) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
