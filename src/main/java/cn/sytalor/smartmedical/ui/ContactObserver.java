package cn.sytalor.smartmedical.ui;

import android.database.ContentObserver;

/**
 * 圈子：a change of the contacts or their groups reads both lists again.
 */
public class ContactObserver extends ContentObserver {
    private final CircleFragment fragment;

    public ContactObserver(CircleFragment fragment) {
        super(fragment.handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        fragment.refreshContacts();
    }
}
