/*
 * Fills the shop fragment with a goods list: the Gson-parsed list goes to bindGoods, and a
 * failure's message is toasted.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.MedicalGoodsListMessage.GoodsListResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The shop's goods: shown on its nine tiles.
 */
public class GoodsListCallback2 extends HttpCallback {

	private final ShopFragment fragment;

	public GoodsListCallback2(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String packet) {
		// The answer can arrive after the fragment is detached, and then binding is skipped.
		if (!fragment.isAdded()) {
			return;
		}
		fragment.bindGoods(new Gson().fromJson(packet, GoodsListResponse.class).getList());
	}

	@Override
	public void onFailure(String code, String msg) {
		// getActivity returns null once detached, so the toast is shown only while attached.
		if (fragment.getActivity() != null) {
			ToastUtil.show(fragment.getActivity(), msg);
		}
	}
}
