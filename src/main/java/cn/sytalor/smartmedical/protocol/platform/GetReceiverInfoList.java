package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ReceiverInfoBean;

import java.util.List;

/**
 * 获取收货地址列表: the logged-in user's receiver addresses, one page at a time.
 */
public class GetReceiverInfoList extends BaseMessage {
    public static final String ADDRESS = "/hrs/servlet/getReceiverInfoList";
    private BaseBody body;

    public GetReceiverInfoList(int pageSize, int pageNum) {
        body = new BaseBody();
        body.pageSize = pageSize;
        body.pageNum = pageNum;
    }

    /** The addresses, the default one marked by flag "1". */
    public static class ReceiverInfoListResponse extends ResponseBase {
        private List<ReceiverInfoBean> list;

        public List<ReceiverInfoBean> getList() {
            return list;
        }
    }
}
