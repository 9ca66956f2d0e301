/*
 * The backend stand-in's file calls: multipart uploads (chat photos and voice, course and dossier
 * files), kept by business id and served back at the URL the answer gives.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FileRoutes {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
    private final Records db;
    private final Map<String, byte[]> contents = new HashMap<>();

    FileRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/zzzxyyMhealthApi/rest/attachment/upload", this::upload);
        server.on("GET", "/uploadfile/{name}", r -> {
            byte[] bytes = contents.get(r.param(0));
            return bytes == null ? answer(false, "文件不存在", null) : bytes;
        });
    }

    /** "I" image, "A" audio, "V" video, "F" any other file, by the file's extension. */
    private static String kind(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        return name.matches(".*\\.(jpg|jpeg|png|gif|bmp)") ? "I" : name.matches(".*\\.(mp3|wav|amr|aac)") ? "A"
                : name.matches(".*\\.(mp4|3gp)") ? "V" : "F";
    }

    private Object upload(Backend.Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return answer(false, "没有文件", null);
        }
        // the body read as one byte per char, so the file parts keep their bytes
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>(r.query);
        Map<String, String> files = new java.util.LinkedHashMap<>();
        for (String part : body.split("--" + type.substring(at + 9).replace("\"", ""))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
            if (!m.find()) {
                continue;
            }
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            if (m.group(2) == null) {
                fields.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                files.put(m.group(2), value);
            }
        }
        if (files.isEmpty()) {
            return answer(false, "没有文件", null);
        }
        List<JsonObject> saved = new ArrayList<>();
        for (Map.Entry<String, String> file : files.entrySet()) {
            String id = db.nextId();
            String stored = id + "_" + file.getKey();
            contents.put(stored, file.getValue().getBytes(StandardCharsets.ISO_8859_1));
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("businessId", fields.get("businessId"));
            row.addProperty("businessType", fields.get("businessType"));
            row.addProperty("contentType", kind(file.getKey()));
            row.addProperty("fileUrl", "http://uploads.example/uploadfile/" + stored);
            row.addProperty("uploadAttachmentUrl", "http://uploads.example/uploadfile/" + stored);
            db.table("files").add(row);
            saved.add(row);
        }
        return answer(true, "上传成功", saved);
    }
}
