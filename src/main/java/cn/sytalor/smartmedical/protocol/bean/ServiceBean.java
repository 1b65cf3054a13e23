/*
 * Holds one service offer with its prices and a purchase count, and carries it as a Parcelable,
 * either on its own or inside a package's service list. The parcel carries all eight fields, which
 * CREATOR reads back in the written order.
 */
package cn.sytalor.smartmedical.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service a hospital, department or doctor offers (hosSerId: the offer's id), as the platform's
 * service lists give it; handed to the service screens as a Parcelable ("service").
 */
public class ServiceBean implements Parcelable {

	public static final Parcelable.Creator<ServiceBean> CREATOR = new Parcelable.Creator<ServiceBean>() {
		@Override
		public ServiceBean createFromParcel(Parcel in) {
			ServiceBean bean = new ServiceBean();
			bean.hosSerId = in.readString();
			bean.code = in.readString();
			bean.name = in.readString();
			bean.price = in.readString();
			bean.oriPrice = in.readString();
			bean.account = in.readString();
			bean.description = in.readString();
			bean.count = in.readInt();
			return bean;
		}

		@Override
		public ServiceBean[] newArray(int size) {
			return new ServiceBean[size];
		}
	};

	private String hosSerId;
	private String code; // 服务编码
	private String name;
	/**
	 * Prices here are strings, unlike the double prices of packages, so any sum needs parsing
	 * first.
	 */
	private String price;
	private String oriPrice; // 原价
	private String account; // 提供者的聊天账号
	private String description;
	/**
	 * The count starts at 1 for a bean built in code; a bean from a parcel takes whatever count
	 * was written, because createFromParcel overwrites it.
	 */
	private int count = 1; // 购买数量

	public String getHosSerId() {
		return hosSerId;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getOriPrice() {
		return oriPrice;
	}

	/**
	 * This is the only setter, and it lets a caller fill in the provider's account after the bean
	 * is built.
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public String getDescription() {
		return description;
	}

	public int getCount() {
		return count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(hosSerId);
		out.writeString(code);
		out.writeString(name);
		out.writeString(price);
		out.writeString(oriPrice);
		out.writeString(account);
		out.writeString(description);
		out.writeInt(count);
	}
}
