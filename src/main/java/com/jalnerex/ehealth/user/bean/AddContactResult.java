/*
 * Mutable result pairing a success flag with an unread count. Both stay at false and 0 until their
 * setters run.
 */
package com.jalnerex.ehealth.user.bean;

public class AddContactResult {
    private boolean isSuccess;
    private int unreadCount;


    public boolean isSuccess() {
        return isSuccess;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
