/*
 * Carries two image path strings, oPath and tPath, through a Parcel, for example inside an Intent
 * or Bundle. writeToParcel writes oPath and then tPath, and CREATOR reads them back in the same
 * order. Parcel reads are positional, so changing one order without the other would swap the two
 * paths.
 */
package cn.sytalor.smartmedical.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 背景图片
 */
public class HealthyMallServiceItemBgPicsBean implements Parcelable {
	String oPath;
	String tPath;
	public String getoPath() {
		return oPath;
	}
	public void setoPath(String oPath) {
		this.oPath = oPath;
	}
	public String gettPath() {
		return tPath;
	}
	public void settPath(String tPath) {
		this.tPath = tPath;
	}
	@Override
	public int describeContents() {
		// 0 declares that the parcelled contents hold no special objects such as file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(oPath);
		dest.writeString(tPath);
	}
	public static final Parcelable.Creator<HealthyMallServiceItemBgPicsBean> CREATOR = new Parcelable.Creator<HealthyMallServiceItemBgPicsBean>() {
		@Override
		public HealthyMallServiceItemBgPicsBean createFromParcel(Parcel source) {
			// The fields are package-private, so the creator assigns them directly on a fresh
			// instance instead of going through setters.
			HealthyMallServiceItemBgPicsBean bean=new HealthyMallServiceItemBgPicsBean();
			bean.oPath=source.readString();
			bean.tPath=source.readString();
			return bean;
		}

		@Override
		public HealthyMallServiceItemBgPicsBean[] newArray(int size) {
			return new HealthyMallServiceItemBgPicsBean[size];
		}
	};
}
