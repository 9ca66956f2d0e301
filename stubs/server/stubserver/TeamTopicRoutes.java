/*
 * The backend stand-in's follow-up group calls (随访组/专题): the groups of a team, as the pickers
 * list them.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class TeamTopicRoutes {
    TeamTopicRoutes(Backend server, Records db) {
        server.on("GET", "/healthApi/rest/csmTopic/listTopics/{doctorId}/{teamId}", r -> {
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject topic : db.table("topics")) {
                // team "0": the groups of every team the doctor owns groups in
                if (r.param(1).equals(text(topic, "team_id")) || "0".equals(r.param(1)) && r.param(0).equals(text(topic, "owner"))) {
                    topics.add(topic);
                }
            }
            return answer(true, "", topics);
        });
    }
}
