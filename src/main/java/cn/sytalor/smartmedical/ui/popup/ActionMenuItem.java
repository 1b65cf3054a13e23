package cn.sytalor.smartmedical.ui.popup;

/**
 * ui.menu's ActionMenuItem under the name the contact list uses.
 */
public class ActionMenuItem extends cn.sytalor.smartmedical.ui.menu.ActionMenuItem {

    public ActionMenuItem(int id, String title) {
        super(id, title);
    }
}
