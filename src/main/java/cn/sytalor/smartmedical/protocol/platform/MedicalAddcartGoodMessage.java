/*
 * Builds the add-to-cart request by passing its eight arguments, in the same order, to the body
 * constructor; goodOriginalPrice ends up in the body's originalPrice.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class MedicalAddcartGoodMessage extends BaseMessage {

    public final static String ADDRESS = "/mms/servlet/addShoppingcart";
    private MedicalAddcartGoodMessage$MedicalAddcartGoodsMessageBody body;

    public MedicalAddcartGoodMessage(String commodityId, int count,
                                     String commodityVersionId, double commitPrice,
                                     String commodityDetails, String sellerId,
                                     String sellerName, double goodOriginalPrice) {

        // The prices are passed through as doubles with no rounding and no comparison, so a
        // commitPrice above goodOriginalPrice is accepted.
        this.body = new MedicalAddcartGoodMessage$MedicalAddcartGoodsMessageBody(commodityId, count,
                commodityVersionId, commitPrice, commodityDetails,
                sellerId, sellerName, goodOriginalPrice);
    }
}
