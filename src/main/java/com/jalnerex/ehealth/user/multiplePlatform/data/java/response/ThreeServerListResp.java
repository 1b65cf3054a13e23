/*
 * Gson-mapped list of 三师共管 teams. Each item reuses the app-wide ThreeServerBean rather than a
 * nested class.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.bean.ThreeServerBean;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 三师共管团队列表
 */
public class ThreeServerListResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Filled from the JSON "data" array. It is null when the key is missing, and empty when the
     * array has no teams.
     */
    private List<ThreeServerBean> data;

    public List<ThreeServerBean> getData() {
        return data;
    }

    public void setData(List<ThreeServerBean> data) {
        this.data = data;
    }
}
