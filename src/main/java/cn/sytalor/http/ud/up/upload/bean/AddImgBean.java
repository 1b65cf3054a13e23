/*
 * Holds one file entry's local path, server path, name, size, file type, progress, error flag and
 * two int fields, and lets it move between Android components as a Parcel or through Java
 * serialization. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them, and CREATOR is what the platform calls to rebuild instances from a Parcel.
 */
package cn.sytalor.http.ud.up.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AddImgBean implements Serializable, Parcelable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String path; // 本地的路径

    private String serverPath; // 服务器路径

    private String name; // 图片名字

    private int norDrawable;

    private long size; // 大小

    private String fileType; // 文件类型

    private int type; // 类型

    private boolean isError;

    private int progress;

    public void setError(boolean error) {
        isError = error;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parceled form holds no file descriptors.
        return 0;
    }

    public AddImgBean() {
    }

    /**
     * Reads path, name, size, fileType, progress, type, isError, serverPath, norDrawable in the
     * same order writeToParcel writes them; adding or reordering a field on only one side shifts
     * every later read onto the wrong value.
     */
    protected AddImgBean(Parcel in) {
        path = in.readString();
        name = in.readString();
        size = in.readLong();
        fileType = in.readString();
        progress = in.readInt();
        type = in.readInt();
        // The boolean travels as a single byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        isError = in.readByte() != 0;
        serverPath = in.readString();
        norDrawable = in.readInt();
    }

    /**
     * Parcelable requires this public static CREATOR; newArray only allocates an array of nulls of
     * the requested length.
     */
    public static final Creator<AddImgBean> CREATOR = new Creator<AddImgBean>() {
        @Override
        public AddImgBean createFromParcel(Parcel in) {
            return new AddImgBean(in);
        }

        @Override
        public AddImgBean[] newArray(int size) {
            return new AddImgBean[size];
        }
    };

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

    public void setNorDrawable(int norDrawable) {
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(fileType);
        dest.writeInt(progress);
        dest.writeInt(type);
        dest.writeByte((byte) (isError ? 1 : 0));
        dest.writeString(serverPath);
        dest.writeInt(norDrawable);
    }
}
