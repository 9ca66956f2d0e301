/*
 * The backend stand-in's follow-up plan calls: a visit's plans grouped by date (those still to be
 * filled in, or all) with whether it has blood-pressure plans and plans of the doctor's own, moving a plan to another date and deleting one.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class PlanRoutes {
    private final Records db;

    PlanRoutes(Backend server, Records db) {
        this.db = db;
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
}
