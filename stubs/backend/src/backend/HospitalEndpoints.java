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
 * the weekly schedule in stubs/backend/seed-smartmedical.json, less the places booked.
 */
final class HospitalEndpoints {

    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private final JsonObject seed;
    /** Places booked per doctor code, date and time of day ("DR001 2026-12-21 上午"). */
    final Map<String, Integer> booked = new HashMap<>();

    private HospitalEndpoints(JsonObject seed) {
        this.seed = seed;
    }

    static void register(BackendStub b) {
        HospitalEndpoints h = new HospitalEndpoints(b.seedB);
        b.route("/hrs/servlet/searchHospitalList", h::searchHospitals);
        b.route("/hrs/servlet/searchDoctorList", h::searchDoctors);
        b.route("/hrs/servlet/searchHospitalServices", h::searchServices);
        b.route("/hrs/servlet/getDeptTree", h::deptTree);
        b.route("/hrs/servlet/getRegsDurDate", h::regsDurDate);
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
            found.add(hospitalOut(h));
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
                found.add(doctorOut(d));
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
                    date.addProperty("leaveCount", String.valueOf(total - booked.getOrDefault(
                            BackendStub.str(body, "doctorCode") + " " + day + " " + timeFlag, 0)));
                    list.add(date);
                }
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("list", list);
        return reply;
    }
}
