/*
 * Builds the paged friend alarm data query by passing its three arguments, in the same order, to a
 * new request body held in body.
 */
package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;
import java.util.Map;

/**
 * 分页查询好友健康信息列表
 */
public class DoctorSearchFriendAlarmDataList extends BaseMessage {
    /**
     * Servlet path this message is addressed to.
     */
    public static final String ADDRESS = "/chims/servlet/doctorSearchFriendAlarmDataList";
    private DoctorSearchFriendAlarmDataList$RequstBody body;

    public DoctorSearchFriendAlarmDataList(String dataType, String id, List<Map<String, Object>> list) {
        this.body = new DoctorSearchFriendAlarmDataList$RequstBody(dataType, id, list);
    }
}
