/*
 * The backend stand-in's visit (就诊) calls: a visit's detail (with its patient, hospital, topics
 * and physical-exam measures) and the saving of a new or edited visit.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HealingRoutes {
    /** The request's camelCase names and the row's snake_case ones. */
    private static final String[][] FIELDS = {{"healingName", "healing_name"}, {"treatDate", "healing_date"},
        {"surgeDate", "surge_date"}, {"leaveDate", "leave_date"}, {"inHosDate", "in_hos_date"}, {"inHosNo", "in_hos_no"},
        {"regNo", "reg_no"}, {"wristbandNo", "wristband_no"}, {"healingcardNo", "healingcard_no"},
        {"lastMenstDate", "last_menst_date"}, {"healingOtherInfo", "healing_other_info"}, {"remark", "remark"},
        {"department", "department"}, {"diagnose", "diagnose"}, {"baseDisease", "base_disease"},
        {"healingDoctor", "healing_doctor"}, {"dossierType", "dossier_type"}, {"disabled", "disabled"},
        {"uuid", "uuid"}, {"topicId", "topic_id"}, {"createId", "create_id"}, {"teamId", "team_id"},
        {"dossierId", "dossier_id"}, {"hospital", "hos_id"}, {"bedNo", "bed_no"}};
    private static final String[] EXPAND = {"weight", "height", "bmi", "bloodPressure", "heartRate", "kummerbund",
        "operation1", "operation2", "operation3", "operation4"};
    private final Records db;
    private final Gson gson = new Gson();

    HealingRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/zzzxyyJklApi/rest/healing/getHealingDetail/{healingId}", r -> detail(r.param(0)));
        server.on("POST", "/zzzxyyJklApi/rest/healing/saveOrUpdateHealing", r -> save(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/csmz/dhccApi/healing/getHealingList/{dossierId}", r -> list(r.param(0)));
        server.on("GET", "/csmz/dhccApi/healing/deleteHealing/{healingId}", r -> delete(r.param(0)));
        server.on("POST", "/csmz/dhccApi/healing/saveOrUpdateHealingTopicRel", r -> enrol(new Gson().fromJson(r.body, JsonObject.class)));
    }

    private Object detail(String healingId) {
        JsonObject row = db.find("healings", "id", healingId);
        if (row == null) {
            return answer(false, "就诊记录不存在", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("healingId", healingId);
        for (String[] pair : FIELDS) {
            data.put(pair[0], text(row, pair[1]));
        }
        data.put("hosId", text(row, "hos_id"));
        data.put("hosName", text(row, "hos_name"));
        data.put("showBedNoOrNot", text(row, "bed_no") == null ? "0" : "1");
        data.put("topicNameList", topicNames(row));
        Map<String, String> expand = new LinkedHashMap<>();
        for (String field : EXPAND) {
            expand.put(field, text(row, field));
        }
        expand.put("hasHealingExpandOrNot", row.has("weight") ? "1" : "0");
        data.put("healingExpandMap", expand);
        JsonObject dossier = db.find("dossiers", "id", text(row, "dossier_id"));
        if (dossier != null) {
            data.put("name", text(dossier, "name"));
            data.put("gender", text(dossier, "gender"));
            data.put("birth_date", text(dossier, "birth_date"));
        }
        return answer(true, "", data);
    }

    /** The names of the topics a visit is enrolled in. */
    private List<String> topicNames(JsonObject healing) {
        List<String> topics = new ArrayList<>();
        for (String id : topicIds(db, text(healing, "id"))) {
            JsonObject topic = db.find("topics", "id", id);
            if (topic != null) {
                topics.add(text(topic, "topic_name"));
            }
        }
        return topics;
    }

    /** The topics a visit is enrolled in: its topicRels rows. */
    static List<String> topicIds(Records db, String healingId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject rel : db.where("topicRels", "healing_id", healingId)) {
            ids.add(text(rel, "topic_id"));
        }
        return ids;
    }

    /** The visit ends up in exactly these topics; a topic it stays in keeps its enrolment date. */
    static void enrol(Records db, String healingId, String dossierId, List<String> topicIds) {
        List<String> added = new ArrayList<>(topicIds);
        List<JsonObject> rels = db.where("topicRels", "healing_id", healingId);
        rels.removeIf(rel -> added.remove(text(rel, "topic_id")));
        db.table("topicRels").removeAll(rels);
        for (String topicId : added) {
            JsonObject rel = new JsonObject();
            rel.addProperty("healing_id", healingId);
            rel.addProperty("dossier_id", dossierId);
            rel.addProperty("topic_id", topicId);
            rel.addProperty("create_date", LocalDate.now().toString());
            db.table("topicRels").add(rel);
        }
    }

    private static List<String> ids(JsonArray array) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : array) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private Object save(JsonObject form) {
        if (db.find("dossiers", "id", text(form, "dossierId")) == null) {
            return answer(false, "患者不存在", null);
        }
        String treat = text(form, "treatDate");
        String leave = text(form, "leaveDate");
        if (treat != null && leave != null && !leave.isEmpty() && leave.compareTo(treat) < 0) {
            return answer(false, "出院日期不能早于就诊日期", null);
        }
        String id = text(form, "id");
        JsonObject row = id == null ? null : db.find("healings", "id", id);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", db.nextId());
            row.addProperty("healing_category", "0");
            db.table("healings").add(row);
        }
        for (String[] pair : FIELDS) {
            if (form.has(pair[0]) && !form.get(pair[0]).isJsonNull()) {
                row.addProperty(pair[1], form.get(pair[0]).getAsString());
            }
        }
        JsonObject hospital = db.find("hospitals", "id", text(form, "hospital"));
        row.addProperty("hos_name", hospital == null ? null : text(hospital, "hosName"));
        if (form.has("topicIds") && form.get("topicIds").isJsonArray() && form.getAsJsonArray("topicIds").size() > 0) {
            enrol(db, text(row, "id"), text(row, "dossier_id"), ids(form.getAsJsonArray("topicIds")));
        }
        return answer(true, "保存成功", null);
    }

    /** A patient's visits, latest first. */
    static List<JsonObject> visits(Records db, String dossierId) {
        List<JsonObject> rows = db.where("healings", "dossier_id", dossierId);
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "healing_date")).reversed());
        return rows;
    }

    private Object list(String dossierId) {
        JsonObject dossier = db.find("dossiers", "id", dossierId);
        if (dossier == null) {
            return answer(false, "患者不存在", null);
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject visit : visits(db, dossierId)) {
            JsonObject row = visit.deepCopy();
            row.add("topics", new com.google.gson.Gson().toJsonTree(topicNames(visit)));
            shown.add(row);
        }
        return answer(true, "", Map.of("healings", Records.array(shown), "dossier", dossier));
    }

    private Object delete(String healingId) {
        JsonObject healing = db.find("healings", "id", healingId);
        if (healing == null) {
            return answer(false, "就诊记录不存在", null);
        }
        for (JsonObject course : db.where("courses", "healing_id", healingId)) {
            CourseRoutes.remove(db, course);
        }
        db.table("plans").removeAll(db.where("plans", "healing_id", healingId));
        db.table("topicRels").removeAll(db.where("topicRels", "healing_id", healingId));
        db.table("healings").remove(healing);
        return answer(true, "删除成功", null);
    }

    /** The visit ends up in exactly the topics sent. */
    private Object enrol(JsonObject form) {
        String healingId = text(form, "healingId");
        if (db.find("healings", "id", healingId) == null) {
            return answer(false, "就诊记录不存在", null);
        }
        enrol(db, healingId, text(form, "dossierId"), ids(form.getAsJsonArray("topicIds")));
        return answer(true, "入组成功", null);
    }
}
