/*
 * The backend stand-in's visit (就诊) calls: enrolling a visit into follow-up topics.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class HealingRoutes {
    private final Records db;

    HealingRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/csmz/dhccApi/healing/saveOrUpdateHealingTopicRel", r -> enrol(new Gson().fromJson(r.body, JsonObject.class)));
    }

    /** The visit ends up in exactly the topics sent; a topic it stays in keeps its enrolment date. */
    private Object enrol(JsonObject form) {
        String healingId = text(form, "healingId");
        if (db.find("healings", "id", healingId) == null) {
            return answer(false, "就诊记录不存在", null);
        }
        List<String> topicIds = new ArrayList<>();
        for (JsonElement id : form.getAsJsonArray("topicIds")) {
            topicIds.add(id.getAsString());
        }
        List<JsonObject> rels = db.where("healingTopics", "healing_id", healingId);
        rels.removeIf(rel -> topicIds.remove(text(rel, "topic_id")));
        db.table("healingTopics").removeAll(rels);
        for (String topicId : topicIds) {
            JsonObject rel = new JsonObject();
            rel.addProperty("healing_id", healingId);
            rel.addProperty("dossier_id", text(form, "dossierId"));
            rel.addProperty("topic_id", topicId);
            rel.addProperty("in_csm_date", LocalDate.now().toString());
            db.table("healingTopics").add(rel);
        }
        return answer(true, "入组成功", null);
    }
}
