package com.jalnerex.ehealth.commonlib.widget;

import android.graphics.drawable.Drawable;

/**
 * One entry of a {@link QuickAction}: an id reported back on click, a title and an optional icon.
 */
public class ActionItem {
    private int actionId = -1;
    private String title;
    private Drawable icon;

    public ActionItem(int actionId, String title) {
        this.actionId = actionId;
        this.title = title;
    }

    public ActionItem(int actionId, String title, Drawable icon) {
        this(actionId, title);
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
