package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Random;

/**
 * The account part's endpoints of the backend stand-in: SMS codes, register, the XMPP account,
 * password change and the message centre, answered from the accounts and messages it holds.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(BackendStub b) {
        JsonArray messages = b.seed.has("messages") ? b.seed.getAsJsonArray("messages").deepCopy() : new JsonArray();
        Random random = new Random();
        // Ftype "1" (register) answers code "0" for a phone already registered, else "1"; "3" (login)
        // needs a registered phone. The code sent is kept for login and register to check.
        b.portal("User/GetCheckCode", req -> {
            JsonObject body = body(req);
            String phone = BackendStub.str(body, "PhoneNumber");
            boolean known = byPhone(b, phone) != null;
            if ("3".equals(BackendStub.str(body, "Ftype")) && !known) {
                return BackendStub.answer("1", "该手机号码未注册");
            }
            JsonObject reply = BackendStub.answer("0", known ? "该手机号码已注册" : "验证码已发送");
            reply.addProperty("code", "1".equals(BackendStub.str(body, "Ftype")) && known ? "0" : "1");
            if (!"0".equals(reply.get("code").getAsString())) {
                b.sentCodes.put(phone, String.format("%04d", random.nextInt(10000)));
            }
            return reply;
        });
        // Codes: "1" exists, "2" wrong code, "4" made (with its PortalId), "6" no such referral code.
        b.portal("User/AddNewUser", req -> {
            JsonObject body = body(req);
            String phone = BackendStub.str(body, "PhoneNumber");
            String referral = BackendStub.str(body, "RefferalCode");
            JsonObject reply = BackendStub.answer("0", "");
            if (byPhone(b, phone) != null) {
                reply.addProperty("code", "1");
            } else if (!BackendStub.str(body, "Checkcode").equals(b.sentCodes.get(phone))) {
                reply.addProperty("code", "2");
            } else if (!referral.isEmpty() && b.accounts.values().stream()
                    .noneMatch(a -> referral.equals(referralCode(a)))) {
                reply.addProperty("code", "6");
            } else {
                String id = String.valueOf(10001 + b.accounts.size());
                JsonObject a = new JsonObject();
                a.addProperty("Account", phone);
                a.addProperty("Password", BackendStub.str(body, "Password"));
                a.addProperty("Telephone", phone);
                a.addProperty("PortalId", id);
                a.addProperty("PersonId", String.valueOf(10000 + Integer.parseInt(id)));
                a.addProperty("Clincid", BackendStub.str(body, "ClinicId"));
                a.addProperty("IsXmppRegistered", "0");
                b.accounts.put(phone, a);
                b.sentCodes.remove(phone);
                reply.addProperty("code", "4");
                reply.addProperty("PortalId", id);
            }
            return reply;
        });
        // Code "1" changed; a wrong old password is handled but not changed (code "0", with its reason).
        b.route("/ehr.appservice/PersonInfo.aspx?command=updateUserPassword", req -> {
            JsonObject body = body(req);
            JsonObject a = byField(b, "PortalId", BackendStub.str(body, "personid"));
            if (a == null) {
                return BackendStub.answer("008", "用户不存在");
            }
            if (!BackendStub.str(body, "oldpassword").equals(BackendStub.str(a, "Password"))) {
                JsonObject reply = BackendStub.answer("0", "原密码错误");
                reply.addProperty("code", "0");
                return reply;
            }
            a.addProperty("Password", BackendStub.str(body, "newpassword"));
            JsonObject reply = BackendStub.answer("0", "修改成功");
            reply.addProperty("code", "1");
            return reply;
        });
        // ftype "2" (forgotten password): code "1" sends a code to a registered phone, "3" an unknown one;
        // ftype "1" (a new phone to bind): code "1" sends one to a phone no account holds, "0" a registered one.
        // UpdatePassword sets the password when the code is the one sent (code "1").
        b.route("/ehr.appservice/account.aspx?command=getRandomCode", req -> {
            JsonObject body = body(req);
            String phone = BackendStub.str(body, "phone");
            boolean bind = "1".equals(BackendStub.str(body, "ftype"));
            boolean send = bind != (byPhone(b, phone) != null);
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("code", send ? "1" : bind ? "0" : "3");
            if (send) {
                b.sentCodes.put(phone, String.format("%04d", random.nextInt(10000)));
            }
            return reply;
        });
        b.portal("PersonInfo/UpdatePassword", req -> {
            JsonObject body = body(req);
            String phone = BackendStub.str(body, "phone");
            JsonObject a = byPhone(b, phone);
            boolean ok = a != null && BackendStub.str(body, "randomCode").equals(b.sentCodes.get(phone));
            JsonObject reply = BackendStub.answer("0", ok ? "修改成功" : "验证码错误");
            reply.addProperty("code", ok ? "1" : "0");
            if (ok) {
                a.addProperty("Password", BackendStub.str(body, "password"));
                b.sentCodes.remove(phone);
            }
            return reply;
        });
        // BusinessType "0": the newest message of each type with its unread count; "1": page 1 of
        // the messages of MessageType, which are read from then on. Only the request's user's (PortalId).
        b.portal("PersonInfo/GetMessageList", req -> {
            JsonObject body = body(req);
            boolean summary = "0".equals(BackendStub.str(body, "BusinessType"));
            JsonObject newest = new JsonObject();
            JsonArray page = new JsonArray();
            for (JsonElement e : messages) {
                JsonObject m = e.getAsJsonObject();
                String type = BackendStub.str(m, "messagetype");
                if (!BackendStub.str(m, "PortalId").equals(BackendStub.str(body, "PortalId"))) {
                    continue;
                }
                if (summary) {
                    int unread = newest.has(type) ? newest.getAsJsonObject(type).get("newMessageCount").getAsInt() : 0;
                    JsonObject latest = m.deepCopy();
                    latest.addProperty("newMessageCount", unread + ("0".equals(BackendStub.str(m, "messageStatus")) ? 1 : 0));
                    newest.add(type, latest);
                } else if (type.equals(BackendStub.str(body, "MessageType")) && body.get("PageNumber").getAsInt() <= 1) {
                    page.add(m.deepCopy());
                    m.addProperty("messageStatus", "1");
                }
            }
            newest.entrySet().forEach(t -> page.add(t.getValue()));
            JsonObject reply = BackendStub.answer("0", "");
            reply.add("obj", page);
            return reply;
        });
        b.portal("PersonInfo/DeleteMessage", req -> {
            JsonObject body = body(req);
            for (Iterator<JsonElement> it = messages.iterator(); it.hasNext(); ) {
                JsonObject m = it.next().getAsJsonObject();
                if (BackendStub.str(m, "messageid").equals(BackendStub.str(body, "MessageId"))
                        && BackendStub.str(m, "PortalId").equals(BackendStub.str(body, "PortalId"))) {
                    it.remove();
                    return BackendStub.answer("0", "删除成功");
                }
            }
            return BackendStub.answer("1", "消息不存在");
        });
        // What a message's OrderId links to: an inquiry of the asking user (its doctor, by the number
        // the doctor's chat account ends in) or a drug order ("1" an expert team's, else "2").
        b.portal("OrderPay/GetVisitOrderDetail", req -> {
            JsonObject o = ownOrder(b, req, "inquiries");
            if (o == null) {
                return BackendStub.answer("1", "订单不存在");
            }
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("DoctorId", BackendStub.str(o, "DoctorId").replaceFirst("^d\\d_", ""));
            reply.addProperty("DoctorName", BackendStub.str(o, "DoctorName"));
            reply.addProperty("VisitType", BackendStub.str(o, "VisitType"));
            reply.addProperty("OrderType", BackendStub.str(o, "VisitType"));
            reply.addProperty("OrderState", BackendStub.str(o, "VisitStatus"));
            reply.addProperty("OrderStateName", BackendStub.str(o, "VisitStatusName"));
            OrderEndpoints.visitOrderDetail(o, reply);
            return reply;
        });
        b.portal("OrderPay/GetDrugOrderType", req -> {
            JsonObject o = ownOrder(b, req, "takeDrugOrders");
            if (o == null) {
                return BackendStub.answer("1", "订单不存在");
            }
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("DrugOrderType", "1".equals(BackendStub.str(o, "IsThreeLion")) ? "1" : "2");
            return reply;
        });
        // The profile of the account whose PortalId is asked, with its wallet balance (seed
        // "balances", by account); UpdatePersonInfo writes the fields sent.
        b.portal("PersonInfo/GetPersonInfoNew", req -> {
            JsonObject a = byField(b, "PortalId", BackendStub.str(body(req), "PortalId"));
            if (a == null) {
                return BackendStub.answer("008", "用户不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("personid", BackendStub.str(a, "PersonId"));
            info.addProperty("personname", BackendStub.str(a, "PersonName"));
            info.addProperty("personothername", BackendStub.str(a, "personothername"));
            info.addProperty("persongender", BackendStub.str(a, "Gender"));
            info.addProperty("idcard", BackendStub.str(a, "IdCard"));
            info.addProperty("phonenumber", BackendStub.str(a, "Telephone"));
            info.addProperty("liveAddress", BackendStub.str(a, "LiveAddress"));
            info.addProperty("imageurl", BackendStub.str(a, "ImageUrl"));
            JsonObject balances = b.seed.has("balances") ? b.seed.getAsJsonObject("balances") : new JsonObject();
            info.addProperty("balance", balances.has(BackendStub.str(a, "Account"))
                    ? BackendStub.str(balances, BackendStub.str(a, "Account")) : "0.00");
            JsonObject reply = BackendStub.answer("0", "");
            reply.add("obj", info);
            return reply;
        });
        b.portal("PersonInfo/UpdatePersonInfo", req -> {
            JsonObject body = body(req);
            JsonObject a = byField(b, "PortalId", BackendStub.str(body, "PortalId"));
            if (a == null) {
                return BackendStub.answer("008", "用户不存在");
            }
            String[][] fields = {{"personname", "PersonName"}, {"persongender", "Gender"},
                    {"personothername", "personothername"}, {"idcard", "IdCard"},
                    {"imageurl", "ImageUrl"}, {"liveAddress", "LiveAddress"}};
            for (String[] f : fields) {
                if (!BackendStub.str(body, f[0]).isEmpty()) {
                    a.addProperty(f[1], BackendStub.str(body, f[0]));
                }
            }
            return BackendStub.answer("0", "保存成功");
        });
        // The identity profile of PortalId: code "0" saved, "-2" no user id, "-1" the ID card is another account's.
        // The gender comes as its text and is kept in the app's code: "1" 男, "2" 女.
        b.portal("User/AddUserInfo", req -> {
            JsonObject body = body(req);
            JsonObject a = byField(b, "PortalId", BackendStub.str(body, "PortalId"));
            JsonObject other = byField(b, "IdCard", BackendStub.str(body, "IdCard"));
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("code", a == null ? "-2" : other != null && other != a ? "-1" : "0");
            if (a != null && (other == null || other == a)) {
                a.addProperty("IdCard", BackendStub.str(body, "IdCard"));
                a.addProperty("PersonName", BackendStub.str(body, "PersonName"));
                a.addProperty("Gender", gender(BackendStub.str(body, "PersonGender")));
            }
            return reply;
        });
        // Family members by PortalId (seed "family"); BindFamilyMember Ftype 1 adds (at most 3), 2 changes, 3 deletes.
        JsonObject family = b.seed.has("family") ? b.seed.getAsJsonObject("family").deepCopy() : new JsonObject();
        b.portal("User/GetRelationShipList", req -> {
            JsonObject reply = BackendStub.answer("0", "");
            reply.add("list", b.seed.has("relationships") ? b.seed.get("relationships") : new JsonArray());
            return reply;
        });
        b.portal("User/GetFamilyMemberList", req -> {
            String portalId = BackendStub.str(body(req), "PortalId");
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("code", "0");
            reply.add("list", family.has(portalId) ? family.getAsJsonArray(portalId) : new JsonArray());
            return reply;
        });
        b.portal("User/BindFamilyMember", req -> {
            JsonObject body = body(req);
            String portalId = BackendStub.str(body, "PortalId");
            if (!family.has(portalId)) {
                family.add(portalId, new JsonArray());
            }
            JsonArray members = family.getAsJsonArray(portalId);
            String type = BackendStub.str(body, "Ftype");
            JsonObject reply = BackendStub.answer("0", "");
            if ("1".equals(type)) {
                if (members.size() >= 3) {
                    reply.addProperty("code", "1");
                    return reply;
                }
                body.addProperty("MemberId", portalId + "-" + System.nanoTime());
                members.add(body);
                reply.addProperty("code", "0");
                return reply;
            }
            for (int i = 0; i < members.size(); i++) {
                if (BackendStub.str(members.get(i).getAsJsonObject(), "MemberId").equals(BackendStub.str(body, "MemberId"))) {
                    if ("3".equals(type)) {
                        members.remove(i);
                    } else {
                        members.set(i, body);
                    }
                    reply.addProperty("code", "0");
                    return reply;
                }
            }
            reply.addProperty("code", "1");
            return reply;
        });
    }

    /** The app's gender code of a gender given as text or code: "1" 男, "2" 女, else "". */
    static String gender(String given) {
        return "男".equals(given) || "1".equals(given) ? "1" : "女".equals(given) || "2".equals(given) ? "2" : "";
    }

    /** An account's referral code, which its QR code holds and register takes: its PortalId in six digits. */
    static String referralCode(JsonObject a) {
        return String.format("%06d", Integer.parseInt(BackendStub.str(a, "PortalId")));
    }

    private static JsonObject body(JsonObject req) {
        return req.has("body") ? req.getAsJsonObject("body") : new JsonObject();
    }

    /** The order of seed list key whose OrderId the request asks for, if it is the asking user's (by token). */
    private static JsonObject ownOrder(BackendStub b, JsonObject req, String key) {
        JsonObject a = b.accountOf(req);
        for (JsonElement e : b.seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (a != null && BackendStub.str(o, "OrderId").equals(BackendStub.str(body(req), "OrderId"))
                    && BackendStub.str(o, "PortalId").equals(BackendStub.str(a, "PortalId"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject byPhone(BackendStub b, String phone) {
        return byField(b, "Telephone", phone);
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
