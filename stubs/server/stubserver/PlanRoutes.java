/*
 * The backend stand-in's follow-up plan calls: the forms a visit's topics offer, and plans added
 * to a visit from chosen forms over a date range.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class PlanRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    PlanRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/csmz/dhccApi/csmForm/getFormsByHealingId/{healingId}", r -> forms(r.param(0)));
        server.on("POST", "/csmz/dhccApi/plan/addPlansForApp", r -> add(gson.fromJson(r.body, JsonArray.class)));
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
}
