/*
 * Carries a chat jid supplied by the caller, together with a fixed greeting message and a service
 * id and service type both preset to "0". Only the jid varies between instances, since no setters
 * exist.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 三级专家团队签约成功后，通知聊天页面可以发送病历了
 */
public class ExpertTeamSignedSuccessEvent
{
    private String jid;
    private String message = "您好，恭喜您成功签约三师团队，请问有什么需要帮助的吗？";
    private String service_id = "0";
    private String service_type = "0";


    public ExpertTeamSignedSuccessEvent(String jid){
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    public String getMessage() {
        return message;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_type() {
        return service_type;
    }
}
