/*
 * Adds nothing to ChatObserver; it only binds it to a HomeFragment.
 */
package cn.sytalor.smartmedical.ui;

/**
 * 系统通知消息：see ChatObserver.
 */
public class SystemMessageObserver extends ChatObserver {

    public SystemMessageObserver(HomeFragment fragment) {
        super(fragment);
    }
}
