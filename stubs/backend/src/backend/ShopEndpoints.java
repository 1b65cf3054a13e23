package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The older version's mall (/mms) and advertisements (/chims) in the backend stand-in, for its
 * shop and health tabs: the banners' advertisements, the goods found by category and words one
 * page at a time (stubs/backend/seed-smartmedical.json), and the number of goods in an account's
 * cart.
 */
final class ShopEndpoints {

    private final BackendStub b;
    /** Each account's cart: goods id to quantity. */
    final Map<String, Map<String, Integer>> carts = new HashMap<>();

    private ShopEndpoints(BackendStub b) {
        this.b = b;
    }

    static void register(BackendStub b) {
        ShopEndpoints s = new ShopEndpoints(b);
        b.route("/chims/servlet/searchAdvertises", s::advertises);
        b.route("/mms/servlet/findCommodityList", s::goodsList);
        b.route("/mms/servlet/getShoppingcartCountServlet", s::cartCount);
    }

    private static JsonObject body(JsonObject request) {
        return request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
    }

    private JsonObject advertises(JsonObject request) {
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("AdDataBeanList", b.seedB.getAsJsonArray("ads").deepCopy());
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
            for (int n : carts.getOrDefault(BackendStub.str(account, "account"), Map.of()).values()) {
                count += n;
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("data", count);
        return reply;
    }
}
