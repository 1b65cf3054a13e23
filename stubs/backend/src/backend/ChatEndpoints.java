package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * The chat part's endpoints of the backend stand-in. User/AddXMPPUser makes the XMPP account of a
 * user (UserId = portal id: u1_&lt;id&gt;) or of a doctor (DoctorId: d1_&lt;id&gt;) on the loopback prosody
 * (127.0.0.1:5222, VirtualHost cluster.openfire, .ci/prosody.cfg.lua) by in-band registration, with
 * the password the app derives: MD5 of the account, upper case (XmppOperationUtil.saveAccountInfo).
 */
public final class ChatEndpoints {

    static final String XMPP_HOST = "127.0.0.1";
    static final int XMPP_PORT = 5222;
    static final String XMPP_DOMAIN = "cluster.openfire";

    private ChatEndpoints() {
    }

    static void register(BackendStub b) {
        b.portal("User/AddXMPPUser", req -> addXmppUser(b, req));
        b.portal("DrugStore/GetSouthVisitList", req -> inquiries(b, req));
        b.portal("Visit/GetMyDoctorList", req -> myDoctors(b, req));
        b.route("/connector/consultationTeam/getMyConsultation", req -> myConsultations(b, req));
        b.portal("Visit/GetVisitPatientDetail", req -> patientDetail(b, req));
        b.portal("Health/GetDrugStoreByCode", req -> storeByCode(b, req));
        b.portal("Visit/GetExpertDetail", req -> expertDetail(b, req));
        b.portal("User/GetExpertDoctorList", req -> experts(b, req));
        b.portal("Visit/SubmitVisitOrder", req -> submitVisitOrder(b, req));
        b.portal("OrderPay/GetMyVisitPayInfo", req -> visitPayInfo(b, req));
        b.portal("OrderPay/GetPrePayOrderInfo", req -> prePayInfo(b, req));
        b.portal("Visit/GetVisitOrderState", req -> orderState(b, req));
        b.portal("Health/EvaluateDoctor", req -> evaluate(b, req));
        b.portal("Visit/SetDrugStoreByOrderId", req -> drugWay(b, req));
        b.portal("Visit/GetTLionVisitState", req -> teamState(b, req));
        b.route("/connector/teamManager/checkOnlineDoctors", req -> onlineExperts(b));
        b.route("/connector/service/getService", req -> remainingAsks(b, req));
        b.route("/connector/teamManager/getTeamManagerPrice", req -> teamPrice(b));
    }

    private static JsonObject body(JsonObject request) {
        return request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
    }

    /** C1: the drug store with the code typed (seed drugStores, codes matched without regard to case). */
    private static JsonObject storeByCode(BackendStub b, JsonObject request) {
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("drugStores")) {
            JsonObject o = e.getAsJsonObject();
            if (BackendStub.str(o, "storeNo").equalsIgnoreCase(BackendStub.str(body(request), "DrugStoreCode"))) {
                JsonObject reply = BackendStub.answer("0", "");
                reply.addProperty("Id", BackendStub.str(o, "id"));
                reply.addProperty("DrugstoreName", BackendStub.str(o, "drugStoreName"));
                reply.addProperty("DrugStoreAddress", BackendStub.str(o, "drugStoreAddress"));
                reply.addProperty("DrugStoreCode", BackendStub.str(o, "storeNo"));
                return reply;
            }
        }
        return BackendStub.answer("1", "药店编码不存在");
    }

    private static JsonObject expert(BackendStub b, String doctorId) {
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("experts")) {
            if (BackendStub.str(e.getAsJsonObject(), "DoctorId").equals(doctorId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** C2: the experts, page 1 only, by department (DepName) or a keyword in name, department or hospital. */
    private static JsonObject experts(BackendStub b, JsonObject request) {
        JsonObject body = body(request);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("experts")) {
            JsonObject o = e.getAsJsonObject();
            String all = BackendStub.str(o, "DoctorName") + BackendStub.str(o, "Major") + BackendStub.str(o, "HospitalName");
            if (BackendStub.str(body, "PageNumber").matches("0?|1") && all.contains(BackendStub.str(body, "Keyword"))
                    && BackendStub.str(o, "Major").contains(BackendStub.str(body, "DepName"))) {
                JsonObject d = new JsonObject();
                d.addProperty("DoctorId", BackendStub.str(o, "DoctorId"));
                d.addProperty("DoctorName", BackendStub.str(o, "DoctorName"));
                d.addProperty("Department", BackendStub.str(o, "Major"));
                d.addProperty("WorkingHospital", BackendStub.str(o, "HospitalName"));
                d.addProperty("ConsultPrice", BackendStub.str(o, "PhotoPrice"));
                d.addProperty("IsXmppRegistered", "1");
                list.add(d);
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("DoctorList", list);
        return reply;
    }

    /** C2: an expert's page: who he is and the price of an inquiry by text and pictures. */
    private static JsonObject expertDetail(BackendStub b, JsonObject request) {
        JsonObject o = expert(b, BackendStub.str(body(request), "DoctorId"));
        if (o == null) {
            return BackendStub.answer("1", "未找到该医生");
        }
        JsonObject reply = BackendStub.answer("0", "");
        for (String k : new String[]{"DoctorName", "Occupation", "Major", "Profession", "Profile", "HospitalName"}) {
            reply.addProperty(k, BackendStub.str(o, k));
        }
        JsonObject pt = new JsonObject();
        pt.addProperty("PriceDetail", BackendStub.str(o, "PhotoPrice"));
        pt.addProperty("OnLineNumbers", "0");
        reply.add("PhotoVisitDetail", pt);
        return reply;
    }

    /**
     * C1/C2/C6: places an inquiry for one of the account's patients. A quick inquiry (VisitType 1) is
     * free and waits for a doctor (status 13); an expert's costs his price (the expert team's quick
     * ask, IsThreeLion 1, the team's), which the app must send (else OrderCode "1" with the price),
     * and waits for payment (status 1).
     */
    private static JsonObject submitVisitOrder(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("1", "登录验证失效");
        }
        JsonObject body = body(request);
        boolean quick = "1".equals(BackendStub.str(body, "VisitType"));
        boolean team = !quick && "1".equals(BackendStub.str(body, "IsThreeLion"));
        JsonObject expert = expert(b, BackendStub.str(body, "DoctorId"));
        if ((BackendStub.str(body, "HealthInfo").isEmpty() && !team) || (quick ? BackendStub.str(body, "DrugStoreId").isEmpty() : expert == null)) {
            return BackendStub.answer("1", quick ? "请选择药店" : "未找到该医生");
        }
        String price = quick ? "0.00" : team ? BackendStub.str(b.seed.getAsJsonObject("expertTeam"), "TeamPrice")
                : BackendStub.str(expert, "PhotoPrice");
        if (!quick && !price.equals(BackendStub.str(body, "FMoney"))) {
            JsonObject reply = BackendStub.answer("1", "价格已变动");
            reply.addProperty("OrderCode", "1");
            reply.addProperty("FMoneyReturn", price);
            return reply;
        }
        com.google.gson.JsonArray inquiries = b.seed.getAsJsonArray("inquiries");
        JsonObject o = new JsonObject();
        String orderId = String.valueOf(51000 + inquiries.size());
        o.addProperty("PortalId", BackendStub.str(account, "PortalId"));
        o.addProperty("OrderId", orderId);
        o.addProperty("FOrderNo", "WZ" + orderId);
        o.addProperty("DoctorId", quick ? "0" : BackendStub.str(expert, "DoctorId"));
        o.addProperty("DoctorName", quick ? "" : BackendStub.str(expert, "DoctorName"));
        o.addProperty("VisitType", BackendStub.str(body, "VisitType"));
        o.addProperty("VisitStatus", quick ? "13" : "1");
        o.addProperty("PatientName", BackendStub.str(account, "PersonName"));
        o.addProperty("HealthInfo", BackendStub.str(body, "HealthInfo"));
        o.addProperty("Allergy", BackendStub.str(body, "Allergy"));
        o.addProperty("DrugStoreId", BackendStub.str(body, "DrugStoreId"));
        o.addProperty("IsPresVisit", BackendStub.str(body, "IsPresVisit"));
        o.addProperty("ServicePrice", price);
        inquiries.add(o);
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("OrderId", orderId);
        reply.addProperty("OrderCode", "0");
        reply.addProperty("code", "0");
        return reply;
    }

    private static JsonObject order(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("inquiries")) {
            JsonObject o = e.getAsJsonObject();
            if (account != null && BackendStub.str(o, "OrderId").equals(BackendStub.str(body(request), "OrderId"))
                    && BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))) {
                return o;
            }
        }
        return null;
    }

    /** C3/C4: an inquiry's state in the chat: its doctor (portal id), whether rated, no extra time applied for. */
    private static JsonObject orderState(BackendStub b, JsonObject request) {
        JsonObject o = order(b, request);
        if (o == null) {
            return BackendStub.answer("1", "未找到订单");
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("OrderState", BackendStub.str(o, "VisitStatus"));
        reply.addProperty("VisitType", BackendStub.str(o, "VisitType"));
        reply.addProperty("DoctorName", BackendStub.str(o, "DoctorName"));
        reply.addProperty("DoctorId", BackendStub.str(o, "DoctorId").replaceFirst("^d1_", ""));
        reply.addProperty("IsEvaluated", o.has("Rated") ? "1" : "0");
        reply.addProperty("IsApplyTime", "0");
        reply.addProperty("FRemarkState", o.has("FType") ? o.get("FType").getAsInt() : 0);
        reply.addProperty("VisitId", BackendStub.str(o, "OrderId"));
        return reply;
    }

    /** C6: the expert team's quick ask: none open yet; its price and the store it dispenses at. */
    private static JsonObject teamState(BackendStub b, JsonObject request) {
        if (b.accountOf(request) == null) {
            return BackendStub.answer("1", "登录验证失效");
        }
        JsonObject team = new JsonObject();
        team.addProperty("InquiryPrice", BackendStub.str(b.seed.getAsJsonObject("expertTeam"), "TeamPrice"));
        team.addProperty("DrugstoreId", BackendStub.str(b.seed.getAsJsonObject("expertTeam"), "DrugstoreId"));
        team.addProperty("OrderId", "");
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("ExpertTeamBean", team);
        reply.add("GeneralPracticeBean", team.deepCopy());
        return reply;
    }

    /** C6: the experts on line (every expert the stand-in holds). */
    private static JsonObject onlineExperts(BackendStub b) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("experts")) {
            JsonObject d = new JsonObject();
            d.addProperty("id", BackendStub.str(e.getAsJsonObject(), "DoctorId"));
            d.addProperty("name", BackendStub.str(e.getAsJsonObject(), "DoctorName"));
            list.add(d);
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("professorOnlineList", list);
        return reply;
    }

    /** C6: how many remote inquiries (code ycwz) the account has left of those bought: none are bought here. */
    private static JsonObject remainingAsks(BackendStub b, JsonObject request) {
        if (b.accountOf(request) == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("data", 0);
        return reply;
    }

    private static JsonObject teamPrice(BackendStub b) {
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("teamManagerPrice", BackendStub.str(b.seed.getAsJsonObject("expertTeam"), "TeamPrice"));
        return reply;
    }

    /** C5: how the user gets the drugs of an inquiry in service, once: 1 at a store (id), 2 delivered (receiver), 3 none. */
    private static JsonObject drugWay(BackendStub b, JsonObject request) {
        JsonObject o = order(b, request);
        JsonObject body = body(request);
        String type = BackendStub.str(body, "FType");
        if (o == null || !"6".equals(BackendStub.str(o, "VisitStatus")) || o.has("FType")) {
            return BackendStub.answer("1", o == null ? "未找到订单" : "不能选择取药方式");
        }
        if (!type.matches("[123]") || ("1".equals(type) && BackendStub.str(body, "id").isEmpty())
                || ("2".equals(type) && BackendStub.str(body, "ReceiverAddress").isEmpty())) {
            return BackendStub.answer("1", "取药方式不完整");
        }
        o.addProperty("FType", Integer.parseInt(type));
        for (String k : new String[]{"id", "drugStoreName", "Receiver", "ReceiverPhone", "ReceiverAddress"}) {
            o.addProperty("Drug" + k, BackendStub.str(body, k));
        }
        return BackendStub.answer("0", "");
    }

    /** C4: rates the doctor of a completed inquiry, once; a rating other than good (1) needs words. */
    private static JsonObject evaluate(BackendStub b, JsonObject request) {
        JsonObject o = order(b, request);
        JsonObject body = body(request);
        if (o == null || !"7".equals(BackendStub.str(o, "VisitStatus")) || o.has("Rated")) {
            return BackendStub.answer("1", o == null ? "未找到订单" : "该问诊不能评价");
        }
        if (!"1".equals(BackendStub.str(body, "Rated")) && BackendStub.str(body, "EvaluateInfo").isEmpty()) {
            return BackendStub.answer("1", "请输入评价内容");
        }
        o.addProperty("Rated", BackendStub.str(body, "Rated"));
        o.addProperty("EvaluateInfo", BackendStub.str(body, "EvaluateInfo"));
        return BackendStub.answer("0", "评价成功");
    }

    /** C2: what an inquiry placed costs, for whom and with which doctor. */
    private static JsonObject visitPayInfo(BackendStub b, JsonObject request) {
        JsonObject o = order(b, request);
        if (o == null) {
            return BackendStub.answer("1", "未找到订单");
        }
        JsonObject reply = BackendStub.answer("0", "");
        for (String k : new String[]{"DoctorId", "DoctorName", "PatientName", "HealthInfo", "Allergy", "VisitType", "ServicePrice", "FOrderNo"}) {
            reply.addProperty(k, BackendStub.str(o, k));
        }
        return reply;
    }

    /** C2: the cashier's view of an inquiry not paid yet (billing never pays here). */
    private static JsonObject prePayInfo(BackendStub b, JsonObject request) {
        JsonObject o = order(b, request);
        if (o == null || !"1".equals(BackendStub.str(o, "VisitStatus"))) {
            return BackendStub.answer("1", o == null ? "未找到订单" : "订单无需支付");
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("PayType", "1");
        reply.addProperty("FAllMoney", BackendStub.str(o, "ServicePrice"));
        reply.addProperty("FPayMoney", BackendStub.str(o, "ServicePrice"));
        reply.addProperty("FOrderNo", BackendStub.str(o, "FOrderNo"));
        return reply;
    }

    /** C7: the patient and illness description of one of the asking account's inquiries. */
    private static JsonObject patientDetail(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("1", "登录验证失效");
        }
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("inquiries")) {
            JsonObject o = e.getAsJsonObject();
            if (BackendStub.str(o, "OrderId").equals(BackendStub.str(body, "OrderId"))
                    && BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))) {
                JsonObject reply = BackendStub.answer("0", "");
                reply.addProperty("PatientName", BackendStub.str(o, "PatientName"));
                reply.addProperty("PatientGender", BackendStub.str(o, "PatientSex"));
                reply.addProperty("AgeText", BackendStub.str(o, "PatientAge"));
                reply.addProperty("HealthInfo", BackendStub.str(o, "HealthInfo"));
                reply.addProperty("Allergy", BackendStub.str(o, "Allergy"));
                return reply;
            }
        }
        return BackendStub.answer("1", "未找到问诊信息");
    }

    /** C11: the asking account's specialist-team consultations, paged by pageNum/pageSize. */
    private static JsonObject myConsultations(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        int page = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int size = body.has("pageSize") && body.get("pageSize").getAsInt() > 0 ? body.get("pageSize").getAsInt() : 10;
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        int n = 0;
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("consultations")) {
            JsonObject o = e.getAsJsonObject();
            if (BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))
                    && n++ / size == page - 1) {
                list.add(o.deepCopy());
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("data", list);
        return reply;
    }

    /** C12: the doctors of the asking account's inquiries (ongoing or ended), each once, all on page 1. */
    private static JsonObject myDoctors(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("1", "登录验证失效");
        }
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        java.util.Map<String, JsonObject> doctors = new java.util.LinkedHashMap<>();
        if (BackendStub.str(body, "PageNumber").matches("0?|1")) {
            for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("inquiries")) {
                JsonObject o = e.getAsJsonObject();
                if (BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))) {
                    JsonObject d = new JsonObject();
                    for (String k : new String[]{"DoctorId", "DoctorName", "Department", "Occupation", "WorkingHospital"}) {
                        d.addProperty(k, BackendStub.str(o, k));
                    }
                    doctors.putIfAbsent(BackendStub.str(o, "DoctorId"), d);
                }
            }
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        doctors.values().forEach(list::add);
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("pageCount", 1);
        reply.add("DoctorList", list);
        return reply;
    }

    /**
     * My inquiries of the account that asks: filter "0" those not ended, "1" the ended ones
     * (status 7 completed, 8 closed); all on page 1, a page size of 0 meaning no limit.
     */
    private static JsonObject inquiries(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("1", "登录验证失效");
        }
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        boolean ended = "1".equals(BackendStub.str(body, "OrderStateFilter"));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        if (BackendStub.str(body, "PageNumber").matches("0?|1")) {
            for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("inquiries")) {
                JsonObject o = e.getAsJsonObject();
                String status = BackendStub.str(o, "VisitStatus");
                if (BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))
                        && ended == ("7".equals(status) || "8".equals(status))) {
                    list.add(o.deepCopy());
                }
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("listVisitOrder", list);
        return reply;
    }

    private static JsonObject addXmppUser(BackendStub b, JsonObject request) {
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        String doctorId = BackendStub.str(body, "DoctorId");
        String userId = BackendStub.str(body, "UserId");
        if (doctorId.isEmpty() && userId.isEmpty()) {
            return BackendStub.answer("1", "缺少用户");
        }
        String account = doctorId.isEmpty() ? "u1_" + userId : "d1_" + doctorId;
        if (!ensureAccount(account, passwordOf(account))) {
            return BackendStub.answer("1", "注册聊天账号失败");
        }
        for (JsonObject a : b.accounts.values()) {
            if (userId.equals(BackendStub.str(a, "PortalId"))) {
                a.addProperty("IsXmppRegistered", "1");
            }
        }
        return BackendStub.answer("0", "");
    }

    /** The password the app logs in with: MD5 of the account, hex, upper case. */
    public static String passwordOf(String account) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(account.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5)).toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the account in band; one already there counts when its password logs in. */
    public static boolean ensureAccount(String account, String password) {
        XMPPTCPConnection c = new XMPPTCPConnection(config());
        try {
            c.connect();
            try {
                AccountManager.getInstance(c).createAccount(account, password);
                return true;
            } catch (Exception exists) {
                c.login(account, password, "stub");
                return c.isAuthenticated();
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                c.disconnect();
            } catch (Exception ignored) {
                // closing only
            }
        }
    }

    static ConnectionConfiguration config() {
        ConnectionConfiguration config = new ConnectionConfiguration(XMPP_HOST, XMPP_PORT, XMPP_DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSendPresence(true);
        return config;
    }
}
