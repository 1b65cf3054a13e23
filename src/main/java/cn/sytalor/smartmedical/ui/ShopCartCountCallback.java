package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.protocol.client.ProtocolExecutor;
import cn.sytalor.smartmedical.protocol.client.Result;

/**
 * The number of goods in the cart, on the personal tab's cart icon; hidden when the cart is empty.
 */
public class ShopCartCountCallback extends ProtocolExecutor {

	private final PersonalFragment fragment;

	public ShopCartCountCallback(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		Integer count = (Integer) ((Result) result).getData();
		if (count != null && count > 0) {
			fragment.shopCarCounter.setText(String.valueOf(count));
			fragment.shopCarCounter.setVisibility(View.VISIBLE);
		} else {
			fragment.shopCarCounter.setVisibility(View.GONE);
		}
	}
}
