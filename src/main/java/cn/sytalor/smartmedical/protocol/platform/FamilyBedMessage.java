/*
 * Builds a family bed service request by passing its seven arguments, in the same order, straight
 * into the body object.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 家床服务请求
 */
public class FamilyBedMessage extends BaseMessage {

    /**
     * Named URL rather than ADDRESS, as GetApplicationListMessage and MedicalServiceListMessage
     * also are.
     */
    public static final String URL = "/hrs/servlet/jtbcApplyManageServlet";

    private FamilyBedMessage$FamilyBedBody body;

    public FamilyBedMessage(String id, String hospitalName, String name, String sex, String mobile,
                            String sfzh, String masterId) {

        this.body = new FamilyBedMessage$FamilyBedBody(id, hospitalName, name, sex, mobile, sfzh, masterId);
    }
}
