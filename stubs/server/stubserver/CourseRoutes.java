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
import com.google.gson.JsonObject;

import java.util.ArrayList;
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
        for (String topic : HealingRoutes.topicIds(healing)) {
            for (JsonObject form : db.where("forms", "topic_id", topic)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", text(form, "formId"));
                row.put("title", text(form, "title"));
                row.put("flag", text(form, "flage"));
                row.put("isCheck", course != null && course.getAsJsonArray("form_ids").toString().contains("\"" + text(form, "formId") + "\"") ? "1" : "0");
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
}
