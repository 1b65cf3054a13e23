package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The older version's medical platform (/hrs) in the backend stand-in, for its medical tab: the
 * hospital, doctor and service searches (filtered by the words and codes sent, one page at a
 * time), a hospital's department tree, and a doctor's registration dates between two days from
 * the weekly schedule in stubs/backend/seed-smartmedical.json, less the places booked; a hospital's
 * departments and the services its departments and doctors offer; each user's favourite
 * hospitals and doctors.
 */
final class HospitalEndpoints {

    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private final JsonObject seed;
    private final BackendStub b;
    /** Favourites per user account: "1 id" for a hospital, "2 id" for a doctor. */
    final Map<String, java.util.Set<String>> favourites = new HashMap<>();
    /** Places booked per doctor code, date and time of day ("DR001 2026-12-21 上午"). */
    final Map<String, Integer> booked = new HashMap<>();
    /** Service orders, per user account. */
    final Map<String, List<JsonObject>> serviceOrders = new HashMap<>();
    /** Registrations booked, per user account. */
    final Map<String, List<JsonObject>> regRecords = new HashMap<>();
    /** Applications for hospital services, per user account. */
    final Map<String, List<JsonObject>> applications = new HashMap<>();

    private HospitalEndpoints(BackendStub b) {
        this.b = b;
        this.seed = b.seedB;
    }

    static HospitalEndpoints register(BackendStub b) {
        HospitalEndpoints h = new HospitalEndpoints(b);
        b.route("/hrs/servlet/searchHospitalList", h::searchHospitals);
        b.route("/hrs/servlet/searchDoctorList", h::searchDoctors);
        b.route("/hrs/servlet/searchHospitalServices", h::searchServices);
        b.route("/hrs/servlet/getDeptTree", h::deptTree);
        b.route("/hrs/servlet/getRegsDurDate", h::regsDurDate);
        b.route("/hrs/servlet/getOneHospitalBaseDept", h::baseDepts);
        b.route("/hrs/servlet/getOneHospitalSerServlet", h::hospitalServices);
        b.route("/hrs/servlet/getHospitalServices", h::services);
        b.route("/hrs/servlet/saveRegRecord", h::saveRegRecord);
        b.route("/hrs/servlet/getRegRecordList", h::regRecords);
        b.route("/hrs/servlet/getServiceInfo", h::serviceInfo);
        b.route("/hrs/servlet/searchUserFavoriteList", h::favouriteList);
        b.route("/hrs/servlet/saveServiceRecord", h::saveServiceRecord);
        b.route("/hrs/servlet/saveUserFavorite", r -> favourite(h, r, true));
        b.route("/hrs/servlet/deleteUserFavoriteByType", r -> favourite(h, r, false));
        b.route("/hrs/servlet/jtbcApplyManageServlet", h::apply);
        b.route("/hrs/servlet/getUserJtbcApplyList", h::applications);
        b.route("/hrs/servlet/findOneDeptOrDoctorInfoServlet", h::deptInfo);
        b.route("/hrs/servlet/getOneDeptOrDoctorServicePackage", h::packages);
        b.route("/hrs/servlet/findDoctorsByHospital", h::hospitalDoctors);
        b.route("/hrs/servlet/searchBaseDeptList", h::baseDeptList);
        b.route("/hrs/servlet/getServicePackageInfo", h::packageInfo);
        b.route("/hrs/servlet/getSerCommForDeptOrDocManage", h::serviceEvaluations);
        b.route("/hrs/servlet/saveServicePackageRecordServlet", h::savePackageRecord);
        return h;
    }

    /** The hospital services one applies for, by their codes. */
    private static final Map<String, String> APPLIED = Map.of("yyzy", "首次住院", "yywz", "首次问诊",
            "jtbc", "家庭病床", "yysm", "预约上门", "yytj", "预约体检");

    /**
     * An application for a hospital's (or a doctor's) service, for the user himself (no patientId)
     * or a family member of the seed; kept unchecked (status 0) with the day it was made.
     */
    private JsonObject apply(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject body = body(request);
        String type = BackendStub.str(body, "type");
        List<JsonObject> hs = all("hospitals", x -> BackendStub.str(x, "id").equals(BackendStub.str(body, "hospitalId")));
        List<JsonObject> ds = all("doctors", d -> BackendStub.str(d, "code").equals(BackendStub.str(body, "doctorCode")));
        if (!ds.isEmpty()) {
            hs = List.of(hospital(BackendStub.str(ds.get(0), "hospitalcode")));
        }
        if (!APPLIED.containsKey(type)) {
            return BackendStub.answer("1", "服务不存在");
        }
        if (hs.isEmpty()) {
            return BackendStub.answer("1", "医院不存在");
        }
        if (BackendStub.str(body, "visitTime").compareTo(LocalDate.now().toString()) < 0) {
            return BackendStub.answer("1", "就诊时间不能早于今天");
        }
        JsonObject patient = user;
        String patientId = BackendStub.str(body, "patientId");
        if (!patientId.isEmpty()) {
            List<JsonObject> rs = all("relatives", r -> BackendStub.str(r, "id").equals(patientId)
                    && BackendStub.str(r, "ownerId").equals(BackendStub.str(user, "userId")));
            if (rs.isEmpty()) {
                return BackendStub.answer("1", "就诊人不存在");
            }
            patient = rs.get(0);
        }
        List<JsonObject> mine = applications.computeIfAbsent(BackendStub.str(user, "account"), k -> new ArrayList<>());
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(mine.size() + 1));
        a.addProperty("type", type);
        a.addProperty("typeName", APPLIED.get(type));
        a.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        a.addProperty("visitTime", BackendStub.str(body, "visitTime"));
        a.addProperty("address", BackendStub.str(body, "address"));
        a.addProperty("hospitalName", BackendStub.str(hs.get(0), "name"));
        a.addProperty("userName", patient.has("xm") ? BackendStub.str(patient, "xm") : BackendStub.str(patient, "name"));
        a.addProperty("sex", patient.has("sex") ? BackendStub.str(patient, "sex") : BackendStub.str(patient, "gender"));
        a.addProperty("mobile", BackendStub.str(patient, "mobile"));
        a.addProperty("status", "0");
        mine.add(a);
        return BackendStub.answer("0", "");
    }

    /** The user's applications made in the month (createTime yyyy-MM) and of the state sent (-1 all), newest first. */
    private JsonObject applications(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject body = body(request);
        String status = BackendStub.str(body, "status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : applications.getOrDefault(BackendStub.str(user, "account"), new ArrayList<>())) {
            if (BackendStub.str(a, "createTime").startsWith(BackendStub.str(body, "createTime"))
                    && ("-1".equals(status) || status.equals(BackendStub.str(a, "status")))) {
                found.add(0, a);
            }
        }
        return page(found, body);
    }

    /**
     * A department of a hospital (by its id and the department's code, a group or one of its
     * departments): its doctors' areas, online when one of them is, the services they offer.
     */
    private JsonObject deptInfo(JsonObject request) {
        JsonObject body = body(request);
        String code = BackendStub.str(body, "deptId");
        List<JsonObject> hs = all("hospitals", x -> BackendStub.str(x, "id").equals(BackendStub.str(body, "hospitalId")));
        JsonObject dept = null;
        java.util.Set<String> codes = new java.util.HashSet<>();
        for (JsonElement top : hs.isEmpty() ? new JsonArray() : hs.get(0).getAsJsonArray("depts")) {
            List<JsonElement> group = new ArrayList<>();
            group.add(top);
            top.getAsJsonObject().getAsJsonArray("children").forEach(group::add);
            for (JsonElement e : group) {
                if (BackendStub.str(e.getAsJsonObject(), "code").equals(code)) {
                    dept = e.getAsJsonObject();
                    group.forEach(g -> codes.add(BackendStub.str(g.getAsJsonObject(), "code")));
                    if (e != top) {
                        codes.clear();
                        codes.add(code);
                    }
                }
            }
        }
        if (dept == null) {
            return BackendStub.answer("1", "科室不存在");
        }
        JsonObject h = hs.get(0);
        JsonObject info = new JsonObject();
        info.addProperty("deptId", code);
        info.addProperty("deptCode", code);
        info.addProperty("deptName", BackendStub.str(dept, "name"));
        info.addProperty("hospitalId", BackendStub.str(h, "id"));
        info.addProperty("hospitalName", BackendStub.str(h, "name"));
        List<String> areas = new ArrayList<>();
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        String online = "0";
        String account = "";
        for (JsonObject d : all("doctors", d -> BackendStub.str(d, "hospitalcode").equals(BackendStub.str(h, "code"))
                && codes.contains(BackendStub.str(d, "deptCode")))) {
            areas.add(BackendStub.str(d, "expertArea"));
            d.getAsJsonArray("services").forEach(x -> names.add(x.getAsString()));
            online = "1".equals(BackendStub.str(d, "isOnline")) ? "1" : online;
            account = account.isEmpty() ? BackendStub.str(d, "account") : account;
        }
        info.addProperty("expertArea", String.join("、", areas));
        info.addProperty("isOnline", online);
        info.addProperty("account", account);
        JsonArray services = new JsonArray();
        for (String name : names) {
            services.add(serviceOut(name, code, account));
        }
        info.add("serviceList", services);
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("info", info);
        return reply;
    }

    /** A hospital's doctors (by its code), of the department sent or one of its departments, a page at a time. */
    private JsonObject hospitalDoctors(JsonObject request) {
        JsonObject body = body(request);
        JsonObject h = hospital(BackendStub.str(body, "hospitalCode"));
        if (h == null) {
            return BackendStub.answer("1", "医院不存在");
        }
        String dept = BackendStub.str(body, "deptCode");
        java.util.Set<String> codes = new java.util.HashSet<>();
        codes.add(dept);
        for (JsonElement top : h.getAsJsonArray("depts")) {
            if (BackendStub.str(top.getAsJsonObject(), "code").equals(dept)) {
                top.getAsJsonObject().getAsJsonArray("children").forEach(c -> codes.add(BackendStub.str(c.getAsJsonObject(), "code")));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : all("doctors", d -> BackendStub.str(d, "hospitalcode").equals(BackendStub.str(h, "code"))
                && (dept.isEmpty() || codes.contains(BackendStub.str(d, "deptCode"))))) {
            found.add(marked(doctorOut(d), request, "2"));
        }
        return page(found, body);
    }

    /** The hospitals' department groups (by name), each with its departments (by name, the first code). */
    private JsonObject baseDeptList(JsonObject request) {
        Map<String, Map<String, String>> groups = new java.util.LinkedHashMap<>();
        Map<String, String> groupCodes = new HashMap<>();
        for (JsonObject h : all("hospitals", x -> true)) {
            for (JsonElement top : h.getAsJsonArray("depts")) {
                String name = BackendStub.str(top.getAsJsonObject(), "name");
                groupCodes.putIfAbsent(name, BackendStub.str(top.getAsJsonObject(), "code"));
                Map<String, String> children = groups.computeIfAbsent(name, k -> new java.util.LinkedHashMap<>());
                for (JsonElement c : top.getAsJsonObject().getAsJsonArray("children")) {
                    children.putIfAbsent(BackendStub.str(c.getAsJsonObject(), "name"), BackendStub.str(c.getAsJsonObject(), "code"));
                }
            }
        }
        JsonArray list = new JsonArray();
        groups.forEach((name, children) -> {
            JsonObject g = new JsonObject();
            g.addProperty("code", groupCodes.get(name));
            g.addProperty("name", name);
            JsonArray cs = new JsonArray();
            children.forEach((n, code) -> {
                JsonObject c = new JsonObject();
                c.addProperty("deptCode", code);
                c.addProperty("deptName", n);
                cs.add(c);
            });
            g.add("children", cs);
            list.add(g);
        });
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("list", list);
        return reply;
    }

    /** A service package of the seed (by id) with its services. */
    private JsonObject packageInfo(JsonObject request) {
        List<JsonObject> found = seed.has("servicePackages") ? all("servicePackages",
                p -> BackendStub.str(p, "id").equals(BackendStub.str(body(request), "id"))) : new ArrayList<>();
        if (found.isEmpty()) {
            return BackendStub.answer("1", "套餐不存在");
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("ServicePackageInfo", found.get(0));
        return reply;
    }

    /** The evaluations of a service or package (hosSerId) in the seed, of the kind sent (evalVal 0 good, 1 middle, 2 bad; "" all). */
    private JsonObject serviceEvaluations(JsonObject request) {
        JsonObject body = body(request);
        List<JsonObject> found = seed.has("serviceEvaluations") ? all("serviceEvaluations", e -> BackendStub.str(e, "hosSerId")
                .equals(BackendStub.str(body, "hosSerId")) && matches(e, "evalVal", body, "evalVal")) : new ArrayList<>();
        return page(found, body);
    }

    /** The service packages of the seed offered by the hospital, department or doctor sent. */
    private JsonObject packages(JsonObject request) {
        JsonObject body = body(request);
        List<JsonObject> found = seed.has("servicePackages") ? all("servicePackages", p -> matches(p, "hospitalId", body, "hospitalId")
                && matches(p, "deptId", body, "deptId") && matches(p, "doctorId", body, "doctorId")) : new ArrayList<>();
        return page(found, body);
    }

    private static JsonObject body(JsonObject request) {
        return request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
    }

    /** Empty or not sent: no filter; else equal. */
    private static boolean matches(JsonObject o, String field, JsonObject body, String asked) {
        String value = BackendStub.str(body, asked);
        return value.isEmpty() || value.equals(BackendStub.str(o, field));
    }

    private static boolean named(JsonObject o, JsonObject body, String asked) {
        return BackendStub.str(o, "name").contains(BackendStub.str(body, asked));
    }

    private List<JsonObject> all(String key, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            if (keep.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    JsonObject hospital(String code) {
        List<JsonObject> found = all("hospitals", h -> BackendStub.str(h, "code").equals(code));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A doctor as the lists give it: with its hospital's name. */
    private JsonObject doctorOut(JsonObject d) {
        JsonObject out = d.deepCopy();
        out.remove("schedule");
        JsonObject h = hospital(BackendStub.str(d, "hospitalcode"));
        out.addProperty("hospitalName", h == null ? "" : BackendStub.str(h, "name"));
        return out;
    }

    private static JsonObject hospitalOut(JsonObject h) {
        JsonObject out = h.deepCopy();
        out.remove("depts");
        return out;
    }

    /** The page asked for (pageNum from 1, pageSize rows) of what was found, with the count of all. */
    private static JsonObject page(List<JsonObject> found, JsonObject body) {
        int size = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 20;
        int num = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(found.size(), num * size); i++) {
            list.add(found.get(i));
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("total", found.size());
        reply.addProperty("pageNum", num);
        reply.add("list", list);
        return reply;
    }

    private JsonObject searchHospitals(JsonObject request) {
        JsonObject body = body(request);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : all("hospitals", h -> named(h, body, "name")
                && matches(h, "provinceCode", body, "provinceCode") && matches(h, "cityCode", body, "cityCode")
                && matches(h, "districtCode", body, "districtCode") && matches(h, "rank", body, "rank"))) {
            found.add(marked(hospitalOut(h), request, "1"));
        }
        return page(found, body);
    }

    private java.util.Set<String> favouritesOf(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        return user == null ? new java.util.HashSet<>()
                : favourites.computeIfAbsent(BackendStub.str(user, "account"), k -> new java.util.HashSet<>());
    }

    /** The hospital or doctor with the user's favourite mark. */
    private JsonObject marked(JsonObject o, JsonObject request, String type) {
        o.addProperty("favourite", favouritesOf(request).contains(type + " " + BackendStub.str(o, "id")));
        return o;
    }

    /** Adds or removes the user's favourite of the type (1 hospital, 2 doctor) and id sent. */
    private static JsonObject favourite(HospitalEndpoints h, JsonObject request, boolean add) {
        JsonObject body = body(request);
        if (h.b.accountOfB(request) == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        String key = BackendStub.str(body, "type") + " " + BackendStub.str(body, "entityId");
        if (add) {
            h.favouritesOf(request).add(key);
        } else {
            h.favouritesOf(request).remove(key);
        }
        return BackendStub.answer("0", "");
    }

    /** The user's favourite hospitals (type 1) or doctors (2), a page at a time. */
    private JsonObject favouriteList(JsonObject request) {
        if (b.accountOfB(request) == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject body = body(request);
        String type = BackendStub.str(body, "type");
        java.util.Set<String> mine = favouritesOf(request);
        List<JsonObject> found = new ArrayList<>();
        if ("1".equals(type)) {
            for (JsonObject h : all("hospitals", x -> mine.contains("1 " + BackendStub.str(x, "id")))) {
                found.add(marked(hospitalOut(h), request, "1"));
            }
        } else {
            for (JsonObject d : all("doctors", x -> mine.contains("2 " + BackendStub.str(x, "id")))) {
                found.add(marked(doctorOut(d), request, "2"));
            }
        }
        return page(found, body);
    }

    /** The hospital (by code) with its first-level departments. */
    private JsonObject baseDepts(JsonObject request) {
        JsonObject h = hospital(BackendStub.str(body(request), "hospitalCode"));
        if (h == null) {
            return BackendStub.answer("1", "医院不存在");
        }
        JsonObject info = marked(hospitalOut(h), request, "1");
        JsonArray depts = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("depts")) {
            JsonObject d = new JsonObject();
            d.addProperty("code", BackendStub.str(e.getAsJsonObject(), "code"));
            d.addProperty("name", BackendStub.str(e.getAsJsonObject(), "name"));
            depts.add(d);
        }
        info.add("depts", depts);
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("hospitalInfo", info);
        return reply;
    }

    /**
     * A hospital's (by id) services of the code sent (all for none): type "1" its departments
     * with the services their doctors offer (ksmap), else its doctors offering any (ysmap).
     */
    private JsonObject hospitalServices(JsonObject request) {
        JsonObject body = body(request);
        List<JsonObject> hs = all("hospitals", x -> BackendStub.str(x, "id").equals(BackendStub.str(body, "hospitalId")));
        if (hs.isEmpty()) {
            return BackendStub.answer("1", "医院不存在");
        }
        JsonObject h = hs.get(0);
        String code = BackendStub.str(body, "serviceCode");
        List<JsonObject> doctors = all("doctors", d -> BackendStub.str(d, "hospitalcode").equals(BackendStub.str(h, "code"))
                && d.getAsJsonArray("services").size() > 0 && (code.isEmpty() || offers(d, code)));
        List<JsonObject> found = new ArrayList<>();
        if ("1".equals(BackendStub.str(body, "type"))) {
            for (JsonElement top : h.getAsJsonArray("depts")) {
                for (JsonElement e : top.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject dept = e.getAsJsonObject();
                    JsonArray services = new JsonArray();
                    java.util.Set<String> names = new java.util.LinkedHashSet<>();
                    for (JsonObject d : doctors) {
                        if (BackendStub.str(d, "deptCode").equals(BackendStub.str(dept, "code"))) {
                            d.getAsJsonArray("services").forEach(s -> names.add(s.getAsString()));
                        }
                    }
                    for (String name : names) {
                        services.add(serviceOut(name, BackendStub.str(dept, "code"), ""));
                    }
                    if (!names.isEmpty()) {
                        JsonObject out = new JsonObject();
                        out.addProperty("deptId", BackendStub.str(dept, "code"));
                        out.addProperty("deptName", BackendStub.str(dept, "name"));
                        out.addProperty("hospitalId", BackendStub.str(h, "id"));
                        out.addProperty("hospitalName", BackendStub.str(h, "name"));
                        out.add("serviceList", services);
                        found.add(out);
                    }
                }
            }
        } else {
            for (JsonObject d : doctors) {
                found.add(marked(doctorOut(d), request, "2"));
            }
        }
        JsonObject reply = page(found, body);
        reply.add("1".equals(BackendStub.str(body, "type")) ? "ksmap" : "ysmap", reply.remove("list"));
        return reply;
    }

    /** A service offered (by a hospital, department or doctor: owner) with its code and price; null for one unknown. */
    JsonObject serviceOut(String name, String owner, String account) {
        for (JsonObject kind : all("serviceKinds", k -> BackendStub.str(k, "name").equals(name))) {
            JsonObject s = kind.deepCopy();
            s.addProperty("hosSerId", owner + "-" + BackendStub.str(kind, "code"));
            s.addProperty("oriPrice", BackendStub.str(kind, "price"));
            s.addProperty("account", account);
            return s;
        }
        return null;
    }

    /** The service offered under the id given (owner code - service code), or null. */
    private JsonObject service(String hosSerId) {
        int dash = hosSerId.lastIndexOf('-');
        if (dash < 0) {
            return null;
        }
        String owner = hosSerId.substring(0, dash);
        String code = hosSerId.substring(dash + 1);
        List<JsonObject> owners = all("doctors", d -> BackendStub.str(d, "code").equals(owner));
        owners.addAll(all("hospitals", x -> BackendStub.str(x, "code").equals(owner)));
        for (JsonObject o : owners) {
            for (JsonElement e : o.getAsJsonArray("services")) {
                JsonObject s = serviceOut(e.getAsString(), owner, BackendStub.str(o, "account"));
                if (s != null && BackendStub.str(s, "code").equals(code)) {
                    s.addProperty("providerName", BackendStub.str(o, "name"));
                    return s;
                }
            }
        }
        return null;
    }

    private JsonObject serviceInfo(JsonObject request) {
        JsonObject s = service(BackendStub.str(body(request), "hosSerId"));
        if (s == null) {
            return BackendStub.answer("1", "服务不存在");
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("ServicePackageInfo", s);
        return reply;
    }

    /** An order of the services sent (id, count), unpaid, at their prices; answers its number. */
    private JsonObject saveServiceRecord(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonArray items = new JsonArray();
        double total = 0;
        JsonObject body = body(request);
        for (JsonElement e : body.has("list") ? body.getAsJsonArray("list") : new JsonArray()) {
            JsonObject s = service(BackendStub.str(e.getAsJsonObject(), "id"));
            int count;
            try {
                count = Integer.parseInt(BackendStub.str(e.getAsJsonObject(), "count"));
            } catch (NumberFormatException x) {
                count = 0;
            }
            if (s == null || count < 1) {
                return BackendStub.answer("1", "服务不存在");
            }
            s.addProperty("count", count);
            total += count * Double.parseDouble(BackendStub.str(s, "price"));
            items.add(s);
        }
        if (items.size() == 0) {
            return BackendStub.answer("1", "请选择服务");
        }
        return newOrder(user, items, total);
    }

    /** An order of the seed's service packages sent (id), unpaid, at their prices; answers its number. */
    private JsonObject savePackageRecord(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonArray items = new JsonArray();
        double total = 0;
        JsonObject body = body(request);
        for (JsonElement e : body.has("list") ? body.getAsJsonArray("list") : new JsonArray()) {
            List<JsonObject> found = all("servicePackages", p -> BackendStub.str(p, "id").equals(BackendStub.str(e.getAsJsonObject(), "id")));
            if (found.isEmpty()) {
                return BackendStub.answer("1", "服务包不存在");
            }
            JsonObject p = found.get(0).deepCopy();
            p.addProperty("count", 1);
            total += p.get("price").getAsDouble();
            items.add(p);
        }
        if (items.size() == 0) {
            return BackendStub.answer("1", "请选择服务包");
        }
        return newOrder(user, items, total);
    }

    private JsonObject newOrder(JsonObject user, JsonArray items, double total) {
        List<JsonObject> orders = serviceOrders.computeIfAbsent(BackendStub.str(user, "account"), k -> new ArrayList<>());
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", String.format("FW%s%04d", BackendStub.str(user, "account"), orders.size() + 1));
        order.addProperty("totalPrice", total);
        order.addProperty("status", "0");
        order.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        order.addProperty("userAccount", BackendStub.str(user, "account"));
        order.add("list", items);
        orders.add(order);
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("orderNo", BackendStub.str(order, "orderNo"));
        return reply;
    }

    /** The services of a doctor (doctorId sent) or else of a hospital (hospitalId), a page at a time. */
    private JsonObject services(JsonObject request) {
        JsonObject body = body(request);
        String doctorId = BackendStub.str(body, "doctorId");
        List<JsonObject> owners = doctorId.isEmpty()
                ? all("hospitals", x -> BackendStub.str(x, "id").equals(BackendStub.str(body, "hospitalId")))
                : all("doctors", x -> BackendStub.str(x, "id").equals(doctorId));
        if (owners.isEmpty()) {
            return BackendStub.answer("1", doctorId.isEmpty() ? "医院不存在" : "医生不存在");
        }
        JsonObject owner = owners.get(0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : owner.getAsJsonArray("services")) {
            JsonObject s = serviceOut(e.getAsString(), BackendStub.str(owner, "code"), BackendStub.str(owner, "account"));
            if (s != null) {
                found.add(s);
            }
        }
        return page(found, body);
    }

    /** Doctors by name, department, title, hospital, and their hospital's province and city. */
    private JsonObject searchDoctors(JsonObject request) {
        JsonObject body = body(request);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : all("doctors", d -> named(d, body, "name") && matches(d, "deptCode", body, "deptCode")
                && matches(d, "title", body, "jobTitle") && matches(d, "hospitalcode", body, "hospitalCode"))) {
            JsonObject h = hospital(BackendStub.str(d, "hospitalcode"));
            if (h != null && matches(h, "provinceCode", body, "areaCode") && matches(h, "cityCode", body, "districtCode")) {
                found.add(marked(doctorOut(d), request, "2"));
            }
        }
        return page(found, body);
    }

    private static boolean offers(JsonObject o, String service) {
        for (JsonElement s : o.getAsJsonArray("services")) {
            if (s.getAsString().contains(service)) {
                return true;
            }
        }
        return false;
    }

    /** The hospitals (type "1") or doctors (type "2") offering a service of the name sent. */
    private JsonObject searchServices(JsonObject request) {
        JsonObject body = body(request);
        String service = BackendStub.str(body, "name");
        List<JsonObject> found = new ArrayList<>();
        Predicate<JsonObject> inArea = h -> h != null && matches(h, "provinceCode", body, "provinceID")
                && matches(h, "cityCode", body, "cityID") && matches(h, "districtCode", body, "areaID")
                && matches(h, "rank", body, "rank");
        if ("2".equals(BackendStub.str(body, "type"))) {
            for (JsonObject d : all("doctors", d -> offers(d, service)
                    && inArea.test(hospital(BackendStub.str(d, "hospitalcode"))))) {
                found.add(doctorOut(d));
            }
        } else {
            for (JsonObject h : all("hospitals", h -> offers(h, service) && inArea.test(h))) {
                found.add(hospitalOut(h));
            }
        }
        return page(found, body);
    }

    private JsonObject deptTree(JsonObject request) {
        JsonObject h = hospital(BackendStub.str(body(request), "hospitalCode"));
        if (h == null) {
            return BackendStub.answer("1", "医院不存在");
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("list", h.getAsJsonArray("depts").deepCopy());
        return reply;
    }

    /**
     * Books a place (reginfoID: doctor code, date, time of day) for the user or the family member
     * sent (patientId), while the doctor works then and places are left.
     */
    private JsonObject saveRegRecord(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject body = body(request);
        String[] place = BackendStub.str(body, "reginfoID").split(" ");
        List<JsonObject> doctors = all("doctors", d -> BackendStub.str(d, "code").equals(place[0]));
        if (place.length != 3 || doctors.isEmpty()) {
            return BackendStub.answer("1", "挂号序号不存在");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(place[1]);
        } catch (DateTimeParseException e) {
            return BackendStub.answer("1", "挂号序号不存在");
        }
        int total = -1;
        for (JsonElement e : doctors.get(0).getAsJsonArray("schedule")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("weekDay").getAsInt() == day.getDayOfWeek().getValue() && BackendStub.str(s, "timeFlag").equals(place[2])) {
                total = s.get("totalCount").getAsInt();
            }
        }
        String key = String.join(" ", place);
        if (total < 0) {
            return BackendStub.answer("1", "医生该时段不出诊");
        }
        if (booked.getOrDefault(key, 0) >= total) {
            return BackendStub.answer("1", "该时段已约满");
        }
        booked.merge(key, 1, Integer::sum);
        JsonObject d = doctorOut(doctors.get(0));
        JsonObject record = new JsonObject();
        List<JsonObject> records = regRecords.computeIfAbsent(BackendStub.str(user, "account"), k -> new ArrayList<>());
        record.addProperty("id", String.valueOf(records.size() + 1));
        record.addProperty("patientId", BackendStub.str(body, "patientId"));
        record.addProperty("type", BackendStub.str(body, "type"));
        record.addProperty("hospitalName", BackendStub.str(d, "hospitalName"));
        record.addProperty("deptName", BackendStub.str(d, "deptName"));
        record.addProperty("doctorName", BackendStub.str(d, "name"));
        record.addProperty("regDate", place[1]);
        record.addProperty("timeFlag", place[2]);
        record.addProperty("status", "1");
        records.add(record);
        return BackendStub.answer("0", "");
    }

    /** The user's registrations of the month (visitTime yyyy-MM) and state sent, newest first. */
    private JsonObject regRecords(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject body = body(request);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : regRecords.getOrDefault(BackendStub.str(user, "account"), new ArrayList<>())) {
            if (BackendStub.str(r, "regDate").startsWith(BackendStub.str(body, "visitTime")) && matches(r, "status", body, "status")) {
                found.add(0, r);
            }
        }
        return page(found, body);
    }

    /** Each day from beginDate to endDate on which the doctor works, with the places left. */
    private JsonObject regsDurDate(JsonObject request) {
        JsonObject body = body(request);
        List<JsonObject> doctors = all("doctors", d -> BackendStub.str(d, "code").equals(BackendStub.str(body, "doctorCode")));
        if (doctors.isEmpty()) {
            return BackendStub.answer("1", "医生不存在");
        }
        LocalDate begin;
        LocalDate end;
        try {
            begin = LocalDate.parse(BackendStub.str(body, "beginDate"));
            end = LocalDate.parse(BackendStub.str(body, "endDate"));
        } catch (DateTimeParseException e) {
            return BackendStub.answer("001", "日期格式错误");
        }
        JsonArray list = new JsonArray();
        for (LocalDate day = begin; !day.isAfter(end); day = day.plusDays(1)) {
            for (JsonElement e : doctors.get(0).getAsJsonArray("schedule")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("weekDay").getAsInt() == day.getDayOfWeek().getValue()) {
                    int total = s.get("totalCount").getAsInt();
                    String timeFlag = BackendStub.str(s, "timeFlag");
                    JsonObject date = new JsonObject();
                    date.addProperty("regDate", day.toString());
                    date.addProperty("weekDay", WEEK_DAYS[day.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue()]);
                    date.addProperty("timeFlag", timeFlag);
                    date.addProperty("totalCount", String.valueOf(total));
                    String place = BackendStub.str(body, "doctorCode") + " " + day + " " + timeFlag;
                    date.addProperty("leaveCount", String.valueOf(total - booked.getOrDefault(place, 0)));
                    date.addProperty("reginfoID", place);
                    list.add(date);
                }
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("list", list);
        return reply;
    }

    /** My service orders (list, an order's service details, cancel or delete, a recommend code), and their payment page. */
    void orderRoutes(BackendStub b, ShopEndpoints shop) {
        b.route("/hrs/servlet/searchMyServiceOrderList", this::myServiceOrders);
        b.route("/hrs/servlet/getOrderServiceOrPackageDetails", this::orderDetails);
        b.route("/hrs/servlet/delOrCancelServiceOrder", this::delOrCancelOrder);
        b.route("/mms/servlet/saveRecomendCode", this::recommendCode);
        b.route("/hrs/servlet/searchMyOrderHosServicesByUser", this::boughtServices);
        b.route("/hrs/servlet/getServiceByDocOrDeptServlet", this::servicesToBuy);
        b.route("/hrs/servlet/newHealthServiceLog", this::newServiceLog);
        b.route("/hrs/servlet/searchYczdHistoryServiceLogsByUser", r -> serviceLogs(r, "yczd"));
        b.route("/hrs/servlet/searchFreeAskServiceLogsByUser", r -> serviceLogs(r, "mftw"));
        b.route("/hrs/servlet/searchIllnessTypesServlet", r -> {
            JsonObject reply = BackendStub.answer("0", "");
            reply.add("list", seed.get("illnessTypes").deepCopy());
            return reply;
        });
        b.route("/hrs/servlet/searchHistoryServiceLogsByUser", r -> serviceLogs(r, null));
        b.route("/hrs/servlet/getYczdServiceLogInfo", r -> serviceLog(r, true));
        b.route("/hrs/servlet/getHistoryServiceLogByUser", r -> serviceLog(r, false));
        b.route("/hrs/servlet/evaluateServiceLogByUser", this::evaluateServiceLog);
        b.route("/hrs/servlet/searchHomeServiceBooksByUser", r -> b.accountOfB(r) == null
                ? BackendStub.answer("002", "请重新登录") : page(new ArrayList<>(), body(r)));
        shop.serviceOrder = no -> {
            for (List<JsonObject> orders : serviceOrders.values()) {
                for (JsonObject o : orders) {
                    if (BackendStub.str(o, "orderNo").equals(no)) {
                        JsonObject out = o.deepCopy();
                        out.addProperty("orderStatus", Integer.parseInt(BackendStub.str(o, "status")));
                        return out;
                    }
                }
            }
            return null;
        };
    }

    /** The user's order of the number sent, or null. */
    private JsonObject order(JsonObject user, String orderNo) {
        for (JsonObject o : serviceOrders.getOrDefault(BackendStub.str(user, "account"), new ArrayList<>())) {
            if (BackendStub.str(o, "orderNo").equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    /** An order as the list gives it: its lines with their providers (a doctor or a hospital). */
    private JsonObject orderOut(JsonObject o) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"orderNo", "createTime", "status", "totalPrice", "userAccount"}) {
            out.add(key, o.get(key));
        }
        JsonArray items = new JsonArray();
        int i = 0;
        for (JsonElement e : o.getAsJsonArray("list")) {
            JsonObject s = e.getAsJsonObject();
            boolean single = s.has("hosSerId"); // else a package of the seed (by its hospital or doctor id)
            String owner = single ? BackendStub.str(s, "hosSerId").substring(0, BackendStub.str(s, "hosSerId").lastIndexOf('-'))
                    : BackendStub.str(s, "doctorId").isEmpty() ? BackendStub.str(all("hospitals", x -> BackendStub.str(x, "id").equals(BackendStub.str(s, "hospitalId"))).get(0), "code")
                    : BackendStub.str(all("doctors", x -> BackendStub.str(x, "id").equals(BackendStub.str(s, "doctorId"))).get(0), "code");
            JsonObject item = new JsonObject();
            item.addProperty("serviceRecordId", BackendStub.str(o, "orderNo") + "-" + i++);
            item.addProperty("flag", single ? 1 : 2);
            item.addProperty(single ? "serviceName" : "servicePackageName", BackendStub.str(s, "name"));
            if (!single) {
                item.addProperty("servicePackageId", BackendStub.str(s, "id"));
            }
            item.addProperty("price", BackendStub.str(s, "price"));
            item.addProperty("serviceProviderName", BackendStub.str(s, single ? "providerName" : "seller"));
            List<JsonObject> doctors = all("doctors", d -> BackendStub.str(d, "code").equals(owner));
            JsonObject h = hospital(doctors.isEmpty() ? owner : BackendStub.str(doctors.get(0), "hospitalcode"));
            item.addProperty("serviceProviderHospitalName", h == null ? "" : BackendStub.str(h, "name"));
            item.addProperty("serviceProviderDeptName", doctors.isEmpty() ? "" : BackendStub.str(doctors.get(0), "deptName"));
            if (!doctors.isEmpty()) {
                item.add("doctor", doctorOut(doctors.get(0)));
            } else if (h != null) {
                item.add("hospital", hospitalOut(h));
            }
            items.add(item);
        }
        out.add("orderItems", items);
        return out;
    }

    /** The user's service orders of the state sent (none: all), newest first, a page at a time. */
    private JsonObject myServiceOrders(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject body = body(request);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : serviceOrders.getOrDefault(BackendStub.str(user, "account"), new ArrayList<>())) {
            if (matches(o, "status", body, "status")) {
                found.add(0, orderOut(o));
            }
        }
        return page(found, body);
    }

    /** The service details of an order's line (serviceRecordId "orderNo-line"): what it is, bought and used. */
    private JsonObject orderDetails(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        String id = BackendStub.str(body(request), "serviceRecordId");
        int dash = id.lastIndexOf('-');
        JsonObject o = dash < 0 ? null : order(user, id.substring(0, dash));
        JsonArray lines = o == null ? new JsonArray() : o.getAsJsonArray("list");
        int line;
        try {
            line = Integer.parseInt(id.substring(dash + 1));
        } catch (NumberFormatException x) {
            line = -1;
        }
        if (line < 0 || line >= lines.size()) {
            return BackendStub.answer("1", "服务记录不存在");
        }
        JsonObject s = lines.get(line).getAsJsonObject();
        JsonObject detail = new JsonObject();
        detail.addProperty("serviceName", BackendStub.str(s, "name"));
        detail.addProperty("serviceProviderName", BackendStub.str(s, "providerName"));
        detail.addProperty("price", BackendStub.str(s, "price"));
        detail.add("count", s.get("count"));
        detail.addProperty("usedCount", 0);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("servicePackageDetails", details);
        return reply;
    }

    /** opt 2 cancels an unpaid order (state 6), opt 1 deletes a cancelled or closed one. */
    private JsonObject delOrCancelOrder(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject body = body(request);
        JsonObject o = order(user, BackendStub.str(body, "orderNo"));
        if (o == null) {
            return BackendStub.answer("1", "订单不存在");
        }
        String status = BackendStub.str(o, "status");
        if ("2".equals(BackendStub.str(body, "opt"))) {
            if (!"0".equals(status)) {
                return BackendStub.answer("1", "该订单不能取消");
            }
            o.addProperty("status", "6");
        } else if ("1".equals(BackendStub.str(body, "opt")) && ("6".equals(status) || "4".equals(status))) {
            serviceOrders.get(BackendStub.str(user, "account")).remove(o);
        } else {
            return BackendStub.answer("1", "该订单不能删除");
        }
        return BackendStub.answer("0", "");
    }

    /** A recommend code on an order: another user's account or phone, once an order. */
    private JsonObject recommendCode(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject body = body(request);
        JsonObject o = order(user, BackendStub.str(body, "orderNo"));
        if (o == null) {
            return BackendStub.answer("1", "订单不存在");
        }
        String code = BackendStub.str(body, "recommendCode");
        boolean known = false;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            known |= !BackendStub.str(u, "account").equals(BackendStub.str(user, "account")) && (code.equals(BackendStub.str(u, "account")) || code.equals(BackendStub.str(u, "mobile")));
        }
        JsonObject reply = BackendStub.answer("0", o.has("recommendCode") ? "该订单已使用推荐码" : known ? "推荐码使用成功" : "推荐码无效");
        reply.addProperty("usable", !o.has("recommendCode") && known ? "1" : "0");
        if (known && !o.has("recommendCode")) {
            o.addProperty("recommendCode", code);
        }
        return reply;
    }

    /** Service logs (a remote diagnosis asked, …), per user account. */
    final Map<String, List<JsonObject>> serviceLogs = new HashMap<>();

    /** The lines of the user's paid orders, as services bought (hsId "orderNo-line"), of a type or all. */
    private List<JsonObject> bought(JsonObject user, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : serviceOrders.getOrDefault(BackendStub.str(user, "account"), new ArrayList<>())) {
            JsonObject out = orderOut(o);
            int i = 0;
            for (JsonElement e : o.getAsJsonArray("list")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject item = out.getAsJsonArray("orderItems").get(i++).getAsJsonObject();
                if ("1".equals(BackendStub.str(o, "status")) && (type == null || type.equals(BackendStub.str(s, "code")))) {
                    JsonObject bought = new JsonObject();
                    String hsId = BackendStub.str(item, "serviceRecordId");
                    bought.addProperty("hsId", hsId);
                    bought.addProperty("hsType", BackendStub.str(s, "code"));
                    bought.addProperty("serviceName", BackendStub.str(s, "name"));
                    bought.addProperty("serviceProviderName", BackendStub.str(s, "providerName"));
                    bought.addProperty("serviceProviderAccount", BackendStub.str(s, "account"));
                    bought.addProperty("deptName", BackendStub.str(item, "serviceProviderDeptName"));
                    bought.add("totalCount", s.get("count"));
                    bought.addProperty("usedCount", serviceLogs.getOrDefault(BackendStub.str(user, "account"), new ArrayList<>())
                            .stream().filter(l -> hsId.equals(BackendStub.str(l, "hsId"))).count());
                    found.add(bought);
                }
            }
        }
        return found;
    }

    private JsonObject boughtServices(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        String type = BackendStub.str(body(request), "serviceType");
        return page(bought(user, type.isEmpty() ? null : type), body(request));
    }

    /** The doctors' services of a type (code), by the words in the doctor's or department's name. */
    private JsonObject servicesToBuy(JsonObject request) {
        JsonObject body = body(request);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : all("doctors", x -> true)) {
            JsonObject doctor = doctorOut(d);
            for (JsonElement e : d.getAsJsonArray("services")) {
                JsonObject s = serviceOut(e.getAsString(), BackendStub.str(d, "code"), BackendStub.str(d, "account"));
                if (s != null && BackendStub.str(s, "code").equals(BackendStub.str(body, "code"))
                        && (BackendStub.str(d, "name") + BackendStub.str(d, "deptName")).contains(BackendStub.str(body, "name"))) {
                    JsonObject out = new JsonObject();
                    out.addProperty("serviceId", BackendStub.str(s, "code"));
                    out.addProperty("hosSerId", BackendStub.str(s, "hosSerId"));
                    out.addProperty("serviceName", BackendStub.str(s, "name"));
                    out.addProperty("price", Double.parseDouble(BackendStub.str(s, "price")));
                    out.addProperty("oriPrice", Double.parseDouble(BackendStub.str(s, "price")));
                    for (String key : new String[] {"deptName", "expertArea", "hospitalName", "account", "isOnline"}) {
                        out.add(key, doctor.get(key));
                    }
                    out.addProperty("doctorName", BackendStub.str(d, "name"));
                    out.addProperty("doctorId", BackendStub.str(d, "id"));
                    found.add(out);
                }
            }
        }
        return page(found, body);
    }

    /** A new service log of a service the user bought (hsId) and has uses of left: what he sent. */
    private JsonObject newServiceLog(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject body = body(request);
        JsonObject service = null;
        for (JsonObject s : bought(user, null)) {
            service = BackendStub.str(s, "hsId").equals(BackendStub.str(body, "hsId")) ? s : service;
        }
        boolean free = "mftw".equals(BackendStub.str(body, "type")); // a free question needs no service bought
        if (free) {
            service = new JsonObject();
            service.addProperty("usedCount", 0);
            service.addProperty("totalCount", 1);
        }
        if (service == null) {
            return BackendStub.answer("1", "未购买该服务");
        }
        if (service.get("usedCount").getAsInt() >= service.get("totalCount").getAsInt()) {
            return BackendStub.answer("1", "服务次数已用完");
        }
        List<JsonObject> logs = serviceLogs.computeIfAbsent(BackendStub.str(user, "account"), k -> new ArrayList<>());
        JsonObject log = new JsonObject();
        log.addProperty("serviceLogId", "SL" + BackendStub.str(user, "account") + (logs.size() + 1));
        log.addProperty("serviceLogType", BackendStub.str(body, "type"));
        log.addProperty("hsId", BackendStub.str(body, "hsId"));
        log.addProperty("userAccount", BackendStub.str(user, "account"));
        log.addProperty("hsDoctorName", BackendStub.str(service, "serviceProviderName"));
        log.addProperty("hsDeptName", BackendStub.str(service, "deptName"));
        log.addProperty("serviceProviderAccount", BackendStub.str(service, "serviceProviderAccount"));
        log.addProperty("serviceStatus", 0);
        log.addProperty("evaluateStatus", 0);
        log.addProperty("applyTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        log.add("contents", body.has("serviceLogContents") ? body.get("serviceLogContents") : new JsonArray());
        StringBuilder problem = new StringBuilder();
        for (JsonElement c : log.getAsJsonArray("contents")) {
            problem.append("0".equals(BackendStub.str(c.getAsJsonObject(), "type")) ? BackendStub.str(c.getAsJsonObject(), "content") : "");
        }
        log.addProperty("problem", problem.toString());
        for (JsonObject t : all("illnessTypes", t -> BackendStub.str(t, "id").equals(BackendStub.str(body, "illnessTypeId")))) {
            log.addProperty("illnessTypeName", BackendStub.str(t, "name"));
        }
        logs.add(log);
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("serviceLogId", BackendStub.str(log, "serviceLogId"));
        return reply;
    }

    /** The user's service logs of a type (yczd; or the one sent), by doctor, evaluation and days asked. */
    private JsonObject serviceLogs(JsonObject request, String type) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject body = body(request);
        String kind = type != null ? type : BackendStub.str(body, "serviceType");
        String from = BackendStub.str(body, "startDate");
        String to = BackendStub.str(body, "endDate");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject log : serviceLogs.getOrDefault(BackendStub.str(user, "account"), new ArrayList<>())) {
            String day = BackendStub.str(log, "applyTime").substring(0, 10);
            if (kind.equals(BackendStub.str(log, "serviceLogType")) && BackendStub.str(log, "hsDoctorName").contains(BackendStub.str(body, "keyWords"))
                    && matches(log, "evaluateStatus", body, "evaluateStatus")
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                JsonObject out = log.deepCopy();
                out.remove("contents");
                found.add(0, out);
            }
        }
        return page(found, body);
    }

    private JsonObject log(JsonObject user, String id) {
        for (JsonObject log : serviceLogs.getOrDefault(BackendStub.str(user, "account"), new ArrayList<>())) {
            if (BackendStub.str(log, "serviceLogId").equals(id)) {
                return log;
            }
        }
        return null;
    }

    /** A service log by its id: with what was sent (a remote diagnosis's detail) or as the lists give it. */
    private JsonObject serviceLog(JsonObject request, boolean detail) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject log = log(user, BackendStub.str(body(request), "serviceLogId"));
        if (log == null) {
            return BackendStub.answer("1", "服务记录不存在");
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("obj", log.deepCopy());
        if (!detail) {
            reply.getAsJsonObject("obj").remove("contents");
        }
        return reply;
    }

    /** The user's evaluation of a service log that ended, once. */
    private JsonObject evaluateServiceLog(JsonObject request) {
        JsonObject user = b.accountOfB(request);
        if (user == null) {
            return BackendStub.answer("002", "请重新登录");
        }
        JsonObject body = body(request);
        JsonObject log = log(user, BackendStub.str(body, "serviceLogId"));
        if (log == null) {
            return BackendStub.answer("1", "服务记录不存在");
        }
        if (log.get("serviceStatus").getAsInt() == 0) {
            return BackendStub.answer("1", "服务尚未结束");
        }
        if (log.get("evaluateStatus").getAsInt() == 1) {
            return BackendStub.answer("1", "已评价");
        }
        log.addProperty("evaluateStatus", 1);
        log.addProperty("evaluationStar", BackendStub.str(body, "evaluationStar"));
        log.addProperty("evaluationContent", BackendStub.str(body, "evaluationContent"));
        log.addProperty("evaluationTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        return BackendStub.answer("0", "");
    }
}
