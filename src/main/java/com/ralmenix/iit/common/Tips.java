/*
 * Shows a toast built from the app's own toast layout, with the given text, anchored bottom-centre
 * 10 px up.
 */
package com.ralmenix.iit.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;

public class Tips {
	public static void show(final Context ctx, String infoStr, int TOSE){
		LayoutInflater inflate = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View toastView = inflate.inflate(R.layout.toast, null);  
        TextView info = (TextView) toastView.findViewById(R.id.toast_message);  
        info.setText(infoStr);  
        Toast toast = new Toast(ctx); 
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);
        // TOSE goes straight to setDuration, so callers pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(TOSE);
        toast.setView(toastView);
        toast.show();
	}
}
