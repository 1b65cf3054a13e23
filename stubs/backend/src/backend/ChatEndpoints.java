/*
 * Registers handlers on a BackendStub for the chat and inquiry endpoints; each handler takes a
 * JSON request and answers from, or writes into, the shared seed JSON (inquiries, experts, drug
 * stores, goods and service plan orders). Most handlers first find the caller with accountOf and
 * refuse when there is none. The private order lookup searches the seed inquiries and a store's
 * video orders by OrderId, keeping only those whose PortalId is the caller's. submitVisitOrder
 * appends inquiries that later calls read and change in place (order state, pay info, rating, drug
 * way, team state, remaining asks), so their results depend on the order of calls. addXmppUser
 * creates the XMPP account on the loopback server through Smack's in-band registration, using the
 * MD5 password from passwordOf, and marks matching accounts as registered.
 */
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
        b.portal("Visit/GetAllergyList", req -> allergies(b));
    }

    /** The allergies to choose from (seed allergies; "无" and "不详" among them). */
    private static JsonObject allergies(BackendStub b) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("allergies")) {
            JsonObject a = new JsonObject();
            a.addProperty("AllergyId", String.valueOf(list.size() + 1));
            a.add("AllergyName", e);
            list.add(a);
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("AllergyList", list);
        return reply;
    }

    /** The patient an inquiry is for: the account itself (PatientId its PortalId) or one of the patients it saved. */
    private static JsonObject patient(BackendStub b, JsonObject account, String patientId) {
        JsonObject p = new JsonObject();
        String idCard = BackendStub.str(account, "IdCard");
        p.addProperty("PatientName", BackendStub.str(account, "PersonName"));
        p.addProperty("PatientSex", "2".equals(BackendStub.str(account, "Gender")) ? "女" : "男");
        p.addProperty("PatientAge", idCard.length() == 18 ? String.valueOf(java.time.LocalDate.now().getYear()
                - Integer.parseInt(idCard.substring(6, 10))) : "");
        JsonObject members = b.seed.getAsJsonObject("treatMembers");
        String portalId = BackendStub.str(account, "PortalId");
        if (members != null && members.has(portalId)) {
            for (com.google.gson.JsonElement e : members.getAsJsonArray(portalId)) {
                JsonObject m = e.getAsJsonObject();
                if (BackendStub.str(m, "MemberId").equals(patientId)) {
                    p.addProperty("PatientName", BackendStub.str(m, "MemberName"));
                    p.addProperty("PatientSex", BackendStub.str(m, "Sex"));
                    p.addProperty("PatientAge", BackendStub.str(m, "MemberAge"));
                }
            }
        }
        return p;
    }

    private static JsonObject body(JsonObject request) {
        return request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
    }

    /** The drug store with the code typed (seed drugStores, codes matched without regard to case). */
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

    /** The experts, page 1 only, by department (DepName) or a keyword in name, department or hospital. */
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

    /** An expert's page: who he is and the price of an inquiry by text and pictures. */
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
     * Places an inquiry for one of the account's patients. A quick inquiry (VisitType 1) is
     * free and waits for a doctor (status 13); an expert's costs his price (the expert team's quick
     * ask, IsThreeLion 1, the team's), which the app must send (else OrderCode "1" with the price),
     * and waits for payment (status 1), unless a team ask is placed on one bought and left (in service, 6).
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
        boolean onAsk = team && asksLeft(b, account, "ycwz") > 0;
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
        String[][] doctor = {{"Department", "Major"}, {"Occupation", "Occupation"}, {"WorkingHospital", "HospitalName"}};
        for (String[] k : doctor) {
            o.addProperty(k[0], expert == null ? "" : BackendStub.str(expert, k[1]));
        }
        o.addProperty("VisitType", BackendStub.str(body, "VisitType"));
        o.addProperty("VisitTypeName", quick ? "快速问诊" : "3".equals(BackendStub.str(body, "VisitType")) ? "视频问诊" : "图文问诊");
        o.addProperty("VisitStatus", quick ? "13" : onAsk ? "6" : "1");
        o.addProperty("VisitStatusName", quick ? "待接诊" : onAsk ? "问诊中" : "待付款");
        if (onAsk) {
            o.addProperty("UsedAsk", "ycwz");
        }
        o.addProperty("IsThreeLion", BackendStub.str(body, "IsThreeLion"));
        patient(b, account, BackendStub.str(body, "PatientId")).entrySet().forEach(f -> o.add(f.getKey(), f.getValue()));
        o.addProperty("VisitDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ').substring(0, 16));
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
        com.google.gson.JsonArray all = new com.google.gson.JsonArray();
        all.addAll(b.seed.getAsJsonArray("inquiries"));
        all.addAll(b.seed.getAsJsonObject("videoInquiry").getAsJsonArray("orders")); // a store's video inquiries
        for (com.google.gson.JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (account != null && BackendStub.str(o, "OrderId").equals(BackendStub.str(body(request), "OrderId"))
                    && BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))) {
                return o;
            }
        }
        return null;
    }

    /** An inquiry's state in the chat: its doctor (portal id), whether rated, no extra time applied for. */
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

    /**
     * The expert team's quick ask (an expert's) and the general practice's (a quick inquiry) the
     * account placed from a chat and has not ended (completed 7, closed 8 or 16), the latest of each,
     * with its doctor and state; else none open; the team's price and the store it dispenses at.
     */
    private static JsonObject teamState(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("1", "登录验证失效");
        }
        JsonObject reply = BackendStub.answer("0", "");
        for (String bean : new String[]{"ExpertTeamBean", "GeneralPracticeBean"}) {
            JsonObject team = new JsonObject();
            team.addProperty("InquiryPrice", BackendStub.str(b.seed.getAsJsonObject("expertTeam"), "TeamPrice"));
            team.addProperty("DrugstoreId", BackendStub.str(b.seed.getAsJsonObject("expertTeam"), "DrugstoreId"));
            team.addProperty("OrderId", "");
            for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("inquiries")) {
                JsonObject o = e.getAsJsonObject();
                if (BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId")) && "1".equals(BackendStub.str(o, "IsThreeLion"))
                        && "1".equals(BackendStub.str(o, "VisitType")) == "GeneralPracticeBean".equals(bean)
                        && !BackendStub.str(o, "VisitStatus").matches("7|8|16")) {
                    team.add("OrderId", o.get("OrderId"));
                    team.add("OrderState", o.get("VisitStatus"));
                    team.add("DoctorId", o.get("DoctorId"));
                    team.add("DoctorName", o.get("DoctorName"));
                }
            }
            reply.add(bean, team);
        }
        return reply;
    }

    /** The experts on line for the expert team's quick ask (every expert the stand-in holds). */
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

    /** How many remote inquiries (code ycwz) the account has left of those bought: see {@link #asksLeft}. */
    private static JsonObject remainingAsks(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("data", asksLeft(b, account, BackendStub.str(body(request), "code")));
        return reply;
    }

    /**
     * The asks of a service code the account has left: those its paid service plans (the mall's
     * orders, ordersFlag past 1) hold (goods' "services"), times the count bought, less the
     * inquiries placed on them.
     */
    private static int asksLeft(BackendStub b, JsonObject account, String code) {
        int left = 0;
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("servicePlanOrders")) {
            JsonObject order = e.getAsJsonObject();
            for (com.google.gson.JsonElement g : b.seed.getAsJsonArray("goods")) {
                JsonObject services = g.getAsJsonObject().getAsJsonObject("services");
                if (BackendStub.str(order, "account").equals(BackendStub.str(account, "Account")) && order.get("ordersFlag").getAsInt() > 1
                        && g.getAsJsonObject().get("id").equals(order.getAsJsonObject("servicePackage").get("id")) && services != null && services.has(code)) {
                    left += services.get(code).getAsInt() * order.get("orderCount").getAsInt();
                }
            }
        }
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("inquiries")) {
            if (code.equals(BackendStub.str(e.getAsJsonObject(), "UsedAsk"))
                    && BackendStub.str(e.getAsJsonObject(), "PortalId").equals(BackendStub.str(account, "PortalId"))) {
                left--;
            }
        }
        return left;
    }

    private static JsonObject teamPrice(BackendStub b) {
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("teamManagerPrice", BackendStub.str(b.seed.getAsJsonObject("expertTeam"), "TeamPrice"));
        return reply;
    }

    /** How the user gets the drugs of an inquiry in service, once: 1 at a store (id), 2 delivered (receiver), 3 none. */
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

    /** Rates the doctor of a completed inquiry, once; a rating other than good (1) needs words. */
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

    /** What an inquiry placed costs, for whom and with which doctor. */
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

    /** The cashier's view of an inquiry not paid yet (billing never pays here). */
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

    /** The patient and illness description of one of the asking account's inquiries. */
    private static JsonObject patientDetail(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("1", "登录验证失效");
        }
        JsonObject o = order(b, request);
        if (o == null) {
            return BackendStub.answer("1", "未找到问诊信息");
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("PatientName", BackendStub.str(o, "PatientName"));
        reply.addProperty("PatientGender", BackendStub.str(o, "PatientSex"));
        reply.addProperty("AgeText", BackendStub.str(o, "PatientAge"));
        reply.addProperty("HealthInfo", BackendStub.str(o, "HealthInfo"));
        reply.addProperty("Allergy", BackendStub.str(o, "Allergy"));
        return reply;
    }

    /** The asking account's specialist-team consultations, paged by pageNum/pageSize. */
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

    /** The doctors of the asking account's inquiries (ongoing or ended; quick ones no doctor took are not), each once, all on page 1. */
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
                String id = BackendStub.str(o, "DoctorId").replaceFirst("^d1_", "");
                if (BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId")) && !id.matches("0?")) {
                    JsonObject d = new JsonObject();
                    for (String k : new String[]{"DoctorId", "DoctorName", "Department", "Occupation", "WorkingHospital"}) {
                        d.addProperty(k, BackendStub.str(o, k));
                    }
                    d.addProperty("DoctorId", id); // the portal's id, which the expert's page asks by
                    doctors.putIfAbsent(id, d);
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
