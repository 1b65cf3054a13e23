/*
 * Builds the application list request in two steps: the body constructor takes the filter
 * arguments, and the message then sets paging directly on the body.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 获取申请列表
 */
public class GetApplicationListMessage extends BaseMessage {

    public static final String URL = "/hrs/servlet/getUserJtbcApplyList";


    private GetApplicationListMessage$RegRecordListBody body;

    public GetApplicationListMessage(String sortType, String record,
                                     int status, String registerStartTime,
                                     int pageSize,
                                     int startCount) {
        this.body = new GetApplicationListMessage$RegRecordListBody(sortType, record, status, registerStartTime);
        // startCount is copied straight into pageNum with no conversion; for example, pageSize 10
        // and startCount 2 give pageNum 2 and pageSize 10.
        body.pageNum = startCount;
        body.pageSize = pageSize;
    }
}
