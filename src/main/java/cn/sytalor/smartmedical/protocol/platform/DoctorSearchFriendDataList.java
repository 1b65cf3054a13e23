/*
 * Builds the paged friend data query by passing its three arguments, in the same order, to a new
 * request body held in body.
 */
package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;
import java.util.Map;

/**
 * 分页查询好友数据信息列表
 */
public class DoctorSearchFriendDataList extends BaseMessage {
    /**
     * Servlet path this message is addressed to.
     */
    public static final String ADDRESS = "/chims/servlet/doctorSearchFriendDataList";
    private DoctorSearchFriendDataList$RequstBody body;

    public DoctorSearchFriendDataList(String dataType, String id, List<Map<String, String>> list) {
        this.body = new DoctorSearchFriendDataList$RequstBody(dataType, id, list);
    }
}
