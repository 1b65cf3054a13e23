package com.jalnerex.ehealth.user.ui.chat;

/**
 * Declares no members and extends no base class.
 */
public class AddFriendActivity {
}
