package cn.sytalor.smartmedical.photo.chooser.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a chosen picture back from a Parcel.
 */
public class ImageCreator implements Parcelable.Creator<Image> {

	@Override
	public Image createFromParcel(Parcel in) {
		return new Image(in);
	}

	@Override
	public Image[] newArray(int size) {
		return new Image[size];
	}
}
