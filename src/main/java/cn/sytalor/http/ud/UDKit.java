/*
 * Holds the Application globally; getApp returns null until init has run.
 */
package cn.sytalor.http.ud;

import android.app.Application;

public class UDKit {

    private static Application sApp;

    public static void init(Application application){
        sApp = application;
    }

    public static Application getApp(){
        return sApp;
    }
}
