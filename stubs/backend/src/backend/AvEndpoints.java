package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SIP account servlet (SipApi, /vdcs_hori): registration keeps the SIP account it is sent;
 * an account name it already holds is refused (code "1"). An account's drug store (which the store's video Rx
 * needs): binding a store of the seed is approved at once, unbinding it and its contract tips for the home; the seed's "videoInquiry" says which
 * stores offer video inquiry and which hold an unclosed one.
 */
final class AvEndpoints {

    private AvEndpoints() {
    }

    static void register(BackendStub b) {
        Map<String, JsonObject> sipAccounts = new HashMap<>(); // by name: phone, password
        b.route("/vdcs_hori/servlet/userRegisterServlet", req -> {
            JsonObject body = req.has("body") ? req.getAsJsonObject("body") : new JsonObject();
            String name = BackendStub.str(body, "registerAccount");
            if (name.isEmpty() || BackendStub.str(body, "password").isEmpty()) {
                return BackendStub.answer("005", "账号或密码为空");
            }
            JsonObject reply = BackendStub.answer("0", sipAccounts.containsKey(name) ? "账号已存在" : "注册成功");
            reply.addProperty("code", sipAccounts.putIfAbsent(name, body.deepCopy()) == null ? "0" : "1");
            return reply;
        });
        Map<String, String> boundStores = new HashMap<>(); // store id by portal id
        JsonObject video = b.seed.getAsJsonObject("videoInquiry");
        b.portal("DrugStore/GetDrugStoreBindState", req -> bindState(b, boundStores, video, req));
        // Unbinds the account from the store it names, when that is its store.
        b.portal("DrugStore/EditDrugStoreBindState", req -> {
            JsonObject account = b.accountOf(req);
            if (account == null) {
                return BackendStub.answer("003", "登录已失效，请重新登录");
            }
            boolean bound = boundStores.remove(BackendStub.str(account, "PortalId"), BackendStub.str(body(req), "DrugStoreId"));
            return BackendStub.answer(bound ? "0" : "1", bound ? "解绑成功" : "未绑定该药店");
        });
        // The contract tips of a store (seed "contractEnd"): within 30 days of its end or after it, a
        // message whose days or date are the part shown in red; else an empty message (no tips).
        b.portal("DrugStore/getDrugStoreData", req -> {
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("message", "");
            reply.addProperty("changeData", "");
            for (JsonElement e : b.seed.getAsJsonArray("drugStores")) {
                JsonObject store = e.getAsJsonObject();
                if (!BackendStub.str(store, "id").equals(BackendStub.str(body(req), "DrugStoreId")) || !store.has("contractEnd")) {
                    continue;
                }
                java.time.LocalDate end = java.time.LocalDate.parse(BackendStub.str(store, "contractEnd"));
                long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), end);
                String changeData = days < 0 ? end.toString() : days + "天";
                if (days <= 30) {
                    reply.addProperty("changeData", changeData);
                    reply.addProperty("message", BackendStub.str(store, "drugStoreName") + (days < 0
                            ? "的签约服务已于" + changeData + "到期，请联系药店续签"
                            : "的签约服务还有" + changeData + "到期（" + end + "），请及时续签"));
                }
            }
            return reply;
        });
        b.portal("Visit/QueryVideoInquiry", req -> {
            if (b.accountOf(req) == null) {
                return BackendStub.answer("003", "登录已失效，请重新登录");
            }
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("OrderId", BackendStub.str(video.getAsJsonObject("unclosedOrders"),
                    BackendStub.str(body(req), "DrugstoreId")));
            return reply;
        });
    }

    private static JsonObject body(JsonObject req) {
        return req.has("body") ? req.getAsJsonObject("body") : new JsonObject();
    }

    /** Binds the account to the store it names; an empty id asks for the account's store. */
    private static JsonObject bindState(BackendStub b, Map<String, String> bound, JsonObject video, JsonObject req) {
        JsonObject account = b.accountOf(req);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        String asked = BackendStub.str(body(req), "DrugStoreId");
        String id = asked.isEmpty() ? bound.getOrDefault(BackendStub.str(account, "PortalId"), "") : asked;
        for (JsonElement e : b.seed.getAsJsonArray("drugStores")) {
            JsonObject store = e.getAsJsonObject();
            if (!id.isEmpty() && id.equals(BackendStub.str(store, "id"))) {
                bound.put(BackendStub.str(account, "PortalId"), id);
                JsonObject reply = BackendStub.answer("0", "");
                reply.addProperty("DrugStoreId", id);
                reply.addProperty("DrugStoreNo", BackendStub.str(store, "storeNo"));
                reply.addProperty("DrugStoreName", BackendStub.str(store, "drugStoreName"));
                reply.addProperty("DrugStoreAddress", BackendStub.str(store, "drugStoreAddress"));
                reply.addProperty("AuditStatus", "0");
                reply.addProperty("AuditStatusName", "审核通过");
                reply.addProperty("AuditStatusTips", "绑定成功");
                reply.addProperty("OpenFreeInquiry", "0");
                reply.addProperty("OpenVideoInquiry",
                        video.getAsJsonArray("openStores").contains(store.get("id")) ? "1" : "0");
                return reply;
            }
        }
        return BackendStub.answer("1", asked.isEmpty() ? "未绑定药店" : "药店不存在");
    }
}
