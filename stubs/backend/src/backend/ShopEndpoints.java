/*
 * Answers the mall, cart, order, receiver and advertisement routes that register binds on the
 * given BackendStub, and copies the seed's orders into memory. Each handler reads the request's
 * optional "body" object and replies through BackendStub.answer; the handlers that need a login
 * check BackendStub.accountOfB first. The carts, the goods orders and the package orders live only
 * in this object. Receivers and evaluations that the app saves are written into the shared seed
 * object itself. A single nextId counter numbers cart rows, order numbers, order goods and new
 * receivers alike, so these values depend on the order of calls.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older version's mall (/mms) and advertisements (/chims) in the backend stand-in, for its
 * shop and health tabs: the banners' advertisements, the goods found by category and words one
 * page at a time (stubs/backend/seed-smartmedical.json), and the number of goods in an account's
 * cart; for the mall screens: a good's detail and evaluations, the logged-in user's cart (add,
 * list by seller, delete), goods orders placed from a detail or the cart (one order a seller),
 * my orders and their operations (delete, remind to ship, confirm receipt, change the receiver),
 * a seller's ways of payment and delivery, and the user's receiver addresses (/hrs: list, save, delete). Sellers, details, evaluations, addresses and one
 * order on its way come from the seed; what the app sends is kept in memory. Also a good of an
 * order complained about (once) or its refund applied for, with pictures of the file server; the
 * mall's services (the hospitals' services, by words, a page at a time; ordered through
 * HospitalEndpoints' saveServiceRecord) and packages (seed "products": by words, ordered unpaid).
 */
final class ShopEndpoints {

    private final BackendStub b;
    /** Each account's cart: its rows (id, good, version, count, unit price …) by row id. */
    final Map<String, Map<String, JsonObject>> carts = new HashMap<>();
    /** Every package order placed, each with its "account". */
    private final List<JsonObject> packageOrders = new ArrayList<>();
    /** Every goods order placed (and the seed's), each with its "account". */
    final List<JsonObject> orders = new ArrayList<>();
    /** A service order of the medical platform by its number (for the payment page), or null. */
    java.util.function.Function<String, JsonObject> serviceOrder = no -> null;
    private int nextId = 1;

    private ShopEndpoints(BackendStub b) {
        this.b = b;
    }

    static ShopEndpoints register(BackendStub b) {
        ShopEndpoints s = new ShopEndpoints(b);
        b.route("/chims/servlet/searchAdvertises", s::advertises);
        b.route("/mms/servlet/findCommodityList", s::goodsList);
        b.route("/mms/servlet/getShoppingcartCountServlet", s::cartCount);
        b.route("/mms/servlet/getCommodityDetail", s::goodsDetail);
        b.route("/mms/servlet/getCommodityEvalutionList", s::evaluations);
        b.route("/mms/servlet/addShoppingcart", s::addToCart);
        b.route("/mms/servlet/findShoppingcartList", s::cartList);
        b.route("/mms/servlet/deleteShoppingcart", s::deleteFromCart);
        b.route("/mms/servlet/saveCommodityOrder", s::saveGoodsOrder);
        b.route("/mms/servlet/saveShoppingcartOrder", s::saveCartOrder);
        b.route("/mms/servlet/getCommodityOrderList", s::orderList);
        b.route("/mms/servlet/operateOrders", s::operateOrder);
        b.route("/hrs/servlet/getReceiverInfoList", s::receivers);
        b.route("/hrs/servlet/saveReceiverInfo", s::saveReceiver);
        b.route("/hrs/servlet/deleteReceiverInfo", s::deleteReceiver);
        b.route("/mms/servlet/getDistributionOrPaymentListBySellerAccount", s::payAndDistributionWays);
        b.route("/mms/servlet/useCoupon", s::useCoupon);
        b.route("/mms/servlet/saveEvaluation", s::saveEvaluation);
        b.route("/mms/servlet/saveComplaint", s::saveComplaint);
        b.route("/mms/servlet/saveDrawback", s::saveDrawback);
        b.route("/hrs/servlet/searchSpecialServices", s::mallServices);
        b.route("/hrs/servlet/getProductList", s::packages);
        b.route("/hrs/servlet/saveProductOrder", s::savePackageOrder);
        for (JsonElement e : b.seedB.getAsJsonArray("orders")) {
            s.orders.add(e.getAsJsonObject().deepCopy());
        }
        return s;
    }

    private static JsonObject body(JsonObject request) {
        return request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
    }

    private JsonObject advertises(JsonObject request) {
        JsonObject reply = BackendStub.answer("0", "");
        JsonArray ads = b.seedB.getAsJsonArray("ads").deepCopy();
        for (JsonElement e : ads) {
            e.getAsJsonObject().addProperty("picAddress", b.url() + BackendStub.str(e.getAsJsonObject(), "picAddress"));
        }
        reply.add("AdDataBeanList", ads);
        return reply;
    }

    private JsonObject goodsList(JsonObject request) {
        JsonObject body = body(request);
        String category = BackendStub.str(body, "categoryId");
        String words = BackendStub.str(body, "searchKey");
        JsonArray found = new JsonArray();
        for (JsonElement e : b.seedB.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((category.isEmpty() || category.equals(BackendStub.str(g, "categoryId")))
                    && BackendStub.str(g, "name").contains(words)) {
                found.add(g);
            }
        }
        int size = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 10;
        int num = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(found.size(), num * size); i++) {
            list.add(found.get(i));
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("total", found.size());
        reply.add("list", list);
        return reply;
    }

    /** The goods in the cart of the account the token is of (none without a login). */
    private JsonObject cartCount(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        int count = 0;
        if (account != null) {
            for (JsonObject row : carts.getOrDefault(BackendStub.str(account, "account"), Map.of()).values()) {
                count += row.get("count").getAsInt();
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("data", count);
        return reply;
    }

    /** A good of the seed with its details and its seller's, or null. */
    private JsonObject good(String id) {
        for (JsonElement e : b.seedB.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (BackendStub.str(g, "id").equals(id)) {
                JsonObject good = g.deepCopy();
                JsonObject details = b.seedB.getAsJsonObject("goodsDetails").getAsJsonObject(id);
                if (details != null) {
                    details.entrySet().forEach(d -> good.add(d.getKey(), d.getValue().deepCopy()));
                    JsonObject seller = b.seedB.getAsJsonObject("sellers").getAsJsonObject(BackendStub.str(good, "sellerId"));
                    seller.entrySet().forEach(d -> good.add(d.getKey(), d.getValue().deepCopy()));
                }
                return good;
            }
        }
        return null;
    }

    private static JsonObject refuse(String reason) {
        return BackendStub.answer("1", reason);
    }

    private static JsonObject notLoggedIn() {
        return BackendStub.answer("002", "请先登录");
    }

    private static JsonArray photos(JsonObject good, String key) {
        JsonArray list = new JsonArray();
        if (good.has(key)) {
            for (JsonElement e : good.getAsJsonArray(key)) {
                JsonObject p = new JsonObject();
                p.add("photo", e);
                list.add(p);
            }
        }
        return list;
    }

    private JsonObject goodsDetail(JsonObject request) {
        JsonObject good = good(BackendStub.str(body(request), "commodityId"));
        if (good == null) {
            return refuse("商品不存在");
        }
        JsonObject details = new JsonObject();
        for (String key : new String[] {"id", "code", "name", "introduction", "details", "originalPrice", "currentPrice",
                "stockQuantity", "salesVolume", "thumLogo", "sellerId", "sellerName", "sellerAccount", "contactor"}) {
            if (good.has(key)) {
                details.add(key, good.get(key));
            }
        }
        JsonObject data = new JsonObject();
        data.add("commodityDetails", details);
        data.add("pathList", photos(good, "pictures"));
        data.add("pathDetailList", photos(good, "detailPictures"));
        data.add("commodityVersionList", good.has("versions") ? good.get("versions") : new JsonArray());
        data.add("attributesList", new JsonArray());
        data.addProperty("totalCounts", cartCount(request).get("data").getAsInt());
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("data", data);
        return reply;
    }

    /** A good's evaluations, newest first: all (no key), or good (score 4–5, "1"), middling (3, "2"), bad (1–2, "3"). */
    private JsonObject evaluations(JsonObject request) {
        JsonObject body = body(request);
        String key = BackendStub.str(body, "searchKey");
        JsonArray all = b.seedB.getAsJsonObject("evaluations").getAsJsonArray(BackendStub.str(body, "commodityId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all == null ? new JsonArray() : all) {
            int score = Integer.parseInt(BackendStub.str(e.getAsJsonObject(), "score"));
            String kind = score >= 4 ? "1" : score == 3 ? "2" : "3";
            if (key.isEmpty() || key.equals(kind)) {
                found.add(0, e.getAsJsonObject());
            }
        }
        int size = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 20;
        int num = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        JsonArray page = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(found.size(), num * size); i++) {
            page.add(found.get(i));
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("total", found.size());
        reply.add("data", page);
        return reply;
    }

    /** Adds count of a good's version to the cart (the same version again adds to its row). */
    private JsonObject addToCart(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        JsonObject good = good(BackendStub.str(body, "commodityId"));
        int count = body.has("count") ? body.get("count").getAsInt() : 0;
        if (good == null) {
            return refuse("商品不存在");
        }
        if (count <= 0) {
            return refuse("购买数量不正确");
        }
        Map<String, JsonObject> cart = carts.computeIfAbsent(BackendStub.str(account, "account"), k -> new LinkedHashMap<>());
        String version = BackendStub.str(body, "commodityVersionId");
        for (JsonObject row : cart.values()) {
            if (BackendStub.str(row, "commodityId").equals(BackendStub.str(good, "id"))
                    && BackendStub.str(row, "commodityVersionId").equals(version)) {
                row.addProperty("count", row.get("count").getAsInt() + count);
                return BackendStub.answer("0", "已加入购物车");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", "C" + nextId++);
        row.addProperty("commodityId", BackendStub.str(good, "id"));
        row.addProperty("commodityName", BackendStub.str(good, "name"));
        row.addProperty("commodityVersionId", version);
        row.addProperty("commodityDetails", BackendStub.str(body, "commodityDetails"));
        row.addProperty("thumPhoto", BackendStub.str(good, "thumLogo"));
        row.addProperty("count", count);
        // the app sends the line's total (count × unit price) as commitPrice; the unit price is in cents
        row.addProperty("price", body.has("commitPrice") ? Math.round(body.get("commitPrice").getAsDouble() * 100 / count) / 100.0 : 0);
        row.addProperty("originalPrice", good.has("originalPrice") ? good.get("originalPrice").getAsDouble() : 0);
        row.addProperty("status", good.has("stockQuantity") && good.get("stockQuantity").getAsInt() == 0 ? 0 : 1);
        row.addProperty("sellerId", BackendStub.str(good, "sellerId"));
        row.addProperty("sellerName", BackendStub.str(good, "sellerName"));
        row.addProperty("account", BackendStub.str(good, "sellerAccount"));
        row.addProperty("contactor", BackendStub.str(good, "contactor"));
        cart.put(BackendStub.str(row, "id"), row);
        return BackendStub.answer("0", "已加入购物车");
    }

    /** The cart's rows grouped by seller, with the seller's shipping prices. */
    private JsonObject cartList(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        Map<String, JsonObject> bySeller = new LinkedHashMap<>();
        for (JsonObject row : carts.getOrDefault(BackendStub.str(account, "account"), Map.of()).values()) {
            JsonObject store = bySeller.computeIfAbsent(BackendStub.str(row, "sellerId"), id -> {
                JsonObject seller = b.seedB.getAsJsonObject("sellers").getAsJsonObject(id);
                JsonObject o = new JsonObject();
                o.addProperty("sellerId", id);
                o.addProperty("sellerName", BackendStub.str(seller, "sellerName"));
                o.addProperty("account", BackendStub.str(seller, "sellerAccount"));
                o.addProperty("contactor", BackendStub.str(seller, "contactor"));
                for (String key : new String[] {"EMS", "express", "surface_mail"}) {
                    o.add(key, seller.get(key));
                }
                o.add("commodityList", new JsonArray());
                return o;
            });
            store.getAsJsonArray("commodityList").add(row);
        }
        JsonArray list = new JsonArray();
        bySeller.values().forEach(list::add);
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("list", list);
        return reply;
    }

    private JsonObject deleteFromCart(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        Map<String, JsonObject> cart = carts.getOrDefault(BackendStub.str(account, "account"), new HashMap<>());
        return cart.remove(BackendStub.str(body(request), "id")) != null ? BackendStub.answer("0", "删除成功")
                : refuse("购物车中没有该商品");
    }

    private JsonObject receiver(JsonObject account, String receiverId) {
        JsonArray list = b.seedB.getAsJsonObject("receivers").getAsJsonArray(BackendStub.str(account, "account"));
        for (JsonElement e : list == null ? new JsonArray() : list) {
            if (BackendStub.str(e.getAsJsonObject(), "id").equals(receiverId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new order of one seller with the goods given (commodityId, counts, commitPrice as unit price …). */
    private JsonObject newOrder(JsonObject account, String sellerId, String receiverId, JsonObject body) {
        JsonObject order = new JsonObject();
        order.addProperty("account", BackendStub.str(account, "account"));
        order.addProperty("orderNo", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())
                + String.format("%06d", 100 + nextId++));
        order.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        order.addProperty("totalPrice", 0.0);
        order.addProperty("orderStatus", 0);
        order.addProperty("couponUse", false);
        order.addProperty("logisticsCode", "");
        order.addProperty("logisticsCoder", "");
        order.addProperty("sellerId", sellerId);
        order.addProperty("receiverId", receiverId);
        order.addProperty("getInvoice", body.has("getInvoice") ? body.get("getInvoice").getAsInt() : 0);
        order.addProperty("invoiceDetail", BackendStub.str(body, "invoiceDetail"));
        order.add("orderList", new JsonArray());
        return order;
    }

    /** Adds a good to an order; the refusal's reason, or null. */
    private String addGood(JsonObject order, JsonObject item) {
        JsonObject good = good(BackendStub.str(item, "commodityId"));
        int counts = item.has("counts") ? item.get("counts").getAsInt() : 0;
        if (good == null) {
            return "商品不存在";
        }
        if (counts <= 0 || counts > good.get("stockQuantity").getAsInt()) {
            return BackendStub.str(good, "name") + "库存不足";
        }
        double price = item.has("commitPrice") ? item.get("commitPrice").getAsDouble() : 0;
        JsonObject child = new JsonObject();
        child.addProperty("id", "OC" + nextId++);
        child.addProperty("commodityId", BackendStub.str(good, "id"));
        child.addProperty("counts", counts);
        child.addProperty("commitPrice", price);
        child.addProperty("commodityOrderPrice", price * counts);
        child.addProperty("originalPrice", good.get("originalPrice").getAsDouble());
        child.addProperty("commodityDetails", BackendStub.str(item, "commodityDetails"));
        child.addProperty("status", 0);
        child.addProperty("hasComplaint", "0");
        child.addProperty("hasEvalution", "0");
        order.getAsJsonArray("orderList").add(child);
        order.addProperty("totalPrice", order.get("totalPrice").getAsDouble() + price * counts);
        return null;
    }

    private JsonObject ordersPlaced(List<JsonObject> placed) {
        StringBuilder numbers = new StringBuilder();
        double total = 0;
        int counts = 0;
        for (JsonObject order : placed) {
            orders.add(order);
            numbers.append(numbers.length() > 0 ? "," : "").append(BackendStub.str(order, "orderNo"));
            total += order.get("totalPrice").getAsDouble();
            for (JsonElement e : order.getAsJsonArray("orderList")) {
                counts += e.getAsJsonObject().get("counts").getAsInt();
            }
        }
        JsonObject reply = BackendStub.answer("0", "下单成功");
        reply.addProperty("orderNo", numbers.toString());
        reply.addProperty("totalPrice", total);
        reply.addProperty("counts", counts);
        return reply;
    }

    /** An order placed from a goods detail: its goods (each names the receiver), one order a seller. */
    private JsonObject saveGoodsOrder(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        Map<String, JsonObject> bySeller = new LinkedHashMap<>();
        for (JsonElement e : body.has("commodityList") ? body.getAsJsonArray("commodityList") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String receiverId = BackendStub.str(item, "receiverId");
            if (receiver(account, receiverId) == null) {
                return refuse("请选择收货地址");
            }
            String seller = BackendStub.str(item, "sellerId");
            JsonObject order = bySeller.computeIfAbsent(seller, id -> newOrder(account, id, receiverId, body));
            String refusal = addGood(order, item);
            if (refusal != null) {
                return refuse(refusal);
            }
        }
        return bySeller.isEmpty() ? refuse("订单中没有商品") : ordersPlaced(new ArrayList<>(bySeller.values()));
    }

    /** An order placed from the cart: one order a seller, its goods leave the cart. */
    private JsonObject saveCartOrder(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        String receiverId = BackendStub.str(body, "receiverId");
        if (receiver(account, receiverId) == null) {
            return refuse("请选择收货地址");
        }
        Map<String, JsonObject> cart = carts.getOrDefault(BackendStub.str(account, "account"), new HashMap<>());
        List<JsonObject> placed = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (JsonElement e : body.has("sellerList") ? body.getAsJsonArray("sellerList") : new JsonArray()) {
            JsonObject store = e.getAsJsonObject();
            JsonObject order = newOrder(account, BackendStub.str(store, "sellerId"), receiverId, body);
            for (JsonElement g : store.getAsJsonArray("commodityList")) {
                JsonObject item = g.getAsJsonObject();
                if (!cart.containsKey(BackendStub.str(item, "id"))) {
                    return refuse("购物车中没有该商品");
                }
                String refusal = addGood(order, item);
                if (refusal != null) {
                    return refuse(refusal);
                }
                rows.add(BackendStub.str(item, "id"));
            }
            placed.add(order);
        }
        if (placed.isEmpty()) {
            return refuse("订单中没有商品");
        }
        rows.forEach(cart::remove);
        return ordersPlaced(placed);
    }

    /** My orders, newest first: of one status ("-1" all), or the one numbered orderDetailNo; with their seller's and goods' names and their receiver. */
    private JsonObject orderList(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        String status = BackendStub.str(body, "orderStatus");
        String number = BackendStub.str(body, "orderDetailNo");
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (!BackendStub.str(order, "account").equals(BackendStub.str(account, "account"))
                    || !number.isEmpty() && !number.equals(BackendStub.str(order, "orderNo"))
                    || number.isEmpty() && !status.isEmpty() && !"-1".equals(status)
                    && !status.equals(BackendStub.str(order, "orderStatus"))) {
                continue;
            }
            JsonObject shown = order.deepCopy();
            JsonObject seller = b.seedB.getAsJsonObject("sellers").getAsJsonObject(BackendStub.str(order, "sellerId"));
            shown.addProperty("sellerName", BackendStub.str(seller, "sellerName"));
            shown.addProperty("account", BackendStub.str(seller, "sellerAccount"));
            shown.addProperty("contactor", BackendStub.str(seller, "contactor"));
            shown.addProperty("mobilephone", BackendStub.str(seller, "mobilephone"));
            JsonObject receiver = receiver(account, BackendStub.str(order, "receiverId"));
            shown.addProperty("username", BackendStub.str(receiver, "receiverName"));
            shown.addProperty("address", BackendStub.str(receiver, "address"));
            shown.addProperty("mobile", BackendStub.str(receiver, "mobile"));
            shown.addProperty("postalCode", BackendStub.str(receiver, "postalCode"));
            for (JsonElement e : shown.getAsJsonArray("orderList")) {
                JsonObject child = e.getAsJsonObject();
                JsonObject good = good(BackendStub.str(child, "commodityId"));
                child.addProperty("orderNo", BackendStub.str(order, "orderNo"));
                child.addProperty("commodityName", BackendStub.str(good, "name"));
                child.addProperty("thumLogo", BackendStub.str(good, "thumLogo"));
                child.addProperty("introduction", BackendStub.str(good, "introduction"));
            }
            list.add(shown);
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("list", list);
        return reply;
    }

    /** 1 delete (unpaid, done or closed), 2 remind the seller (orderNo: the seller's account), 3 confirm receipt (shipped), 4 change the receiver (not shipped yet). */
    private JsonObject operateOrder(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        int operate = body.has("operateType") ? body.get("operateType").getAsInt() : 0;
        if (operate == 2) {
            return BackendStub.answer("0", "已提醒卖家发货");
        }
        JsonObject order = null;
        for (JsonObject o : orders) {
            if (BackendStub.str(o, "orderNo").equals(BackendStub.str(body, "orderNo"))
                    && BackendStub.str(o, "account").equals(BackendStub.str(account, "account"))) {
                order = o;
            }
        }
        if (order == null) {
            return refuse("订单不存在");
        }
        int status = order.get("orderStatus").getAsInt();
        if (operate == 1 && (status == 0 || status == 3 || status == 4)) {
            orders.remove(order);
        } else if (operate == 3 && status == 2) {
            order.addProperty("orderStatus", 3);
            for (JsonElement e : order.getAsJsonArray("orderList")) {
                e.getAsJsonObject().addProperty("status", 3);
            }
        } else if (operate == 4 && status <= 1 && receiver(account, BackendStub.str(body, "receiverId")) != null) {
            order.addProperty("receiverId", BackendStub.str(body, "receiverId"));
        } else {
            return refuse("订单当前状态不能进行该操作");
        }
        return BackendStub.answer("0", "操作成功");
    }

    /** The user's receiver addresses. */
    private JsonObject receivers(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonArray list = b.seedB.getAsJsonObject("receivers").getAsJsonArray(BackendStub.str(account, "account"));
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("list", list == null ? new JsonArray() : list.deepCopy());
        return reply;
    }

    private JsonArray receiversOf(JsonObject account) {
        JsonObject all = b.seedB.getAsJsonObject("receivers");
        if (!all.has(BackendStub.str(account, "account"))) {
            all.add(BackendStub.str(account, "account"), new JsonArray());
        }
        return all.getAsJsonArray(BackendStub.str(account, "account"));
    }

    /** A receiver address saved: a new one (no id; the first one is the default), or the one of its id changed. */
    private JsonObject saveReceiver(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        JsonArray list = receiversOf(account);
        JsonObject saved = BackendStub.str(body, "id").isEmpty() ? null : receiver(account, BackendStub.str(body, "id"));
        if (saved == null && !BackendStub.str(body, "id").isEmpty()) {
            return refuse("收货地址不存在");
        }
        if (saved == null) {
            saved = new JsonObject();
            saved.addProperty("id", "R" + (100 + nextId++));
            saved.addProperty("flag", list.size() == 0 ? "1" : "0");
            list.add(saved);
        }
        for (String key : new String[]{"receiverName", "mobile", "address", "postalCode", "region", "provinceId", "cityId", "areaId"}) {
            if (body.has(key)) {
                saved.add(key, body.get(key));
            }
        }
        return BackendStub.answer("0", "保存成功");
    }

    /** A receiver address deleted (by receiverInfoId). */
    private JsonObject deleteReceiver(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject gone = receiver(account, BackendStub.str(body(request), "receiverInfoId"));
        if (gone == null) {
            return refuse("收货地址不存在");
        }
        receiversOf(account).remove(gone);
        return BackendStub.answer("0", "删除成功");
    }

    /**
     * A good of a received order reviewed, once (targetId: the order's good; isAnon carries the
     * screen's level, 1 good, 2 middling, 3 bad): the good's evaluations list it first.
     */
    private JsonObject saveEvaluation(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        JsonObject order = orderOf(BackendStub.str(account, "account"), BackendStub.str(body, "orderNo"));
        JsonObject child = null;
        for (JsonElement e : order == null ? new JsonArray() : order.getAsJsonArray("orderList")) {
            child = BackendStub.str(e.getAsJsonObject(), "id").equals(BackendStub.str(body, "targetId")) ? e.getAsJsonObject() : child;
        }
        if (child == null || order.get("orderStatus").getAsInt() != 3) {
            return refuse("确认收货后才能评价");
        }
        if ("1".equals(BackendStub.str(child, "hasEvalution"))) {
            return refuse("该商品已评价");
        }
        child.addProperty("hasEvalution", "1");
        JsonObject all = b.seedB.getAsJsonObject("evaluations");
        String good = BackendStub.str(child, "commodityId");
        if (!all.has(good)) {
            all.add(good, new JsonArray());
        }
        String level = BackendStub.str(body, "isAnon");
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("score", "3".equals(level) ? "1" : "2".equals(level) ? "3" : "5");
        evaluation.addProperty("remark", BackendStub.str(body, "remark"));
        evaluation.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        evaluation.addProperty("userName", BackendStub.str(account, "name"));
        evaluation.addProperty("imgPath", "");
        all.getAsJsonArray(good).add(evaluation);
        return BackendStub.answer("0", "评价成功");
    }

    /** The account's order of that number, or null. */
    /** The good (its id in the order) of an order of the logged-in account, or null. */
    private JsonObject orderedGood(JsonObject account, JsonObject body) {
        JsonObject order = orderOf(BackendStub.str(account, "account"), BackendStub.str(body, "orderNo"));
        for (JsonElement e : order == null ? new JsonArray() : order.getAsJsonArray("orderList")) {
            if (BackendStub.str(e.getAsJsonObject(), "id").equals(BackendStub.str(body, "commodityOrderId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether each picture address sent (comma separated) is one the file server keeps. */
    private boolean picturesKept(JsonObject body) {
        for (String pic : BackendStub.str(body, "pic").split(",")) {
            if (!pic.isEmpty() && !KitsEndpoints.uploads(b).containsKey(pic.replace(b.url(), ""))) {
                return false;
            }
        }
        return true;
    }

    /** A complaint about a good of the user's order (type, words, pictures), once a good. */
    private JsonObject saveComplaint(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        JsonObject child = orderedGood(account, body);
        if (child == null) {
            return refuse("订单不存在");
        }
        if ("1".equals(BackendStub.str(child, "hasComplaint"))) {
            return refuse("该商品已投诉");
        }
        if (BackendStub.str(body, "content").trim().isEmpty() || !picturesKept(body)) {
            return refuse("投诉内容不完整");
        }
        child.addProperty("hasComplaint", "1");
        child.add("complaint", body.deepCopy());
        return BackendStub.answer("0", "投诉成功");
    }

    /**
     * A refund of a paid good not yet received or of one shipped (states 1, 2): at most the price
     * paid for it; the good is then being refunded (5).
     */
    private JsonObject saveDrawback(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        JsonObject child = orderedGood(account, body);
        if (child == null) {
            return refuse("订单不存在");
        }
        int status = child.get("status").getAsInt();
        double money = body.has("money") ? body.get("money").getAsDouble() : 0;
        if (status != 1 && status != 2) {
            return refuse("该商品当前不能退款");
        }
        if (money <= 0 || money > child.get("commodityOrderPrice").getAsDouble() || !picturesKept(body)) {
            return refuse("退款申请不完整");
        }
        child.addProperty("status", 5);
        child.add("drawback", body.deepCopy());
        return BackendStub.answer("0", "退款申请成功");
    }

    /** The hospitals' services whose name holds the words, as the mall lists them, a page at a time. */
    private JsonObject mallServices(JsonObject request) {
        JsonObject body = body(request);
        JsonArray found = new JsonArray();
        for (JsonElement h : b.seedB.getAsJsonArray("hospitals")) {
            for (JsonElement name : h.getAsJsonObject().getAsJsonArray("services")) {
                for (JsonElement k : b.seedB.getAsJsonArray("serviceKinds")) {
                    JsonObject kind = k.getAsJsonObject();
                    if (BackendStub.str(kind, "name").equals(name.getAsString())
                            && name.getAsString().contains(BackendStub.str(body, "searchKey"))) {
                        JsonObject s = new JsonObject();
                        s.addProperty("id", BackendStub.str(h.getAsJsonObject(), "code") + "-" + BackendStub.str(kind, "code"));
                        s.addProperty("name", name.getAsString());
                        s.addProperty("code", BackendStub.str(kind, "code"));
                        s.addProperty("logo", "");
                        s.addProperty("originalFee", Double.parseDouble(BackendStub.str(kind, "price")));
                        s.addProperty("discountFee", 0);
                        s.addProperty("hospitalName", BackendStub.str(h.getAsJsonObject(), "name"));
                        s.addProperty("description", BackendStub.str(kind, "description"));
                        found.add(s);
                    }
                }
            }
        }
        int size = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 20;
        int num = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        JsonArray page = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(found.size(), num * size); i++) {
            page.add(found.get(i));
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("total", found.size());
        reply.add("data", page);
        return reply;
    }

    /** The packages of the seed whose name holds the words. */
    private JsonObject packages(JsonObject request) {
        JsonArray found = new JsonArray();
        for (JsonElement e : b.seedB.getAsJsonArray("products")) {
            if (BackendStub.str(e.getAsJsonObject(), "productName").contains(BackendStub.str(body(request), "searchKey"))) {
                found.add(e.deepCopy());
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("total", found.size());
        reply.add("data", found);
        return reply;
    }

    /** An order of a package, unpaid at its price; answers its number. */
    private JsonObject savePackageOrder(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        for (JsonElement e : b.seedB.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (BackendStub.str(product, "id").equals(BackendStub.str(body(request), "productId"))) {
                JsonObject order = new JsonObject();
                order.addProperty("account", BackendStub.str(account, "account"));
                order.addProperty("orderNo", String.format("TC%s%04d", BackendStub.str(account, "account"), packageOrders.size() + 1));
                order.addProperty("productId", BackendStub.str(product, "id"));
                order.add("totalPrice", product.get("price"));
                order.addProperty("status", "0");
                packageOrders.add(order);
                JsonObject reply = BackendStub.answer("0", "");
                reply.addProperty("orderNo", BackendStub.str(order, "orderNo"));
                return reply;
            }
        }
        return refuse("套餐不存在");
    }

    private JsonObject orderOf(String account, String orderNo) {
        for (JsonObject o : orders) {
            if (BackendStub.str(o, "orderNo").equals(orderNo) && BackendStub.str(o, "account").equals(account)) {
                return o;
            }
        }
        return null;
    }

    /** A coupon of the seed (coupons: code → amount) taken off an unpaid order's price, once an order. */
    private JsonObject useCoupon(JsonObject request) {
        JsonObject account = b.accountOfB(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        JsonObject order = orderOf(BackendStub.str(account, "account"), BackendStub.str(body, "orderNo"));
        JsonObject coupons = b.seedB.getAsJsonObject("coupons");
        JsonObject reply = BackendStub.answer("0", "");
        if (order == null || order.get("orderStatus").getAsInt() != 0) {
            reply.addProperty("reason", "订单不存在或已支付");
        } else if (order.get("couponUse").getAsBoolean()) {
            reply.addProperty("reason", "每个订单只能使用一张优惠券");
        } else if (coupons == null || !coupons.has(BackendStub.str(body, "code"))) {
            reply.addProperty("reason", "优惠券无效");
        } else {
            double price = Math.max(0, order.get("totalPrice").getAsDouble() - coupons.get(BackendStub.str(body, "code")).getAsDouble());
            order.addProperty("totalPrice", price);
            order.addProperty("couponUse", true);
            reply.addProperty("usable", "1");
            reply.addProperty("totalPrice", price);
            return reply;
        }
        reply.addProperty("usable", "0");
        return reply;
    }

    /**
     * The payment page (/mms/servlet/payRequest?pay_method&orderNo&channel_flag) that the app opens in
     * a web view: the order's number, money and way of payment (a cart's comma-joined orders each, and
     * their total); billing is not rebuilt here, so the order stays unpaid.
     */
    void payRequest(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String way = "";
        for (JsonElement e : b.seedB.getAsJsonArray("payWays")) {
            way = BackendStub.str(e.getAsJsonObject(), "paymentType").equals(query.get("pay_method"))
                    || BackendStub.str(e.getAsJsonObject(), "selectId").equals(query.get("pay_method")) // a service order's way is its id
                    ? BackendStub.str(e.getAsJsonObject(), "selectName") : way;
        }
        JsonObject order = null;
        String html = "";
        double total = 0;
        for (String no : query.getOrDefault("orderNo", "").split(",")) { // a cart's orders (one a seller) come comma-joined
            order = null;
            for (JsonObject o : orders) {
                order = BackendStub.str(o, "orderNo").equals(no) ? o : order;
            }
            order = order == null ? serviceOrder.apply(no) : order;
            if (order == null) {
                break;
            }
            total += order.get("totalPrice").getAsDouble();
            html += "<p>订单号：" + no + "</p><p>金额：¥" + String.format("%.2f", order.get("totalPrice").getAsDouble())
                    + "</p><p>支付方式：" + way + "</p><p>" + (order.get("orderStatus").getAsInt() == 0 ? "待付款（此处不接入支付，订单未支付）" : "订单已支付") + "</p>";
        }
        html = order == null ? "<p>订单不存在</p>" : way.isEmpty() ? "<p>不支持的支付方式</p>"
                : html + (query.get("orderNo").contains(",") ? "<p>合计：¥" + String.format("%.2f", total) + "</p>" : "");
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>" + html
                + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(order == null ? 404 : 200, bytes.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A seller's (by its account) ways of payment and of delivery. */
    private JsonObject payAndDistributionWays(JsonObject request) {
        String account = BackendStub.str(body(request), "account");
        for (Map.Entry<String, JsonElement> seller : b.seedB.getAsJsonObject("sellers").entrySet()) {
            if (BackendStub.str(seller.getValue().getAsJsonObject(), "sellerAccount").equals(account)) {
                JsonObject reply = BackendStub.answer("0", "");
                reply.add("payMentData", b.seedB.get("payWays").deepCopy());
                reply.add("distributionData", b.seedB.get("distributionWays").deepCopy());
                return reply;
            }
        }
        return refuse("商家不存在");
    }
}
