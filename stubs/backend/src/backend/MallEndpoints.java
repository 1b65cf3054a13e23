package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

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

    private MallEndpoints(BackendStub b) {
        this.b = b;
        for (Map.Entry<String, JsonElement> e : b.seed.getAsJsonObject("addresses").entrySet()) {
            addresses.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
        }
    }

    static void register(BackendStub b) {
        MallEndpoints m = new MallEndpoints(b);
        b.route("/connector/service/getServiceList", m::serviceList);
        b.route("/connector/service/getServiceDetail", m::serviceDetail);
        b.route("/connector/service/saveOrderInfo", m::saveOrder);
        b.route("/connector/service/getOrderStatus", m::orderStatus);
        b.route("/connector/service/getOrderInfoList", m::orderList);
        b.portal("OrderPay/GetReceiveAddressList", m::addressList);
        b.portal("OrderPay/GetReceiveAddressDetail", m::addressDetail);
        b.portal("OrderPay/EditReceiveAddress", m::editAddress);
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
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("List", addressesOf(request).deepCopy());
        return reply;
    }

    private JsonObject addressDetail(JsonObject request) {
        JsonObject a = address(request);
        if (a == null) {
            return BackendStub.answer("1", "地址不存在");
        }
        JsonObject reply = a.deepCopy();
        reply.addProperty("result", "0");
        reply.addProperty("reason", "");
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
        JsonObject pack = new JsonObject();
        pack.add("id", g.get("id"));
        pack.add("name", g.get("name"));
        order.add("servicePackage", pack);
        order.add("photos", photos(g));
        orders.put(BackendStub.str(order, "id"), order);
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
}
