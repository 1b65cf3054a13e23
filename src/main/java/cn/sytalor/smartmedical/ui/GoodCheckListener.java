/*
 * Keeps the cart's checked goods and their line prices in step with one checkbox. After each
 * change it sums every stored price again and shows the total. Each instance is bound to one good,
 * its line price and its checkbox, which is passed on so the screen can update the seller's mark.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.GoodBean;

/**
 * A cart good checked or unchecked: it joins or leaves the goods to settle, the total follows,
 * and its seller's mark shows whether all the seller's goods are checked.
 */
public class GoodCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final ShoppingCartActivity activity;
    private final CheckBox checkBox;
    private final double linePrice;
    private final GoodBean good;
    private final ImageView storeIcon;

    public GoodCheckListener(ShoppingCartActivity activity, CheckBox checkBox, double linePrice, GoodBean good,
            ImageView storeIcon) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.linePrice = linePrice;
        this.good = good;
        this.storeIcon = storeIcon;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.checkedGoods.add(good);
            activity.prices.add(linePrice);
        } else {
            activity.checkedGoods.remove(good);
            // Removes one entry equal to this price. With two checked lines of the same price,
            // either matching entry may go, and the sum stays right.
            activity.prices.remove(Double.valueOf(linePrice));
        }
        // Summed in full each time, not adjusted; for example, 12.5 and 30.0 give 42.5.
        double total = 0;
        for (double price : activity.prices) {
            total += price;
        }
        activity.totalPriceText.setText(activity.getString(R.string.healthy_mall_price_unit, total));
        activity.updateStoreCheckImage(checkBox);
    }
}
