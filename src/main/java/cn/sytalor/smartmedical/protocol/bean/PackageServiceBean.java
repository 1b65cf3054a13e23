package cn.sytalor.smartmedical.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A package of services, as the platform's package lists give it; handed on as a Parcelable.
 */
public class PackageServiceBean implements Parcelable {

	public static final Parcelable.Creator<PackageServiceBean> CREATOR = new Parcelable.Creator<PackageServiceBean>() {
		@Override
		public PackageServiceBean createFromParcel(Parcel in) {
			PackageServiceBean bean = new PackageServiceBean();
			bean.id = in.readString();
			bean.name = in.readString();
			bean.price = in.readDouble();
			return bean;
		}

		@Override
		public PackageServiceBean[] newArray(int size) {
			return new PackageServiceBean[size];
		}
	};

	private String id;
	private String name;
	private double price;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(name);
		out.writeDouble(price);
	}
}
