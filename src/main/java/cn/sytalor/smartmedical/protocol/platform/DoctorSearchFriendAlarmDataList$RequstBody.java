/*
 * Request fields for the paged friend alarm data query; the constructor stores each argument as
 * given, with no copying or checks.
 */
package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;
import java.util.Map;

class DoctorSearchFriendAlarmDataList$RequstBody extends BaseBody {
    String dataType;
    String id;
    /**
     * Each entry maps to Object values, while the friend data query body uses String values.
     */
    List<Map<String, Object>> list;

    public DoctorSearchFriendAlarmDataList$RequstBody(String dataType, String id, List<Map<String, Object>> list) {
        this.dataType = dataType;
        this.id = id;
        this.list = list;
    }
}
