/*
 * Screen on BaseActivity whose view setup and listener hooks are both empty.
 */
package com.jalnerex.ehealth.user.ui.chat;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;

public class ContactsActivity extends BaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {

    }
}
