/*
 * Tree node for drop-down selection data: a row name, a list of child DropSelectBean nodes in
 * been, a selected flag and an arbitrary tag object. Parceling is recursive. writeToParcel writes
 * the name, then the child list through writeTypedList, then the flag as a byte. The Parcel
 * constructor reads them back in that order and rebuilds the children with the same CREATOR.
 */
package com.jalnerex.ehealth.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** 下拉选择控件数据基类
 *
 */
public class DropSelectBean implements Parcelable {

    private String rowName;
    private List<DropSelectBean> been;
    private boolean isSelect;
    /** 额外携带的信息 **/
    private Object tag;

    public DropSelectBean() {

    }

    protected DropSelectBean(Parcel in) {
        rowName = in.readString();
        // Uses this class's own CREATOR, so each child and its children are rebuilt by this same
        // constructor, depth first.
        been =  in.createTypedArrayList(CREATOR);
        isSelect = in.readByte() != 0;
    }


    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The tag is never written to a Parcel, so a copy rebuilt from one has a null tag whatever was
     * set here.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setRowName(String rowName) {
        this.rowName = rowName;
    }

    public void setBeen(List<DropSelectBean> been) {
        this.been = been;
    }

    public String getRowName() {
        return rowName;
    }

    public List<DropSelectBean> getBeen() {
        return been;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rowName);
        // Each child is written through its own writeToParcel, so the whole subtree is flattened
        // depth first. A null list is written as a marker that createTypedArrayList turns back
        // into null.
        dest.writeTypedList(this.been);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public static final Creator<DropSelectBean> CREATOR = new Creator<DropSelectBean>() {
        @Override
        public DropSelectBean createFromParcel(Parcel source) {
            return new DropSelectBean(source);
        }

        @Override
        public DropSelectBean[] newArray(int size) {
            return new DropSelectBean[size];
        }
    };
}
