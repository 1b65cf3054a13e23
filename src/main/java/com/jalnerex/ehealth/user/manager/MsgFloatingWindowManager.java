/*
 * Shows an overlay window announcing a new chat message, with buttons to close it, mark the
 * sender's messages as read, or open the chat. show() builds the layout parameters and view only
 * on its first call. Each call then overwrites the sender fields that the click handlers read, so
 * the buttons always act on the most recent sender. isFloating tracks whether the view is
 * attached, which keeps addView and removeView paired.
 */
package com.jalnerex.ehealth.user.manager;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.constants.MobileBrandConstant;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.xmpp.XMPPHelper;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.jalnerex.ehealth.user.xmpp.db.ChatProvider;

public class MsgFloatingWindowManager {

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    /**
     * true between addView and removeView. It prevents adding the same view twice, which
     * WindowManager rejects, and removing a view that is not attached.
     */
    private boolean isFloating;

    private View vFloatWin;
    private TextView vFloatInfo;

    private String mFrom;
    private String mFromName;
    private String mFromServiceId;
    private String mFromServiceType;

    public MsgFloatingWindowManager() {
    }

    public void show(String from, String fromName, String info, String fromServiceId, String fromServiceType) {
        // Runs once per manager instance; later calls reuse the same window manager, parameters,
        // view and listeners.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) UserApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
            mLayoutParams = new WindowManager.LayoutParams();
            // Window type by API level: below KitKat TYPE_PHONE; KitKat to N TYPE_TOAST, unless
            // MobileBrandConstant.isXiao() or isVivo() is true, which gives TYPE_PHONE; N_MR1
            // TYPE_PHONE; anything newer TYPE_APPLICATION_OVERLAY, the overlay type Android 8.0
            // and later accept from apps.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                if (MobileBrandConstant.isXiao() || MobileBrandConstant.isVivo()) {
                    mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            mLayoutParams.dimAmount = 0.5f;
            mLayoutParams.format = 1;
            mLayoutParams.gravity = Gravity.CENTER;
            mLayoutParams.x = 0;
            mLayoutParams.y = 0;
            // The window is fixed at 300 by 207 dp, converted to pixels for the current screen
            // density.
            mLayoutParams.width = FDUnitUtil.dp2px(UserApp.getInstance(), 300);
            mLayoutParams.height = FDUnitUtil.dp2px(UserApp.getInstance(), 207);

            // Inflated without a parent, so the view takes its size and position from
            // mLayoutParams when it is added.
            vFloatWin = LayoutInflater.from(UserApp.getInstance()).inflate(R.layout.layout_float_new_message, null);
            vFloatInfo = vFloatWin.findViewById(R.id.layout_float_message_info);
            View vBeRead = vFloatWin.findViewById(R.id.layout_float_message_be_read);
            View vToRead = vFloatWin.findViewById(R.id.layout_float_message_to_read);
            vFloatWin.findViewById(R.id.layout_float_close).setOnClickListener(v -> dismiss());
            vBeRead.setOnClickListener(v -> {
                // Reads mFrom when clicked, not when the listener was created, so it marks the
                // latest sender's messages.
                markAsRead(mFrom);
                dismiss();
            });
            vToRead.setOnClickListener(v -> {
                // The chat is started from the application context, through the new-task entry
                // point, with the sender's id parsed as a Uri and the stored name, service id and
                // service type.
                ChatActivity.finishChatting();
                Uri userUrl = Uri.parse(mFrom);
                ChatParams chatParams = new ChatParams(mFromName, "", mFromServiceId, mFromServiceType,"6");
                ChatActivity.startActionNewTask(UserApp.getInstance(), userUrl, chatParams);
                dismiss();
            });
        }

        // Fields are updated even when the window is already showing, so a second message
        // retargets the open window.
        mFrom = from;
        mFromName = fromName;
        mFromServiceId = fromServiceId;
        mFromServiceType = fromServiceType;
        if (!isFloating) {
            mWindowManager.addView(vFloatWin, mLayoutParams);
            isFloating = true;
        }
        // For example, fromName "A" and info "hello" display "A : \n\nhello".
        vFloatInfo.setText(XMPPHelper.convertNormalStringToSpannableString(UserApp.getInstance(), fromName + " : \n\n" + info, false));
    }

    /**
     * 不在显示此提示窗
     */
    public void dismiss() {
        // Calling dismiss while the window is not showing does nothing.
        if (isFloating) {
            isFloating = false;
            mWindowManager.removeView(vFloatWin);
        }
    }

    /**
     * Sets delivery_status to 1 on every row for this jid that has no room_jid and direction 0.
     */
    private void markAsRead(String jid) {
        ContentValues values = new ContentValues(1);
        values.put("delivery_status", 1);
        UserApp.getInstance().getContentResolver().update(
                ChatProvider.CONTENT_URI,
                values,
                "jid=? AND room_jid IS NULL AND direction=?",
                new String[]{jid, String.valueOf(0)});
    }
}
