/*
 * Builds the request, sent to ADDRESS, that removes the queue entry for one health-service log.
 * The body carries only that log id, stored as given even when it is null.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class RemoveQueueInfoMessage extends BaseMessage{

    public static final String ADDRESS = "/hrs/servlet/removeQueueSendMessage";
    
    private RemoveQueueInfoBody body;
    
    public RemoveQueueInfoMessage(String healthServiceLogId){
        body = new RemoveQueueInfoBody(healthServiceLogId);
    }

    public static class RemoveQueueInfoBody{

        private String healthServiceLogId;
        
        public RemoveQueueInfoBody(String healthServiceLogId) {
            this.healthServiceLogId = healthServiceLogId;
        }
    }
}
