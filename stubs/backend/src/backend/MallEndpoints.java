package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Health mall, orders and payment: the goods of seed.json (flag "1" service plans, "2" devices),
 * the orders placed and the shipping addresses kept, by account.
 */
final class MallEndpoints {

    private static final String[] LEVELS = {"Province", "City", "Area", "Town"};

    private final BackendStub b;
    /** Shipping addresses by PortalId. */
    private final Map<String, JsonArray> addresses = new HashMap<>();
    /** Service-plan orders by id; each names its account ("account") and its state ("ordersFlag", 1 unpaid). */
    final Map<String, JsonObject> orders = new HashMap<>();
    private int lastId;
    /** The portal's orders by OrderId: drug orders (seed.json "drugOrders") and consultations ("inquiries"); each names its PortalId and OrderState. */
    private final Map<String, JsonObject> portalOrders = new java.util.LinkedHashMap<>();
    private static final Map<String, String> STATES = Map.of("1", "待付款", "2", "待发货", "3", "待收货",
            "4", "交易成功", "15", "等待取药", "16", "订单关闭");

    private MallEndpoints(BackendStub b) {
        this.b = b;
        for (Map.Entry<String, JsonElement> e : b.seed.getAsJsonObject("addresses").entrySet()) {
            addresses.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
        }
        for (JsonElement e : b.seed.getAsJsonArray("drugOrders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("OrderType", 3);
            portalOrders.put(BackendStub.str(o, "OrderId"), o);
        }
        addInquiries();
        b.seed.add("servicePlanOrders", new JsonArray());
    }

    /** The seed's inquiries ("inquiries", where the chat part also keeps those placed since) not yet among the portal's orders. */
    private void addInquiries() {
        for (JsonElement e : b.seed.getAsJsonArray("inquiries")) {
            JsonObject i = e.getAsJsonObject();
            if (portalOrders.containsKey(BackendStub.str(i, "OrderId"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("OrderType", 1);
            for (String[] k : new String[][] {{"OrderId", "OrderId"}, {"PortalId", "PortalId"}, {"DoctorName", "DoctorName"},
                    {"HospitalName", "WorkingHospital"}, {"WorkingDepartment", "Department"}, {"OrderState", "VisitStatus"},
                    {"OrderStateName", "VisitStatusName"}, {"OrderTypeName", "VisitTypeName"},
                    {"VisitType", "VisitType"}}) {
                o.add(k[0], i.get(k[1]));
            }
            o.addProperty("DoctorId", BackendStub.str(i, "DoctorId").replaceFirst("^d\\d_", ""));
            o.addProperty("OrderDate", BackendStub.str(i, "VisitDate").length() == 16 ? BackendStub.str(i, "VisitDate") + ":00" : BackendStub.str(i, "VisitDate"));
            o.addProperty("FOrderNo", i.has("FOrderNo") ? BackendStub.str(i, "FOrderNo") : "WZ" + BackendStub.str(i, "OrderId"));
            o.addProperty("FOrderBillNo", BackendStub.str(o, "FOrderNo"));
            o.addProperty("FAllMoney", i.has("FAllMoney") ? BackendStub.str(i, "FAllMoney")
                    : i.has("ServicePrice") ? BackendStub.str(i, "ServicePrice") : "0.00");
            if (BackendStub.str(o, "OrderStateName").isEmpty()) {
                o.addProperty("OrderStateName", STATES.getOrDefault(BackendStub.str(o, "OrderState"), ""));
            }
            portalOrders.put(BackendStub.str(o, "OrderId"), o);
        }
    }

    static MallEndpoints register(BackendStub b) {
        MallEndpoints m = new MallEndpoints(b);
        b.route("/connector/service/getServiceList", m::serviceList);
        b.route("/connector/service/getServiceDetail", m::serviceDetail);
        b.route("/connector/service/saveOrderInfo", m::saveOrder);
        b.route("/connector/service/getOrderStatus", m::orderStatus);
        b.route("/connector/service/getOrderInfoList", m::orderList);
        b.route("/connector/service/getWxUnifiedorder", req -> m.javaUnifiedOrder(req, true));
        b.route("/connector/service/getAliUnifiedorder", req -> m.javaUnifiedOrder(req, false));
        b.route("/connector/service/updateOrderByApp", m::updateOrderByApp);
        b.portal("OrderPay/GetHealthServiceList", m::healthServiceList);
        b.portal("OrderPay/GetReceiveAddressList", m::addressList);
        b.portal("OrderPay/GetReceiveAddressDetail", m::addressDetail);
        b.portal("OrderPay/EditReceiveAddress", m::editAddress);
        b.portal("OrderPay/GetDefaultReceiveAddress", m::defaultAddress);
        b.portal("OrderPay/GetOrderList", m::portalOrderList);
        b.portal("OrderPay/GetDrugOrderDetail", m::drugOrderDetail);
        // An order not the account's is left to the handlers registered before this part's.
        Function<JsonObject, JsonObject> visitDetail = b.portalHandler("OrderPay/GetVisitOrderDetail");
        Function<JsonObject, JsonObject> prePay = b.portalHandler("OrderPay/GetPrePayOrderInfo");
        b.portal("OrderPay/GetVisitOrderDetail", req -> m.portalOrder(req) != null || visitDetail == null
                ? m.drugOrderDetail(req) : visitDetail.apply(req));
        b.portal("OrderPay/GetPrePayOrderInfo", req -> m.portalOrder(req) != null || prePay == null
                ? m.prePayInfo(req) : prePay.apply(req));
        b.portal("OrderPay/UnifiedOrder", m::unifiedOrder);
        b.portal("OrderPay/GetPayOrderInfo", m::payResult);
        b.portal("ApiRequest/EditPrescriptionOrderStatus", m::editDrugOrderStatus);
        b.portal("Health/EditGetDrugWay", m::editGetDrugWay);
        // a health-service (signed) drug order's detail (also opened from its chat card) and way: FGetDrugWay "1" delivery by the service, "2" at the store
        b.portal("OrderPay/GetHealthDrugOrderDetail", req -> {
            JsonObject reply = m.drugOrderDetail(req);
            if (reply.has("FGetDrugWay")) {
                reply.addProperty("FGetDrugWay", "2".equals(BackendStub.str(reply, "FGetDrugWay")) ? "1" : "2");
            }
            return reply;
        });
        b.portal("Health/HealthEditGetDrugWay", req -> {
            body(req).addProperty("FType", "1".equals(BackendStub.str(body(req), "FGetDrugway")) ? "2" : "1");
            return m.editGetDrugWay(req);
        });
        return m;
    }

    private static JsonObject body(JsonObject request) {
        return request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
    }

    private JsonObject goods(String id) {
        for (JsonElement e : b.seed.getAsJsonArray("goods")) {
            if (BackendStub.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray photos(JsonObject g) {
        JsonArray photos = new JsonArray();
        JsonObject photo = new JsonObject();
        photo.addProperty("opath", BackendStub.str(g, "opath"));
        photos.add(photo);
        return photos;
    }

    /** One page of the goods whose flag and name match. */
    private JsonObject serviceList(JsonObject request) {
        JsonObject body = body(request);
        String flag = BackendStub.str(body, "flag");
        String key = BackendStub.str(body, "searchKey");
        int page = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
        JsonArray data = new JsonArray();
        int skip = (page - 1) * size;
        for (JsonElement e : b.seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((flag.isEmpty() || flag.equals(BackendStub.str(g, "flag")))
                    && BackendStub.str(g, "name").contains(key) && skip-- <= 0 && data.size() < size) {
                JsonObject row = new JsonObject();
                for (String k : new String[] {"id", "name", "price", "flag"}) {
                    row.add(k, g.get(k));
                }
                row.add("opath", photos(g));
                data.add(row);
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("data", data);
        return reply;
    }

    private JsonObject serviceDetail(JsonObject request) {
        JsonObject g = goods(BackendStub.str(body(request), "id"));
        if (g == null) {
            return BackendStub.answer("1", "商品不存在");
        }
        JsonObject data = g.deepCopy();
        data.remove("opath");
        data.add("servicephotos", photos(g));
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("data", data);
        return reply;
    }

    /** The online mall: one page (10) of the goods that are devices (flag "2") whose name holds KeyWord. */
    private JsonObject healthServiceList(JsonObject request) {
        JsonObject body = body(request);
        String key = BackendStub.str(body, "KeyWord");
        int skip = BackendStub.str(body, "PageNumber").isEmpty() ? 0 : (Integer.parseInt(BackendStub.str(body, "PageNumber")) - 1) * 10;
        JsonArray list = new JsonArray();
        for (JsonElement e : b.seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ("2".equals(BackendStub.str(g, "flag")) && BackendStub.str(g, "name").contains(key) && skip-- <= 0 && list.size() < 10) {
                JsonObject row = new JsonObject();
                row.add("StuffId", g.get("id"));
                row.add("StuffName", g.get("name"));
                row.add("RetailPrice", g.get("price"));
                row.addProperty("StuffImagePath", b.url() + BackendStub.str(g, "opath"));
                list.add(row);
            }
        }
        JsonObject reply = coded("0", "");
        reply.add("List", list);
        return reply;
    }

    private JsonArray addressesOf(JsonObject request) {
        return addresses.computeIfAbsent(BackendStub.str(body(request), "PortalId"), k -> new JsonArray());
    }

    private JsonObject address(JsonObject request) {
        for (JsonElement e : addressesOf(request)) {
            if (BackendStub.str(e.getAsJsonObject(), "AddressId").equals(BackendStub.str(body(request), "AddressId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject addressList(JsonObject request) {
        JsonObject reply = coded("0", "");
        reply.add("List", addressesOf(request).deepCopy());
        return reply;
    }

    private JsonObject addressDetail(JsonObject request) {
        JsonObject a = address(request);
        if (a == null) {
            return BackendStub.answer("1", "地址不存在");
        }
        return detailOf(a);
    }

    private static JsonObject detailOf(JsonObject a) {
        JsonObject reply = a.deepCopy();
        reply.addProperty("result", "0");
        reply.addProperty("reason", "");
        return reply;
    }

    /** The account's default address; none gives AddressId "0". */
    private JsonObject defaultAddress(JsonObject request) {
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("AddressId", "0");
        for (JsonElement e : addressesOf(request)) {
            if (e.getAsJsonObject().get("IsDefault").getAsInt() == 1) {
                reply = detailOf(e.getAsJsonObject());
            }
        }
        return reply;
    }

    /** FType 1 (or 3 with a contact) adds, 2 edits, 3 with no contact deletes. */
    private JsonObject editAddress(JsonObject request) {
        JsonObject body = body(request);
        String type = BackendStub.str(body, "FType");
        JsonArray list = addressesOf(request);
        JsonObject a = address(request);
        if ("3".equals(type) && BackendStub.str(body, "ContactMan").isEmpty()) {
            if (a == null) {
                return BackendStub.answer("1", "地址不存在");
            }
            list.remove(a);
            return BackendStub.answer("0", "删除成功");
        }
        if ("2".equals(type) && a == null) {
            return BackendStub.answer("1", "地址不存在");
        }
        if (!"2".equals(type)) {
            a = new JsonObject();
            a.addProperty("AddressId", "A" + (1000 + ++lastId));
            list.add(a);
        }
        for (String k : new String[] {"ContactMan", "PhoneNumber", "DetailAddress"}) {
            a.addProperty(k, BackendStub.str(body, k));
        }
        for (String level : LEVELS) {
            String code = BackendStub.str(body, level + "Code");
            if (!code.equals(BackendStub.str(a, level + "Code"))) {
                a.addProperty(level + "Code", code);
                JsonObject regions = b.seed.getAsJsonObject("regions");
                a.addProperty(level + "Address", regions.has(code) ? BackendStub.str(regions, code) : "");
            }
        }
        int isDefault = body.has("IsDefault") ? body.get("IsDefault").getAsInt() : 0;
        if (isDefault == 1 || list.size() == 1) {
            for (JsonElement e : list) {
                e.getAsJsonObject().addProperty("IsDefault", 0);
            }
        }
        a.addProperty("IsDefault", isDefault == 1 || list.size() == 1 ? 1 : 0);
        JsonObject reply = BackendStub.answer("0", "保存成功");
        reply.addProperty("AddressId", BackendStub.str(a, "AddressId"));
        return reply;
    }

    /** Places an unpaid order for a service plan, for the account of the request's token. */
    private JsonObject saveOrder(JsonObject request) {
        JsonObject account = b.accountOf(request);
        JsonObject body = body(request);
        JsonObject g = goods(BackendStub.str(body, "servicePackageId"));
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        if (g == null) {
            return BackendStub.answer("1", "商品不存在");
        }
        int count = BackendStub.str(body, "count").isEmpty() ? 1 : Integer.parseInt(BackendStub.str(body, "count"));
        JsonObject order = new JsonObject();
        order.addProperty("id", "SO" + (1000 + ++lastId));
        order.addProperty("account", BackendStub.str(account, "Account"));
        order.addProperty("ordersFlag", 1);
        order.addProperty("orderCount", count);
        order.addProperty("unitPrice", BackendStub.str(g, "price"));
        order.addProperty("totalPrice", String.format("%.2f", Double.parseDouble(BackendStub.str(g, "price")) * count));
        order.addProperty("updatetime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        order.addProperty("leaveWord", BackendStub.str(body, "leaveWord"));
        for (JsonElement e : addresses.computeIfAbsent(BackendStub.str(account, "PortalId"), k -> new JsonArray())) {
            JsonObject a = e.getAsJsonObject();
            if (BackendStub.str(a, "AddressId").equals(BackendStub.str(body, "addressId"))) {
                order.addProperty("receiver", BackendStub.str(a, "ContactMan") + " " + BackendStub.str(a, "PhoneNumber"));
                order.addProperty("addressDetail", BackendStub.str(a, "DetailAddress"));
            }
        }
        JsonObject pack = new JsonObject();
        pack.add("id", g.get("id"));
        pack.add("name", g.get("name"));
        order.add("servicePackage", pack);
        order.add("photos", photos(g));
        orders.put(BackendStub.str(order, "id"), order);
        b.seed.getAsJsonArray("servicePlanOrders").add(order); // the asks a paid plan holds (ChatEndpoints, the expert team's quick ask)
        JsonObject data = new JsonObject();
        data.add("id", order.get("id"));
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("data", data);
        return reply;
    }

    /** One service-plan order of the request's account, with its state. */
    private JsonObject orderStatus(JsonObject request) {
        JsonObject account = b.accountOf(request);
        JsonObject order = orders.get(BackendStub.str(body(request), "id"));
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        if (order == null || !BackendStub.str(order, "account").equals(BackendStub.str(account, "Account"))) {
            return BackendStub.answer("1", "订单不存在");
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("data", order);
        return reply;
    }

    /** Why the request's account can't pay service-plan order o (null when it can). */
    private JsonObject refusal(JsonObject request, JsonObject o) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        if (o == null || !BackendStub.str(o, "account").equals(BackendStub.str(account, "Account"))) {
            return BackendStub.answer("1", "订单不存在");
        }
        return o.get("ordersFlag").getAsInt() != 1 ? BackendStub.answer("1", "订单已支付或已关闭") : null;
    }

    /**
     * The WeChat (wx) or Alipay request that pays an unpaid service-plan or goods order (out_trade_no its
     * id); the order stays unpaid until the payment service reports it paid, which billing here never does.
     */
    private JsonObject javaUnifiedOrder(JsonObject request, boolean wx) {
        JsonObject o = orders.get(BackendStub.str(body(request), "out_trade_no"));
        JsonObject refused = refusal(request, o);
        if (refused != null) {
            return refused;
        }
        JsonObject reply = BackendStub.answer("0", "");
        String id = BackendStub.str(o, "id");
        if (wx) {
            JsonObject data = new JsonObject();
            // The appid and mch_id are fixed, the nonce comes from the clock, the prepay_id is
            // just "wx" plus the order id and the sign is the id's hashCode in hex. None of these
            // is issued or signed by WeChat Pay, which builds a prepay_id on its own server and
            // signs the reply with the merchant's key, so the WeChat SDK cannot start a real
            // payment with them.
            data.addProperty("appid", "wx0000000000000000");
            data.addProperty("mch_id", "1900000109");
            data.addProperty("nonce_str", Long.toHexString(System.nanoTime()));
            data.addProperty("prepay_id", "wx" + id);
            data.addProperty("sign", Integer.toHexString(id.hashCode()));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            reply.add("data", data);
        } else {
            // The Alipay order string holds only out_trade_no and total_amount. An Alipay app
            // payment string also needs app_id, method, biz_content and a sign, so the Alipay SDK
            // cannot pay with this one.
            reply.addProperty("data", "out_trade_no=" + id + "&total_amount=" + BackendStub.str(o, "totalPrice"));
        }
        return reply;
    }

    /** The app's report that a pay app finished: the payment service (billing) holds no payment here, so the order stays unpaid. */
    private JsonObject updateOrderByApp(JsonObject request) {
        JsonObject refused = refusal(request, orders.get(BackendStub.str(body(request), "out_trade_no")));
        return refused != null ? refused : BackendStub.answer("1", "订单未支付");
    }

    /** One page of the request account's service-plan orders, newest first, of the state asked ("0" any). */
    private JsonObject orderList(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        JsonObject body = body(request);
        String status = BackendStub.str(body, "orderStatus");
        int page = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (BackendStub.str(o, "account").equals(BackendStub.str(account, "Account"))
                    && (status.isEmpty() || "0".equals(status) || status.equals(BackendStub.str(o, "ordersFlag")))) {
                mine.add(o);
            }
        }
        mine.sort((x, y) -> BackendStub.str(y, "id").compareTo(BackendStub.str(x, "id")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < mine.size() && data.size() < size; i++) {
            JsonObject row = mine.get(i).deepCopy();
            row.addProperty("orderType", "0");
            JsonObject g = goods(BackendStub.str(row.getAsJsonObject("servicePackage"), "id"));
            row.getAsJsonObject("servicePackage").addProperty("flag", g == null ? 1 : g.get("flag").getAsInt());
            data.add(row);
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject coded(String code, String reason) {
        JsonObject reply = BackendStub.answer("0", reason);
        reply.addProperty("code", code);
        return reply;
    }

    /** The portal order the request names (by OrderId, or FOrderNo / orderNo), if it is the request account's. */
    private JsonObject portalOrder(JsonObject request) {
        addInquiries();
        JsonObject account = b.accountOf(request);
        JsonObject body = body(request);
        for (JsonObject o : portalOrders.values()) {
            boolean named = same(o, "OrderId", body, "OrderId") || same(o, "FOrderNo", body, "FOrderNo")
                    || same(o, "DrugStoreOrderNo", body, "orderNo");
            if (named && account != null && BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))) {
                return o;
            }
        }
        return null;
    }

    /** Whether the order's field holds the request's (a field the request leaves empty names none). */
    private static boolean same(JsonObject o, String field, JsonObject body, String asked) {
        return !BackendStub.str(body, asked).isEmpty() && BackendStub.str(o, field).equals(BackendStub.str(body, asked));
    }

    /** The drugs' sum, the postage (delivery only) and the total, as the order's money fields. */
    private static JsonObject priced(JsonObject o) {
        JsonObject row = o.deepCopy();
        if (!o.has("drugs")) {
            return row;
        }
        double sum = 0;
        int qty = 0;
        JsonArray entries = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("drugs")) {
            JsonObject d = e.getAsJsonObject();
            sum += Double.parseDouble(BackendStub.str(d, "Price")) * d.get("Fqty").getAsInt();
            qty += d.get("Fqty").getAsInt();
            JsonObject entry = new JsonObject();
            entry.add("StuffId", d.get("DrugId"));
            entry.add("StuffName", d.get("DrugName"));
            entry.add("Price", d.get("Price"));
            entry.add("Fqty", d.get("Fqty"));
            entry.add("PresPackageUnit", d.get("AmountFor"));
            entries.add(entry);
        }
        double fee = o.get("FRemarkState").getAsInt() == 2 ? Double.parseDouble(BackendStub.str(o, "ExpressFee")) : 0;
        row.remove("drugs");
        row.add("listDrugOrder", o.get("drugs").deepCopy());
        row.add("listEntryOrder", entries);
        row.addProperty("FAllqty", qty);
        row.addProperty("FSumEntryMoney", String.format("%.2f", sum));
        row.addProperty("ExpressFee", String.format("%.2f", fee));
        row.addProperty("FAllMoney", String.format("%.2f", sum + fee));
        row.addProperty("FGetDrugWay", BackendStub.str(o, "FRemarkState"));
        row.addProperty("OrderStateName", STATES.getOrDefault(BackendStub.str(o, "OrderState"), ""));
        row.addProperty("PayType", 1);
        return row;
    }

    /** One page (10) of the request account's portal orders of the type ("3" drug, "1" consultation, "0" any) and state ("0" any) asked. */
    private JsonObject portalOrderList(JsonObject request) {
        addInquiries();
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        JsonObject body = body(request);
        String type = BackendStub.str(body, "OrderType");
        String state = BackendStub.str(body, "OrderState");
        int page = body.has("PageNumber") ? Math.max(1, body.get("PageNumber").getAsInt()) : 1;
        JsonArray list = new JsonArray();
        int skip = (page - 1) * 10;
        for (JsonObject o : portalOrders.values()) {
            if (BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))
                    && ("0".equals(type) || type.equals(BackendStub.str(o, "OrderType")))
                    && ("0".equals(state) || state.isEmpty() || state.equals(BackendStub.str(o, "OrderState")))
                    && skip-- <= 0 && list.size() < 10) {
                list.add(priced(o));
            }
        }
        JsonObject reply = coded("0", "");
        reply.add("listOrder", list);
        reply.addProperty("serverTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        reply.addProperty("pageCount", 1);
        return reply;
    }

    private JsonObject drugOrderDetail(JsonObject request) {
        JsonObject o = portalOrder(request);
        for (JsonElement e : o == null && b.accountOf(request) != null ? b.seed.getAsJsonArray("takeDrugOrders") : new JsonArray()) {
            JsonObject t = e.getAsJsonObject(); // a prescription's drugs waiting at a store (DoctorEndpoints lists them)
            if (same(t, "OrderId", body(request), "OrderId") && BackendStub.str(t, "PortalId").equals(BackendStub.str(b.accountOf(request), "PortalId"))) {
                o = t;
            }
        }
        if (o == null) {
            return coded("1", "订单不存在");
        }
        JsonObject reply = priced(o);
        reply.addProperty("result", "0");
        reply.addProperty("reason", "");
        reply.addProperty("code", "0");
        reply.addProperty("ServerTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        return reply;
    }

    private JsonObject prePayInfo(JsonObject request) {
        JsonObject o = portalOrder(request);
        if (o == null) {
            return coded("1", "订单不存在");
        }
        JsonObject reply = coded("0", "");
        reply.addProperty("PayType", "1");
        reply.add("FAllMoney", priced(o).get("FAllMoney"));
        reply.add("FPayMoney", priced(o).get("FAllMoney"));
        reply.add("FOrderNo", o.get("FOrderNo"));
        return reply;
    }

    /**
     * Pays an unpaid order: PayType "5" from the wallet when the balance covers it (the balance drops,
     * the order is paid); WeChat "1" and Alipay "2" get their payment requests and the order stays unpaid
     * until the payment service reports it paid (here only a test does).
     */
    private JsonObject unifiedOrder(JsonObject request) {
        JsonObject o = portalOrder(request);
        String payType = BackendStub.str(body(request), "PayType");
        if (o == null) {
            return coded("1", "订单不存在");
        }
        if (!"1".equals(BackendStub.str(o, "OrderState"))) {
            return coded("1", "订单已支付或已关闭");
        }
        JsonObject reply = coded("0", "");
        reply.add("FOrderNo", o.get("FOrderNo"));
        reply.addProperty("PayType", payType);
        String account = BackendStub.str(b.accountOf(request), "Account");
        if ("5".equals(payType)) {
            JsonObject balances = b.seed.getAsJsonObject("balances");
            double balance = balances.has(account) ? Double.parseDouble(BackendStub.str(balances, account)) : 0;
            double money = Double.parseDouble(BackendStub.str(priced(o), "FAllMoney"));
            if (balance < money) {
                return coded("1", "余额不足，请使用其他方式支付");
            }
            balances.addProperty(account, String.format("%.2f", balance - money));
            markPaid(o);
        } else if ("1".equals(payType)) {
            // As in javaUnifiedOrder, these WeChat fields are made here rather than obtained from
            // WeChat Pay. The prepayid is "wx" plus FOrderNo and the paySign is FOrderNo's
            // hashCode in hex, not a signature WeChat Pay would verify.
            reply.addProperty("appid", "wx0000000000000000");
            reply.addProperty("partnerid", "1900000109");
            reply.addProperty("prepayid", "wx" + BackendStub.str(o, "FOrderNo"));
            reply.addProperty("package", "Sign=WXPay");
            reply.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            reply.addProperty("paySign", Integer.toHexString(BackendStub.str(o, "FOrderNo").hashCode()));
        } else if ("2".equals(payType)) {
            // The same unsigned two-field string as in javaUnifiedOrder, here keyed by FOrderNo
            // and priced by priced(o).
            reply.addProperty("Paystr", "out_trade_no=" + BackendStub.str(o, "FOrderNo") + "&total_amount="
                    + BackendStub.str(priced(o), "FAllMoney"));
        } else {
            reply.addProperty("payurl", b.url() + "/payByAnother?FOrderNo=" + BackendStub.str(o, "FOrderNo"));
        }
        return reply;
    }

    /** A paid drug order waits to be sent (delivery) or collected (pickup); a paid consultation (its inquiry too) waits for its doctor. */
    void markPaid(JsonObject o) {
        o.addProperty("OrderState", !o.has("drugs") ? "13" : o.get("FRemarkState").getAsInt() == 2 ? "2" : "15");
        o.addProperty("OrderStateName", !o.has("drugs") ? "待接诊" : STATES.get(BackendStub.str(o, "OrderState")));
        for (JsonElement e : b.seed.getAsJsonArray("inquiries")) {
            if (!o.has("drugs") && BackendStub.str(e.getAsJsonObject(), "OrderId").equals(BackendStub.str(o, "OrderId"))) {
                e.getAsJsonObject().addProperty("VisitStatus", "13");
                e.getAsJsonObject().addProperty("VisitStatusName", "待接诊");
            }
        }
    }

    /**
     * The pay-by-another page (UnifiedOrder's payurl) that the person shares: the order's number, money
     * and state; billing is not rebuilt here, so nobody can pay on it, and its button reports the state
     * back to the app (PayDrugOrderByAnotherActivity reads a JavaScript prompt: code 1 paid, 0 not).
     */
    void payByAnother(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
        String no = query.replaceFirst("^(?:.*&)?FOrderNo=([^&]*).*$", "$1");
        JsonObject o = null;
        synchronized (b) {
            addInquiries();
            for (JsonObject p : portalOrders.values()) {
                o = o == null && BackendStub.str(p, "FOrderNo").equals(no) ? priced(p) : o;
            }
        }
        boolean paid = o != null && !"1".equals(BackendStub.str(o, "OrderState")) && !"16".equals(BackendStub.str(o, "OrderState"));
        String state = paid ? "已支付" : "待付款（此处不接入支付，无法代付）";
        String html = o == null ? "<p>订单不存在</p>" : "<h3>找人代付</h3><p>订单号：" + no + "</p><p>金额：¥"
                + BackendStub.str(o, "FAllMoney") + "</p><p>" + state + "</p><button onclick='prompt(JSON.stringify({mFOrderNo:\""
                + no + "\",code:" + (paid ? 1 : 0) + ",msg:\"" + (paid ? "" : "订单未支付") + "\"}))'>返回</button>";
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>找人代付</title></head><body>" + html
                + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(o == null ? 404 : 200, bytes.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Whether the order of FOrderNo is paid: code "0" paid, "1" not. */
    private JsonObject payResult(JsonObject request) {
        JsonObject o = portalOrder(request);
        return o != null && !"1".equals(BackendStub.str(o, "OrderState")) && !"16".equals(BackendStub.str(o, "OrderState"))
                ? coded("0", "支付成功") : coded("1", "订单未支付");
    }

    /** optFlag 1 cancels an unpaid order, 2 (paid) is noted, 3 confirms a received one, 4 reminds to send. */
    private JsonObject editDrugOrderStatus(JsonObject request) {
        JsonObject o = portalOrder(request);
        String flag = BackendStub.str(body(request), "optFlag");
        String state = o == null ? "" : BackendStub.str(o, "OrderState");
        if (o == null) {
            return coded("1", "订单不存在");
        }
        if ("1".equals(flag) && "1".equals(state)) {
            o.addProperty("OrderState", "16");
        } else if ("3".equals(flag) && "3".equals(state)) {
            o.addProperty("OrderState", "4");
        } else if (!("2".equals(flag) && !"1".equals(state)) && !("4".equals(flag) && "2".equals(state))) {
            return coded("1", "订单状态已变更，请刷新");
        }
        return coded("0", "操作成功");
    }

    /** FType "1" pickup at the order's store, "2" delivery to one of the account's addresses; unpaid orders only. */
    private JsonObject editGetDrugWay(JsonObject request) {
        JsonObject o = portalOrder(request);
        JsonObject body = body(request);
        if (o == null || !"1".equals(BackendStub.str(o, "OrderState"))) {
            return coded("1", "订单不能修改取药方式");
        }
        if ("2".equals(BackendStub.str(body, "FType"))) {
            JsonObject a = null;
            for (JsonElement e : addresses.computeIfAbsent(BackendStub.str(o, "PortalId"), k -> new JsonArray())) {
                if (BackendStub.str(e.getAsJsonObject(), "AddressId").equals(BackendStub.str(body, "AddressId"))) {
                    a = e.getAsJsonObject();
                }
            }
            if (a == null) {
                return coded("1", "地址不存在");
            }
            o.addProperty("FRemarkState", 2);
            o.add("Receiver", a.get("ContactMan"));
            o.add("ReceiverPhone", a.get("PhoneNumber"));
            o.add("ReceiverAddress", a.get("DetailAddress"));
        } else {
            o.addProperty("FRemarkState", 1);
        }
        JsonObject reply = coded("0", "");
        reply.add("ExpressFee", priced(o).get("ExpressFee"));
        return reply;
    }
}
