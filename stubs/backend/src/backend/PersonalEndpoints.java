package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The personal centre's endpoints of the backend stand-in: my QR code, the SMS code of the old
 * account service and changing the bound phone, the message-mode setting, feedback and its
 * replies, and the app's recommend (share) activity, answered from the accounts it holds.
 */
final class PersonalEndpoints {

    private PersonalEndpoints() {
    }

    static void register(BackendStub b) {
        // The QR code and referral code of the user whose PortalId is asked (an account made by
        // register holds its own referral code; otherwise it is the PortalId in six digits).
        b.portal("PersonInfo/GetPortalQRCodeInfo", req -> {
            JsonObject a = byPortalId(b, BackendStub.str(body(req), "PortalId"));
            if (a == null) {
                return BackendStub.answer("008", "用户不存在");
            }
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("PersonRefferalCode", referralCode(a));
            reply.addProperty("PersonQRCodeUrl", b.url() + "/files/qrcode/" + referralCode(a) + ".png");
            return reply;
        });
        // Code "0" changed (the account logs in by the new phone from then on), "1" refused with its reason.
        b.route("/ehr.appservice/PersonInfo.aspx?command=updatePhoneNumber", req -> {
            JsonObject body = body(req);
            JsonObject a = byPortalId(b, BackendStub.str(body, "personid"));
            String phone = BackendStub.str(body, "phonenumber");
            String reason = a == null ? "用户不存在"
                    : byField(b, "Telephone", phone) != null ? "该手机号码已注册"
                    : !BackendStub.str(body, "checkcode").equals(b.sentCodes.get(phone)) ? "验证码错误"
                    : !BackendStub.str(body, "oldpassword").equals(BackendStub.str(a, "Password")) ? "原密码错误" : null;
            JsonObject reply = BackendStub.answer("0", reason == null ? "修改成功" : reason);
            reply.addProperty("code", reason == null ? "0" : "1");
            if (reason == null) {
                a.addProperty("Telephone", phone);
                b.sentCodes.remove(phone);
            }
            return reply;
        });
        // The message mode of the account ("1" on until it is set), by its PortalId sent as personid.
        b.route("/ehr.appservice/PersonInfo.aspx?command=getMessageMode", req -> {
            JsonObject a = byPortalId(b, BackendStub.str(body(req), "personid"));
            if (a == null) {
                return BackendStub.answer("008", "用户不存在");
            }
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("messagemode", a.has("MessageMode") ? BackendStub.str(a, "MessageMode") : "1");
            return reply;
        });
        b.route("/ehr.appservice/PersonInfo.aspx?command=setMessageMode", req -> {
            JsonObject body = body(req);
            JsonObject a = byPortalId(b, BackendStub.str(body, "personid"));
            String flag = BackendStub.str(body, "flag");
            if (a == null || !flag.matches("[01]")) {
                return BackendStub.answer("1", "设置失败");
            }
            a.addProperty("MessageMode", flag);
            return BackendStub.answer("0", "设置成功");
        });
        // Feedback by PortalId (seed "feedback", replies given there): Type "0" all, "1" replied,
        // "2" waiting for a reply; saving adds one waiting; reading a reply marks it read.
        JsonObject feedback = b.seed.has("feedback") ? b.seed.getAsJsonObject("feedback").deepCopy() : new JsonObject();
        b.route("/ehealth.rest/AccountRestV2.aspx/GetFeedBackInfo", req -> {
            String portalId = BackendStub.str(req, "PortalId");
            String type = BackendStub.str(req, "Type");
            JsonArray list = new JsonArray();
            for (JsonElement e : feedback.has(portalId) ? feedback.getAsJsonArray(portalId) : new JsonArray()) {
                String replied = BackendStub.str(e.getAsJsonObject(), "IsFeedBack");
                if ("0".equals(type) || ("1".equals(type) == "1".equals(replied))) {
                    list.add(e.deepCopy());
                }
            }
            JsonObject reply = doctorStyle("0");
            reply.add("FeedBackList", list);
            return reply;
        });
        b.route("/ehealth.rest/AccountRestV2.aspx/SaveFeedBackInfo", req -> {
            String portalId = BackendStub.str(req, "PortalId");
            if (byPortalId(b, portalId) == null || (BackendStub.str(req, "Content").isEmpty()
                    && BackendStub.str(req, "PicturePath").isEmpty())) {
                return doctorStyle("1");
            }
            if (!feedback.has(portalId)) {
                feedback.add(portalId, new JsonArray());
            }
            JsonObject f = new JsonObject();
            f.addProperty("Id", portalId + "-" + System.nanoTime());
            f.addProperty("Content", BackendStub.str(req, "Content"));
            f.addProperty("PicturePath", BackendStub.str(req, "PicturePath"));
            f.addProperty("CreatedDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            f.addProperty("IsFeedBack", "0");
            f.addProperty("IsRead", "1");
            feedback.getAsJsonArray(portalId).add(f);
            return doctorStyle("0");
        });
        b.route("/ehealth.rest/AccountRestV2.aspx/SetFeedBackInfoStatus", req -> {
            for (java.util.Map.Entry<String, JsonElement> user : feedback.entrySet()) {
                for (JsonElement e : user.getValue().getAsJsonArray()) {
                    if (BackendStub.str(e.getAsJsonObject(), "Id").equals(BackendStub.str(req, "MessageId"))) {
                        e.getAsJsonObject().addProperty("IsRead", BackendStub.str(req, "MessageStatus"));
                        return doctorStyle("0");
                    }
                }
            }
            return doctorStyle("1");
        });
        // The activity the app is recommended with (seed "recommend"), for a logged-in user.
        b.portal("Activity/GetRecommendActivityInfo", req -> {
            if (b.accountOf(req) == null || !b.seed.has("recommend")) {
                JsonObject reply = BackendStub.answer("0", "暂无推荐活动");
                reply.addProperty("code", "1");
                return reply;
            }
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("code", "0");
            b.seed.getAsJsonObject("recommend").entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
            return reply;
        });
    }

    /** The reply frame of the old rest services (FeedBack...): ReturnID "0" handled. */
    private static JsonObject doctorStyle(String returnId) {
        JsonObject o = new JsonObject();
        o.addProperty("ReturnID", returnId);
        o.addProperty("Messages", "0".equals(returnId) ? "" : "操作失败");
        return o;
    }

    private static String referralCode(JsonObject a) {
        return a.has("PersonRefferalCode") ? BackendStub.str(a, "PersonRefferalCode")
                : String.format("%06d", Integer.parseInt(BackendStub.str(a, "PortalId")));
    }

    private static JsonObject body(JsonObject req) {
        return req.has("body") ? req.getAsJsonObject("body") : new JsonObject();
    }

    private static JsonObject byPortalId(BackendStub b, String portalId) {
        return byField(b, "PortalId", portalId);
    }

    private static JsonObject byField(BackendStub b, String key, String value) {
        for (JsonObject a : b.accounts.values()) {
            if (!value.isEmpty() && value.equals(BackendStub.str(a, key))) {
                return a;
            }
        }
        return null;
    }
}
