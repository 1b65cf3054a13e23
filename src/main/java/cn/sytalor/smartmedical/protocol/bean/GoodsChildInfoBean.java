/*
 * Aggregate of one commodity's detail: a property bean, two image lists, an attribute list, a
 * version list and a total count. Accessors store and return the list references as given, so a
 * change made through a returned list shows in this bean. Java serialization of an instance also
 * needs every object it references to be Serializable; otherwise it throws
 * NotSerializableException.
 */
package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsChildInfoBean implements Serializable{
	/**
	 * The version id is fixed, so serialized forms keep matching this class for as long as its
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Here the details are an object. ChildOrderBean holds its commodityDetails as a String.
	 */
	private GoodsPropertyBean commodityDetails;
    private ArrayList<InfoTopImageBean> pathList;
    private ArrayList<InfoBottomImageBean> pathDetailList;
    private ArrayList<Attributes> attributesList;
    /**
     * Stored on its own; nothing ties it to the size of any of the lists.
     */
    private int totalCounts;
    private ArrayList<GoodVersionBean> commodityVersionList;
    
    public GoodsPropertyBean getCommodityDetails() {
        return commodityDetails;
    }

    public void setCommodityDetails(GoodsPropertyBean commodityDetails) {
        this.commodityDetails = commodityDetails;
    }

    public ArrayList<InfoTopImageBean> getPathList() {
        return pathList;
    }

    public void setPathList(ArrayList<InfoTopImageBean> pathList) {
        this.pathList = pathList;
    }

    public ArrayList<InfoBottomImageBean> getPathDetailList() {
        return pathDetailList;
    }

    public void setPathDetailList(ArrayList<InfoBottomImageBean> pathDetailList) {
        this.pathDetailList = pathDetailList;
    }

    public ArrayList<Attributes> getAttributesList() {
        return attributesList;
    }

    public void setAttributesList(ArrayList<Attributes> attributesList) {
        this.attributesList = attributesList;
    }

    public int getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(int totalCounts) {
        this.totalCounts = totalCounts;
    }

    public ArrayList<GoodVersionBean> getCommodityVersionList() {
        return commodityVersionList;
    }

    public void setCommodityVersionList(ArrayList<GoodVersionBean> commodityVersionList) {
        this.commodityVersionList = commodityVersionList;
    }
}
