package com.jalnerex.ehealth.user.ui.home;

import com.jalnerex.ehealth.user.base.SingleFragmentActivity;

/**
 * 消息中心: hosts a single MessagesCenterFragment, opened from the home page's message entry.
 */
public class MessagesCenterActivity extends SingleFragmentActivity<MessagesCenterFragment> {

    @Override
    protected MessagesCenterFragment obtainFragment() {
        return new MessagesCenterFragment();
    }

    @Override
    protected String setTitle() {
        return "消息中心";
    }

}
