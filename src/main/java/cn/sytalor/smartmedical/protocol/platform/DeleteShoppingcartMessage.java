package cn.sytalor.smartmedical.protocol.platform;

/**
 * 删除购物车商品: one row of the logged-in user's cart, by its id.
 */
public class DeleteShoppingcartMessage extends BaseMessage {
    public static final String ADDRESS = "/mms/servlet/deleteShoppingcart";
    private RequestBody body;

    public DeleteShoppingcartMessage(String id) {
        body = new RequestBody();
        body.id = id;
    }

    static class RequestBody {
        String id;
    }
}
