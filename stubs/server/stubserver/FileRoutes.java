/*
 * The backend stand-in's file calls: multipart uploads (each file part becomes an attachment of
 * the business id it is sent with), the files served back at the URL the upload answers, and
 * deleting an attachment.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Locale;

class FileRoutes {
    private static final String FILES = "http://uploads.example/uploadfile/";
    private final Records db;

    FileRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/zzzxyyMhealthApi/rest/attachment/upload", this::upload);
        server.on("GET", "/uploadfile/{name}", r -> {
            JsonObject file = db.find("attachments", "url", FILES + r.param(0));
            return file == null || !file.has("content") ? answer(false, "文件不存在", null)
                    : Base64.getDecoder().decode(text(file, "content"));
        });
        server.on("GET", "/zzzxyyJklApi/rest/util/deleteAttachmment/{fileId}", r -> {
            JsonObject file = db.find("attachments", "id", r.param(0));
            if (file == null) {
                return answer(false, "附件不存在", null);
            }
            db.table("attachments").remove(file);
            return answer(true, "删除成功", null);
        });
    }

    /** I image, V video, A audio, D document (as the course screen shows them). */
    private static String kind(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.matches(".*\\.(jpg|jpeg|png|gif)") ? "I" : n.endsWith(".mp4") ? "V"
                : n.matches(".*\\.(mp3|wav|amr)") ? "A" : "D";
    }

    private Object upload(Backend.Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return answer(false, "没有文件", null);
        }
        // ISO-8859-1 keeps every byte as one char, so file parts come back unchanged
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
        String businessId = r.query.get("businessId");
        JsonArray saved = new JsonArray();
        for (String part : body.split("--" + type.substring(at + 9).replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (end < 0 || name < 0 || name > end) {
                continue;
            }
            String fileName = new String(part.substring(name + 10, part.indexOf('"', name + 10)).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String id = "f" + db.nextId();
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.addProperty("business_id", businessId);
            file.addProperty("business_type", r.query.get("businessType"));
            file.addProperty("content_type", kind(fileName));
            file.addProperty("name", fileName);
            file.addProperty("url", FILES + id + fileName.substring(Math.max(0, fileName.lastIndexOf('.'))));
            file.addProperty("add_date", LocalDate.now().toString());
            file.addProperty("content", Base64.getEncoder().encodeToString(content));
            db.table("attachments").add(file);
            JsonObject shown = new JsonObject();
            shown.addProperty("id", id);
            shown.addProperty("fileUrl", text(file, "url"));
            shown.addProperty("contentType", text(file, "content_type"));
            shown.addProperty("businessId", businessId);
            saved.add(shown);
        }
        return saved.isEmpty() ? answer(false, "没有文件", null) : answer(true, "上传成功", saved);
    }
}
