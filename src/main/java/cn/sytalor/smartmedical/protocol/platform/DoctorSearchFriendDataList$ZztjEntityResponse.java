/*
 * Response for the friend data query; list holds ZztjEntity rows, which setList stores and getList
 * returns unchanged.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;

import java.util.List;

public class DoctorSearchFriendDataList$ZztjEntityResponse extends ResponseBase {
    private List<ZztjEntity> list;

    public List<ZztjEntity> getList() {
        return list;
    }

    public void setList(List<ZztjEntity> list) {
        this.list = list;
    }
}
