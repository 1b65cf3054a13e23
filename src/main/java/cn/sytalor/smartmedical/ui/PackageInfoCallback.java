/*
 * Parses the package-info reply, stores the package on the activity and asks the activity to fill
 * its views; a failure only toasts the message.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetPackageServiceInfoMessage.PackageServiceInfoResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The package's details: its number, validity, seller, description and services shown.
 */
public class PackageInfoCallback extends HttpCallback {

	private final PackageServiceDetailActivity activity;

	public PackageInfoCallback(PackageServiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		PackageServiceBean info = new Gson().fromJson(packet, PackageServiceInfoResponse.class).getServicePackageInfo();
		// A reply without package info leaves activity.packageService unchanged, and
		// fillPackageInfo is not called.
		if (info != null) {
			activity.packageService = info;
			activity.fillPackageInfo();
		}
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
