package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * 通讯录按钮：picks a person from the phone's contacts; onActivityResult (request 1000, the
 * screen's pickContactRequestCode) puts his number in the phone field.
 */
public class OpenContactClickListener implements View.OnClickListener {
    private final AddFriendActivity activity;

    public OpenContactClickListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1000);
    }
}
