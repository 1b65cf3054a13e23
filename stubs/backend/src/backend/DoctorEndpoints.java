package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in endpoints of the doctor-services part: the Java connector's hospital registration
 * (hospital, departments, doctors, schedules, orders), the drug store's payment QR and its
 * prescriptions for walk-in patients (registerStoreRx). Orders are
 * held per portal id; the seed's "reserveOrders" are where they start.
 */
final class DoctorEndpoints {

    private DoctorEndpoints() {
    }

    static void register(BackendStub b) {
        JsonArray orders = b.seed.getAsJsonArray("reserveOrders").deepCopy();
        b.route("/connector/hospital/GetOrderInfoList", req -> orderList(b, orders, req));
        b.route("/connector/hospital/reserveBackOrderOper", req -> cancelOrder(b, orders, req));
        b.portal("DrugStore/GeneratePaymentQrCode", req -> paymentQrCode(b, req));
        b.portal("DrugStore/EditOrderToStore", req -> takeOverInquiry(b, req));
        b.portal("OrderPay/GetToGetDrugList", req -> drugsToCollect(b, req));
        b.portal("ApiRequest/GetDrugStoreList", req -> drugStores(b, body(req)));
        Map<String, JsonObject> contracts = new HashMap<>();
        b.portal("User/GetDoctorInfo", req -> signDoctor(b, contracts, body(req)));
        b.portal("User/GetContractStatus", req -> contractStatus(contracts, body(req)));
        b.portal("User/SaveSignatureImage", req -> saveSignature(b, contracts, body(req)));
        b.portal("User/CancelSignDoctor", req -> cancelSign(contracts, body(req)));
        b.portal("User/GetMySignDoctorList", req -> signDoctors(b, contracts, body(req)));
        b.portal("User/GetClincSignDoctorList", req -> signDoctors(b, contracts, body(req)));
        b.portal("User/GetGroupInfo", req -> {
            JsonObject reply = BackendStub.answer("1", "团队不存在");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.seed.getAsJsonArray("signDoctors")) {
                JsonObject group = e.getAsJsonObject().getAsJsonObject("GroupInfo");
                if (group != null && BackendStub.str(group, "GroupId").equals(BackendStub.str(body(req), "GroupId"))) {
                    reply = BackendStub.answer("0", "");
                    reply.add("GroupName", group.get("GroupName"));
                    list.add(e.deepCopy());
                }
            }
            reply.add("DoctorInfoList", list);
            return reply;
        });
        JsonObject hospital = b.seed.getAsJsonObject("hospital");
        b.route("/connector/hospital/getHospitalList", req -> data(hospital));
        b.route("/connector/hospital/getDeptmentList", req -> data(hospital.get("departments")));
        b.route("/connector/hospital/GetScheduleList", req -> schedules(hospital, body(req), null));
        b.route("/connector/hospital/GetDoctorSchedule", req -> schedules(hospital, body(req), body(req)));
        b.route("/connector/hospital/submitOrdereOperate", req -> submitOrder(b, hospital, orders, req));
        Map<String, String> payments = new HashMap<>(); // a registration's pay order id to its registration order id
        b.route("/connector/hospital/submitPaySyncOrder", req -> payOrder(b, orders, payments, req));
        b.route("/connector/hospital/ConfirmOrderOper", req -> payments.containsKey(BackendStub.str(body(req), "payId"))
                ? BackendStub.answer("1", "订单未支付") : BackendStub.answer("1", "支付订单不存在")); // billing never reports one paid
        Map<String, JsonObject> teamSignInfo = new HashMap<>();
        Map<String, String> teamSigned = new HashMap<>();
        b.route("/connector/userTeamSignInfo/getUserTeamSignInfo", req -> teamSignInfo(teamSignInfo, body(req)));
        b.route("/connector/userTeamSignInfo/saveUserTeamSignInfo", req -> saveTeamSignInfo(b, teamSignInfo, body(req)));
        b.route("/connector/village/getVillages", req -> villages(b, body(req)));
        b.route("/connector/teamManager/getTeamManagerList", req -> teams(b, teamSigned, body(req)));
        b.route("/connector/teamManager/getTeamDetail", req -> team(b, BackendStub.str(body(req), "teamManagerId")));
        b.route("/connector/teamSignRecord/signTeamManager", req -> signTeam(b, teamSigned, req));
        registerStoreRx(b);
    }

    /**
     * A store's prescription for a walk-in patient: the patient by ID card (the accounts'
     * holders and the patients saved), the paper prescription's photo kept against the patient (passed when it is a file
     * the stand-in was sent, else refused), the drugs of seed "drugs" by name or bar code, the
     * patient's earlier drugs (seed "drugHistory" by member id), the conflict check of seed
     * "incompatibleDrugs" (YXJ) and the diagnosis and complaint the drugs' entries give (NJava).
     */
    static void registerStoreRx(BackendStub b) {
        b.portal("User/GetTreatmentMemberDetail", req -> {
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("code", "1");
            for (JsonObject a : b.accounts.values()) {
                String id = BackendStub.str(a, "IdCard");
                if (id.length() == 18 && id.equalsIgnoreCase(BackendStub.str(body(req), "IdCard"))) {
                    reply.addProperty("code", "0");
                    reply.add("MemberId", a.get("PersonId"));
                    reply.add("MemberName", a.get("PersonName"));
                    reply.addProperty("Sex", "2".equals(BackendStub.str(a, "Gender")) ? "女" : "男");
                    reply.addProperty("MemberAge", String.valueOf(java.time.LocalDate.now().getYear() - Integer.parseInt(id.substring(6, 10))));
                    reply.add("Mobile", a.get("Telephone"));
                    reply.addProperty("IdCard", id);
                }
            }
            for (java.util.Map.Entry<String, JsonElement> p : b.seed.getAsJsonObject("treatMembers").entrySet()) {
                for (JsonElement e : p.getValue().getAsJsonArray()) { // the patients saved (PersonalEndpoints), a store's walk-ins among them
                    JsonObject m = e.getAsJsonObject();
                    if (!BackendStub.str(m, "IdCard").isEmpty() && BackendStub.str(m, "IdCard").equalsIgnoreCase(BackendStub.str(body(req), "IdCard"))) {
                        m.entrySet().forEach(f -> reply.add(f.getKey(), f.getValue().deepCopy()));
                        reply.addProperty("code", "0");
                    }
                }
            }
            if (reply.has("MemberAge") && !reply.has("AgeText")) {
                reply.addProperty("AgeText", reply.get("MemberAge").getAsString() + "岁");
            }
            return reply;
        });
        Map<String, JsonObject> images = new HashMap<>();
        b.portal("User/SaveTreatMemberImage", req -> {
            String url = BackendStub.str(body(req), "ImageUrl");
            if (b.accountOf(req) == null || BackendStub.str(body(req), "MemberId").isEmpty() || url.isEmpty()) {
                return BackendStub.answer("1", b.accountOf(req) == null ? "登录验证失效" : "请上传处方照片");
            }
            JsonObject image = new JsonObject();
            image.addProperty("Mid", String.valueOf(images.size() + 1));
            image.add("MemberId", body(req).get("MemberId"));
            image.addProperty("ImageUrl", url);
            image.addProperty("CheckedStatus", url.startsWith(b.url()) && KitsEndpoints.uploads(b).containsKey(url.substring(b.url().length())) ? "1" : "-1");
            images.put(BackendStub.str(image, "Mid"), image);
            JsonObject reply = BackendStub.answer("0", "");
            reply.add("Mid", image.get("Mid"));
            return reply;
        });
        b.portal("User/GetTreatMemberImage", req -> {
            JsonObject image = images.get(BackendStub.str(body(req), "Mid"));
            if (image == null) {
                return BackendStub.answer("1", "未找到处方照片");
            }
            JsonObject reply = BackendStub.answer("0", "");
            reply.add("memberInfo", image.deepCopy());
            return reply;
        });
        b.portal("ApiRequest/GetDrugList", req -> {
            String key = BackendStub.str(body(req), "searchKey");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.seed.getAsJsonArray("drugs")) {
                JsonObject d = e.getAsJsonObject();
                if ("2".equals(BackendStub.str(body(req), "type")) ? key.equals(BackendStub.str(d, "barCode"))
                        : !key.isEmpty() && (BackendStub.str(d, "drugName") + BackendStub.str(d, "universalName")).contains(key)) {
                    list.add(d.deepCopy());
                }
            }
            return drugList(list);
        });
        b.portal("ApiRequest/GetDrugHistory", req -> {
            JsonObject history = b.seed.getAsJsonObject("drugHistory");
            String patient = BackendStub.str(body(req), "patientId");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.seed.getAsJsonArray("drugs")) {
                if (history.has(patient) && history.getAsJsonArray(patient).contains(e.getAsJsonObject().get("id"))) {
                    list.add(e.deepCopy());
                }
            }
            return drugList(list);
        });
        b.route("/hrs/servlet/checkIsIncoDrug", req -> {
            JsonArray names = req.has("universalNameList") ? req.getAsJsonArray("universalNameList") : new JsonArray();
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0");
            reply.addProperty("isInco", "0");
            for (JsonElement e : b.seed.getAsJsonArray("incompatibleDrugs")) {
                JsonArray pair = e.getAsJsonArray();
                if (names.contains(pair.get(0)) && names.contains(pair.get(1))) {
                    reply.addProperty("isInco", "1");
                    reply.addProperty("reason", pair.get(0).getAsString() + "与" + pair.get(1).getAsString() + "存在配伍禁忌，不能同时开具");
                }
            }
            return reply;
        });
        b.route("/dims/preCheck/getDiagnoseAndMainSuit", req -> {
            JsonArray names = req.has("apDrugNameList") ? req.getAsJsonArray("apDrugNameList") : new JsonArray();
            java.util.Set<String> diagnose = new java.util.LinkedHashSet<>();
            java.util.Set<String> mainSuit = new java.util.LinkedHashSet<>();
            for (JsonElement e : b.seed.getAsJsonArray("drugs")) {
                if (names.contains(e.getAsJsonObject().get("universalName"))) {
                    diagnose.add(BackendStub.str(e.getAsJsonObject(), "diagnose"));
                    mainSuit.add(BackendStub.str(e.getAsJsonObject(), "mainSuit"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("diagnose", String.join(",", diagnose));
            data.addProperty("mainSuit", String.join("，", mainSuit));
            JsonObject reply = new JsonObject();
            reply.addProperty("code", diagnose.isEmpty() ? "1" : "0");
            reply.addProperty("message", diagnose.isEmpty() ? "未找到药品的诊断" : "");
            reply.add("data", data);
            return reply;
        });
    }

    private static JsonObject drugList(JsonArray list) {
        JsonObject reply = BackendStub.answer("0", "");
        JsonObject body = new JsonObject();
        body.add("list", list);
        reply.add("body", body);
        return reply;
    }

    private static JsonObject body(JsonObject req) {
        return req.has("body") ? req.getAsJsonObject("body") : new JsonObject();
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("data", data.deepCopy());
        return reply;
    }

    /**
     * The department's doctors (or one doctor) on the asked day: each sees patients in the morning
     * and the afternoon; a schedule's id names doctor, day and half-day.
     */
    private static JsonObject schedules(JsonObject hospital, JsonObject body, JsonObject oneDoctor) {
        JsonArray data = new JsonArray();
        String day = BackendStub.str(body, "outpdateStart");
        for (JsonElement e : hospital.getAsJsonArray("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (!BackendStub.str(d, "deptcode").equals(BackendStub.str(body, "deptcode"))
                    || oneDoctor != null && !BackendStub.str(d, "doctorno").equals(BackendStub.str(oneDoctor, "doctorno"))) {
                continue;
            }
            for (String half : new String[] {"AM", "PM"}) {
                JsonObject s = d.deepCopy();
                s.addProperty("hospitalname", BackendStub.str(hospital, "hospitalname"));
                s.addProperty("outpdate", day);
                s.addProperty("timeinterval", half);
                s.addProperty("scheduleid", BackendStub.str(d, "doctorno") + "-" + day + "-" + half);
                s.addProperty("reserveflag", "1");
                data.add(s);
            }
        }
        return data(data);
    }

    /** Books a schedule the stand-in offers: a new order of the account, booking (1), unpaid. */
    private static JsonObject submitOrder(BackendStub b, JsonObject hospital, JsonArray orders, JsonObject req) {
        JsonObject account = b.accountOf(req);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        JsonObject body = body(req);
        JsonObject ask = new JsonObject();
        ask.addProperty("deptcode", BackendStub.str(body, "deptcode"));
        ask.addProperty("outpdateStart", BackendStub.str(body, "outpdate"));
        for (JsonElement e : schedules(hospital, ask, body).getAsJsonArray("data")) {
            JsonObject s = e.getAsJsonObject();
            if (BackendStub.str(s, "scheduleid").equals(BackendStub.str(body, "scheduleid"))) {
                String id = "R" + (1001 + orders.size());
                JsonObject o = new JsonObject();
                o.addProperty("orderid", id);
                o.addProperty("orderNo", "GH" + BackendStub.str(s, "outpdate").replace("-", "") + id);
                o.addProperty("portalId", BackendStub.str(account, "PortalId"));
                for (String k : new String[] {"hospitalname", "deptname", "doctorname", "doctortitle", "outpdate", "timeinterval"}) {
                    o.add(k, s.get(k));
                }
                o.add("reservesuccesstime", s.get("outpdate"));
                o.addProperty("orderstatusorderstatus", "1");
                orders.add(o);
                JsonObject data = new JsonObject();
                data.addProperty("orderid", id);
                data.addProperty("reserveSource", "1");
                data.add("registrationfee", s.get("registrationfee"));
                return data(data);
            }
        }
        return BackendStub.answer("1", "该号源不存在");
    }

    /**
     * A payment for a booking (1) order of the account, by Alipay (otype "1": the order string
     * for the SDK) or WeChat ("2": the app's payment request); the order stays unpaid until billing
     * reports it paid, which it never does here.
     */
    private static JsonObject payOrder(BackendStub b, JsonArray orders, Map<String, String> payments, JsonObject req) {
        JsonObject account = b.accountOf(req);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        JsonObject body = body(req);
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (BackendStub.str(o, "orderid").equals(BackendStub.str(body, "orderid"))
                    && BackendStub.str(o, "portalId").equals(BackendStub.str(account, "PortalId"))) {
                if (!"1".equals(BackendStub.str(o, "orderstatusorderstatus"))) {
                    return BackendStub.answer("1", "该订单不能支付");
                }
                String payId = "PAY" + BackendStub.str(o, "orderNo") + "-" + (payments.size() + 1);
                payments.put(payId, BackendStub.str(o, "orderid"));
                JsonObject data = new JsonObject();
                data.addProperty("payOrderId", payId);
                if ("1".equals(BackendStub.str(body, "otype"))) {
                    // Unlike the order string the Alipay SDK takes, which carries an app id, the
                    // order details and a sign, this stub's string holds only out_trade_no and
                    // total_amount.
                    data.addProperty("payMsg", "out_trade_no=" + payId + "&total_amount=" + BackendStub.str(body, "reservefee"));
                } else {
                    // The app id and partner id here are fixed, and the sign below is only the hex
                    // hash code of the pay id. WeChat Pay's app payment expects the sign to be
                    // computed over these fields with the merchant's key.
                    data.addProperty("appid", "wx0000000000000000");
                    data.addProperty("partnerid", "1900000109");
                    data.addProperty("prepayid", "wx" + payId);
                    data.addProperty("package", "Sign=WXPay");
                    data.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                    data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    data.addProperty("sign", Integer.toHexString(payId.hashCode()));
                }
                JsonObject reply = BackendStub.answer("0", "");
                reply.add("1".equals(BackendStub.str(body, "otype")) ? "dataBean" : "data", data);
                return reply;
            }
        }
        return BackendStub.answer("1", "预约订单不存在");
    }

    /** One order by orderId, or the account's orders in one status. */
    private static JsonObject orderList(BackendStub b, JsonArray orders, JsonObject req) {
        JsonObject account = b.accountOf(req);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        JsonObject body = body(req);
        JsonArray data = new JsonArray();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            boolean mine = BackendStub.str(o, "portalId").equals(BackendStub.str(account, "PortalId"));
            boolean match = BackendStub.str(body, "orderId").isEmpty()
                    ? BackendStub.str(body, "orderStatus").equals(BackendStub.str(o, "orderstatusorderstatus"))
                    : BackendStub.str(body, "orderId").equals(BackendStub.str(o, "orderid"));
            if (mine && match) {
                data.add(o);
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("data", data);
        return reply;
    }

    /** Cancels an order of the account that is booking (1) or booked (2): status 5. */
    private static JsonObject cancelOrder(BackendStub b, JsonArray orders, JsonObject req) {
        JsonObject account = b.accountOf(req);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            String status = BackendStub.str(o, "orderstatusorderstatus");
            if (BackendStub.str(o, "orderid").equals(BackendStub.str(body(req), "orderId"))
                    && BackendStub.str(o, "portalId").equals(BackendStub.str(account, "PortalId"))) {
                if (!"1".equals(status) && !"2".equals(status)) {
                    return BackendStub.answer("1", "该订单不能取消");
                }
                o.addProperty("orderstatusorderstatus", "5");
                return BackendStub.answer("0", "取消成功");
            }
        }
        return BackendStub.answer("1", "预约订单不存在");
    }

    /** The payment QR of a store the stand-in holds: a picture address that names the store. */
    private static JsonObject paymentQrCode(BackendStub b, JsonObject req) {
        if (b.accountOf(req) == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        for (JsonElement e : b.seed.getAsJsonArray("drugStores")) {
            JsonObject store = e.getAsJsonObject();
            if (BackendStub.str(store, "id").equals(BackendStub.str(body(req), "DrugstoreId"))) {
                JsonObject reply = BackendStub.answer("0", "");
                reply.addProperty("code", "0");
                reply.addProperty("qrCode", b.url() + "/files/qrcode/" + BackendStub.str(store, "storeNo") + ".png");
                return reply;
            }
        }
        JsonObject reply = BackendStub.answer("0", "药店不存在");
        reply.addProperty("code", "1");
        return reply;
    }

    /** The stores whose name or address holds the keyword, nearest first, with their distance in metres. */
    private static JsonObject drugStores(BackendStub b, JsonObject body) {
        double lng = Double.parseDouble(BackendStub.str(body, "mapLng").isEmpty() ? "0" : BackendStub.str(body, "mapLng")); // the login page's store list sends no position
        double lat = Double.parseDouble(BackendStub.str(body, "mapLat").isEmpty() ? "0" : BackendStub.str(body, "mapLat"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonArray("drugStores")) {
            JsonObject store = e.getAsJsonObject().deepCopy();
            String key = BackendStub.str(body, "keyWord");
            if (BackendStub.str(store, "drugStoreName").contains(key) || BackendStub.str(store, "drugStoreAddress").contains(key)) {
                double dx = (store.get("mapLng").getAsDouble() - lng) * 111000 * Math.cos(Math.toRadians(lat));
                double dy = (store.get("mapLat").getAsDouble() - lat) * 111000;
                store.addProperty("distance", (int) Math.sqrt(dx * dx + dy * dy));
                found.add(store);
            }
        }
        found.sort(java.util.Comparator.comparingInt(o -> o.get("distance").getAsInt()));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("totalCount", list.size());
        page.addProperty("pageNum", 1);
        page.addProperty("pageSize", 30);
        page.addProperty("pageCount", 1);
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("body", page);
        reply.addProperty("pageCount", 1);
        reply.addProperty("pageNum", 1);
        reply.addProperty("totalCount", list.size());
        return reply;
    }

    /**
     * A family doctor of the seed with the asking user's contract: SignStatus "0" none, "1" signed,
     * "2" cancelling (the app's own codes). Contracts are kept by portal id and doctor id. Any other
     * doctor the stand-in knows (an expert, an inquiry's) is named with his department and hospital.
     */
    private static JsonObject signDoctor(BackendStub b, Map<String, JsonObject> contracts, JsonObject body) {
        for (JsonElement e : b.seed.getAsJsonArray("signDoctors")) {
            JsonObject d = e.getAsJsonObject();
            if (BackendStub.str(d, "EmployeeId").equals(BackendStub.str(body, "DoctorId"))) {
                JsonObject reply = BackendStub.answer("0", "");
                d.entrySet().forEach(f -> reply.add(f.getKey(), f.getValue().deepCopy()));
                JsonObject c = contracts.get(BackendStub.str(body, "PortalId") + "/" + BackendStub.str(d, "EmployeeId"));
                reply.addProperty("SignStatus", c == null ? "0" : BackendStub.str(c, "SignStatus"));
                if (c != null) {
                    reply.add("ContractId", c.get("ContractId"));
                    reply.add("SignDate", c.get("SignDate"));
                    reply.add("SignUrl", c.get("Url"));
                }
                return reply;
            }
        }
        JsonArray others = new JsonArray(); // the doctor who calls, an expert or an inquiry's doctor
        others.addAll(b.seed.getAsJsonArray("experts"));
        others.addAll(b.seed.getAsJsonArray("inquiries"));
        for (JsonElement e : others) {
            JsonObject d = e.getAsJsonObject();
            if (BackendStub.str(d, "DoctorId").replaceFirst("^d1_", "").equals(BackendStub.str(body, "DoctorId"))
                    && !BackendStub.str(d, "DoctorName").isEmpty()) {
                JsonObject reply = BackendStub.answer("0", "");
                reply.add("EmployeeName", d.get("DoctorName"));
                reply.addProperty("DepartmentName", BackendStub.str(d, d.has("Major") ? "Major" : "Department"));
                reply.addProperty("HospitalName", BackendStub.str(d, d.has("HospitalName") ? "HospitalName" : "WorkingHospital"));
                reply.add("Occupation", d.get("Occupation"));
                return reply;
            }
        }
        return BackendStub.answer("1", "医生不存在");
    }

    /**
     * The clinic's family doctors (all on page 1; a keyword in name, department or hospital),
     * each with the asking user's SignState ("0" none, "1" signed, "2" cancelling).
     */
    private static JsonObject signDoctors(BackendStub b, Map<String, JsonObject> contracts, JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.seed.getAsJsonArray("signDoctors")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            String all = BackendStub.str(d, "EmployeeName") + BackendStub.str(d, "DepartmentName") + BackendStub.str(d, "HospitalName");
            if (all.contains(BackendStub.str(body, "Keyword")) && BackendStub.str(body, "PageNumber").matches("1?")) {
                JsonObject c = contracts.get(BackendStub.str(body, "PortalId") + "/" + BackendStub.str(d, "EmployeeId"));
                d.addProperty("SignState", c == null ? "0" : BackendStub.str(c, "SignStatus"));
                d.add("Department", d.get("DepartmentName"));
                list.add(d);
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("list", list);
        return reply;
    }

    /** Before signing: "-1" when the user already has this doctor, else "0" (go sign the contract). */
    private static JsonObject contractStatus(Map<String, JsonObject> contracts, JsonObject body) {
        boolean has = contracts.containsKey(BackendStub.str(body, "PortalId") + "/" + BackendStub.str(body, "AttendingDoctorId"));
        JsonObject reply = BackendStub.answer("0", has ? "用户已签约" : "");
        reply.addProperty("code", has ? "-1" : "0");
        return reply;
    }

    /** The handwritten signature makes the contract: signed, with the signed contract page's address. */
    private static JsonObject saveSignature(BackendStub b, Map<String, JsonObject> contracts, JsonObject body) {
        if (BackendStub.str(body, "ImageData").isEmpty()) {
            return BackendStub.answer("1", "签名图片为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("ContractId", "C" + (contracts.size() + 1));
        c.addProperty("SignDate", BackendStub.str(body, "SignDate"));
        c.addProperty("SignStatus", "1");
        c.addProperty("Url", b.url() + "/ehealth.rest/H5demo/ContractAgreement.html?ContractId=" + BackendStub.str(c, "ContractId"));
        contracts.put(BackendStub.str(body, "PortalId") + "/" + BackendStub.str(body, "AttendingDoctorId"), c);
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("ContractId", c.get("ContractId"));
        reply.add("AttendingDoctorId", body.get("AttendingDoctorId"));
        reply.add("Url", c.get("Url"));
        return reply;
    }

    /** Asks to end a contract (signed to cancelling), or withdraws that (cancelling to signed). */
    private static JsonObject cancelSign(Map<String, JsonObject> contracts, JsonObject body) {
        for (JsonObject c : contracts.values()) {
            if (BackendStub.str(c, "ContractId").equals(BackendStub.str(body, "ContractId"))) {
                c.addProperty("SignStatus", "1".equals(BackendStub.str(c, "SignStatus")) ? "2" : "1");
                JsonObject reply = BackendStub.answer("0", "");
                reply.addProperty("code", "0");
                return reply;
            }
        }
        JsonObject reply = BackendStub.answer("0", "签约不存在");
        reply.addProperty("code", "1");
        return reply;
    }

    /** A store takes over the inquiry whose QR it scanned (the QR holds the inquiry's OrderId). */
    private static JsonObject takeOverInquiry(BackendStub b, JsonObject req) {
        if (b.accountOf(req) == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        for (JsonElement e : b.seed.getAsJsonArray("inquiries")) {
            JsonObject visit = e.getAsJsonObject();
            if (BackendStub.str(visit, "OrderId").equals(BackendStub.str(body(req), "VisitId"))) {
                visit.add("DrugStoreId", body(req).get("DrugStoreId"));
                return BackendStub.answer("0", "");
            }
        }
        return BackendStub.answer("1", "问诊订单不存在");
    }

    /** The account's prescribed drugs waiting at a store to be collected (all on the first page). */
    private static JsonObject drugsToCollect(BackendStub b, JsonObject req) {
        JsonObject account = b.accountOf(req);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : b.seed.getAsJsonArray("takeDrugOrders")) {
            if (BackendStub.str(e.getAsJsonObject(), "PortalId").equals(BackendStub.str(account, "PortalId"))
                    && "1".equals(BackendStub.str(body(req), "PageNumber"))) {
                list.add(e);
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("listOrder", list);
        return reply;
    }

    /** The three-doctor signing info the user saved, or "600003" (none yet: the app shows an empty form). */
    private static JsonObject teamSignInfo(Map<String, JsonObject> saved, JsonObject body) {
        JsonObject info = saved.get(BackendStub.str(body, "userId"));
        return info == null ? BackendStub.answer("600003", "未填写签约信息") : data(info);
    }

    /** Saves the signing info for a village the stand-in knows, with that village's address. */
    private static JsonObject saveTeamSignInfo(BackendStub b, Map<String, JsonObject> saved, JsonObject body) {
        for (JsonElement e : b.seed.getAsJsonArray("villages")) {
            JsonObject v = e.getAsJsonObject();
            if (BackendStub.str(v, "villageCode").equals(BackendStub.str(body, "villageCode"))) {
                JsonObject info = new JsonObject();
                for (String k : new String[] {"userName", "idCard", "medicalInsuranceNumber"}) {
                    info.add(k, body.get(k));
                }
                info.add("illnessList", body.get("illnessArray"));
                info.add("address", v);
                saved.put(BackendStub.str(body, "userId"), info);
                return BackendStub.answer("0", "");
            }
        }
        return BackendStub.answer("1", "所选社区不存在");
    }

    /** The villages (communities) of a street. */
    private static JsonObject villages(BackendStub b, JsonObject body) {
        JsonArray data = new JsonArray();
        for (JsonElement e : b.seed.getAsJsonArray("villages")) {
            if (BackendStub.str(e.getAsJsonObject(), "streetCode").equals(BackendStub.str(body, "streetCode"))) {
                data.add(e);
            }
        }
        return data(data);
    }

    /** The teams serving a village (all on the first page), each with its members' names and signed count. */
    private static JsonObject teams(BackendStub b, Map<String, String> signed, JsonObject body) {
        JsonArray data = new JsonArray();
        for (JsonElement e : b.seed.getAsJsonArray("threeServerTeams")) {
            JsonObject t = e.getAsJsonObject();
            if (BackendStub.str(t, "villageCode").equals(BackendStub.str(body, "villageCode"))
                    && "1".equals(BackendStub.str(body, "pageNumber"))) {
                JsonObject item = new JsonObject();
                for (String k : new String[] {"id", "teamName", "teamPic"}) {
                    item.add(k, t.get(k));
                }
                JsonArray professors = new JsonArray();
                t.getAsJsonArray("professor").forEach(p -> professors.add(p.getAsJsonObject().get("name")));
                item.add("professor", professors);
                item.add("healthManager", t.getAsJsonArray("healthManager").get(0).getAsJsonObject().get("name"));
                item.add("generalPractitioner", t.getAsJsonArray("generalPractitioner").get(0).getAsJsonObject().get("name"));
                item.addProperty("signNumber", String.valueOf(signed.values().stream().filter(t.get("id").getAsString()::equals).count()));
                data.add(item);
            }
        }
        return data(data);
    }

    /** A team's detail: name, introduction and its members by role. */
    private static JsonObject team(BackendStub b, String id) {
        for (JsonElement e : b.seed.getAsJsonArray("threeServerTeams")) {
            if (BackendStub.str(e.getAsJsonObject(), "id").equals(id)) {
                JsonObject reply = BackendStub.answer("0", "");
                e.getAsJsonObject().entrySet().forEach(f -> reply.add(f.getKey(), f.getValue().deepCopy()));
                return reply;
            }
        }
        return BackendStub.answer("1", "团队不存在");
    }

    /** The logged-in user signs with a team (one team per user); later logins report its health manager. */
    private static JsonObject signTeam(BackendStub b, Map<String, String> signed, JsonObject req) {
        JsonObject account = b.accountOf(req);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        String id = BackendStub.str(body(req), "teamManagerId");
        if (team(b, id).has("teamName") && !signed.containsKey(BackendStub.str(account, "PortalId"))) {
            signed.put(BackendStub.str(account, "PortalId"), id);
            JsonObject manager = team(b, id).getAsJsonArray("healthManager").get(0).getAsJsonObject();
            JsonObject healManager = new JsonObject(); // what the next login reports of the team
            healManager.add("Role", manager.get("role"));
            healManager.add("Name", manager.get("name"));
            healManager.add("EmployeeId", manager.get("doctorId"));
            healManager.add("EmployeeImagePath", manager.get("picture"));
            healManager.addProperty("TeamId", id);
            account.add("healManager", healManager);
            return BackendStub.answer("0", "签约成功");
        }
        return BackendStub.answer("1", signed.containsKey(BackendStub.str(account, "PortalId")) ? "您已签约三师团队" : "团队不存在");
    }
}
