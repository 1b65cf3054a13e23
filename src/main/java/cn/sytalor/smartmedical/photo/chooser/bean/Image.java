/*
 * One entry in the image grid: an int type, a file path (null for the camera tile) and a UI
 * selection flag, made Parcelable so lists can travel in intents. equals is identity, so two
 * Images with the same path are different entries.
 */
package cn.sytalor.smartmedical.photo.chooser.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
	public static final Creator<Image> CREATOR = new ImageCreator();

	private boolean selected;
	private int type;
	private String path;

	public Image(int type, String path) {
		this.type = type;
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		return o == this;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(path);
	}

	/**
	 * Reads in the same order that writeToParcel writes; selected is never parcelled, so every
	 * restored Image starts unselected.
	 */
	Image(Parcel in) {
		type = in.readInt();
		path = in.readString();
	}

}
