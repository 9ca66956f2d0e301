/*
 * The backend stand-in's patient-message calls (endpoints.md 4.H): the doctor's free-message
 * switch and which page a visit opens on by default.
 * The backend stand-in's patient-message calls: a team member's inbox of patient messages, paged,
 * and marking a message read or unread; the doctor's message templates (list, save, update,
 * delete) with their links; the doctor's own patient messages and a patient's reply thread with
 * sending and searching replies, education forms, and abnormal-reading reminders; the counts
 * behind the "more" tab's dots (plans due by today, unread reminders) and the message tab's dots.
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ReplyRoutes {
    private final Records db;

    ReplyRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/csmz/dhccApi/reply/findReplySetting/{doctorId}", r -> {
            JsonObject setting = new JsonObject();
            setting.addProperty("on_flag", setting(r.param(0), "on_flag", "0"));
            return answer(true, "", setting);
        });
        // the app sends the flag first and the doctor second
        server.on("GET", "/csmz/dhccApi/reply/updateSetting/{onFlag}/{doctorId}", r -> {
            if (!"0".equals(r.param(0)) && !"1".equals(r.param(0))) {
                return answer(false, "参数错误", null);
            }
            return save(r.param(1), "on_flag", r.param(0));
        });
        server.on("POST", "/zzzxyyJklApi/rest/doctor/saveOrUpdateCsmPageDefaultSettings", r -> {
            JsonObject form = new Gson().fromJson(r.body, JsonObject.class);
            return save(Records.text(form, "doctorId"), "ifCsmPageDefaulted", Records.text(form, "ifCsmPageDefaulted"));
        });
        server.on("GET", "/zzzxyyJklApi/rest/msg/listCsmMsgInDepNew/{doctorId}/{teamId}/{msgDoctorId}/{pageNo}/{pageSize}",
                r -> inbox(r.param(0), r.param(1), Integer.parseInt(r.param(3)), Integer.parseInt(r.param(4))));
        server.on("GET", "/zzzxyyJklApi/rest/msg/updatingCsmMsgStatusNew/{msgId}/{status}/{doctorId}", r -> {
            JsonObject msg = db.find("csmMessages", "id", r.param(0));
            if (msg == null) {
                return answer(false, "消息不存在", null);
            }
            msg.addProperty("status", r.param(1));
            return answer(true, "", null);
        });
        server.on("GET", "/csmz/dhccApi/reply/replyModelList/{doctorId}",
                r -> answer(true, "", Map.of("replyList", db.where("replyModels", "doctor_id", r.param(0)))));
        server.on("POST", "/csmz/dhccApi/reply/saveModel", r -> saveModel(gson.fromJson(r.body, JsonObject.class), null));
        server.on("POST", "/csmz/dhccApi/reply/updatingModel", r -> {
            JsonObject form = gson.fromJson(r.body, JsonObject.class);
            JsonObject model = db.find("replyModels", "id", text(form, "id"));
            return model == null || !model.get("doctor_id").equals(form.get("doctorId"))
                    ? answer(false, "模板不存在", null) : saveModel(form, model);
        });
        server.on("GET", "/csmz/dhccApi/reply/deleteModel/{modelId}",
                r -> answer(db.table("replyModels").remove(db.find("replyModels", "id", r.param(0))), "", null));
        server.on("GET", "/zzzxyyJklApi/rest/msg/listCsmMsgNew/{doctorId}/{pageNo}/{pageSize}",
                r -> answer(true, "", page(db.where("csmMessages", "doctor_id", r.param(0)), "msgTime")));
        server.on("GET", "/csmz/dhccApi/message/deleteMsg/{id}", r -> {
            JsonObject msg = db.find("csmMessages", "id", r.param(0));
            return msg != null && db.table("csmMessages").remove(msg) ? answer(true, "", null) : answer(false, "消息不存在", null);
        });
        server.on("GET", "/zzzxyyJklApi/rest/msg/updateCsmMsgRead/{userId}/{docId}", r -> read("csmMessages", "userId", "doctor_id", r));
        server.on("GET", "/csmz/dhccApi/reply/replyList/{docId}/{userId}/{replyId}", r -> conversation(r.param(0), r.param(1), r.param(2)));
        server.on("POST", "/csmz/dhccApi/reply/sendReply", r -> send(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/zzzxyyJklApi/rest/msg/getXuanJiaoList/{teamId}/{doctorId}", r -> answer(true, "", db.where("eduForms", "team_id", r.param(0))));
        server.on("POST", "/csmz/dhccApi/reply/findAllReplyByKeyWord", r -> searchAll(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/csmz/dhccApi/reply/findUserReplyByKeyWord", r -> searchOne(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/zzzxyyJklApi/rest/msg/listAbnormalReminders/{docId}/{pageNo}/{pageSize}",
                r -> answer(true, "", page(db.where("abnormalReminders", "docId", r.param(0)), "msgTime")));
        server.on("GET", "/zzzxyyJklApi/rest/msg/updatingCsmMsgStatus/{msgId}/{status}", r -> mark("abnormalReminders", "msgId", r.param(0), r.param(1)));
        server.on("GET", "/jklApi/rest/msg/setAbnormalReminderCsmMsgRead/{userId}/{docId}", r -> read("abnormalReminders", "userId", "docId", r));
        // 不带 success/msg 外壳
        server.on("GET", "/zzzxyyJklApi/rest/msg/getTODONum/{doctorId}/{teamId}", r -> Map.of("data", List.of(
                Map.of("type", "plan", "num_all", PlanRoutes.due(db, r.param(0), r.param(1), null, LocalDate.now().toString(), false).size()),
                Map.of("type", "abnormalReminder", "num_all", unread(r.param(0))))));
        server.on("GET", "/zzzxyyJklApi/rest/msg/notReadMsgNum/{doctorId}/{teamId}", r -> answer(true, "", notRead(r.param(0), r.param(1))));
    }

    private String setting(String doctorId, String field, String otherwise) {
        JsonObject row = db.find("replySettings", "doctorId", doctorId);
        return row == null || Records.text(row, field) == null ? otherwise : Records.text(row, field);
    }

    private Object save(String doctorId, String field, String value) {
        if (db.find("doctors", "doctor_id", doctorId) == null || value == null) {
            return answer(false, "医生不存在", null);
        }
        JsonObject row = db.find("replySettings", "doctorId", doctorId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("doctorId", doctorId);
            db.table("replySettings").add(row);
        }
        row.addProperty(field, value);
        return answer(true, "设置成功", null);
    }

    /** The doctor's patient messages in the team, newest first, one page of them. */
    private Object inbox(String doctorId, String teamId, int pageNo, int pageSize) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : db.where("csmMessages", "doctor_id", doctorId)) {
            if (teamId.equals(text(m, "team_id"))) {
                all.add(m);
            }
        }
        all.sort((a, b) -> text(b, "msgTime").compareTo(text(a, "msgTime")));
        int from = Math.min((pageNo - 1) * pageSize, all.size());
        return answer(true, "", Map.of("totals", all.size(), "pageData", all.subList(from, Math.min(from + pageSize, all.size()))));
    }
    private final Gson gson = new Gson();

    /** Written in camel case, read back in snake case; each link keeps its place in the text. */
    private Object saveModel(JsonObject form, JsonObject model) {
        String name = text(form, "modelName");
        String content = text(form, "modelContent");
        if (name == null || name.trim().isEmpty() || content == null || content.isEmpty()) {
            return answer(false, "模板名称和内容不能为空", null);
        }
        if (model == null) {
            model = new JsonObject();
            model.addProperty("id", db.nextId());
            model.addProperty("doctor_id", text(form, "doctorId"));
            db.table("replyModels").add(model);
        }
        model.addProperty("model_name", name);
        model.addProperty("model_content", content);
        JsonArray links = new JsonArray();
        if (form.has("replyModelHyperlinkList") && form.get("replyModelHyperlinkList").isJsonArray()) {
            for (JsonElement element : form.getAsJsonArray("replyModelHyperlinkList")) {
                JsonObject link = element.getAsJsonObject().deepCopy();
                link.addProperty("id", db.nextId());
                link.addProperty("csmReplyModelId", text(model, "id"));
                links.add(link);
            }
        }
        model.add("csmReplyModelHyperlinkList", links);
        return answer(true, "", null);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** Newest first, with their count. */
    private static Map<String, Object> page(List<JsonObject> rows, String timeField) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JsonObject row) -> String.valueOf(text(row, timeField))).reversed());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totals", sorted.size());
        page.put("pageData", sorted);
        return page;
    }

    private Object mark(String table, String idField, String id, String status) {
        JsonObject row = db.find(table, idField, id);
        if (row == null || !("Y".equals(status) || "N".equals(status))) {
            return answer(false, "消息不存在", null);
        }
        row.addProperty("status", status);
        return answer(true, "", null);
    }

    /** Everything from this patient to this doctor is read. */
    private Object read(String table, String userField, String doctorField, Backend.Request r) {
        for (JsonObject row : db.where(table, userField, r.param(0))) {
            if (r.param(1).equals(text(row, doctorField))) {
                row.addProperty("status", "Y");
            }
        }
        return answer(true, "", null);
    }

    private List<JsonObject> thread(String doctorId, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject reply : db.where("replies", "user_id", userId)) {
            if (doctorId.equals(text(reply, "doctor_id"))) {
                rows.add(reply);
            }
        }
        // the abnormal-value reminders show in the conversation as cards; the newest unread one can be marked read
        JsonObject latest = null;
        for (JsonObject reminder : db.where("abnormalReminders", "userId", userId)) {
            if (!doctorId.equals(text(reminder, "docId"))) {
                continue;
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", text(reminder, "msgId"));
            card.addProperty("reply_type", "F");
            card.addProperty("typeFlag", text(reminder, "typeFlag"));
            card.addProperty("reply_content", text(reminder, "msgContent"));
            card.addProperty("reply_date", text(reminder, "msgTime"));
            card.addProperty("status", text(reminder, "status"));
            rows.add(card);
            if ("N".equals(text(reminder, "status")) && (latest == null || text(card, "reply_date").compareTo(text(latest, "reply_date")) > 0)) {
                latest = card;
            }
        }
        if (latest != null) {
            latest.addProperty("isLatestAbnormalReminders", true);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "reply_date")));
        return rows;
    }

    private Object conversation(String doctorId, String userId, String replyId) {
        JsonObject dossier = db.find("dossiers", "user_id", userId);
        if (dossier == null) {
            return answer(false, "患者不存在", null);
        }
        List<JsonObject> rows = thread(doctorId, userId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userName", text(dossier, "name"));
        data.put("gender", text(dossier, "gender"));
        List<JsonObject> visits = HealingRoutes.visits(db, text(dossier, "id"));
        data.put("healingId", visits.isEmpty() ? "" : text(visits.get(0), "id"));
        data.put("unifiedUserId", userId);
        data.put("docUnifiedUserId", "doctor" + doctorId);
        data.put("docPassword", "chat" + doctorId);
        for (int i = 0; i < rows.size(); i++) {
            if (text(rows.get(i), "id").equals(replyId)) {
                data.put("resultIndex", String.valueOf(i + 1));
            }
        }
        data.put("replyList", rows);
        return answer(true, "", data);
    }

    private Object send(JsonObject info) {
        String content = text(info, "replyContent");
        String uuid = text(info, "uuid");
        JsonObject file = uuid == null || uuid.isEmpty() ? null : db.find("files", "businessId", uuid);
        if ((content == null || content.trim().isEmpty()) && file == null) {
            return answer(false, "内容不能为空", null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", db.nextId());
        reply.addProperty("doctor_id", text(info, "doctorId"));
        reply.addProperty("user_id", text(info, "userId"));
        reply.addProperty("create_id", text(info, "createId"));
        reply.addProperty("reply_type", text(info, "replyType"));
        reply.addProperty("reply_content", content);
        reply.addProperty("reply_date", now());
        reply.addProperty("uuid", uuid);
        reply.addProperty("content_type", file == null ? "T" : text(file, "contentType"));
        reply.addProperty("upload_attachment_url", file == null ? null : text(file, "fileUrl"));
        reply.addProperty("time_length", text(info, "timeLength"));
        db.table("replies").add(reply);
        return answer(true, "发送成功", null);
    }

    private Object searchAll(JsonObject query) {
        String doctorId = text(query, "doctorId");
        String keyWord = text(query, "keyWord");
        Map<String, Map<String, Object>> byPatient = new LinkedHashMap<>();
        for (JsonObject reply : db.where("replies", "doctor_id", doctorId)) {
            if (keyWord == null || text(reply, "reply_content") == null || !text(reply, "reply_content").contains(keyWord)) {
                continue;
            }
            JsonObject dossier = db.find("dossiers", "user_id", text(reply, "user_id"));
            Map<String, Object> row = byPatient.computeIfAbsent(text(reply, "user_id"), k -> new LinkedHashMap<>(Map.of(
                    "user_id", k, "name", text(dossier, "name"), "gender_code", text(dossier, "gender"), "keyWord", keyWord, "num", "0")));
            row.put("num", String.valueOf(Integer.parseInt((String) row.get("num")) + 1));
        }
        JsonObject doctor = db.find("doctors", "doctor_id", doctorId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("doctorName", doctor == null ? null : text(doctor, "name"));
        data.put("resultList", new ArrayList<>(byPatient.values()));
        return answer(true, "", data);
    }

    private Object searchOne(JsonObject query) {
        String keyWord = text(query, "keyWord");
        String userId = text(query, "userId");
        JsonObject dossier = db.find("dossiers", "user_id", userId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : thread(text(query, "doctorId"), userId)) {
            if (keyWord != null && text(reply, "reply_content") != null && text(reply, "reply_content").contains(keyWord)) {
                JsonObject row = reply.deepCopy();
                row.addProperty("gender_code", text(dossier, "gender"));
                found.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userName", dossier == null ? null : text(dossier, "name"));
        data.put("resultList", found);
        return answer(true, "", data);
    }

    /** What the message tab's children have unread: own and team patients' messages, chats, reminders. */
    private Map<String, Integer> notRead(String doctorId, String teamId) {
        int own = 0;
        int team = 0;
        for (JsonObject m : db.table("csmMessages")) {
            if (!"Y".equals(text(m, "status"))) {
                own += doctorId.equals(text(m, "doctor_id")) && text(m, "team_id") == null ? 1 : 0;
                team += teamId.equals(text(m, "team_id")) && !doctorId.equals(text(m, "doctor_id")) ? 1 : 0;
            }
        }
        int chats = 0;
        for (JsonObject m : db.table("chatMessages")) {
            JsonObject group = db.find("doctorGroups", "id", text(m, "to_id"));
            boolean mine = "G".equals(text(m, "msg_category"))
                    ? group != null && ExpertRoutes.isMember(group, doctorId)
                    : doctorId.equals(text(m, "to_id"));
            chats += mine && "0".equals(text(m, "read")) && !doctorId.equals(text(m, "from_id")) ? 1 : 0;
        }
        return Map.of("csmMsgNum", own, "doctorMsgNum", chats, "teamMsgNum", team, "abnormalReminderNum", unread(doctorId));
    }

    private int unread(String doctorId) {
        int count = 0;
        for (JsonObject reminder : db.where("abnormalReminders", "docId", doctorId)) {
            count += "Y".equals(text(reminder, "status")) ? 0 : 1;
        }
        return count;
    }
}
