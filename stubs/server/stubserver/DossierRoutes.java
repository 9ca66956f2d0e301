/*
 * The backend stand-in's patient-dossier calls: a patient's basic and extended information, its
 * saving, the doctor's choice of extended fields, key-patient marks, the to-do list of the
 * follow-up plans still to be filled in; the dossier list with its searches and filters, the
 * patients of a topic, ending a follow-up and deleting a dossier.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DossierRoutes {
    /** The extended fields a doctor can show; the template answers 1 for those chosen. */
    private static final String[] EXPAND_FIELDS = {"birth_date", "card_no", "gender", "work", "marryed", "email", "qq",
        "country", "native_place", "address", "nation", "contact", "contact_rel", "contact_tel", "daily_hospital",
        "daily_doctor", "degree", "last_menst_date"};
    private final Records db;
    private final Gson gson = new Gson();

    DossierRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/csmz/dhccApi/dossier/getDossierAndExpand/{dossierId}", r -> dossier(r.param(0), r.query.get("doctorId")));
        server.on("POST", "/csmz/dhccApi/dossier/saveDossierAndExpand", r -> save(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/csmz/dhccApi/dossier/saveExpandRel", r -> saveExpand(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/zzzxyyJklApi/rest/dossier/getRuzuInfoConfiguration/{doctorId}", r -> template(r.param(0)));
        server.on("GET", "/zzzxyyJklApi/rest/dossier/addFocus/{doctorId}/{dossierId}", r -> focus(r.param(1), "1", "已设为重点关注"));
        server.on("GET", "/zzzxyyJklApi/rest/dossier/cancelFocus/{doctorId}/{dossierId}", r -> focus(r.param(1), "0", "已取消重点关注"));
        server.on("GET", "/followupApi/rest/csmPlan/getPendingPlansNew/{doctorId}/{teamId}", r -> todo(r.param(0), r.param(1)));
        // 医院 (HIS) 报告: 病程里的一条报告，按 dcId 与种类取回
        String[][] reports = {{"/zzzxyyMhealthApi/rest/healthyFiles/getEmrInfo/{dcId}", "emr"},
            {"/zzzxyyJklApi/rest/diseaseCourse/listHisDoctorAdviceInfo/{dcId}", "adv"},
            {"/zzzxyyJklApi/rest/diseaseCourse/listHisMedicineInfo/{dcId}", "med"},
            {"/zzzxyyJklApi/rest/diseaseCourse/listHisSurgeInfo/{dcId}", "surge"},
            {"/zzzxyyJklApi/rest/diseaseCourse/getHisPatInfo/{dcId}", "pat"},
            {"/zzzxyyMhealthApi/rest/healthyFiles/getRisInfo/{dcId}", "ris"},
            {"/zzzxyyMhealthApi/rest/healthyFiles/getSumInfo/{dcId}", "sum"},
            {"/zzzxyyMhealthApi/rest/healthyFiles/getLisInfo/{dcId}", "lis"},
            {"/zzzxyyMhealthApi/rest/healthyFiles/getExaInfo/{dcId}", "exa"}};
        for (String[] report : reports) {
            server.on("GET", report[0], r -> hisReport(r.param(0), report[1]));
        }
        server.on("GET", "/zzzxyyJklApi/rest/dossier/getDossier/{doctorId}", r -> {
            List<String> fields = new ArrayList<>();
            for (JsonObject chosen : db.where("expandFields", "doctorId", r.param(0))) {
                fields.add(text(chosen, "field"));
            }
            return answer(true, "", Map.of("expandRels", fields));
        });
        server.on("POST", "/healthApi/rest/dossier/savingDossier", r -> create(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/healthApi/rest/dossier/listDossiers", r -> list(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/csmz/clientApi/dossier/deleteDossier/{dossierId}", r -> delete(r.param(0)));
        server.on("POST", "/csmz/clientApi/dossier/endCsm", r -> endCsm(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/csmz/clientApi/dossier/userList", r -> topicPatients(r.query));
    }

    private static String masked(String s, int head, int tail) {
        return s == null || s.length() <= head + tail ? s : s.substring(0, head) + "****" + s.substring(s.length() - tail);
    }

    private Object dossier(String dossierId, String doctorId) {
        JsonObject row = db.find("dossiers", "id", dossierId);
        if (row == null) {
            return answer(false, "患者不存在", null);
        }
        JsonObject shown = row.deepCopy();
        shown.addProperty("phone", masked(text(row, "telephone"), 3, 4));
        shown.addProperty("cardNo", masked(text(row, "card_no"), 6, 4));
        shown.addProperty("showEmphaseOrNot", doctorId != null && doctorId.equals(text(row, "doctor_id")) ? "1" : "0");
        return answer(true, "", shown);
    }

    private Object save(JsonObject form) {
        String name = text(form, "name");
        if (name == null || name.isEmpty()) {
            return answer(false, "姓名不能为空", null);
        }
        String id = text(form, "id");
        JsonObject row = id == null ? null : db.find("dossiers", "id", id);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", db.nextId());
            row.addProperty("dossier_id", text(row, "id"));
            row.addProperty("doctor_id", text(form, "doctorId"));
            row.addProperty("team_id", text(form, "teamId"));
            row.addProperty("emphase", "0");
            db.table("dossiers").add(row);
        }
        String[][] basic = {{"name", "name"}, {"gender", "gender"}, {"birthDate", "birth_date"}, {"marryed", "marryed"},
            {"contactTel", "contact_tel"}, {"work", "work"}, {"email", "email"}, {"qq", "qq"}, {"address", "address"}};
        copy(form, row, basic);
        // 带 * 的是界面上的掩码，原值不变
        for (String[] pair : new String[][]{{"telephone", "telephone"}, {"cardNo", "card_no"}}) {
            String value = text(form, pair[0]);
            if (value != null && !value.contains("*")) {
                row.addProperty(pair[1], value);
            }
        }
        String[][] expand = {{"country", "country"}, {"nativePlace", "native_place"}, {"nation", "nation"}, {"degree", "degree"},
            {"contact", "contact"}, {"contactRel", "contact_rel"}, {"dailyHospital", "daily_hospital"},
            {"dailyDoctor", "daily_doctor"}, {"dossierOtherInfo", "dossier_other_info"}};
        if (form.has("dossierExpand") && form.get("dossierExpand").isJsonObject()) {
            copy(form.getAsJsonObject("dossierExpand"), row, expand);
        }
        return answer(true, "保存成功", null);
    }

    private static void copy(JsonObject from, JsonObject to, String[][] names) {
        for (String[] pair : names) {
            if (from.has(pair[0]) && !from.get(pair[0]).isJsonNull()) {
                to.addProperty(pair[1], from.get(pair[0]).getAsString());
            }
        }
    }

    private Object saveExpand(JsonObject form) {
        String doctorId = text(form, "doctorId");
        db.table("expandFields").removeAll(db.where("expandFields", "doctorId", doctorId));
        for (JsonElement field : form.getAsJsonArray("data")) {
            JsonObject row = new JsonObject();
            row.addProperty("doctorId", doctorId);
            row.addProperty("field", field.getAsString());
            db.table("expandFields").add(row);
        }
        return answer(true, "", null);
    }

    private Object template(String doctorId) {
        JsonObject flags = new JsonObject();
        for (String field : EXPAND_FIELDS) {
            flags.addProperty(field, 0);
        }
        // an ID card required and the extra-information row (with its label), where the doctor chose them
        flags.addProperty("cardNo_isEmpty", "0");
        flags.addProperty("dossier_other_info", 0);
        for (JsonObject chosen : db.where("expandFields", "doctorId", doctorId)) {
            flags.addProperty(text(chosen, "field"), 1);
            if ("dossier_other_info".equals(text(chosen, "field"))) {
                flags.addProperty("dossier_other_info_name", text(chosen, "name"));
            }
        }
        return answer(true, "", flags);
    }

    private Object focus(String dossierId, String emphase, String msg) {
        JsonObject row = db.find("dossiers", "id", dossierId);
        if (row == null) {
            return answer(false, "患者不存在", null);
        }
        row.addProperty("emphase", emphase);
        return answer(true, msg, null);
    }

    /** The doctor's patients (in the team, unless "0") with plans not yet filled in. */
    private Object todo(String doctorId, String teamId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject dossier : db.where("dossiers", "doctor_id", doctorId)) {
            if (!"0".equals(teamId) && !teamId.equals(text(dossier, "team_id"))) {
                continue;
            }
            List<JsonObject> plans = new ArrayList<>();
            for (JsonObject plan : db.where("plans", "dossier_id", text(dossier, "id"))) {
                if ("0".equals(text(plan, "status"))) {
                    plans.add(plan);
                }
            }
            if (plans.isEmpty()) {
                continue;
            }
            String birth = text(dossier, "birth_date");
            rows.add(Map.of("id", text(dossier, "id"), "userId", text(dossier, "user_id"), "name", text(dossier, "name"),
                    "gender", text(dossier, "gender"), "birth_date", birth,
                    "age", String.valueOf(Period.between(LocalDate.parse(birth), LocalDate.now()).getYears()),
                    "plans", Records.array(plans)));
        }
        return answer(true, "", rows);
    }

    private Object hisReport(String dcId, String flag) {
        for (JsonObject report : db.where("hisReports", "dcId", dcId)) {
            if (flag.equals(text(report, "flag"))) {
                return answer(true, "", report.get("data"));
            }
        }
        return answer(false, "暂无该报告", null);
    }

    /**
     * A new patient with a first visit in the chosen group; photos sent before under the form's
     * uuid become that visit's first course entry. A patient the team already has (same phone or
     * ID card) answers status 9527 with where to find them.
     */
    private Object create(JsonObject form) {
        String name = text(form, "name");
        if (name == null || name.trim().isEmpty()) {
            return answer(false, "姓名不能为空", null);
        }
        for (JsonObject known : db.where("dossiers", "team_id", text(form, "teamId"))) {
            String cardNo = text(form, "cardNo");
            if (text(form, "telephone").equals(text(known, "telephone"))
                    || cardNo != null && !cardNo.isEmpty() && cardNo.equals(text(known, "card_no"))) {
                List<JsonObject> visits = HealingRoutes.visits(db, text(known, "id"));
                Map<String, Object> answer = answer(false, "患者" + text(known, "name") + "已存在", Map.of("dossierId", text(known, "id"),
                        "healingId", visits.isEmpty() ? "" : text(visits.get(0), "id"), "finishCsmFlag", text(known, "finish_csm_flag")));
                answer.put("status", "9527");
                return answer;
            }
        }
        JsonObject topic = db.find("topics", "id", text(form, "topicId"));
        if (topic == null) {
            return answer(false, "请选择随访组", null);
        }
        JsonObject dossier = new JsonObject();
        String id = db.nextId();
        dossier.addProperty("id", id);
        dossier.addProperty("dossier_id", id);
        dossier.addProperty("user_id", "u" + id);
        dossier.addProperty("emphase", "0");
        dossier.addProperty("finish_csm_flag", "0");
        copy(form, dossier, new String[][]{{"doctorId", "doctor_id"}, {"teamId", "team_id"}, {"name", "name"}, {"gender", "gender"},
            {"birthDate", "birth_date"}, {"telephone", "telephone"}, {"cardNo", "card_no"}, {"regNo", "reg_no"}, {"marryed", "marryed"},
            {"work", "work"}, {"email", "email"}, {"qq", "qq"}, {"address", "address"}, {"contact", "contact"},
            {"contactTel", "contact_tel"}, {"contactRel", "contact_rel"}, {"country", "country"}, {"nativePlace", "native_place"},
            {"nation", "nation"}, {"degree", "degree"}, {"dailyHospital", "daily_hospital"}, {"dailyDoctor", "daily_doctor"},
            {"lastMenstDate", "last_menst_date"}, {"dossierOtherInfo", "dossier_other_info"}});
        db.table("dossiers").add(dossier);
        JsonObject healing = new JsonObject();
        healing.addProperty("id", db.nextId());
        healing.addProperty("dossier_id", id);
        healing.addProperty("healing_name", "门诊");
        healing.addProperty("healing_category", "0");
        copy(form, healing, new String[][]{{"treatDate", "healing_date"}, {"diagnose", "diagnose"}, {"surgeDate", "surge_date"},
            {"leaveDate", "leave_date"}, {"wristbandNo", "wristband_no"}, {"healingcardNo", "healingcard_no"},
            {"healingOtherInfo", "healing_other_info"}});
        JsonObject doctor = db.find("doctors", "doctor_id", text(form, "doctorId"));
        healing.addProperty("hos_name", doctor == null ? "" : text(doctor, "hos_name"));
        db.table("healings").add(healing);
        HealingRoutes.enrol(db, text(healing, "id"), id, List.of(text(topic, "id")));
        if (form.has("uuids") && form.get("uuids").isJsonArray()) {
            JsonObject course = new JsonObject();
            course.addProperty("id", db.nextId());
            course.addProperty("uuid", text(course, "id"));
            course.addProperty("healing_id", text(healing, "id"));
            course.addProperty("name", "病历资料");
            course.addProperty("happening_date", text(healing, "healing_date") + " 00:00");
            course.addProperty("create_flag", "1");
            course.addProperty("provider", doctor == null ? "" : text(doctor, "name"));
            db.table("courses").add(course);
            for (JsonElement uuid : form.getAsJsonArray("uuids")) {
                for (JsonObject file : db.where("files", "businessId", text(uuid.getAsJsonObject(), "uuid"))) {
                    file.addProperty("businessId", text(course, "uuid"));
                }
            }
        }
        return answer(true, "保存成功", Map.of("dossierId", id, "healingId", text(healing, "id"), "finishCsmFlag", "0"));
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean within(String date, String[] range) {
        return date != null && !date.isEmpty() && range.length == 2 && date.compareTo(range[0]) >= 0 && date.compareTo(range[1]) <= 0;
    }

    /** Whether a patient matches the search field (searchFlag) and its keyword. */
    private boolean matches(JsonObject dossier, String flag, String keyWord) {
        if (keyWord == null || keyWord.isEmpty()) {
            return true;
        }
        List<JsonObject> visits = HealingRoutes.visits(db, text(dossier, "id"));
        String[] range = keyWord.split(",");
        Map<String, String> dateFields = Map.of("treatDate", "healing_date", "surgeDate", "surge_date", "outHosDate", "leave_date");
        switch (flag == null ? "all" : flag) {
            case "gender":
                return keyWord.equals(text(dossier, "gender"));
            case "inCsmDate":
                return db.where("topicRels", "dossier_id", text(dossier, "id")).stream().anyMatch(r -> within(text(r, "create_date"), range));
            case "supervisor":
                return visits.stream().anyMatch(h -> String.valueOf(text(h, "healing_doctor")).contains(keyWord));
            case "treatDate":
            case "surgeDate":
            case "outHosDate":
                return visits.stream().anyMatch(h -> within(text(h, dateFields.get(flag)), range));
            default:
                StringBuilder text = new StringBuilder();
                for (String field : new String[]{"name", "telephone", "reg_no"}) {
                    text.append(text(dossier, field)).append(' ');
                }
                visits.forEach(h -> text.append(text(h, "diagnose")).append(' '));
                return text.toString().contains(keyWord);
        }
    }

    /** "1" in hospital (latest visit admitted, not discharged), "2" discharged, else "0". */
    private String userType(JsonObject dossier) {
        List<JsonObject> visits = HealingRoutes.visits(db, text(dossier, "id"));
        if (visits.isEmpty() || blank(text(visits.get(0), "in_hos_date"))) {
            return "0";
        }
        return blank(text(visits.get(0), "leave_date")) ? "1" : "2";
    }

    private Object list(JsonObject form) {
        String doctorId = text(form, "doctorId");
        String topicId = text(form, "topicId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject dossier : TeamTopicRoutes.dossiers(db, doctorId, text(form, "teamId"))) {
            Set<String> topics = TeamTopicRoutes.topicIds(db, text(dossier, "id"));
            boolean inTopic = topicId == null || "1".equals(topicId) || ("0".equals(topicId) ? topics.isEmpty() : topics.contains(topicId));
            if (inTopic && matches(dossier, text(form, "searchFlag"), text(form, "keyWord"))) {
                found.add(dossier);
            }
        }
        int[] sums = new int[3];
        found.forEach(d -> sums[Integer.parseInt(userType(d))]++);
        String type = text(form, "userType");
        if (type != null && !"0".equals(type)) {
            found.removeIf(d -> !type.equals(userType(d)));
        }
        // 重点关注在前，其余按最近就诊日期由近及远
        found.sort(Comparator.comparing((JsonObject d) -> !"1".equals(text(d, "emphase")))
                .thenComparing(d -> HealingRoutes.visits(db, text(d, "id")).stream().map(h -> text(h, "healing_date")).findFirst().orElse(""), Comparator.reverseOrder())
                .thenComparing(d -> text(d, "id")));
        int pageNo = form.get("pageNo").getAsInt();
        int pageSize = form.get("pageSize").getAsInt();
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            page.add(row(found.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);
        data.put("totals", found.size());
        data.put("pageData", page);
        data.put("showUserTypeOrNot", sums[1] + sums[2] > 0 ? "1" : "0");
        data.put("userTypeData", Map.of("sum", sums[0] + sums[1] + sums[2], "inHosSum", sums[1], "outHosSum", sums[2]));
        return answer(true, "", data);
    }

    private Map<String, Object> row(JsonObject dossier) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : new String[]{"dossier_id", "user_id", "reg_no", "name", "card_no", "birth_date", "telephone", "emphase", "finish_csm_flag"}) {
            row.put(field, text(dossier, field));
        }
        String birth = text(dossier, "birth_date");
        row.put("age", blank(birth) ? "" : Period.between(LocalDate.parse(birth), LocalDate.now()).getYears() + "岁");
        row.put("gender_code", text(dossier, "gender"));
        List<JsonObject> visits = HealingRoutes.visits(db, text(dossier, "id"));
        if (!visits.isEmpty()) {
            JsonObject last = visits.get(0);
            row.put("recently_healing_id", text(last, "id"));
            row.put("recently_healing_name", text(last, "healing_name"));
            row.put("recently_healing_date", text(last, "healing_date"));
            row.put("recently_bed_no", text(last, "bed_no"));
            row.put("recently_leave_date", text(last, "leave_date"));
            row.put("recently_diagnose", text(last, "diagnose"));
        }
        List<String> names = new ArrayList<>();
        for (String id : TeamTopicRoutes.topicIds(db, text(dossier, "id"))) {
            JsonObject topic = db.find("topics", "id", id);
            if (topic != null) {
                names.add(text(topic, "topic_name"));
            }
        }
        row.put("topics", names);
        return row;
    }

    private Object delete(String dossierId) {
        JsonObject dossier = db.find("dossiers", "id", dossierId);
        if (dossier == null) {
            return answer(false, "病历不存在", null);
        }
        db.table("dossiers").remove(dossier);
        db.table("healings").removeAll(db.where("healings", "dossier_id", dossierId));
        db.table("topicRels").removeAll(db.where("topicRels", "dossier_id", dossierId));
        db.table("plans").removeAll(db.where("plans", "dossier_id", dossierId));
        return answer(true, "删除成功", null);
    }

    /** Ends the follow-up: 1 recovered, 2 died (with the date), 3 withdrew, 4 other. */
    private Object endCsm(JsonObject form) {
        JsonObject dossier = db.find("dossiers", "id", text(form, "id"));
        String flag = text(form, "finishCsmFlag");
        if (dossier == null) {
            return answer(false, "病历不存在", null);
        }
        if (!List.of("1", "2", "3", "4").contains(String.valueOf(flag))) {
            return answer(false, "请选择结束原因", null);
        }
        if (!"0".equals(text(dossier, "finish_csm_flag"))) {
            return answer(false, "该患者已结束随访", null);
        }
        dossier.addProperty("finish_csm_flag", flag);
        dossier.addProperty("finish_csm_remark", text(form, "finishCsmRemark"));
        dossier.addProperty("dead_date", "2".equals(flag) ? text(form, "deadDate") : null);
        return answer(true, "结束随访成功", null);
    }

    /** The patients of a topic ("" for all) with the topics to switch to; pages of pageSize. */
    private Object topicPatients(Map<String, String> query) {
        String topicId = query.get("topicId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonObject dossier : TeamTopicRoutes.dossiers(db, query.get("doctorId"), query.get("teamId"))) {
            boolean inTopic = blank(topicId) || TeamTopicRoutes.topicIds(db, text(dossier, "id")).contains(topicId);
            if (inTopic && matches(dossier, "all", query.get("keyWord"))) {
                Map<String, Object> user = new LinkedHashMap<>();
                for (String field : new String[]{"dossier_id", "user_id", "name", "birth_date", "telephone", "reg_no"}) {
                    user.put(field, text(dossier, field));
                }
                user.put("gender_code", text(dossier, "gender"));
                found.add(user);
            }
        }
        int pageNo = Integer.parseInt(query.get("pageNo"));
        int pageSize = Integer.parseInt(query.get("pageSize"));
        List<Map<String, Object>> page = found.subList(Math.min(found.size(), (pageNo - 1) * pageSize), Math.min(found.size(), pageNo * pageSize));
        List<Map<String, String>> topics = new ArrayList<>();
        for (JsonObject topic : TeamTopicRoutes.topics(db, query.get("doctorId"), query.get("teamId"))) {
            topics.add(Map.of("id", text(topic, "id"), "topic_name", text(topic, "topic_name")));
        }
        return answer(true, "", Map.of("pageModel", Map.of("totals", found.size(), "pageData", page), "topics", topics));
    }
}
