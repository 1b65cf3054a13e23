/*
 * Lists health-mall items (service packages), each with an id, a name, price text, a flag and a
 * list of image paths. Items sit in a List of Data, and each item's pictures are a nested list of
 * OpathBean wrappers, each holding one path string.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 健康商城商品(服务套餐)列表
 */
public class GetHealthMallListResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set; the getter returns the stored list reference itself.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Named Data rather than DataBean, so outside code refers to it as GetHealthMallListResp.Data.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        /**
         * Price is a String, so arithmetic or sorting by amount needs parsing first; sorted as
         * text, "10" comes before "9".
         */
        private String price;
        private String flag;
        /**
         * Each element wraps one path string; the list is null when unset.
         */
        private List<OpathBean> opath;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public List<OpathBean> getOpath() {
            return opath;
        }

        public void setOpath(List<OpathBean> opath) {
            this.opath = opath;
        }

        /**
         * The inner field shares the name opath with the list holding it, so getOpath() on Data
         * returns the list while getOpath() on OpathBean returns a single string.
         */
        public static class OpathBean implements Serializable {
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
}
