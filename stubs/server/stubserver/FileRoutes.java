/*
 * The backend stand-in's attachment calls: a multipart upload keeps each file part (its bytes, the
 * business it belongs to) and answers where it is served; the files are served back at that URL.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FileRoutes {
    private static final String SERVED_AT = "http://uploads.example/uploadfile/";
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern FIELD_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private final Records db;

    FileRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/zzzxyyMhealthApi/rest/attachment/upload", this::upload);
        server.on("GET", "/uploadfile/{name}", r -> {
            JsonObject file = db.find("attachments", "name", r.param(0));
            return file == null ? answer(false, "文件不存在", null) : Base64.getDecoder().decode(text(file, "data"));
        });
    }

    /** 图片 I, 语音 A, 视频 V, 其他 F */
    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.matches(".*\\.(jpg|jpeg|png|gif|bmp)") ? "I" : lower.matches(".*\\.(mp3|amr|wav|aac)") ? "A"
                : lower.matches(".*\\.(mp4|3gp)") ? "V" : "F";
    }

    private Object upload(Backend.Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return answer(false, "没有上传的文件", null);
        }
        // bytes kept one to one in ISO-8859-1 text, so the parts can be cut by their boundary
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        Map<String, String> fields = new LinkedHashMap<>(r.query);
        List<String[]> files = new ArrayList<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher file = FILE_NAME.matcher(head);
            Matcher field = FIELD_NAME.matcher(head);
            if (file.find()) {
                files.add(new String[] {file.group(1), content});
            } else if (field.find()) {
                fields.put(field.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (files.isEmpty()) {
            return answer(false, "没有上传的文件", null);
        }
        List<JsonObject> saved = new ArrayList<>();
        for (String[] file : files) {
            String id = db.nextId();
            String name = id + (file[0].contains(".") ? file[0].substring(file[0].lastIndexOf('.')) : "");
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("fileUrl", SERVED_AT + name);
            row.addProperty("uploadAttachmentUrl", SERVED_AT + name);
            row.addProperty("contentType", contentType(file[0]));
            row.addProperty("businessId", fields.get("businessId"));
            row.addProperty("businessType", fields.get("businessType"));
            saved.add(row.deepCopy());
            row.addProperty("name", name);
            row.addProperty("data", Base64.getEncoder().encodeToString(file[1].getBytes(StandardCharsets.ISO_8859_1)));
            db.table("attachments").add(row);
        }
        return answer(true, "上传成功", saved);
    }
}
