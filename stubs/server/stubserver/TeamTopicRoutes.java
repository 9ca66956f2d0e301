/*
 * The backend stand-in's follow-up topic (专题) calls: the topics of a doctor's team, each marked
 * when the given visit is enrolled in it.
 * The backend stand-in's team calls: the members of a team with whether each has patient messages
 * and unread ones; the topics a doctor owns (all teams, or one).
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonElement;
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
        server.on("GET", "/zzzxyyJklApi/rest/doctor/getDepartmentMemberInfoNew/{teamId}/{doctorId}", r -> members(r.param(0)));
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

    private Object members(String teamId) {
        List<Map<String, Object>> members = new ArrayList<>();
        for (JsonObject d : db.table("doctors")) {
            boolean inTeam = false;
            for (JsonElement team : d.has("teams") ? d.getAsJsonArray("teams") : new com.google.gson.JsonArray()) {
                inTeam |= teamId.equals(text(team.getAsJsonObject(), "online_dep_id"));
            }
            if (!inTeam) {
                continue;
            }
            boolean any = false;
            boolean unread = false;
            for (JsonObject m : db.where("csmMessages", "doctor_id", text(d, "doctor_id"))) {
                any |= teamId.equals(text(m, "team_id"));
                unread |= teamId.equals(text(m, "team_id")) && !"Y".equals(text(m, "status"));
            }
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("doctorId", text(d, "doctor_id"));
            member.put("name", text(d, "name"));
            member.put("hasCsmMsgOrNot", any ? "1" : "0");
            member.put("hasNoRead", unread ? "1" : "0");
            members.add(member);
        }
        members.sort((a, b) -> String.valueOf(a.get("doctorId")).compareTo(String.valueOf(b.get("doctorId"))));
        return answer(true, "", members);
    }
}
