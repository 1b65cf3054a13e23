/*
 * Requests fresh queue information for health-service orders and describes the reply. The
 * constructor passes the ids string and the service type straight into the body, which is sent to
 * ADDRESS. The reply, RefreshHsQueueInfosResponse, carries a list of ServiceQueueInfo entries,
 * each pairing an hsId with its ServiceBoughtBean.QueueInfo.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ServiceBoughtBean;

import java.util.List;

public class RefreshHsQueueInfosMessage extends BaseMessage{
    
    public static final String ADDRESS = "/hrs/servlet/getMyOrderHsQueueInfosByUser";
    
    RefreshHsQueueInfosBody body;
    
    public RefreshHsQueueInfosMessage(String hsLogIds, String serviceType){
        // The ids arrive as one string and are stored unchanged as hsIds; nothing here splits or
        // checks them.
        body =  new RefreshHsQueueInfosBody(hsLogIds, serviceType);
    }

    class RefreshHsQueueInfosBody {
        private String hsIds;
        private String serviceType;
        
        public RefreshHsQueueInfosBody(String hsIds, String serviceType) {
            this.hsIds = hsIds;
            this.serviceType = serviceType;
        }
    }

    public static class RefreshHsQueueInfosResponse extends ResponseBase{

        /**
         * Stays null until set; nothing here defaults it to an empty list.
         */
        private List<ServiceQueueInfo> list;

        public List<ServiceQueueInfo> getList() {
            return list;
        }
        
        public void setList(List<ServiceQueueInfo> list) {
            this.list = list;
        }
    }

    public static class ServiceQueueInfo {
        private String hsId;
        private ServiceBoughtBean.QueueInfo queueInfo;
        public String getHsId() {
            return hsId;
        }
        public void setHsId(String hsId) {
            this.hsId = hsId;
        }
        public ServiceBoughtBean.QueueInfo getQueueInfo() {
            return queueInfo;
        }
        public void setQueueInfo(ServiceBoughtBean.QueueInfo queueInfo) {
            this.queueInfo = queueInfo;
        }
    }
}
