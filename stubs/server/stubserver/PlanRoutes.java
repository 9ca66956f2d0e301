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
import java.util.List;
import java.util.Map;

class PlanRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    PlanRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/csmz/dhccApi/csmForm/getFormsByHealingId/{healingId}", r -> forms(r.param(0)));
        server.on("POST", "/csmz/dhccApi/plan/addPlansForApp", r -> add(gson.fromJson(r.body, JsonArray.class)));
        server.on("GET", "/zzzxyyJklApi/rest/specialClass/queryFormByTopic/{topicId}", r -> topicForms(r.param(0)));
        server.on("POST", "/csmz/dhccApi/plan/generationPlan", r -> generate(gson.fromJson(r.body, JsonObject.class)));
    }

    /** The forms of the topics the visit is enrolled in. */
    private Object forms(String healingId) {
        JsonObject healing = db.find("healings", "id", healingId);
        if (healing == null) {
            return answer(false, "就诊记录不存在", null);
        }
        List<JsonObject> forms = new ArrayList<>();
        for (String topic : HealingRoutes.topicIds(healing)) {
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

    private Object topicForms(String topicId) {
        List<JsonObject> followUp = new ArrayList<>();
        List<JsonObject> education = new ArrayList<>();
        for (JsonObject form : db.where("topicForms", "topic_id", topicId)) {
            ("A".equals(text(form, "flag")) ? followUp : education).add(form);
        }
        return answer(true, "", Map.of("formAList", followUp, "formCList", education));
    }

    /** A plan due today for each patient of the class, unless the patient has that form's plan open already. */
    private Object generate(JsonObject request) {
        JsonObject form = null;
        for (JsonObject row : db.where("topicForms", "formId", text(request, "formId"))) {
            form = row;
        }
        JsonObject group = db.find("classes", "groupId", text(request, "groupId"));
        if (form == null || group == null) {
            return answer(false, "表单或群不存在", null);
        }
        int made = 0;
        for (String dossierId : text(group, "dossierIds").split(",")) {
            boolean open = false;
            for (JsonObject plan : db.where("plans", "dossier_id", dossierId)) {
                open |= text(form, "formId").equals(text(plan, "form_id")) && "0".equals(text(plan, "status"));
            }
            if (!open) {
                JsonObject plan = new JsonObject();
                plan.addProperty("id", db.nextId());
                plan.addProperty("dossier_id", dossierId);
                plan.addProperty("form_id", text(form, "formId"));
                plan.addProperty("plan_name", text(form, "formName"));
                plan.addProperty("plan_date", LocalDate.now().toString());
                plan.addProperty("link", "/form/" + text(form, "formId") + ".htm?x=1");
                plan.addProperty("writer", "A".equals(text(form, "flag")) ? "1" : "0");
                plan.addProperty("status", "0");
                db.table("plans").add(plan);
                made++;
            }
        }
        return answer(made > 0, made > 0 ? "已推送" + made + "位患者" : "群内患者都已有该计划", null);
    }
}
