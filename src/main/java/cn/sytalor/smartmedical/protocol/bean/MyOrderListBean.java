/*
 * Wraps a list of StoreOrdersBean. The getter returns the very list reference that was set, or
 * null before any set.
 */
package cn.sytalor.smartmedical.protocol.bean;

import java.util.ArrayList;

public class MyOrderListBean {
    private ArrayList<StoreOrdersBean> list;

    public ArrayList<StoreOrdersBean> getList() {
        return list;
    }

    public void setList(ArrayList<StoreOrdersBean> list) {
        this.list = list;
    }
}
