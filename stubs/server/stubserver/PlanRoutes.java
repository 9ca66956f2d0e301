/*
 * The backend stand-in's follow-up plans: the forms of a topic (follow-up "A" and education "C")
 * and a plan made from one of them for every patient of a class.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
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
        server.on("GET", "/zzzxyyJklApi/rest/specialClass/queryFormByTopic/{topicId}", r -> forms(r.param(0)));
        server.on("POST", "/csmz/dhccApi/plan/generationPlan", r -> generate(gson.fromJson(r.body, JsonObject.class)));
    }

    private Object forms(String topicId) {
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
