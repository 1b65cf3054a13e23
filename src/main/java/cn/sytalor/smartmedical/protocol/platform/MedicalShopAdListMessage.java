/*
 * Builds the advertisement list request, which takes no arguments and gets a new empty body each
 * time it is constructed.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class MedicalShopAdListMessage extends BaseMessage{

    public final static String ADDRESS = "/chims/servlet/searchAdvertises";
    private MedicalShopAdListMessage$RequestBody body;
    public MedicalShopAdListMessage(){
        this.body = new MedicalShopAdListMessage$RequestBody();
    }
}
