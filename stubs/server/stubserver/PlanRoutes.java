/*
 * The backend stand-in's follow-up plan calls: the forms a visit's topics offer, and plans added
 * to a visit from chosen forms over a date range; the forms of a topic (follow-up "A" and
 * education "C") and a plan made from one of them for every patient of a class.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class PlanRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    PlanRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/csmz/dhccApi/csmForm/getFormsByHealingId/{healingId}", r -> forms(r.param(0)));
        server.on("POST", "/csmz/dhccApi/plan/addPlansForApp", r -> add(gson.fromJson(r.body, JsonArray.class)));
        server.on("GET", "/zzzxyyJklApi/rest/specialClass/queryFormByTopic/{topicId}", r -> topicForms(r.param(0)));
        server.on("POST", "/csmz/dhccApi/plan/generationPlan", r -> generate(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/zzzxyyJklApi/rest/csmPlan/getHealingPlans/{healingId}/{all}", r -> plans(r.param(0), "1".equals(r.param(1))));
        server.on("POST", "/csmz/dhccApi/plan/modifyPlanDate/{planId}/{planDate}", r -> {
            JsonObject plan = db.find("plans", "id", r.param(0));
            if (plan == null) {
                return answer(false, "计划不存在", null);
            }
            if (!r.param(1).matches("\\d{4}-\\d{2}-\\d{2}")) {
                return answer(false, "日期格式不正确", null);
            }
            plan.addProperty("plan_date", r.param(1));
            return answer(true, "修改成功", null);
        });
        server.on("GET", "/csmz/dhccApi/plan/deletePlan/{planId}", r -> {
            JsonObject plan = db.find("plans", "id", r.param(0));
            if (plan == null) {
                return answer(false, "计划不存在", null);
            }
            db.table("plans").remove(plan);
            return answer(true, "删除成功", null);
        });
        server.on("POST", "/zzzxyyJklApi/rest/csmPlan/getRecheckList", r -> recheck(new Gson().fromJson(r.body, JsonObject.class)));
    }

    /** The forms of the topics the visit is enrolled in. */
    private Object forms(String healingId) {
        JsonObject healing = db.find("healings", "id", healingId);
        if (healing == null) {
            return answer(false, "就诊记录不存在", null);
        }
        List<JsonObject> forms = new ArrayList<>();
        for (String topic : HealingRoutes.topicIds(db, healingId)) {
            forms.addAll(db.where("forms", "topic_id", topic));
        }
        return answer(true, "", Records.array(forms));
    }

    /** One plan a form, from the first date of "start,end" to the second. */
    private Object add(JsonArray items) {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject healing = db.find("healings", "id", text(item, "healingId"));
            JsonObject form = db.find("forms", "formId", text(item, "formId"));
            if (healing == null || form == null) {
                return answer(false, "就诊记录或表单不存在", null);
            }
            String[] dates = text(item, "planExeDate").split(",");
            JsonObject plan = new JsonObject();
            plan.addProperty("id", db.nextId());
            plan.addProperty("dossier_id", text(healing, "dossier_id"));
            plan.addProperty("healing_id", text(healing, "id"));
            plan.addProperty("form_id", text(form, "formId"));
            plan.addProperty("plan_name", text(form, "title"));
            plan.addProperty("plan_date", dates[0]);
            plan.addProperty("plan_end_date", dates[dates.length - 1]);
            plan.addProperty("type_flag", text(item, "formFlag"));
            plan.addProperty("remind_content", text(item, "remindContent"));
            plan.addProperty("link", "/form/" + text(form, "formId") + ".htm?x=1");
            plan.addProperty("writer", "D".equals(text(item, "formFlag")) ? "0" : "1");
            plan.addProperty("status", "0");
            plans.add(plan);
        }
        db.table("plans").addAll(plans);
        return answer(true, "计划添加成功", null);
    }

    /** A topic's follow-up ("A") and education ("C") forms; reminders ("D") are left out. */
    private Object topicForms(String topicId) {
        List<Map<String, String>> followUp = new ArrayList<>();
        List<Map<String, String>> education = new ArrayList<>();
        for (JsonObject form : db.where("forms", "topic_id", topicId)) {
            String flag = text(form, "flage");
            if ("A".equals(flag) || "C".equals(flag)) {
                ("A".equals(flag) ? followUp : education).add(Map.of("formId", text(form, "formId"), "formName", text(form, "title"), "flag", flag));
            }
        }
        return answer(true, "", Map.of("formAList", followUp, "formCList", education));
    }

    /** A plan due today for each patient of the class, unless the patient has that form's plan open already. */
    private Object generate(JsonObject request) {
        JsonObject form = db.find("forms", "formId", text(request, "formId"));
        JsonObject group = db.find("doctorGroups", "id", text(request, "groupId"));
        if (form == null || group == null) {
            return answer(false, "表单或群不存在", null);
        }
        int made = 0;
        for (JsonElement m : group.getAsJsonArray("members")) {
            JsonObject patient = "U".equals(text(m.getAsJsonObject(), "userType"))
                    ? db.find("dossiers", "user_id", text(m.getAsJsonObject(), "doctorId")) : null;
            if (patient == null) {
                continue;
            }
            String dossierId = text(patient, "id");
            boolean open = false;
            for (JsonObject plan : db.where("plans", "dossier_id", dossierId)) {
                open |= text(form, "formId").equals(text(plan, "form_id")) && "0".equals(text(plan, "status"));
            }
            if (!open) {
                JsonObject plan = new JsonObject();
                plan.addProperty("id", db.nextId());
                plan.addProperty("dossier_id", dossierId);
                plan.addProperty("form_id", text(form, "formId"));
                plan.addProperty("plan_name", text(form, "title"));
                plan.addProperty("plan_date", LocalDate.now().toString());
                plan.addProperty("link", "/form/" + text(form, "formId") + ".htm?x=1");
                plan.addProperty("writer", "A".equals(text(form, "flage")) ? "1" : "0");
                plan.addProperty("status", "0");
                db.table("plans").add(plan);
                made++;
            }
        }
        return answer(made > 0, made > 0 ? "已推送" + made + "位患者" : "群内患者都已有该计划", null);
    }

    /** A plan as the app reads it: its status "1" still to fill in, "2" filled in (kept as "0"/"1"). */
    static JsonObject shown(JsonObject plan, JsonObject dossier) {
        JsonObject info = new JsonObject();
        info.addProperty("plan_id", text(plan, "id"));
        info.addProperty("id", text(plan, "id"));
        info.addProperty("title", text(plan, "plan_name"));
        info.addProperty("plan_exec_date", text(plan, "plan_date"));
        info.addProperty("status", "1".equals(text(plan, "status")) ? "2" : "1");
        info.addProperty("type_flag", text(plan, "type_flag"));
        info.addProperty("link", text(plan, "link"));
        info.addProperty("writer", text(plan, "writer"));
        info.addProperty("course_id", text(plan, "course_id"));
        info.addProperty("userId", text(dossier, "user_id"));
        info.addProperty("user_id", text(dossier, "user_id"));
        return info;
    }

    /** The visit's plans; a plan kept without a visit belongs to its patient's latest visit. */
    private Object plans(String healingId, boolean all) {
        JsonObject healing = db.find("healings", "id", healingId);
        if (healing == null) {
            return answer(false, "就诊记录不存在", null);
        }
        String dossierId = text(healing, "dossier_id");
        JsonObject dossier = db.find("dossiers", "id", dossierId);
        boolean latest = healing == HealingRoutes.visits(db, dossierId).get(0);
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject plan : db.where("plans", "dossier_id", dossierId)) {
            String visit = text(plan, "healing_id");
            if (healingId.equals(visit) || visit == null && latest) {
                plans.add(plan);
            }
        }
        Map<String, JsonArray> byDate = new TreeMap<>();
        boolean bp = false;
        boolean doctorPlans = false;
        for (JsonObject plan : plans) {
            if (all || "0".equals(text(plan, "status"))) {
                byDate.computeIfAbsent(text(plan, "plan_date"), k -> new JsonArray()).add(shown(plan, dossier));
            }
            bp |= "7".equals(text(plan, "type_flag"));
            doctorPlans |= "1".equals(text(plan, "writer"));
        }
        JsonArray planList = new JsonArray();
        for (Map.Entry<String, JsonArray> date : byDate.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("kind_name", date.getKey());
            group.add("plan", date.getValue());
            planList.add(group);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("showBPBOrNot", bp ? "0" : "1");
        data.put("showCautionOrNot", db.where("abnormalReminders", "userId", text(dossier, "user_id")).isEmpty() ? "1" : "0");
        data.put("hasUserWriterOrNot", doctorPlans ? "1" : "0");
        data.put("planList", planList);
        return answer(true, "", data);
    }

    /** Pending plans of the doctor's patients in scope, from startTime to endTime; focusedDossier "1": key patients only. */
    static List<Map<String, Object>> due(Records db, String doctorId, String teamId, String from, String to, boolean keyOnly) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject dossier : TeamTopicRoutes.dossiers(db, doctorId, teamId)) {
            if (keyOnly && !"1".equals(text(dossier, "emphase"))) {
                continue;
            }
            List<JsonObject> visits = HealingRoutes.visits(db, text(dossier, "id"));
            for (JsonObject plan : db.where("plans", "dossier_id", text(dossier, "id"))) {
                String date = text(plan, "plan_date");
                if (!"0".equals(text(plan, "status")) || (from != null && date.compareTo(from) < 0) || date.compareTo(to) > 0) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", text(dossier, "name"));
                row.put("phone", text(dossier, "telephone"));
                row.put("telephone", text(dossier, "telephone"));
                row.put("user_id", text(dossier, "user_id"));
                row.put("emphase", text(dossier, "emphase"));
                row.put("healing_doctor", visits.isEmpty() ? "" : text(visits.get(0), "healing_doctor"));
                row.put("plan_id", text(plan, "id"));
                row.put("title", text(plan, "plan_name"));
                row.put("plan_exec_date", date);
                row.put("link", text(plan, "link"));
                row.put("writer", text(plan, "writer"));
                row.put("type_flag", text(plan, "type_flag"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> ((String) a.get("plan_exec_date")).compareTo((String) b.get("plan_exec_date")));
        return rows;
    }

    private Object recheck(JsonObject form) {
        String from = text(form, "startTime");
        String to = text(form, "endTime");
        List<Map<String, Object>> rows = due(db, text(form, "doctorId"), text(form, "teamId"), from, to, "1".equals(text(form, "focusedDossier")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageNo", 1);
        data.put("pageSize", rows.size());
        data.put("totals", rows.size());
        data.put("startTime", from);
        data.put("endTime", to);
        data.put("recheckList", rows);
        return answer(true, "", data);
    }
}
