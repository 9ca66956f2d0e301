/*
 * The backend stand-in's doctor-to-doctor calls: the expert (friend) directory and its search,
 * adding and removing friends, the doctor's role, doctor groups and special classes (专班) with the
 * topics and patients to put in them, the conversation list of chats and invitations, and the
 * patient records a doctor can share into a chat, grouped by topic and searched by name; a chat's
 * messages and sending one, a special class's doctors, and a group's members added, removed and
 * renamed.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ExpertRoutes {
    private static final String API = "/zzzxyyJklApi/rest/";
    private final Records db;
    private final Gson gson = new Gson();

    ExpertRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", API + "doctorGroup/listGroupDoctor", r -> directory(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", API + "doctorGroup/searchDoctors", r -> search(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", API + "hdDoctorManage/addOrDeleteFriend/{doctorId}/{friendId}/{type}", r -> friend(r.param(0), r.param(1), r.param(2)));
        server.on("GET", API + "specialClass/getDoctorRole/{doctorId}", r -> {
            JsonObject role = db.find("doctorRoles", "doctor_id", r.param(0));
            return answer(true, "", Map.of("doctorRole", role == null ? "0" : text(role, "doctorRole")));
        });
        server.on("POST", API + "hdDoctorManage/addDoctorGroup", r -> createGroup(gson.fromJson(r.body, JsonObject.class), "false"));
        server.on("POST", API + "specialClass/addDoctorGroup", r -> createGroup(gson.fromJson(r.body, JsonObject.class), "true"));
        server.on("GET", API + "specialClass/getListTopics/{docId}/{teamId}", r -> answer(true, "", db.where("topics", "team_id", r.param(1))));
        server.on("GET", API + "specialClass/getUserInfoByTopicId/{topicId}/{doctorId}/{teamId}", r -> topicPatients(r.param(0)));
        server.on("GET", API + "hdDoctorManage/findDoctorMsgList/{doctorId}", r -> conversations(r.param(0)));
        // a doctor in (1) or out of (0) a conversation or its call, and the members of a group
        server.on("GET", API + "hdDoctorManage/buildDoconnect/{doctorId}/{targetId}/{type}/{category}", r -> {
            db.table("chatPresence").removeIf(p -> r.param(0).equals(text(p, "doctorId")) && r.param(1).equals(text(p, "targetId")));
            JsonObject presence = new JsonObject();
            presence.addProperty("doctorId", r.param(0));
            presence.addProperty("targetId", r.param(1));
            presence.addProperty("category", r.param(3));
            presence.addProperty("status", r.param(2));
            db.table("chatPresence").add(presence);
            return answer(true, "", null);
        });
        server.on("GET", API + "hdDoctorManage/findGroupMemberList/{groupId}/{doctorId}", r -> groupMembers(r.param(0), r.param(1)));
        server.on("POST", "/zzzxyyJklApi/rest/dossier/listGroupDossier", r -> records(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/zzzxyyJklApi/rest/hdDoctorManage/findChatDetail/{doctorId}/{targetId}/{type}/{pageNo}/{pageSize}",
                r -> answer(true, "", detail(r.param(0), r.param(1), r.param(2))));
        server.on("POST", "/zzzxyyJklApi/rest/hdDoctorManage/sendMessage", r -> send(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/zzzxyyJklApi/rest/specialClass/getSpecialClassList/{groupId}", r -> classMembers(r.param(0)));
        server.on("GET", "/zzzxyyJklApi/rest/specialClass/getSpecialClassUserList/{groupId}", r -> answer(true, "", classPatients(r.param(0))));
        server.on("POST", "/zzzxyyJklApi/rest/hdDoctorManage/addOrDeleteGroupMember", r -> addOrDelete(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/zzzxyyJklApi/rest/hdDoctorManage/findNoGroupMembers", r -> notMembers(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/zzzxyyJklApi/rest/hdDoctorManage/modifyDoctorGroup", r -> rename(gson.fromJson(r.body, JsonObject.class)));
    }

    private Object groupMembers(String groupId, String doctorId) {
        JsonObject group = db.find("doctorGroups", "id", groupId);
        if (group == null || !isMember(group, doctorId)) {
            return answer(false, "群组不存在", null);
        }
        List<Map<String, Object>> members = new ArrayList<>();
        for (JsonElement m : group.getAsJsonArray("members")) {
            JsonObject doctor = db.find("doctors", "doctor_id", text(m.getAsJsonObject(), "doctorId"));
            if (doctor != null) {
                Map<String, Object> member = expert(doctor);
                member.put("is_creater", text(doctor, "doctor_id").equals(text(group, "creator")) ? "1" : "0");
                member.put("isFriend", isFriend(doctorId, text(doctor, "doctor_id")) ? "1" : "0");
                members.add(member);
            }
        }
        return answer(true, "", members);
    }

    /** A doctor row as the expert lists show it. */
    private Map<String, Object> expert(JsonObject doctor) {
        Map<String, Object> e = new LinkedHashMap<>();
        String title = text(doctor, "title_name");
        JsonObject titleRow = db.find("titles", "id", text(doctor, "title_id"));
        e.put("doctor_id", text(doctor, "doctor_id"));
        e.put("name", text(doctor, "name"));
        e.put("hos_name", text(doctor, "hos_name"));
        e.put("hospital_id", text(doctor, "hospital_id"));
        e.put("title_name", title == null && titleRow != null ? text(titleRow, "name") : title);
        e.put("daily_name", text(doctor, "department_name"));
        e.put("good_disease", text(doctor, "good_disease"));
        e.put("simple_desc", text(doctor, "simple_desc"));
        e.put("doctor_head_url", text(doctor, "doctor_head_url"));
        e.put("triage_online", text(doctor, "triage_online"));
        return e;
    }

    private boolean isFriend(String doctorId, String friendId) {
        for (JsonObject f : db.where("friends", "doctor_id", doctorId)) {
            if (friendId.equals(text(f, "friend_id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean inTeam(JsonObject doctor, String teamId) {
        if (teamId == null || !doctor.has("teams")) {
            return false;
        }
        for (JsonElement team : doctor.getAsJsonArray("teams")) {
            if (teamId.equals(text(team.getAsJsonObject(), "online_dep_id"))) {
                return true;
            }
        }
        return false;
    }

    /** Doctors grouped by hospital, in the order they come. */
    private List<Map<String, Object>> byHospital(List<JsonObject> doctors) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (JsonObject d : doctors) {
            groups.computeIfAbsent(text(d, "hos_name"), k -> new ArrayList<>()).add(expert(d));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        groups.forEach((hospital, experts) -> list.add(Map.of("hos_name", hospital, "expertList", experts)));
        return list;
    }

    /** The doctor's colleagues in the team (the header) and friends by hospital. */
    private Object directory(JsonObject form) {
        String doctorId = text(form, "doctorId");
        List<Object> colleagues = new ArrayList<>();
        List<JsonObject> friends = new ArrayList<>();
        for (JsonObject d : db.table("doctors")) {
            String id = text(d, "doctor_id");
            if (!id.equals(doctorId) && inTeam(d, text(form, "teamId"))) {
                colleagues.add(expert(d));
            }
            if (isFriend(doctorId, id)) {
                friends.add(d);
            }
        }
        return answer(true, "", Map.of("docList", colleagues, "friendList", byHospital(friends)));
    }

    /** flag "0": among the doctor's friends; "1": the other doctors, to add. */
    private Object search(JsonObject form) {
        String doctorId = text(form, "doctorId");
        String keyWord = text(form, "keyWord") == null ? "" : text(form, "keyWord");
        boolean friendsOnly = "0".equals(text(form, "flag"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : db.table("doctors")) {
            String id = text(d, "doctor_id");
            boolean matches = (text(d, "name") + " " + text(d, "hos_name") + " " + text(d, "good_disease")).contains(keyWord);
            if (!id.equals(doctorId) && matches && isFriend(doctorId, id) == friendsOnly) {
                found.add(d);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageData", byHospital(found));
        return answer(true, "", data);
    }

    private Object friend(String doctorId, String friendId, String type) {
        if (db.find("doctors", "doctor_id", friendId) == null) {
            return answer(false, "医生不存在", null);
        }
        if ("1".equals(type)) {
            if (isFriend(doctorId, friendId)) {
                return answer(false, "已是您的医生", null);
            }
            JsonObject row = new JsonObject();
            row.addProperty("doctor_id", doctorId);
            row.addProperty("friend_id", friendId);
            db.table("friends").add(row);
            return answer(true, "添加成功", null);
        }
        db.table("friends").removeIf(f -> doctorId.equals(text(f, "doctor_id")) && friendId.equals(text(f, "friend_id")));
        return answer(true, "删除成功", null);
    }

    /** A group (or, with topicId, a special class) of the creator, listed first, and the members; answers its id. */
    private Object createGroup(JsonObject form, String classFlag) {
        String name = text(form, "groupName");
        if (name == null || name.isEmpty()) {
            return answer(false, "请输入群聊名称", null);
        }
        if (!form.has("members") || form.getAsJsonArray("members").size() == 0) {
            return answer(false, "请选择成员", null);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", db.nextId());
        group.addProperty("group_name", name);
        group.addProperty("creator", text(form, "doctorId"));
        group.addProperty("class_flag", classFlag);
        group.addProperty("topic_id", text(form, "topicId"));
        group.addProperty("team_id", text(form, "teamId"));
        JsonObject creator = new JsonObject();
        creator.addProperty("doctorId", text(form, "doctorId"));
        creator.addProperty("userType", "D");
        creator.addProperty("isManager", "1");
        JsonArray members = new JsonArray();
        members.add(creator);
        members.addAll(form.getAsJsonArray("members"));
        group.add("members", members);
        db.table("doctorGroups").add(group);
        return answer(true, "创建成功", text(group, "id"));
    }

    private Object topicPatients(String topicId) {
        List<Map<String, Object>> patients = new ArrayList<>();
        for (JsonObject d : MassMessageRoutes.members(db, topicId)) {
            String birth = text(d, "birth_date");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("userId", text(d, "user_id"));
            p.put("name", text(d, "name"));
            p.put("genderCode", text(d, "gender"));
            p.put("gender", "1".equals(text(d, "gender")) ? "男" : "女");
            p.put("birthDate", birth);
            p.put("age", String.valueOf(Period.between(LocalDate.parse(birth), LocalDate.now()).getYears()));
            p.put("topicId", topicId);
            patients.add(p);
        }
        return answer(true, "", patients);
    }

    static boolean isMember(JsonObject group, String doctorId) {
        for (JsonElement m : group.getAsJsonArray("members")) {
            if (doctorId.equals(text(m.getAsJsonObject(), "doctorId"))) {
                return true;
            }
        }
        return false;
    }

    /** One row per group of the doctor and per colleague who has chatted, with the latest message. */
    private Object conversations(String doctorId) {
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (JsonObject group : db.table("doctorGroups")) {
            if (isMember(group, doctorId)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("msg_category", "G");
                row.put("groupId", text(group, "id"));
                row.put("groupName", text(group, "group_name"));
                row.put("groupCount", String.valueOf(group.getAsJsonArray("members").size()));
                row.put("classFlag", text(group, "class_flag"));
                row.put("msg_type", "T");
                row.put("content", "");
                row.put("send_time", "");
                row.put("notReadNum", "0");
                rows.put(text(group, "id"), row);
            }
        }
        for (JsonObject m : db.table("chatMessages")) {
            String to = text(m, "to_id");
            String from = text(m, "from_id");
            boolean group = "G".equals(text(m, "msg_category"));
            String key = group ? to : doctorId.equals(from) ? to : from;
            if (group ? !rows.containsKey(to) : !doctorId.equals(to) && !doctorId.equals(from)) {
                continue;
            }
            Map<String, Object> row = rows.computeIfAbsent(key, k -> new LinkedHashMap<>());
            JsonObject sender = db.find("doctors", "doctor_id", from);
            if (!group) {
                JsonObject other = db.find("doctors", "doctor_id", key);
                row.putAll(expert(other));
                row.put("msg_category", "U");
                row.put("groupId", key);
                row.put("notReadNum", row.getOrDefault("notReadNum", "0"));
            }
            row.put("from_id", from);
            row.put("name", group ? text(sender, "name") : row.get("name"));
            row.put("msg_type", text(m, "msg_type"));
            row.put("content", text(m, "content"));
            row.put("send_time", text(m, "send_time"));
            row.put("additional_info", text(m, "additional_info"));
            if (!doctorId.equals(from) && "0".equals(text(m, "read"))) {
                row.put("notReadNum", String.valueOf(Integer.parseInt((String) row.get("notReadNum")) + 1));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>(rows.values());
        for (Map<String, Object> row : list) {
            row.put("leave_msg_count", row.get("notReadNum"));
        }
        list.sort((a, b) -> String.valueOf(b.get("send_time")).compareTo(String.valueOf(a.get("send_time"))));
        return answer(true, "", list);
    }

    private Object records(JsonObject query) {
        String keyWord = text(query, "keyWord");
        List<Map<String, Object>> groups = new ArrayList<>();
        for (JsonObject topic : db.where("topics", "team_id", text(query, "teamId"))) {
            List<Map<String, String>> dossiers = new ArrayList<>();
            for (JsonObject dossier : MassMessageRoutes.members(db, text(topic, "id"))) {
                String name = text(dossier, "name");
                if (text(query, "doctorId").equals(text(dossier, "doctor_id")) && (keyWord == null || name.contains(keyWord))) {
                    dossiers.add(Map.of("dossier_id", text(dossier, "id"), "name", name,
                            "gender_code", text(dossier, "gender"),
                            "age", Period.between(LocalDate.parse(text(dossier, "birth_date")), LocalDate.now()).getYears() + "岁",
                            "dossierUrl", "http://www.portal.example/csm/dossier.htm?dossierId=" + text(dossier, "id")));
                }
            }
            if (!dossiers.isEmpty()) {
                groups.add(Map.of("topic_name", text(topic, "topic_name"), "dossierList", dossiers));
            }
        }
        return answer(true, "", Map.of("pageData", groups));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private List<JsonObject> memberRows(String groupId) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject group = db.find("doctorGroups", "id", groupId);
        for (JsonElement m : group == null ? new JsonArray() : group.getAsJsonArray("members")) {
            rows.add(m.getAsJsonObject());
        }
        return rows;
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

    /** A conversation opened: what others sent in it is read from now on. */
    private List<JsonObject> detail(String doctorId, String targetId, String category) {
        for (JsonObject message : db.where("chatMessages", "msg_category", category)) {
            String to = text(message, "to_id");
            if ("G".equals(category) ? targetId.equals(to) : doctorId.equals(to) && targetId.equals(text(message, "from_id"))) {
                message.addProperty("read", "1");
            }
        }
        return messages(doctorId, targetId, category);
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
        message.addProperty("read", "0");
        db.table("chatMessages").add(message);
        return answer(true, "", text(message, "id"));
    }

    private Object classMembers(String groupId) {
        JsonObject group = db.find("doctorGroups", "id", groupId);
        if (group == null) {
            return answer(false, "群不存在", null);
        }
        List<Map<String, Object>> doctors = new ArrayList<>();
        for (JsonObject row : memberRows(groupId)) {
            JsonObject doctor = db.find("doctors", "doctor_id", text(row, "doctorId"));
            if (doctor != null) {
                doctors.add(Map.of("doctorId", text(row, "doctorId"), "name", text(doctor, "name"), "userType", "0"));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("topicId", text(group, "topic_id"));
        data.put("groupName", text(group, "group_name"));
        data.put("doctorInfoList", doctors);
        data.put("userInfoList", classPatients(groupId));
        return answer(true, "", data);
    }

    /** The patients of a class: its members that are users, found by their dossier. */
    private List<Map<String, Object>> classPatients(String groupId) {
        JsonObject group = db.find("doctorGroups", "id", groupId);
        List<Map<String, Object>> patients = new ArrayList<>();
        for (JsonObject row : memberRows(groupId)) {
            JsonObject dossier = "U".equals(text(row, "userType")) ? db.find("dossiers", "user_id", text(row, "doctorId")) : null;
            if (dossier != null) {
                Map<String, Object> patient = new LinkedHashMap<>();
                patient.put("userId", text(dossier, "user_id"));
                patient.put("name", text(dossier, "name"));
                patient.put("genderCode", text(dossier, "gender"));
                patient.put("age", String.valueOf(Period.between(LocalDate.parse(text(dossier, "birth_date")), LocalDate.now()).getYears()));
                patient.put("monitorFlag", "1".equals(text(row, "monitorFlag")) ? "1" : "0");
                patient.put("userType", "U");
                patient.put("topic_id", text(group, "topic_id"));
                patients.add(patient);
            }
        }
        return patients;
    }

    private Object addOrDelete(JsonObject form) {
        String groupId = text(form, "groupId");
        String doctorId = text(form, "doctorId");
        JsonObject group = db.find("doctorGroups", "id", groupId);
        if (group == null) {
            return answer(false, "群不存在", null);
        }
        if ("0".equals(text(form, "type"))) {
            JsonObject existing = member(groupId, doctorId);
            if (existing == null) {
                return answer(false, "该医生不在群中", null);
            }
            group.getAsJsonArray("members").remove(existing);
            return answer(true, "", null);
        }
        if (doctorId == null || doctorId.isEmpty()) {
            return answer(false, "请选择要添加的医生", null);
        }
        // several doctors come as one comma-separated id list
        for (String id : doctorId.split(",")) {
            if (member(groupId, id) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("doctorId", id);
                row.addProperty("userType", text(form, "userType"));
                group.getAsJsonArray("members").add(row);
            }
        }
        return answer(true, "", null);
    }

    /** The doctor's friends not yet in the group, by hospital. */
    private Object notMembers(JsonObject form) {
        String keyWord = text(form, "keyWord");
        Map<String, List<JsonObject>> byHospital = new LinkedHashMap<>();
        for (JsonObject friend : db.where("friends", "doctor_id", text(form, "doctorId"))) {
            JsonObject doctor = db.find("doctors", "doctor_id", text(friend, "friend_id"));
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
        JsonObject group = db.find("doctorGroups", "id", text(form, "groupId"));
        String name = text(form, "groupName");
        if (group == null || name == null || name.trim().isEmpty()) {
            return answer(false, "群名称不能为空", null);
        }
        group.addProperty("group_name", name);
        return answer(true, "修改成功", null);
    }
}
