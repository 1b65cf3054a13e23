/*
 * Rebuilds a DeptBean from a Parcel by reading the twelve strings and then the two lists in
 * exactly the order DeptBean.writeToParcel writes them. Because it sits in the same package, it
 * assigns the package-private fields directly on an empty bean.
 */
package cn.sytalor.smartmedical.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class DeptBeanCreator implements Parcelable.Creator<DeptBean> {
    @Override
    public DeptBean createFromParcel(Parcel in) {
        DeptBean bean = new DeptBean();
        bean.deptId = in.readString();
        bean.deptName = in.readString();
        bean.hospitalId = in.readString();
        bean.hospitalName = in.readString();
        bean.deptCode = in.readString();
        bean.rank = in.readString();
        bean.account = in.readString();
        bean.isunique = in.readString();
        bean.picUrl = in.readString();
        bean.expertArea = in.readString();
        bean.description = in.readString();
        bean.isOnline = in.readString();
        // Each list is read with its element class's loader so that its Parcelable elements can be
        // re-created; the result is always an ArrayList, whatever list type was written.
        bean.serviceList = in.readArrayList(ServiceBean.class.getClassLoader());
        bean.children = in.readArrayList(DeptBean.class.getClassLoader());
        return bean;
    }

    @Override
    public DeptBean[] newArray(int size) {
        return new DeptBean[size];
    }
}
