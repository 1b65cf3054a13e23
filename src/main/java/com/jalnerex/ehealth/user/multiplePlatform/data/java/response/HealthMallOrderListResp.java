/*
 * Lists health-mall orders. Each DataBean holds the order id and type, an int status flag and an
 * int quantity, unit and total prices as text, an update time, one ServicePackageBean and a list
 * of PhotosBean image paths. The two helper classes are nested in the response class itself rather
 * than inside DataBean, so they are named HealthMallOrderListResp.ServicePackageBean and
 * HealthMallOrderListResp.PhotosBean.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 健康商城订单列表
 */
public class HealthMallOrderListResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set; the getter returns the same list reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order; it mixes primitive int fields with String fields, so unset values read as 0 for
     * the ints but null for the rest.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String orderType;
        /**
         * A primitive int, so an unset value reads as 0 and cannot be told apart from a real 0.
         */
        private int ordersFlag;
        /**
         * Also an int; nothing here ties it to the prices.
         */
        private int orderCount;
        /**
         * Prices stay as text and nothing computes them: totalPrice is not derived from unitPrice
         * and orderCount, so count 2 with unit "15.00" leaves totalPrice at whatever was set, not
         * "30.00".
         */
        private String unitPrice;
        private String totalPrice;
        /**
         * Update time as text; no format is enforced.
         */
        private String updatetime;
        /**
         * Single package summary; null when unset.
         */
        private ServicePackageBean servicePackage;
        /**
         * Image wrappers; the list is null when unset.
         */
        private List<PhotosBean> photos;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public int getOrdersFlag() {
            return ordersFlag;
        }

        public void setOrdersFlag(int ordersFlag) {
            this.ordersFlag = ordersFlag;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public ServicePackageBean getServicePackage() {
            return servicePackage;
        }

        public void setServicePackage(ServicePackageBean servicePackage) {
            this.servicePackage = servicePackage;
        }

        public List<PhotosBean> getPhotos() {
            return photos;
        }

        public void setPhotos(List<PhotosBean> photos) {
            this.photos = photos;
        }
    }

    /**
     * Package summary attached to an order; its flag is an int, unlike the String flag on
     * GetHealthMallListResp.Data, so values moved between the two need converting.
     */
    public static class ServicePackageBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private int flag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }

    /**
     * Holds the same single opath string as GetHealthMallListResp.Data.OpathBean but is a separate
     * class, so a list of one cannot be assigned to a list of the other.
     */
    public static class PhotosBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String opath;

        public String getOpath() {
            return opath;
        }

        public void setOpath(String opath) {
            this.opath = opath;
        }
    }
}
