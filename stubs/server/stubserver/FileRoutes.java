/*
 * The backend stand-in's file calls (endpoints.md 4.Q): a multipart upload keeps each file part
 * under the business id it came with, and every kept file is served back at the address the
 * upload answered; an article's picture is kept the same way.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class FileRoutes {
    private final Records db;

    FileRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/zzzxyyMhealthApi/rest/attachment/upload", this::upload);
        server.on("POST", "/mhealthApi/rest/attachment/upload", this::articleImage);
        // a kept file by the last part of its address (an article's picture comes back under another host)
        server.on("GET", "/uploadfile/{name}", r -> {
            for (JsonObject file : db.table("files")) {
                if (String.valueOf(text(file, "fileUrl")).endsWith("/uploadfile/" + r.param(0)) && file.has("data")) {
                    return Base64.getDecoder().decode(text(file, "data"));
                }
            }
            return answer(false, "文件不存在", null);
        });
        server.on("GET", "/zzzxyyJklApi/rest/diseaseCourse/saveDocAttach/{doctorId}/{doctorName}/{uuid}/{fileId}",
                r -> docAttach(r.param(0), r.param(1), r.param(2), r.param(3)));
        server.on("GET", "/zzzxyyJklApi/rest/util/deleteAttachmment/{fileId}", r -> {
            JsonObject file = db.find("files", "id", r.param(0));
            if (file == null) {
                return answer(false, "附件不存在", null);
            }
            db.table("files").remove(file);
            return answer(true, "删除成功", null);
        });
    }

    private Object docAttach(String doctorId, String doctorName, String uuid, String fileId) {
        if (db.find("files", "id", fileId) == null) {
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
            JsonObject upload = db.find("files", "id", text(attach, "file_id"));
            list.add(Map.of("attachmentId", text(upload, "id"), "attachmentUrl", text(upload, "fileUrl"),
                    "attachmentType", text(upload, "contentType"), "doctorName", text(attach, "doctor_name"),
                    "docAttachId", text(attach, "id")));
        }
        return list;
    }

    /** An article's picture: kept as any upload, answered wrapped once with the name it is served under. */
    private Object articleImage(Backend.Request r) {
        Map<?, ?> saved = (Map<?, ?>) upload(r);
        if (!(saved.get("data") instanceof JsonArray)) {
            return Map.of("upload", saved);
        }
        JsonObject file = ((JsonArray) saved.get("data")).get(0).getAsJsonObject();
        return Map.of("upload", answer(true, "上传成功", Map.of("id", text(file, "id"), "uploadAttachmentUrl", text(file, "name"))));
    }

    private Object upload(Backend.Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return answer(false, "没有文件", null);
        }
        // bytes kept one to one as ISO-8859-1 characters while the body is cut into its parts
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        JsonArray saved = new JsonArray();
        for (String part : body.split("--" + type.substring(at + 9).replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4, part.length() - 2);
            String name = between(head, "name=\"");
            String fileName = between(head, "filename=\"");
            if (fileName == null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                continue;
            }
            JsonObject file = new JsonObject();
            String id = db.nextId();
            file.addProperty("id", id);
            file.addProperty("name", id + "_" + fileName);
            file.addProperty("fileUrl", "http://uploads.example/uploadfile/" + id + "_" + fileName);
            file.addProperty("uploadAttachmentUrl", "http://uploads.example/uploadfile/" + id + "_" + fileName);
            file.addProperty("contentType", fileName.matches("(?i).*\\.(jpg|jpeg|png|gif)") ? "I"
                    : fileName.matches("(?i).*\\.(mp3|amr|wav)") ? "A" : "F");
            file.addProperty("data", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
            saved.add(file);
        }
        String businessId = fields.getOrDefault("businessId", r.query.get("businessId"));
        JsonArray shown = new JsonArray();
        for (int i = 0; i < saved.size(); i++) {
            JsonObject file = saved.get(i).getAsJsonObject();
            file.addProperty("businessId", businessId);
            file.addProperty("businessType", fields.getOrDefault("businessType", r.query.get("businessType")));
            db.table("files").add(file);
            JsonObject answer = file.deepCopy();
            answer.remove("data");
            shown.add(answer);
        }
        return shown.size() == 0 ? answer(false, "没有文件", null) : answer(true, "上传成功", shown);
    }

    private static String between(String head, String start) {
        int from = head.indexOf(start);
        return from < 0 ? null : head.substring(from + start.length(), head.indexOf('"', from + start.length()));
    }
}
