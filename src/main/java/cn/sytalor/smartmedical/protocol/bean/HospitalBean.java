/*
 * Holds one hospital with its first-level departments, and can travel as a Parcelable or by Java
 * serialization. The parcel carries the twelve string fields and the favourite flag, which CREATOR
 * reads back in the written order. depts is not part of the parcel, so a bean rebuilt from a
 * parcel has null depts, while a serialized copy keeps them. Both forms of isFavourite read the
 * one field, which setFavourite or the parcel sets.
 */
package cn.sytalor.smartmedical.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A hospital as the platform's hospital lists give it; handed to the hospital screens as a
 * Parcelable ("hospital").
 */
public class HospitalBean implements Parcelable, Serializable {

	/**
	 * CREATOR can sit above the fields because the anonymous class touches them only when
	 * createFromParcel runs.
	 */
	public static final Parcelable.Creator<HospitalBean> CREATOR = new Parcelable.Creator<HospitalBean>() {
		@Override
		public HospitalBean createFromParcel(Parcel in) {
			HospitalBean bean = new HospitalBean();
			bean.id = in.readString();
			bean.code = in.readString();
			bean.name = in.readString();
			bean.rank = in.readString();
			bean.address = in.readString();
			bean.phone = in.readString();
			bean.picUrl = in.readString();
			bean.description = in.readString();
			bean.expertArea = in.readString();
			bean.topdept = in.readString();
			bean.lat = in.readString();
			bean.lng = in.readString();
			// The boolean travels as an int: 1 means favourite, and any other value, 0 included,
			// reads back as false.
			bean.favourite = in.readInt() == 1;
			return bean;
		}

		@Override
		public HospitalBean[] newArray(int size) {
			return new HospitalBean[size];
		}
	};

	private String id;
	private String code; // 医院编码
	private String name;
	private String rank; // 等级
	private String address;
	private String phone;
	private String picUrl;
	private String description; // 简介
	private String expertArea; // 特色
	private String topdept; // 特色科室
	/**
	 * Latitude and longitude are strings, so a caller that needs numbers must parse them itself.
	 */
	private String lat;
	private String lng;
	private boolean favourite; // 已收藏
	private java.util.List<HospitalDeptBean> depts; // 一级科室

	/** A department of the hospital (its first level). */
	public static class HospitalDeptBean implements Serializable {
		private String code;
		private String name;

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}
	}

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getRank() {
		return rank;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getExpertArea() {
		return expertArea;
	}

	public String getTopdept() {
		return topdept;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public java.util.List<HospitalDeptBean> getDepts() {
		return depts;
	}

	/** The signed hospitals' pages' name for {@link #getDepts()}. */
	public java.util.List<HospitalDeptBean> getDeptList() {
		return depts;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	public boolean isFavourite() {
		return favourite;
	}

	/** Whether the user (the platform marks it for the user who asked) keeps the hospital among favourites. */
	public boolean isFavourite(String userId) {
		return favourite;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(code);
		out.writeString(name);
		out.writeString(rank);
		out.writeString(address);
		out.writeString(phone);
		out.writeString(picUrl);
		out.writeString(description);
		out.writeString(expertArea);
		out.writeString(topdept);
		out.writeString(lat);
		out.writeString(lng);
		// The flag is written last, as 1 or 0, to match the final readInt in createFromParcel.
		out.writeInt(favourite ? 1 : 0);
	}
}
