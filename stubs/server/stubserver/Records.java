/*
 * The backend stand-in's records: named tables of JSON rows, seeded from the files in
 * stubs/server/seed/ (each file maps table names to rows; files add up) and changed by the calls.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Records {
    private final String seedFolder;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int lastId;
    /** The last SMS code sent to each phone: the stand-in's SMS gateway. */
    public final Map<String, String> sms = new HashMap<>();

    public Records(String seedFolder) {
        this.seedFolder = seedFolder;
        reset();
    }

    /** Back to the seed. */
    public synchronized void reset() {
        tables.clear();
        sms.clear();
        lastId = 5000;
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> found = Files.newDirectoryStream(Paths.get(seedFolder), "*.json")) {
            found.forEach(files::add);
            // the seed files in name order, so every run sees the same rows in the same order
            java.util.Collections.sort(files);
            for (Path file : files) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    JsonObject seed = new Gson().fromJson(reader, JsonObject.class);
                    for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                        for (JsonElement row : entry.getValue().getAsJsonArray()) {
                            table(entry.getKey()).add(row.getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose field holds the value. */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(text(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose field holds the value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A new id, unique across tables. */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** The last code sent to this phone, as its owner reads it. */
    public synchronized String lastSms(String phone) {
        return sms.get(phone);
    }

    public static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The rows as a JSON array, for answers. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }
}
