/*
 * Holds a package of services with its prices, validity in months, seller and the services it
 * contains, and carries it as a Parcelable. writeToParcel writes the ten plain fields and then the
 * service list. CREATOR reads them back in that order and rebuilds each ServiceBean through
 * ServiceBean.CREATOR, so this parcel layout also depends on ServiceBean's.
 */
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
			bean.oriPrice = in.readDouble();
			bean.account = in.readString();
			bean.picUrl = in.readString();
			bean.code = in.readString();
			bean.validMonth = in.readInt();
			bean.seller = in.readString();
			bean.description = in.readString();
			// The list comes back as a new ArrayList of fresh ServiceBean objects; a list written
			// as null comes back as null, not as an empty list.
			bean.list = in.createTypedArrayList(ServiceBean.CREATOR);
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
	private double oriPrice; // 原价
	private String account; // 提供者的聊天账号
	private String picUrl;
	private String code; // 套餐编号
	/**
	 * The validity is a whole number of months, sent as an int right after code.
	 */
	private int validMonth; // 有效期（月）
	private String seller;
	private String description;
	private java.util.List<ServiceBean> list; // 套餐内的服务

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public double getOriPrice() {
		return oriPrice;
	}

	public String getAccount() {
		return account;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getCode() {
		return code;
	}

	public int getValidMonth() {
		return validMonth;
	}

	public String getSeller() {
		return seller;
	}

	public String getDescription() {
		return description;
	}

	public java.util.List<ServiceBean> getList() {
		return list;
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
		out.writeDouble(oriPrice);
		out.writeString(account);
		out.writeString(picUrl);
		out.writeString(code);
		out.writeInt(validMonth);
		out.writeString(seller);
		out.writeString(description);
		// Each item is written through ServiceBean.writeToParcel, and the list must stay last to
		// match the final read in createFromParcel.
		out.writeTypedList(list);
	}
}
