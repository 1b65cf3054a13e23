package cn.sytalor.smartmedical.util;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import cn.sytalor.smartmedical.R;

public class MyJavaScriptInterface {

    Context context;
    private Handler handler;
    
    /** Instantiate the interface and set the context */
    public MyJavaScriptInterface(Context c) {
        context = c;
        handler= new Handler();
    }

    /** Called from the web page; the work is posted to the handler. */
    @JavascriptInterface
    public void clickOnAndroid() {
    	// JavaScript calls arrive off the UI thread. The Handler belongs to the thread that ran
    	// the constructor, so build this object on the UI thread for the dialog to show there.
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				CustomDialog.showImage(context, R.drawable.ic_launcher);
				
			}
		});
          
    }
}
