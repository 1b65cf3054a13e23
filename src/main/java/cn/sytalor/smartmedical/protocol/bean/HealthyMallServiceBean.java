/*
 * Holds one mall service and carries it between screens as a Parcelable only, not by Java
 * serialization. writeToParcel writes all eight fields, and CREATOR reads them back into a fresh
 * bean in the same order, so the two lists must change together.
 */
package cn.sytalor.smartmedical.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service of the mall (/hrs searchSpecialServices): its hospital, prices and logo; handed to its
 * detail screen as a Parcelable.
 */
public class HealthyMallServiceBean implements Parcelable {
	private String id;
	private String name;
	private String code;
	private String logo;
	private double discountFee;
	private double originalFee;
	private String hospitalName;
	private String description;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getLogo() {
		return logo;
	}

	public double getDiscountFee() {
		return discountFee;
	}

	public double getOriginalFee() {
		return originalFee;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The sequence is id, name, code and logo as strings, then discountFee and originalFee as
		// doubles, then hospitalName and description; swapping a string and a double here would
		// make createFromParcel read wrong values for every later field.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(code);
		dest.writeString(logo);
		dest.writeDouble(discountFee);
		dest.writeDouble(originalFee);
		dest.writeString(hospitalName);
		dest.writeString(description);
	}

	public static final Parcelable.Creator<HealthyMallServiceBean> CREATOR = new Parcelable.Creator<HealthyMallServiceBean>() {
		@Override
		public HealthyMallServiceBean createFromParcel(Parcel source) {
			HealthyMallServiceBean bean = new HealthyMallServiceBean();
			bean.id = source.readString();
			bean.name = source.readString();
			bean.code = source.readString();
			bean.logo = source.readString();
			bean.discountFee = source.readDouble();
			bean.originalFee = source.readDouble();
			bean.hospitalName = source.readString();
			bean.description = source.readString();
			return bean;
		}

		@Override
		public HealthyMallServiceBean[] newArray(int size) {
			return new HealthyMallServiceBean[size];
		}
	};
}
