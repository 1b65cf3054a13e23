/*
 * Builds the product detail request from one product id.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class MedicalGoodsChildInfoMessage extends BaseMessage {

    public final static String ADDRESS = "/mms/servlet/getCommodityDetail";
    private MedicalGoodsChildInfoMessage$MedicalGoodsListMessageBody body;
    /**
     * Marked transient, so serializers that honour the modifier leave it out. The constructor
     * never sets it, so it starts null.
     */
    transient cn.sytalor.smartmedical.protocol.bean.GoodsChildInfoBean data;

    public MedicalGoodsChildInfoMessage(String commodityId)
    {
        this.body = new MedicalGoodsChildInfoMessage$MedicalGoodsListMessageBody(commodityId);
    }

}
