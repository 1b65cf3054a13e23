package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Contact the shop" in the cart and my orders: the chat with the mall's customer service, as the
 * goods detail opens it.
 */
public class ContactClickListener implements View.OnClickListener {

    private final Activity activity;

    public ContactClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.setData(Uri.parse("10000001@openfire.example"));
        intent.putExtra("type", "ordinary");
        intent.putExtra("alias", "商城客服");
        activity.startActivity(intent);
    }
}
