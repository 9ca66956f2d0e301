/*
 * The backend stand-in's disease-course calls (病程): a visit's course entries grouped by day with
 * the patient and visit header, their attachments and linked forms, one entry with its files
 * (and who added each), and deleting an entry or the link of a file to its doctor.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CourseRoutes {
    private final Records db;

    CourseRoutes(Backend server, Records db) {
        this.db = db;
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
        server.on("GET", "/zzzxyyJklApi/rest/diseaseCourse/getDCInfo/{courseId}", r -> detail(r.param(0)));
        server.on("GET", "/zzzxyyJklApi/rest/diseaseCourse/delDocAttach/{docAttachId}", r -> {
            JsonObject link = db.find("docAttachments", "id", r.param(0));
            if (link == null) {
                return answer(false, "附件关联不存在", null);
            }
            db.table("docAttachments").remove(link);
            return answer(true, "", null);
        });
    }

    /** One entry as its edit screen reads it; its attachments are kept under its id. */
    private Object detail(String courseId) {
        JsonObject course = db.find("courses", "id", courseId);
        if (course == null) {
            return answer(false, "病程不存在", null);
        }
        JsonArray files = new JsonArray();
        for (JsonObject file : db.where("attachments", "business_id", courseId)) {
            JsonObject shown = new JsonObject();
            shown.addProperty("attachmentId", text(file, "id"));
            shown.addProperty("attachmentType", text(file, "content_type"));
            shown.addProperty("attachmentUrl", text(file, "url"));
            JsonObject link = db.find("docAttachments", "file_id", text(file, "id"));
            if (link != null) {
                shown.addProperty("docAttachId", text(link, "id"));
                shown.addProperty("doctorName", text(link, "doctor_name"));
            }
            files.add(shown);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dcId", courseId);
        data.put("healingId", text(course, "healing_id"));
        data.put("uuid", courseId);
        data.put("name", text(course, "name"));
        data.put("content", text(course, "content"));
        data.put("happeningDate", text(course, "happening_date"));
        data.put("attachmentList", files);
        return answer(true, "", data);
    }

    /** A course entry goes with its attachments and the forms filled in for it. */
    static void remove(Records db, JsonObject course) {
        db.table("attachments").removeAll(db.where("attachments", "business_id", text(course, "id")));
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
            JsonArray attList = new JsonArray();
            for (JsonObject file : db.where("attachments", "business_id", text(course, "id"))) {
                JsonObject att = new JsonObject();
                att.addProperty("id", text(file, "id"));
                att.addProperty("content_type", text(file, "content_type"));
                att.addProperty("dcName", text(file, "name"));
                att.addProperty("addDate", text(file, "add_date"));
                att.addProperty("upload_attachment_url", text(file, "url"));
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
            days.computeIfAbsent(text(course, "happening_date").substring(0, 10), k -> new JsonArray()).add(entry);
        }
        JsonArray dc = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("dcDate", day.getKey());
            group.addProperty("isHisCourse", false);
            group.addProperty("showStyle", "1");
            group.add("dcList", day.getValue());
            dc.add(group);
        }
        return answer(true, "", Map.of("dc", dc, "dossier", header));
    }
}
