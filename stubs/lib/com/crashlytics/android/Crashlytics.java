/*
 * Stand-in for Crashlytics (com.crashlytics.android): crash reporting to an outside service, not
 * had here. A kit that Fabric.with takes and that reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
