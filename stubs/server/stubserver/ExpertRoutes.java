/*
 * The backend stand-in's doctor-to-doctor calls: the conversation list, one-to-one and group chat
 * messages, a chat group's members (add, remove, leave, rename), and the doctor's role in the
 * patient classes.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ExpertRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    ExpertRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/zzzxyyJklApi/rest/hdDoctorManage/findDoctorMsgList/{doctorId}", r -> answer(true, "", conversations(r.param(0))));
        server.on("GET", "/zzzxyyJklApi/rest/hdDoctorManage/findChatDetail/{doctorId}/{targetId}/{type}/{pageNo}/{pageSize}",
                r -> answer(true, "", detail(r.param(0), r.param(1), r.param(2))));
        server.on("POST", "/zzzxyyJklApi/rest/hdDoctorManage/sendMessage", r -> send(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/zzzxyyJklApi/rest/hdDoctorManage/buildDoconnect/{doctorId}/{targetId}/{type}/{category}", r -> answer(true, "", null));
        server.on("GET", "/zzzxyyJklApi/rest/specialClass/getDoctorRole/{doctorId}", r -> answer(true, "", Map.of("doctorRole", "0")));
        server.on("GET", "/zzzxyyJklApi/rest/specialClass/getSpecialClassList/{groupId}", r -> classMembers(r.param(0)));
        server.on("GET", "/zzzxyyJklApi/rest/specialClass/getSpecialClassUserList/{groupId}", r -> answer(true, "", new ArrayList<>()));
        server.on("GET", "/zzzxyyJklApi/rest/hdDoctorManage/findGroupMemberList/{groupId}/{doctorId}", r -> members(r.param(0), r.param(1)));
        server.on("POST", "/zzzxyyJklApi/rest/hdDoctorManage/addOrDeleteGroupMember", r -> addOrDelete(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/zzzxyyJklApi/rest/hdDoctorManage/findNoGroupMembers", r -> notMembers(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/zzzxyyJklApi/rest/hdDoctorManage/modifyDoctorGroup", r -> rename(gson.fromJson(r.body, JsonObject.class)));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private List<JsonObject> memberRows(String groupId) {
        return db.where("groupMembers", "groupId", groupId);
    }

    private JsonObject member(String groupId, String doctorId) {
        for (JsonObject row : memberRows(groupId)) {
            if (doctorId.equals(text(row, "doctorId"))) {
                return row;
            }
        }
        return null;
    }

    /** The messages of a one-to-one ("U") or group ("G") conversation, oldest first, with the sender's name. */
    private List<JsonObject> messages(String doctorId, String targetId, String category) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject message : db.where("chatMessages", "msg_category", category)) {
            String from = text(message, "from_id");
            String to = text(message, "to_id");
            boolean mine = "G".equals(category) ? targetId.equals(to)
                    : doctorId.equals(from) && targetId.equals(to) || targetId.equals(from) && doctorId.equals(to);
            if (mine) {
                JsonObject row = message.deepCopy();
                JsonObject sender = db.find("doctors", "doctor_id", from);
                row.addProperty("name", sender == null ? "" : text(sender, "name"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "send_time")));
        return rows;
    }

    private String lastRead(String doctorId, String targetId) {
        for (JsonObject read : db.where("chatReads", "doctorId", doctorId)) {
            if (targetId.equals(text(read, "targetId"))) {
                return text(read, "time");
            }
        }
        return "";
    }

    private List<JsonObject> detail(String doctorId, String targetId, String category) {
        db.table("chatReads").removeIf(read -> doctorId.equals(text(read, "doctorId")) && targetId.equals(text(read, "targetId")));
        JsonObject read = new JsonObject();
        read.addProperty("doctorId", doctorId);
        read.addProperty("targetId", targetId);
        read.addProperty("time", now());
        db.table("chatReads").add(read);
        return messages(doctorId, targetId, category);
    }

    private JsonObject conversation(String doctorId, String targetId, String category, List<JsonObject> messages) {
        JsonObject last = messages.get(messages.size() - 1).deepCopy();
        int unread = 0;
        String read = lastRead(doctorId, targetId);
        for (JsonObject message : messages) {
            if (!doctorId.equals(text(message, "from_id")) && text(message, "send_time").compareTo(read) > 0) {
                unread++;
            }
        }
        last.addProperty("notReadNum", String.valueOf(unread));
        last.addProperty("leave_msg_count", "0");
        return last;
    }

    private List<JsonObject> conversations(String doctorId) {
        List<JsonObject> list = new ArrayList<>();
        List<String> partners = new ArrayList<>();
        for (JsonObject message : db.where("chatMessages", "msg_category", "U")) {
            String other = doctorId.equals(text(message, "from_id")) ? text(message, "to_id")
                    : doctorId.equals(text(message, "to_id")) ? text(message, "from_id") : null;
            if (other != null && !partners.contains(other)) {
                partners.add(other);
                JsonObject row = conversation(doctorId, other, "U", messages(doctorId, other, "U"));
                JsonObject partner = db.find("doctors", "doctor_id", other);
                row.addProperty("doctor_id", other);
                row.addProperty("name", text(partner, "name"));
                row.addProperty("hos_name", text(partner, "hos_name"));
                row.addProperty("title_name", text(partner, "title_name"));
                row.addProperty("groupCount", "0");
                list.add(row);
            }
        }
        for (JsonObject membership : db.where("groupMembers", "doctorId", doctorId)) {
            String groupId = text(membership, "groupId");
            JsonObject group = db.find("doctorGroups", "groupId", groupId);
            List<JsonObject> messages = messages(doctorId, groupId, "G");
            if (group == null || messages.isEmpty()) {
                continue;
            }
            JsonObject row = conversation(doctorId, groupId, "G", messages);
            row.addProperty("groupId", groupId);
            row.addProperty("groupName", text(group, "groupName"));
            row.addProperty("classFlag", text(group, "classFlag"));
            row.addProperty("groupCount", String.valueOf(memberRows(groupId).size()));
            list.add(row);
        }
        list.sort(Comparator.comparing((JsonObject row) -> text(row, "send_time")).reversed());
        return list;
    }

    private Object send(JsonObject req) {
        String content = text(req, "content");
        String type = text(req, "msgType");
        if ("T".equals(type) && (content == null || content.trim().isEmpty())) {
            return answer(false, "内容不能为空", null);
        }
        String category = text(req, "msgCategory");
        if ("G".equals(category) && member(text(req, "toId"), text(req, "fromId")) == null) {
            return answer(false, "您已不在该群中", null);
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", db.nextId());
        message.addProperty("from_id", text(req, "fromId"));
        message.addProperty("to_id", text(req, "toId"));
        message.addProperty("msg_category", category);
        message.addProperty("msg_type", type);
        message.addProperty("content", content);
        message.addProperty("duration", text(req, "duration"));
        message.addProperty("additional_info", text(req, "additionalInfo"));
        message.addProperty("doctor_head_url", text(req, "doctorHeadUrl"));
        message.addProperty("status", "1");
        message.addProperty("send_time", now());
        db.table("chatMessages").add(message);
        return answer(true, "", text(message, "id"));
    }

    private Object classMembers(String groupId) {
        JsonObject group = db.find("doctorGroups", "groupId", groupId);
        if (group == null) {
            return answer(false, "群不存在", null);
        }
        List<Map<String, Object>> doctors = new ArrayList<>();
        for (JsonObject row : memberRows(groupId)) {
            JsonObject doctor = db.find("doctors", "doctor_id", text(row, "doctorId"));
            doctors.add(Map.of("doctorId", text(row, "doctorId"), "name", text(doctor, "name"), "userType", "0"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("topicId", text(group, "topicId"));
        data.put("groupName", text(group, "groupName"));
        data.put("doctorInfoList", doctors);
        data.put("userInfoList", new ArrayList<>());
        return answer(true, "", data);
    }

    private Object members(String groupId, String doctorId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject row : memberRows(groupId)) {
            JsonObject doctor = db.find("doctors", "doctor_id", text(row, "doctorId"));
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("doctor_id", text(row, "doctorId"));
            member.put("name", text(doctor, "name"));
            member.put("title_name", text(doctor, "title_name"));
            member.put("is_creater", text(row, "isCreater"));
            member.put("isFriend", db.where("friends", "doctorId", doctorId).stream()
                    .anyMatch(f -> text(row, "doctorId").equals(text(f, "friendId"))) ? "1" : "0");
            list.add(member);
        }
        return answer(true, "", list);
    }

    private Object addOrDelete(JsonObject form) {
        String groupId = text(form, "groupId");
        String doctorId = text(form, "doctorId");
        if ("0".equals(text(form, "type"))) {
            JsonObject existing = member(groupId, doctorId);
            if (existing == null) {
                return answer(false, "该医生不在群中", null);
            }
            db.table("groupMembers").remove(existing);
            return answer(true, "", null);
        }
        if (doctorId == null || doctorId.isEmpty()) {
            return answer(false, "请选择要添加的医生", null);
        }
        // several doctors come as one comma-separated id list
        for (String id : doctorId.split(",")) {
            if (member(groupId, id) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("groupId", groupId);
                row.addProperty("doctorId", id);
                row.addProperty("userType", text(form, "userType"));
                row.addProperty("isCreater", "0");
                db.table("groupMembers").add(row);
            }
        }
        return answer(true, "", null);
    }

    /** The doctor's friends not yet in the group, by hospital. */
    private Object notMembers(JsonObject form) {
        String keyWord = text(form, "keyWord");
        Map<String, List<JsonObject>> byHospital = new LinkedHashMap<>();
        for (JsonObject friend : db.where("friends", "doctorId", text(form, "doctorId"))) {
            JsonObject doctor = db.find("doctors", "doctor_id", text(friend, "friendId"));
            if (doctor == null || member(text(form, "groupId"), text(doctor, "doctor_id")) != null
                    || keyWord != null && !keyWord.isEmpty() && !text(doctor, "name").contains(keyWord)) {
                continue;
            }
            byHospital.computeIfAbsent(text(doctor, "hos_name"), k -> new ArrayList<>()).add(doctor);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        byHospital.forEach((hospital, doctors) -> list.add(Map.of("hos_name", hospital, "expertList", doctors)));
        return answer(true, "", list);
    }

    private Object rename(JsonObject form) {
        JsonObject group = db.find("doctorGroups", "groupId", text(form, "groupId"));
        String name = text(form, "groupName");
        if (group == null || name == null || name.trim().isEmpty()) {
            return answer(false, "群名称不能为空", null);
        }
        group.addProperty("groupName", name);
        return answer(true, "修改成功", null);
    }
}
