/*
 * Reads a package's info answer as a raw JsonObject and loads its picUrl into the image view given
 * at construction.
 */
package cn.sytalor.smartmedical.ui;

import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;

/**
 * A package line of a service order: its picture, once the package's info is answered.
 */
public class ServicePackageInfoCallback extends HttpCallback {

	private final ServiceOrderDetailActivity activity;
	private final ImageView imageView;

	public ServicePackageInfoCallback(ServiceOrderDetailActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess(String packet) {
		JsonObject answer = new Gson().fromJson(packet, JsonObject.class);
		// Each step is checked: the field is present, it is an object, and picUrl is present and
		// not JSON null, because getAsString on a JsonNull throws. Any failed check leaves the
		// image unchanged.
		JsonObject info = answer.has("ServicePackageInfo") && answer.get("ServicePackageInfo").isJsonObject()
				? answer.getAsJsonObject("ServicePackageInfo") : null;
		if (info != null && info.has("picUrl") && !info.get("picUrl").isJsonNull()) {
			ImageLoader.displayImage(imageView, info.get("picUrl").getAsString());
		}
	}
}
