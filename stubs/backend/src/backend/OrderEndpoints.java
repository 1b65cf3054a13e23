package backend;

import com.google.gson.JsonObject;

/**
 * The order centre's additions to the backend stand-in: what an expert-consult order's
 * detail (OrderPay/GetVisitOrderDetail, answered by AccountEndpoints from the inquiries held) shows
 * besides its doctor and state: its money, numbers, date, hospital and department.
 */
final class OrderEndpoints {

    private OrderEndpoints() {
    }

    /** Adds to the detail reply of inquiry o its money and numbers; a placed one not paid yet is named so. */
    static void visitOrderDetail(JsonObject o, JsonObject reply) {
        String[][] fields = {{"FAllMoney", "ServicePrice"}, {"FOrderBillNo", "FOrderNo"}, {"OrderDate", "VisitDate"},
                {"HospitalName", "WorkingHospital"}, {"WorkingDepartment", "Department"}, {"OrderTypeName", "VisitTypeName"}};
        for (String[] f : fields) {
            reply.addProperty(f[0], BackendStub.str(o, f[1]));
        }
        if ("1".equals(BackendStub.str(o, "VisitStatus")) && BackendStub.str(o, "VisitStatusName").isEmpty()) {
            reply.addProperty("OrderStateName", "待付款");
        }
    }
}
