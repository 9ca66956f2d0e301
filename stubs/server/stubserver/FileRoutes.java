/*
 * The backend stand-in's attachment calls: multipart uploads kept under a business id (served
 * back at the URL the answer gives), and a course's attachment record made for an upload.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class FileRoutes {
    private final Records db;
    /** The uploaded bytes by file id. */
    private final Map<String, byte[]> files = new HashMap<>();

    FileRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/zzzxyyMhealthApi/rest/attachment/upload", this::upload);
        server.on("GET", "/upload/{fileId}/{name}", r -> file(r.param(0)));
        server.on("GET", "/zzzxyyJklApi/rest/diseaseCourse/saveDocAttach/{doctorId}/{doctorName}/{uuid}/{fileId}",
                r -> docAttach(r.param(0), r.param(1), r.param(2), r.param(3)));
    }

    /** An uploaded file, or a seeded one's text. */
    private Object file(String id) {
        JsonObject row = db.find("uploads", "id", id);
        if (files.containsKey(id) || row == null) {
            return files.containsKey(id) ? files.get(id) : answer(false, "文件不存在", null);
        }
        return text(row, "text").getBytes(StandardCharsets.UTF_8);
    }

    /** I image, A audio, V video, F any other file. */
    private static String kind(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.matches(".*\\.(jpg|jpeg|png|gif)") ? "I" : n.matches(".*\\.(mp3|amr|wav)") ? "A" : n.endsWith(".mp4") ? "V" : "F";
    }

    private Object upload(Backend.Request r) {
        String type = String.valueOf(r.headers.get("content-type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps one char a byte, so the parts cut from the text are the bytes sent
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        List<JsonObject> saved = new ArrayList<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            JsonObject row = new JsonObject();
            row.addProperty("id", db.nextId());
            row.addProperty("fileUrl", "http://followup-api.example/upload/" + text(row, "id") + "/" + fileName);
            row.addProperty("contentType", kind(fileName));
            row.addProperty("businessId", r.query.get("businessId"));
            row.addProperty("businessType", r.query.get("businessType"));
            files.put(text(row, "id"), data);
            db.table("uploads").add(row);
            saved.add(row);
        }
        return saved.isEmpty() ? answer(false, "文件上传失败!", null) : answer(true, "", Records.array(saved));
    }

    private Object docAttach(String doctorId, String doctorName, String uuid, String fileId) {
        if (db.find("uploads", "id", fileId) == null) {
            return answer(false, "附件不存在", null);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", db.nextId());
        row.addProperty("doctor_id", doctorId);
        row.addProperty("doctor_name", doctorName);
        row.addProperty("business_id", uuid);
        row.addProperty("file_id", fileId);
        db.table("docAttachments").add(row);
        return answer(true, "", Map.of("docAttachId", text(row, "id")));
    }

    /** A course's attachments: the uploads under its uuid that were recorded for it. */
    static List<Map<String, String>> attachments(Records db, String uuid) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonObject attach : db.where("docAttachments", "business_id", uuid)) {
            JsonObject upload = db.find("uploads", "id", text(attach, "file_id"));
            list.add(Map.of("attachmentId", text(upload, "id"), "attachmentUrl", text(upload, "fileUrl"),
                    "attachmentType", text(upload, "contentType"), "doctorName", text(attach, "doctor_name"),
                    "docAttachId", text(attach, "id")));
        }
        return list;
    }
}
