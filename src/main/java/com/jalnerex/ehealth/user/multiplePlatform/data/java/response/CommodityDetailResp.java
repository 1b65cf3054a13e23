package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 商品(服务套餐)详情
 */
public class CommodityDetailResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private String price;
        private String description;
        private String flag;
        private List<ServicephotosBean> servicephotos;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public List<ServicephotosBean> getServicephotos() {
            return servicephotos;
        }

        public void setServicephotos(List<ServicephotosBean> servicephotos) {
            this.servicephotos = servicephotos;
        }

        public static class ServicephotosBean implements Serializable {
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
