package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.protocol.client.ProtocolExecutor;
import cn.sytalor.smartmedical.protocol.client.Result;

/**
 * The number of goods in the cart, on the shop's cart button; hidden when the cart is empty.
 */
public class CartCountCallback extends ProtocolExecutor {

	private final ShopFragment fragment;

	public CartCountCallback(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		Integer count = (Integer) ((Result) result).getData();
		if (count != null && count > 0) {
			fragment.cartCounter.setText(String.valueOf(count));
			fragment.cartCounter.setVisibility(View.VISIBLE);
		} else {
			fragment.cartCounter.setVisibility(View.GONE);
		}
	}
}
