package cn.sytalor.smartmedical.ui;

/**
 * An order's "contact the shop" in my orders: the mall's customer service chat.
 */
public class ContactShopClickListener extends ContactClickListener {

    public ContactShopClickListener(MyOrderActivity activity) {
        super(activity);
    }
}
