/*
 * The backend stand-in's follow-up topic (专题) calls: the topics of a doctor's team, each marked
 * when the given visit is enrolled in it.
 * The backend stand-in's team calls: the members of a team with whether each has patient messages
 * and unread ones; the topics a doctor owns (all teams, or one).
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        server.on("GET", "/csmz/dhccApi/dossier/findTeamList/{doctorId}", r -> answer(true, "", teams(r.param(0))));
        server.on("GET", "/zzzxyyJklApi/rest/msg/isAdminOrNot/{doctorId}/{teamId}",
                r -> answer(true, "", member("admins", r.param(1), r.param(0)) ? "1" : "0"));
        server.on("GET", "/csmz/clientApi/csmTopic/findTopicList/{doctorId}", r -> topicGroups(r.param(0), r.query.get("teamId")));
        server.on("POST", "/csmz/clientApi/csmTopic/saveTopic", r -> save(new Gson().fromJson(r.body, JsonObject.class)));
        server.on("GET", "/csmz/clientApi/csmTopic/delTopic/{topicId}", r -> delete(r.param(0)));
    }

    /** Team "0" = the doctor's own topics. */
    private Object topics(String doctorId, String teamId, String healingId) {
        List<String> enrolled = HealingRoutes.topicIds(db, healingId);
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

    static boolean personal(String teamId) {
        return teamId == null || teamId.isEmpty() || "0".equals(teamId);
    }

    /** The doctor's patients: those of the acting team, or all of them in the personal scope. */
    static List<JsonObject> dossiers(Records db, String doctorId, String teamId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject dossier : db.where("dossiers", "doctor_id", doctorId)) {
            if (personal(teamId) || teamId.equals(text(dossier, "team_id"))) {
                rows.add(dossier);
            }
        }
        return rows;
    }

    /** The topics of the acting team, or the doctor's own ones outside any team. */
    static List<JsonObject> topics(Records db, String doctorId, String teamId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject topic : db.table("topics")) {
            boolean mine = personal(teamId) ? personal(text(topic, "team_id")) && doctorId.equals(text(topic, "owner"))
                    : teamId.equals(text(topic, "team_id"));
            if (mine) {
                rows.add(topic);
            }
        }
        return rows;
    }

    /** Ids of the topics any visit of the patient is enrolled in. */
    static Set<String> topicIds(Records db, String dossierId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject rel : db.where("topicRels", "dossier_id", dossierId)) {
            ids.add(text(rel, "topic_id"));
        }
        return ids;
    }

    /** Each patient's enrolment in a topic once (its visits may each have a row): the first row, at the earliest date. */
    static List<JsonObject> enrolments(Records db) {
        Map<String, JsonObject> first = new LinkedHashMap<>();
        for (JsonObject rel : db.table("topicRels")) {
            first.merge(text(rel, "dossier_id") + " " + text(rel, "topic_id"), rel,
                    (kept, later) -> text(later, "create_date").compareTo(text(kept, "create_date")) < 0 ? later : kept);
        }
        return new ArrayList<>(first.values());
    }

    private boolean member(String list, String teamId, String doctorId) {
        JsonObject team = db.find("teams", "online_dep_id", teamId);
        if (team == null || !team.has(list)) {
            return false;
        }
        for (JsonElement id : team.getAsJsonArray(list)) {
            if (id.getAsString().equals(doctorId)) {
                return true;
            }
        }
        return false;
    }

    /** The teams of the doctor's account, then those that list the doctor as a member. */
    private List<JsonObject> teams(String doctorId) {
        JsonObject doctor = db.find("doctors", "doctor_id", doctorId);
        List<JsonObject> rows = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        if (doctor != null && doctor.has("teams")) {
            for (JsonElement team : doctor.getAsJsonArray("teams")) {
                rows.add(team.getAsJsonObject().deepCopy());
            }
        }
        for (JsonObject team : db.table("teams")) {
            if (member("members", text(team, "online_dep_id"), doctorId)) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"online_dep_id", "dep_name", "dep_type"}) {
                    row.addProperty(field, text(team, field));
                }
                rows.add(row);
            }
        }
        rows.removeIf(row -> !seen.add(text(row, "online_dep_id")));
        for (JsonObject row : rows) {
            row.addProperty("id", text(row, "online_dep_id"));
            row.addProperty("doctor_id", doctorId);
            row.addProperty("member_level", member("admins", text(row, "online_dep_id"), doctorId) ? "1" : "2");
        }
        return rows;
    }

    /** "全部" (id 1), each topic with its patient count, then "未加入专题" (id 0). */
    private Object topicGroups(String doctorId, String teamId) {
        List<JsonObject> patients = dossiers(db, doctorId, teamId);
        int none = 0;
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject dossier : patients) {
            Set<String> ids = topicIds(db, text(dossier, "id"));
            none += ids.isEmpty() ? 1 : 0;
            for (String id : ids) {
                counts.merge(id, 1, Integer::sum);
            }
        }
        boolean mayAdd = personal(teamId) || member("admins", teamId, doctorId);
        List<Map<String, String>> groups = new ArrayList<>();
        groups.add(group("1", "全部", patients.size(), mayAdd));
        for (JsonObject topic : topics(db, doctorId, teamId)) {
            groups.add(group(text(topic, "id"), text(topic, "topic_name"), counts.getOrDefault(text(topic, "id"), 0), mayAdd));
        }
        groups.add(group("0", "未加入专题", none, mayAdd));
        return answer(true, "", groups);
    }

    private static Map<String, String> group(String id, String name, int count, boolean mayAdd) {
        Map<String, String> group = new LinkedHashMap<>();
        group.put("id", id);
        group.put("topic_name", name);
        group.put("real_num", String.valueOf(count));
        group.put("showAddButtonOrNot", mayAdd ? "1" : "0");
        return group;
    }

    private Object save(JsonObject form) {
        String name = text(form, "topicName");
        if (name == null || name.trim().isEmpty()) {
            return answer(false, "专题名称不能为空", null);
        }
        String teamId = personal(text(form, "teamId")) ? "0" : text(form, "teamId");
        for (JsonObject topic : topics(db, text(form, "owner"), teamId)) {
            if (name.trim().equals(text(topic, "topic_name")) && !text(topic, "id").equals(text(form, "id"))) {
                return answer(false, "专题“" + name.trim() + "”已存在", null);
            }
        }
        JsonObject topic = text(form, "id") == null ? null : db.find("topics", "id", text(form, "id"));
        if (topic == null) {
            topic = new JsonObject();
            topic.addProperty("id", db.nextId());
            topic.addProperty("team_id", teamId);
            topic.addProperty("owner", text(form, "owner"));
            topic.addProperty("create_user", text(form, "createUser"));
            db.table("topics").add(topic);
        }
        topic.addProperty("topic_name", name.trim());
        topic.addProperty("topic_des", text(form, "topicDes"));
        topic.addProperty("disable", text(form, "disable"));
        return answer(true, "保存成功", null);
    }

    private Object delete(String topicId) {
        JsonObject topic = db.find("topics", "id", topicId);
        if (topic == null) {
            return answer(false, "专题不存在", null);
        }
        db.table("topics").remove(topic);
        db.table("topicRels").removeAll(db.where("topicRels", "topic_id", topicId));
        return answer(true, "删除成功", null);
    }
}
