/*
 * The backend stand-in's follow-up topic (专题) calls: the topics of a doctor's team, each marked
 * when the given visit is enrolled in it.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TeamTopicRoutes {
    private final Records db;

    TeamTopicRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/healthApi/rest/csmTopic/listTopics/{doctorId}/{teamId}/{healingId}", r -> topics(r.param(0), r.param(1), r.param(2)));
        server.on("GET", "/healthApi/rest/csmTopic/listTopics/{doctorId}/{teamId}", r -> topics(r.param(0), r.param(1), null));
    }

    /** Team "0" = the doctor's own topics. */
    private Object topics(String doctorId, String teamId, String healingId) {
        JsonObject healing = healingId == null ? null : db.find("healings", "id", healingId);
        List<String> enrolled = healing == null ? new ArrayList<>() : HealingRoutes.topicIds(healing);
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonObject topic : "0".equals(teamId) ? db.where("topics", "owner", doctorId) : db.where("topics", "team_id", teamId)) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", text(topic, "id"));
            row.put("topic_name", text(topic, "topic_name"));
            row.put("isRelated", enrolled.contains(text(topic, "id")) ? "1" : "0");
            rows.add(row);
        }
        return answer(true, "", rows);
    }
}
