/*
 * The backend stand-in's disease-course (病程) calls: common course titles, the forms a visit's
 * topics offer a course (checked when the course carries them), saving a new or edited course,
 * and one course's detail.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CourseRoutes {
    private static final String[][] FIELDS = {{"healingId", "healing_id"}, {"typeId", "type_id"}, {"name", "name"},
        {"content", "content"}, {"zhuSu", "zhu_su"}, {"symptoms", "symptoms"}, {"signs", "signs"},
        {"happeningDate", "happening_date"}, {"uuid", "uuid"}, {"createId", "create_id"}, {"planId", "plan_id"},
        {"disabled", "disabled"}};
    private final Records db;
    private final Gson gson = new Gson();

    CourseRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/zzzxyyJklApi/rest/diseaseCourse/listDiseaseCourseNames", r -> names());
        server.on("GET", "/csmz/dhccApi/csmForm/findCourseForm/{healingId}", r -> forms(r.param(0), r.query.get("courseId")));
        server.on("POST", "/csmz/dhccApi/dossierCourse/saveCourse", r -> save(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/zzzxyyJklApi/rest/diseaseCourse/getDCInfo/{courseId}", r -> course(r.param(0)));
        server.on("GET", "/zzzxyyJklApi/rest/diseaseCourse/listDiseaseCourses/{doctorId}/{dossierId}/{healingId}",
                r -> list(r.param(1), r.param(2)));
        server.on("GET", "/csmz/dhccApi/dossierCourse/deleteCourse/{courseId}", r -> {
            JsonObject course = db.find("courses", "id", r.param(0));
            if (course == null) {
                return answer(false, "病程不存在", null);
            }
            remove(db, course);
            return answer(true, "删除成功", null);
        });
        server.on("GET", "/zzzxyyJklApi/rest/diseaseCourse/delDocAttach/{docAttachId}", r -> {
            JsonObject link = db.find("docAttachments", "id", r.param(0));
            if (link == null) {
                return answer(false, "附件关联不存在", null);
            }
            db.table("docAttachments").remove(link);
            return answer(true, "", null);
        });
    }

    /** The common titles, then the titles courses were given. */
    private Object names() {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject row : db.table("courseNames")) {
            names.add(text(row, "name"));
        }
        for (JsonObject course : db.table("courses")) {
            if (text(course, "name") != null && !text(course, "name").isEmpty()) {
                names.add(text(course, "name"));
            }
        }
        return answer(true, "", names);
    }

    private Object forms(String healingId, String courseId) {
        JsonObject healing = db.find("healings", "id", healingId);
        if (healing == null) {
            return answer(false, "就诊记录不存在", null);
        }
        JsonObject course = courseId == null ? null : db.find("courses", "id", courseId);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String topic : HealingRoutes.topicIds(db, healingId)) {
            for (JsonObject form : db.where("forms", "topic_id", topic)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", text(form, "formId"));
                row.put("title", text(form, "title"));
                row.put("flag", text(form, "flage"));
                row.put("isCheck", course != null && course.getAsJsonArray("form_ids").contains(new JsonPrimitive(text(form, "formId"))) ? "1" : "0");
                rows.add(row);
            }
        }
        return answer(true, "", rows);
    }

    private Object save(JsonObject form) {
        if (db.find("healings", "id", text(form, "healingId")) == null) {
            return answer(false, "就诊记录不存在", null);
        }
        String id = text(form, "id");
        JsonObject row = id == null ? null : db.find("courses", "id", id);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", db.nextId());
            db.table("courses").add(row);
        }
        for (String[] pair : FIELDS) {
            if (form.has(pair[0]) && !form.get(pair[0]).isJsonNull()) {
                row.addProperty(pair[1], form.get(pair[0]).getAsString());
            }
        }
        row.add("form_ids", form.has("formIds") ? form.getAsJsonArray("formIds").deepCopy() : new JsonArray());
        return answer(true, "保存成功", null);
    }

    private Object course(String courseId) {
        JsonObject row = db.find("courses", "id", courseId);
        if (row == null) {
            return answer(false, "病程不存在", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dcId", courseId);
        for (String[] pair : FIELDS) {
            data.put(pair[0], text(row, pair[1]));
        }
        data.put("attachmentList", FileRoutes.attachments(db, text(row, "uuid")));
        return answer(true, "", data);
    }

    /** A course entry goes with its attachments, the forms filled in for it and its hospital report. */
    static void remove(Records db, JsonObject course) {
        db.table("files").removeAll(db.where("files", "businessId", text(course, "uuid")));
        db.table("hisReports").removeAll(db.where("hisReports", "dcId", text(course, "id")));
        db.table("plans").removeAll(db.where("plans", "course_id", text(course, "id")));
        db.table("courses").remove(course);
    }

    private Object list(String dossierId, String healingId) {
        JsonObject healing = db.find("healings", "id", healingId);
        JsonObject dossier = db.find("dossiers", "id", dossierId);
        if (healing == null || dossier == null || !dossierId.equals(text(healing, "dossier_id"))) {
            return answer(false, "就诊记录不存在", null);
        }
        JsonObject header = dossier.deepCopy();
        header.addProperty("healingCategory", text(healing, "healing_category"));
        for (String field : new String[]{"healing_name", "healing_date", "diagnose", "bed_no", "leave_date"}) {
            header.addProperty(field, text(healing, field));
        }
        List<JsonObject> courses = db.where("courses", "healing_id", healingId);
        courses.sort(Comparator.comparing((JsonObject row) -> text(row, "happening_date")).reversed());
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject course : courses) {
            JsonObject entry = course.deepCopy();
            entry.addProperty("course_id", text(course, "id"));
            entry.addProperty("zhuSu", text(course, "zhu_su"));
            JsonArray attList = new JsonArray();
            for (JsonObject file : db.where("files", "businessId", text(course, "uuid"))) {
                JsonObject att = new JsonObject();
                att.addProperty("id", text(file, "id"));
                att.addProperty("content_type", text(file, "contentType"));
                att.addProperty("dcName", text(file, "name"));
                att.addProperty("addDate", text(file, "add_date"));
                att.addProperty("upload_attachment_url", text(file, "fileUrl"));
                attList.add(att);
            }
            entry.add("attList", attList);
            List<JsonObject> forms = db.where("plans", "course_id", text(course, "id"));
            if (!forms.isEmpty()) {
                JsonArray planList = new JsonArray();
                for (JsonObject plan : forms) {
                    planList.add(PlanRoutes.shown(plan, dossier));
                }
                entry.add("planList", planList);
            }
            // a course the hospital sent (HIS) is a report, of the report's kind; a day's reports are a group of their own
            JsonObject report = db.find("hisReports", "dcId", text(course, "id"));
            if (report != null) {
                entry.addProperty("flag", text(report, "flag"));
            }
            days.computeIfAbsent(text(course, "happening_date").substring(0, 10) + (report == null ? "" : " HIS"), k -> new JsonArray()).add(entry);
        }
        JsonArray dc = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("dcDate", day.getKey().substring(0, 10));
            group.addProperty("isHisCourse", day.getKey().endsWith(" HIS"));
            // "0": the layout of admission, discharge and physical records, for a day whose entries carry them
            boolean records = false;
            for (JsonElement entry : day.getValue()) {
                records |= entry.getAsJsonObject().has("inMap") || entry.getAsJsonObject().has("leaveMap") || entry.getAsJsonObject().has("insMap");
            }
            group.addProperty("showStyle", records ? "0" : "1");
            group.add("dcList", day.getValue());
            dc.add(group);
        }
        return answer(true, "", Map.of("dc", dc, "dossier", header));
    }
}
