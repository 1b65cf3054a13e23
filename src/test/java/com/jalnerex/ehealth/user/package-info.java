/** The application is created at its first use, after LaunchApp.pointAt has written its settings. */
@LazyApplication(LazyLoad.ON)
package com.jalnerex.ehealth.user;

import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
