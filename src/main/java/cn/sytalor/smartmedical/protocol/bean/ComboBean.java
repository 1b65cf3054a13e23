/*
 * Holds a package's id, name, code and price, read only through getters. It is carried between
 * screens as a Parcelable. With no setters, only CREATOR fills the fields.
 */
package cn.sytalor.smartmedical.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A package (套餐) of the mall (/hrs getProductList): name, code and price; handed to its detail
 * screen as a Parcelable.
 */
public class ComboBean implements Parcelable {
	private String id;
	private String productName;
	private String productCode;
	private float price;

	public String getId() {
		return id;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductCode() {
		return productCode;
	}

	public float getPrice() {
		return price;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(productName);
		dest.writeString(productCode);
		dest.writeFloat(price);
	}

	public static final Parcelable.Creator<ComboBean> CREATOR = new Parcelable.Creator<ComboBean>() {
		@Override
		public ComboBean createFromParcel(Parcel source) {
			// The fields are assigned directly, since the class offers no setters. This works
			// because CREATOR is nested in ComboBean.
			ComboBean bean = new ComboBean();
			bean.id = source.readString();
			bean.productName = source.readString();
			bean.productCode = source.readString();
			bean.price = source.readFloat();
			return bean;
		}

		@Override
		public ComboBean[] newArray(int size) {
			return new ComboBean[size];
		}
	};
}
