package cn.sytalor.smartmedical.protocol.platform;

/**
 * 操作订单: 1 delete, 2 remind the seller to ship, 3 confirm receipt, 4 change the receiver
 * address (receiverId) of an order, by its number.
 */
public class OperateOrders extends BaseMessage {
    public static final String ADDRESS = "/mms/servlet/operateOrders";
    private RequestBody body;

    public OperateOrders(int operateType, String orderNo, String receiverId) {
        body = new RequestBody();
        body.operateType = operateType;
        body.orderNo = orderNo;
        body.receiverId = receiverId;
    }

    static class RequestBody {
        int operateType;
        String orderNo;
        String receiverId;
    }
}
