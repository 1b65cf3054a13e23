/*
 * Holds one service order with its line items and carries it as a Parcelable. The order writes its
 * five own fields and then its items through writeTypedList; each OrderItem writes nine plain
 * fields, then its doctor and hospital through Java serialization. CREATOR at each level reads
 * back in the written order, so OrderItem's layout is part of the order's layout.
 */
package cn.sytalor.smartmedical.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A service order of the user, as the platform's order list gives it (status 0 unpaid, 1 paid,
 * 4 closed, 6 cancelled), with its line items; handed on as a Parcelable.
 */
public class ServiceOrderBean implements Parcelable {

	public static final Parcelable.Creator<ServiceOrderBean> CREATOR = new Parcelable.Creator<ServiceOrderBean>() {
		@Override
		public ServiceOrderBean createFromParcel(Parcel in) {
			ServiceOrderBean bean = new ServiceOrderBean();
			bean.orderNo = in.readString();
			bean.createTime = in.readString();
			bean.status = in.readInt();
			bean.totalPrice = in.readDouble();
			bean.userAccount = in.readString();
			// This replaces the empty list the field starts with; a list written as null would
			// come back as null here.
			bean.orderItems = in.createTypedArrayList(OrderItem.CREATOR);
			return bean;
		}

		@Override
		public ServiceOrderBean[] newArray(int size) {
			return new ServiceOrderBean[size];
		}
	};

	private String orderNo;
	private String createTime;
	private int status;
	private double totalPrice;
	private String userAccount;
	/**
	 * The list starts empty, so an order built in code returns an empty list from getOrderItems
	 * rather than null.
	 */
	private List<OrderItem> orderItems = new ArrayList<OrderItem>();

	public String getOrderNo() {
		return orderNo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getStatus() {
		return status;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public List<OrderItem> getOrderItems() {
		return orderItems;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(orderNo);
		out.writeString(createTime);
		out.writeInt(status);
		out.writeDouble(totalPrice);
		out.writeString(userAccount);
		// The items go last to match the final read in createFromParcel.
		out.writeTypedList(orderItems);
	}

	/**
	 * A line of the order: a single service (flag 1) or a package, its price and its provider (a
	 * doctor or a hospital).
	 */
	public static class OrderItem implements Parcelable {

		/**
		 * Rebuilds an item by reading the nine plain fields, then the doctor, then the hospital,
		 * in writeToParcel's order.
		 */
		public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
			@Override
			public OrderItem createFromParcel(Parcel in) {
				OrderItem item = new OrderItem();
				item.serviceRecordId = in.readString();
				item.flag = in.readInt();
				item.serviceName = in.readString();
				item.servicePackageId = in.readString();
				item.servicePackageName = in.readString();
				item.price = in.readString();
				item.serviceProviderName = in.readString();
				item.serviceProviderHospitalName = in.readString();
				item.serviceProviderDeptName = in.readString();
				// These are deserialized from the parcel's bytes, so the item gets new doctor and
				// hospital instances, not the objects that were written.
				item.doctor = (DoctorBean) in.readSerializable();
				item.hospital = (HospitalBean) in.readSerializable();
				return item;
			}

			@Override
			public OrderItem[] newArray(int size) {
				return new OrderItem[size];
			}
		};

		private String serviceRecordId;
		private int flag;
		private String serviceName;
		private String servicePackageId;
		private String servicePackageName;
		/**
		 * The item's price is a string, while the order's totalPrice is a double.
		 */
		private String price;
		private String serviceProviderName;
		private String serviceProviderHospitalName;
		private String serviceProviderDeptName;
		/**
		 * Either provider may be null; writeSerializable accepts null, and it reads back as null.
		 */
		private DoctorBean doctor;
		private HospitalBean hospital;

		public String getServiceRecordId() {
			return serviceRecordId;
		}

		public int getFlag() {
			return flag;
		}

		public String getServiceName() {
			return serviceName;
		}

		public String getServicePackageId() {
			return servicePackageId;
		}

		public String getServicePackageName() {
			return servicePackageName;
		}

		public String getPrice() {
			return price;
		}

		public String getServiceProviderName() {
			return serviceProviderName;
		}

		public String getServiceProviderHospitalName() {
			return serviceProviderHospitalName;
		}

		public String getServiceProviderDeptName() {
			return serviceProviderDeptName;
		}

		public DoctorBean getDoctor() {
			return doctor;
		}

		public HospitalBean getHospital() {
			return hospital;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(serviceRecordId);
			out.writeInt(flag);
			out.writeString(serviceName);
			out.writeString(servicePackageId);
			out.writeString(servicePackageName);
			out.writeString(price);
			out.writeString(serviceProviderName);
			out.writeString(serviceProviderHospitalName);
			out.writeString(serviceProviderDeptName);
			// These two go through Java serialization rather than the parcel methods, so
			// DoctorBean and HospitalBean must stay Serializable for the item to be written.
			out.writeSerializable(doctor);
			out.writeSerializable(hospital);
		}
	}
}
