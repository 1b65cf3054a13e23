package cn.sytalor.smartmedical.ui.popup;

import android.content.Context;

/**
 * ui.menu's ActionPopupMenu under the name the contact list uses.
 */
public class ActionPopupMenu extends cn.sytalor.smartmedical.ui.menu.ActionPopupMenu {

    public ActionPopupMenu(Context context, int style) {
        super(context, style);
    }
}
