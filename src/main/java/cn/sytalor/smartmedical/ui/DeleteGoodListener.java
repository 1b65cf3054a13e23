/*
 * Asks for confirmation before a good is deleted from the shopping cart. The good's id and count
 * are kept at creation and passed to the activity's delete only if the user confirms.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.sytalor.smartmedical.R;

/**
 * A cart row's "delete": asks, then deletes the good from the cart.
 */
public class DeleteGoodListener implements View.OnClickListener {

    private final ShoppingCartActivity activity;
    private final String goodId;
    /**
     * The count is handed on with the id so that deleteGood receives it.
     */
    private final int goodCount;

    public DeleteGoodListener(ShoppingCartActivity activity, String goodId, int goodCount) {
        this.activity = activity;
        this.goodId = goodId;
        this.goodCount = goodCount;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.shopping_cart_delete_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button deletes; the negative button has no listener,
                        // so it just closes the dialog.
                        activity.deleteGood(goodId, goodCount);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
