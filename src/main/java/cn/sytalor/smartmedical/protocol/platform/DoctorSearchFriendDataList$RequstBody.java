/*
 * Request fields for the paged friend data query; the constructor stores each argument as given,
 * with no copying or checks.
 */
package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;
import java.util.Map;

class DoctorSearchFriendDataList$RequstBody extends BaseBody {
    String dataType;
    String id;
    /**
     * Map values are strings here, unlike the Object-valued maps of the alarm query body.
     */
    List<Map<String, String>> list;

    public DoctorSearchFriendDataList$RequstBody(String dataType, String id, List<Map<String, String>> list) {
        this.dataType = dataType;
        this.id = id;
        this.list = list;
    }
}
