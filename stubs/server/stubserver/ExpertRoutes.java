/*
 * The backend stand-in's doctor-to-doctor calls: the doctor's conversations (one a colleague or a
 * group, with its last message, call invitations included), who is in a conversation, and the
 * members of a group.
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

class ExpertRoutes {
    private final Records db;

    ExpertRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/zzzxyyJklApi/rest/hdDoctorManage/findDoctorMsgList/{doctorId}", r -> answer(true, "", conversations(r.param(0))));
        server.on("GET", "/zzzxyyJklApi/rest/hdDoctorManage/buildDoconnect/{doctorId}/{targetId}/{type}/{category}", r -> {
            JsonObject presence = null;
            for (JsonObject row : db.where("chatPresence", "doctorId", r.param(0))) {
                if (r.param(1).equals(text(row, "targetId"))) {
                    presence = row;
                }
            }
            if (presence == null) {
                presence = new JsonObject();
                presence.addProperty("doctorId", r.param(0));
                presence.addProperty("targetId", r.param(1));
                db.table("chatPresence").add(presence);
            }
            presence.addProperty("category", r.param(3));
            presence.addProperty("status", r.param(2));
            return answer(true, "", null);
        });
        server.on("GET", "/zzzxyyJklApi/rest/hdDoctorManage/findGroupMemberList/{groupId}/{doctorId}", r -> {
            JsonObject group = db.find("doctorGroups", "groupId", r.param(0));
            if (group == null || !members(group).contains(r.param(1))) {
                return answer(false, "群组不存在", null);
            }
            List<JsonObject> list = new ArrayList<>();
            for (String id : members(group)) {
                JsonObject doctor = db.find("doctors", "doctor_id", id);
                JsonObject member = new JsonObject();
                member.addProperty("doctor_id", id);
                member.addProperty("name", doctor == null ? "" : text(doctor, "name"));
                member.addProperty("title_name", doctor == null ? "" : text(doctor, "title_name"));
                member.addProperty("is_creater", id.equals(text(group, "creator")) ? "1" : "0");
                list.add(member);
            }
            return answer(true, "", list);
        });
    }

    private static List<String> members(JsonObject group) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : group.getAsJsonArray("members")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /** The last message of each conversation the doctor is in, newest first. */
    private List<JsonObject> conversations(String doctorId) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject message : db.table("doctorMessages")) {
            String to = text(message, "to_id");
            String from = text(message, "from_id");
            JsonObject group = "G".equals(text(message, "msg_category")) ? db.find("doctorGroups", "groupId", to) : null;
            if (group != null ? !members(group).contains(doctorId) : !doctorId.equals(to) && !doctorId.equals(from)) {
                continue;
            }
            String other = group != null ? to : doctorId.equals(from) ? to : from;
            JsonObject sender = db.find("doctors", "doctor_id", from);
            JsonObject item = message.deepCopy();
            item.addProperty("groupId", other);
            item.addProperty("name", sender == null ? "" : text(sender, "name"));
            item.addProperty("groupName", group == null ? "" : text(group, "groupName"));
            item.addProperty("groupCount", group == null ? "0" : String.valueOf(members(group).size()));
            item.addProperty("notReadNum", "0");
            item.addProperty("leave_msg_count", "0");
            last.remove(other);
            last.put(other, item);
        }
        List<JsonObject> list = new ArrayList<>(last.values());
        java.util.Collections.reverse(list);
        return list;
    }
}
