package backend;

import com.google.gson.JsonObject;

/**
 * The older version's platform for its friend screens, in the backend stand-in: another user's
 * profile (/uums viewUserInfoServlet) by his platform account or phone, for a logged-in user; the
 * users are SmartMedicalEndpoints' (seeded and registered ones), without their ID number.
 */
final class SmartMedicalChatEndpoints {

    private SmartMedicalChatEndpoints() {
    }

    static void register(BackendStub b, SmartMedicalEndpoints platform) {
        b.route("/uums/servlet/viewUserInfoServlet", req -> viewUserInfo(platform, req));
    }

    private static JsonObject viewUserInfo(SmartMedicalEndpoints platform, JsonObject req) {
        if (platform.userOf(req) == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonObject body = req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : new JsonObject();
        JsonObject u = platform.user(BackendStub.str(body, "userAccount"));
        if (u == null) {
            return BackendStub.answer("1", "该用户不存在！");
        }
        JsonObject obj = new JsonObject();
        for (String key : new String[] {"userId", "name", "nickName", "gender", "birthday", "mobile", "avatarUrl"}) {
            obj.addProperty(key, BackendStub.str(u, key));
        }
        obj.addProperty("userAccount", BackendStub.str(u, "account"));
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("obj", obj);
        return reply;
    }
}
