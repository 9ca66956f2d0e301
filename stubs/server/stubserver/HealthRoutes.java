/*
 * The backend stand-in's health-data calls: blood-pressure and heart-rate readings, weight and
 * height readings (saved by the doctor, listed for a chart or a paged table over a week, month,
 * year or all), and the readings of one plan for the health-data chart.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HealthRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    HealthRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/zzzxyyMhealthApi/rest/healthyFiles/saveCsmBloodPressureAndRate", r -> saveBP(body(r)));
        server.on("POST", "/zzzxyyMhealthApi/rest/healthyFiles/getCsmPressureAndRateByTime", r -> bpTable(body(r)));
        server.on("GET", "/zzzxyyMhealthApi/rest/healthyFiles/getCsmPressureRateLineChartData/{userId}/{flag}/{writer}",
                r -> bpChart(r.param(0), r.param(1)));
        server.on("POST", "/zzzxyyJklApi/rest/healthyFiles/saveWeight", r -> saveWeight(body(r)));
        server.on("POST", "/zzzxyyJklApi/rest/healthyFiles/listCsmWeight", r -> weights(body(r)));
        server.on("POST", "/csmz/clientApi/dossier/getHealthData", r -> planData(body(r)));
    }

    private JsonObject body(Backend.Request r) {
        return gson.fromJson(r.body, JsonObject.class);
    }

    /** The first day of the period a flag names: W week, M month, Y year, else all. */
    private static String since(String flag) {
        LocalDate today = LocalDate.now();
        switch (String.valueOf(flag)) {
            case "W":
                return today.minusDays(6).toString();
            case "M":
                return today.minusMonths(1).toString();
            case "Y":
                return today.minusYears(1).toString();
            default:
                return "";
        }
    }

    /** The patient's rows of a table in the flag's period, oldest first. */
    private List<JsonObject> readings(String table, String userId, String flag) {
        String from = since(flag);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : db.where(table, "userId", userId)) {
            if (text(row, "measurDate").compareTo(from) >= 0) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing(row -> text(row, "measurDate") + " " + String.valueOf(text(row, "measurTime"))));
        return rows;
    }

    private static String range(List<JsonObject> rows) {
        return rows.isEmpty() ? "" : text(rows.get(0), "measurDate") + "至" + text(rows.get(rows.size() - 1), "measurDate");
    }

    private static List<JsonObject> page(List<JsonObject> rows, JsonObject query) {
        int size = query.get("pageSize").getAsInt();
        int from = Math.min(rows.size(), (query.get("pageNo").getAsInt() - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private Object saveBP(JsonObject form) {
        int high = form.get("highPressure").getAsInt();
        int low = form.get("lowPressure").getAsInt();
        if (high <= low) {
            return answer(false, "收缩压应高于舒张压", null);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", db.nextId());
        for (String field : new String[]{"userId", "dossierId", "doctorId", "planId", "highPressure", "lowPressure",
            "heartRate", "measurDate", "measurTime"}) {
            row.addProperty(field, text(form, field));
        }
        row.addProperty("writer", "1");
        db.table("bloodPressures").add(row);
        return answer(true, "保存成功", null);
    }

    private Object bpChart(String userId, String flag) {
        List<JsonObject> rows = readings("bloodPressures", userId, flag);
        List<JsonObject> record = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject shown = row.deepCopy();
            shown.addProperty("measurDateTime", text(row, "measurDate") + " " + text(row, "measurTime"));
            record.add(shown);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isNullOrNot", rows.isEmpty() ? "0" : "1");
        data.put("measurDateAll", range(rows));
        data.put("record", Records.array(record));
        return answer(true, "", data);
    }

    /** Newest first, a page at a time. */
    private Object bpTable(JsonObject query) {
        List<JsonObject> rows = readings("bloodPressures", text(query, "userId"), text(query, "flag"));
        String dates = range(rows);
        java.util.Collections.reverse(rows);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totals", rows.size());
        data.put("measurDateAll", dates);
        data.put("pageData", Records.array(page(rows, query)));
        return answer(true, "", data);
    }

    private Object saveWeight(JsonObject form) {
        double height = Double.parseDouble(text(form, "height"));
        double weight = Double.parseDouble(text(form, "weight"));
        if (height <= 0 || weight <= 0) {
            return answer(false, "请填写身高及体重", null);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", db.nextId());
        for (String field : new String[]{"userId", "doctorId", "planId", "height", "weight", "measurDate"}) {
            row.addProperty(field, text(form, field));
        }
        row.addProperty("measurDate2", text(form, "measurDate").substring(5));
        row.addProperty("writer", "1");
        db.table("weights").add(row);
        return answer(true, "保存成功", null);
    }

    private Object weights(JsonObject query) {
        List<JsonObject> rows = readings("weights", text(query, "userId"), text(query, "flag"));
        String dates = range(rows);
        if ("desc".equals(text(query, "sortRule"))) {
            java.util.Collections.reverse(rows);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isNullOrNot", rows.isEmpty() ? "0" : "1");
        data.put("totals", rows.size());
        data.put("measurDateAll", dates);
        data.put("record", Records.array(page(rows, query)));
        return answer(true, "", data);
    }

    /** A plan's readings (or the patient's, when a user id is given): 7 blood pressure, 8 steps, 9 weight. */
    private Object planData(JsonObject query) {
        String table = "7".equals(text(query, "flag")) ? "bloodPressures" : "9".equals(text(query, "flag")) ? "weights" : "steps";
        String userId = text(query, "userId");
        List<JsonObject> rows = userId == null || userId.isEmpty()
                ? db.where(table, "planId", text(query, "planId")) : db.where(table, "userId", userId);
        List<Map<String, String>> data = new ArrayList<>();
        for (JsonObject row : rows) {
            String time = text(row, "measurTime") == null ? "08:00" : text(row, "measurTime");
            Map<String, String> shown = new LinkedHashMap<>();
            shown.put("measur_date", text(row, "measurDate"));
            shown.put("measur_hour", time.substring(0, 2));
            shown.put("create_time", text(row, "measurDate") + " " + time + ":00");
            shown.put("high_pressure", text(row, "highPressure"));
            shown.put("low_pressure", text(row, "lowPressure"));
            shown.put("height", text(row, "height"));
            shown.put("weight", text(row, "weight"));
            shown.put("step", text(row, "step"));
            data.add(shown);
        }
        data.sort(Comparator.comparing(m -> m.get("create_time")));
        return answer(true, "", data);
    }
}
