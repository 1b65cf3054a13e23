/*
 * Wraps a user's evaluation of one service log for the path held in URL; this class names its path
 * constant URL, not ADDRESS.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * HRS 服务评价接口消息封装类
 * 
 */
public class ServiceEvaluateMessage extends BaseMessage {

    public final static String URL = "/hrs/servlet/evaluateServiceLogByUser";
    
    private ServiceEvaluateBody body;
    
    /**
     * 
     * @param serviceLogId 服务订单ID
     * @param evaluationStar 评价星级
     * @param evaluationContent  评价内容
     */
    public ServiceEvaluateMessage(String serviceLogId, String evaluationStar, String evaluationContent){
        body = new ServiceEvaluateBody(serviceLogId, evaluationStar, evaluationContent);
    }

    class ServiceEvaluateBody {
        
        private String serviceLogId;
        
        private String evaluationContent;
        
        private String evaluationStar;
        
        /**
         * The star rating comes before the content in the parameters, though the fields are
         * declared the other way round. Both are strings, so arguments swapped by mistake compile
         * and send swapped values.
         */
        public ServiceEvaluateBody(String serviceLogId, String evaluationStar, String evaluationContent) {
            this.serviceLogId = serviceLogId;
            this.evaluationContent = evaluationContent;
            this.evaluationStar = evaluationStar;
        }
        
    }
    
}
