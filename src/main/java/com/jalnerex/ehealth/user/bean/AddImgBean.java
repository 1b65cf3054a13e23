/*
 * Describes one file entry in an add-image list: local path, name, size as a long, file type, int
 * progress, int type, an error flag, a server path and a drawable resource id. It is both
 * Serializable and Parcelable. For the Parcel path, writeToParcel writes all nine fields in a
 * fixed order, the protected Parcel constructor reads them back in that same order, and CREATOR
 * wraps that constructor.
 */
package com.jalnerex.ehealth.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class AddImgBean implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String name;
    private long size;
    private String fileType;
    private int progress;
    private int type;
    private boolean isError;
    private String serverPath;
    /**
     * Annotated as a drawable resource id, but it is stored and parceled as a plain int like
     * progress and type.
     */
    @DrawableRes
    private int norDrawable;



    public AddImgBean(){

    }

    public void setError(boolean error) {
        isError = error;
    }
    public boolean isError() {
        return isError;
    }
    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }
    public String getServerPath() {
        return serverPath;
    }

    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setNorDrawable(@DrawableRes int norDrawable) {
        this.norDrawable = norDrawable;
    }

    public int getNorDrawable() {
        return norDrawable;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
    public String getFileType() {
        return fileType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeString(this.fileType);
        dest.writeInt(this.progress);
        dest.writeInt(this.type);
        // The flag goes into the Parcel as byte 1 for true or 0 for false. The reading side treats
        // any nonzero byte as true.
        dest.writeByte(this.isError ? (byte) 1 : (byte) 0);
        dest.writeString(this.serverPath);
        dest.writeInt(this.norDrawable);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Adding a field means inserting
     * its read and its write at matching positions; otherwise every later field shifts, so for
     * example size would receive bytes meant for another field.
     */
    protected AddImgBean(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        this.size = in.readLong();
        this.fileType = in.readString();
        this.progress = in.readInt();
        this.type = in.readInt();
        this.isError = in.readByte() != 0;
        this.serverPath = in.readString();
        this.norDrawable = in.readInt();
    }

    public static final Creator<AddImgBean> CREATOR = new Creator<AddImgBean>() {
        @Override
        public AddImgBean createFromParcel(Parcel source) {
            return new AddImgBean(source);
        }

        @Override
        public AddImgBean[] newArray(int size) {
            return new AddImgBean[size];
        }
    };
}
