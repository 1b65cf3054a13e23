package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * A seller's icon on the cart's order: the chat with the seller's account (its contact person
 * as the chat's name).
 */
public class StoreIconClickListener implements View.OnClickListener {

    private final MyShoppingCartConfirmOrderActivity activity;
    private final String account;
    private final String contactor;

    public StoreIconClickListener(MyShoppingCartConfirmOrderActivity activity, String account, String contactor) {
        this.activity = activity;
        this.account = account;
        this.contactor = contactor;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.setData(Uri.parse(account));
        intent.putExtra("type", "ordinary");
        intent.putExtra("alias", contactor);
        activity.startActivity(intent);
    }
}
