package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Health mall, orders and payment: the goods of seed.json (flag "1" service plans, "2" devices),
 * the orders placed and the shipping addresses kept, by account.
 */
final class MallEndpoints {

    private final BackendStub b;

    private MallEndpoints(BackendStub b) {
        this.b = b;
    }

    static void register(BackendStub b) {
        MallEndpoints m = new MallEndpoints(b);
        b.route("/connector/service/getServiceList", m::serviceList);
        b.route("/connector/service/getServiceDetail", m::serviceDetail);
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
}
