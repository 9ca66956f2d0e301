/*
 * The backend stand-in's mass messages: the doctor's patients grouped by topic to choose from,
 * the sending (to the app by user id, by SMS to phones), and the send log with its filters.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MassMessageRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    MassMessageRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/zzzxyyJklApi/rest/dossier/listMassMessagingDossiers/{doctorId}/{teamId}", r -> patients(r.param(0), r.param(1)));
        server.on("POST", "/csmz/dhccApi/message/sendAllMsg", r -> send(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/zzzxyyJklApi/rest/msg/getMsgLog", r -> log(gson.fromJson(r.body, JsonObject.class)));
    }

    /** The dossiers enrolled in a topic, in the order they joined. */
    static List<JsonObject> members(Records db, String topicId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : TeamTopicRoutes.enrolments(db)) {
            JsonObject dossier = db.find("dossiers", "id", text(member, "dossier_id"));
            if (dossier != null && topicId.equals(text(member, "topic_id"))) {
                rows.add(dossier);
            }
        }
        return rows;
    }

    private Object patients(String doctorId, String teamId) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (JsonObject topic : db.where("topics", "team_id", teamId)) {
            JsonArray dossiers = new JsonArray();
            for (JsonObject dossier : members(db, text(topic, "id"))) {
                if (doctorId.equals(text(dossier, "doctor_id"))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"user_id", "name", "telephone"}) {
                        row.add(field, dossier.get(field));
                    }
                    dossiers.add(row);
                }
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", text(topic, "id"));
            group.put("team_id", teamId);
            group.put("topic_name", text(topic, "topic_name"));
            group.put("owner", text(topic, "owner"));
            group.put("dossierList", dossiers);
            groups.add(group);
        }
        return answer(true, "", groups);
    }

    /** One log entry per channel; each recipient's result: an app message needs a known patient, an SMS a mobile number. */
    private Object send(JsonObject message) {
        String msg = text(message, "msg");
        String userIds = text(message, "idStr1");
        String phones = text(message, "idStr2");
        if (msg == null || msg.trim().isEmpty()) {
            return answer(false, "消息内容不能为空", null);
        }
        if ((userIds == null || userIds.isEmpty()) && (phones == null || phones.isEmpty())) {
            return answer(false, "没有可发送的患者", null);
        }
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        if (userIds != null && !userIds.isEmpty()) {
            JsonArray list = new JsonArray();
            for (String userId : userIds.split(",")) {
                JsonObject dossier = db.find("dossiers", "user_id", userId);
                list.add(result(dossier == null ? "" : text(dossier, "name"),
                        dossier == null ? "" : text(dossier, "telephone"), dossier != null));
            }
            db.table("massMessages").add(entry(message, "1", time, list));
        }
        if (phones != null && !phones.isEmpty()) {
            JsonArray list = new JsonArray();
            for (String phone : phones.split(",")) {
                JsonObject dossier = db.find("dossiers", "telephone", phone);
                list.add(result(dossier == null ? "" : text(dossier, "name"), phone, phone.matches("1\\d{10}")));
            }
            db.table("massMessages").add(entry(message, "2", time, list));
        }
        return answer(true, "发送成功", null);
    }

    private static JsonObject result(String name, String telephone, boolean sent) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("telephone", telephone);
        row.addProperty("msgResult", sent ? "成功" : "失败");
        return row;
    }

    private JsonObject entry(JsonObject message, String type, String time, JsonArray list) {
        JsonObject row = new JsonObject();
        row.addProperty("id", db.nextId());
        row.addProperty("doctorId", text(message, "doctorId"));
        row.addProperty("teamId", text(message, "teamId"));
        row.addProperty("msgContent", text(message, "msg"));
        row.addProperty("msgType", type);
        row.addProperty("msgTime", time);
        row.add("hyperlinkList", message.get("hyperlinkList"));
        row.add("list", list);
        return row;
    }

    /** msgKind 0 SMS, 1 app, 2 both; sendState 0 sent, 1 failed, 2 both; dates and receiver filters; newest first. */
    private Object log(JsonObject query) {
        String kind = text(query, "msgKind");
        String state = text(query, "sendState");
        String start = text(query, "msgTimeStart");
        String end = text(query, "msgTimeEnd");
        String name = text(query, "receiverName");
        String phone = text(query, "receiverTelephone");
        List<JsonObject> matched = new ArrayList<>();
        int sent = 0;
        int failed = 0;
        for (JsonObject row : db.where("massMessages", "doctorId", text(query, "doctorId"))) {
            String type = text(row, "msgType");
            String day = text(row, "msgTime").substring(0, 10);
            if (!"2".equals(kind) && !("1".equals(kind) ? "1" : "2").equals(type)
                    || start != null && day.compareTo(start) < 0 || end != null && day.compareTo(end) > 0) {
                continue;
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : row.getAsJsonArray("list")) {
                JsonObject to = element.getAsJsonObject();
                boolean ok = "成功".equals(text(to, "msgResult"));
                if ("0".equals(state) && !ok || "1".equals(state) && ok
                        || name != null && !name.isEmpty() && !text(to, "name").contains(name)
                        || phone != null && !phone.isEmpty() && !text(to, "telephone").contains(phone)) {
                    continue;
                }
                list.add(to);
                if (ok) {
                    sent++;
                } else {
                    failed++;
                }
            }
            if (list.size() > 0) {
                JsonObject shown = row.deepCopy();
                shown.add("list", list);
                matched.add(0, shown);
            }
        }
        int size = Integer.parseInt(text(query, "pageSize"));
        int from = Math.min(matched.size(), (Integer.parseInt(text(query, "pageNo")) - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totals", matched.size());
        page.put("sucNo", String.valueOf(sent));
        page.put("failNo", String.valueOf(failed));
        page.put("pageData", matched.subList(from, Math.min(matched.size(), from + size)));
        return answer(true, "", page);
    }
}
