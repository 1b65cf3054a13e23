/*
 * Holds the community (village) entries returned for one street as a list of code and name pairs
 * in data. The outer object adds only this list to what BaseJavaResp holds, and each DataBean is a
 * plain serializable holder with no checks on its values.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 街道下的社区(村)列表
 */
public class GetCommunityListResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until setData is called, and the getter hands back the same list reference it was
     * given, so changes made through either side show in both.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Its villageCode and villageName property names match those on
     * GetSignInfoResp.DataBean.AddressBean.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String villageCode;
        private String villageName;

        public String getVillageCode() {
            return villageCode;
        }

        public void setVillageCode(String villageCode) {
            this.villageCode = villageCode;
        }

        public String getVillageName() {
            return villageName;
        }

        public void setVillageName(String villageName) {
            this.villageName = villageName;
        }
    }
}
