/*
 * The backend stand-in's follow-up topics: the topics a doctor owns (all teams, or one) and the
 * topics of a team.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class TeamTopicRoutes {
    TeamTopicRoutes(Backend server, Records db) {
        server.on("GET", "/csmz/clientApi/csmTopic/findByDocId/{doctorId}", r -> {
            String teamId = r.query.get("teamId");
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject topic : db.where("topics", "owner", r.param(0))) {
                if (teamId == null || "0".equals(teamId) || teamId.equals(text(topic, "team_id"))) {
                    topics.add(topic);
                }
            }
            return answer(true, "", topics);
        });
        server.on("GET", "/healthApi/rest/csmTopic/listTopics/{doctorId}/{teamId}", r -> answer(true, "", db.where("topics", "team_id", r.param(1))));
    }
}
