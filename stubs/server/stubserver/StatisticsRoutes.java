/*
 * The backend stand-in's statistics calls: patients enrolled into the follow-up topics over a
 * period (a custom range, a week N weeks back, a month, a year), per topic and per day or month.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StatisticsRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    StatisticsRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/zzzxyyJklApi/rest/dossier/countDossierGroupByTopic", r -> byTopic(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/zzzxyyJklApi/rest/dossier/countDossier", r -> byDay(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/csmz/dhccApi/queryForm/count", r -> formCount(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/csmz/dhccApi/queryForm/queryingForm", r -> formPatients(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/csmz/dhccApi/queryForm/queryingAllUsers", r -> formUsers(gson.fromJson(r.body, JsonObject.class)));
    }

    /** The first and last day of the period the request names. */
    private static LocalDate[] period(JsonObject form) {
        String time = text(form, "time");
        switch (String.valueOf(text(form, "timeFlag"))) {
            case "week":
                LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(Long.parseLong(time));
                return new LocalDate[]{monday, monday.plusDays(6)};
            case "month":
                YearMonth month = YearMonth.parse(time);
                return new LocalDate[]{month.atDay(1), month.atEndOfMonth()};
            case "year":
                return new LocalDate[]{LocalDate.parse(time + "-01-01"), LocalDate.parse(time + "-12-31")};
            default:
                String[] range = time.split(",");
                return new LocalDate[]{LocalDate.parse(range[0]), LocalDate.parse(range[1])};
        }
    }

    /** Enrolments in the period of the doctor's patients in the team (or of the whole team, by unionId). */
    private List<JsonObject> enrolments(JsonObject form) {
        LocalDate[] period = period(form);
        String union = text(form, "unionId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rel : db.table("topicRels")) {
            JsonObject dossier = db.find("dossiers", "id", text(rel, "dossier_id"));
            LocalDate day = LocalDate.parse(text(rel, "create_date"));
            boolean mine = union != null ? union.equals(text(dossier, "team_id"))
                    : text(form, "doctorId").equals(text(dossier, "doctor_id")) && text(form, "teamId").equals(text(dossier, "team_id"));
            if (mine && !day.isBefore(period[0]) && !day.isAfter(period[1])) {
                found.add(rel);
            }
        }
        return found;
    }

    /** The total row (patients), then each topic with its patients and share of the enrolments. */
    private Object byTopic(JsonObject form) {
        List<JsonObject> found = enrolments(form);
        Set<String> patients = new HashSet<>();
        Map<String, Integer> perTopic = new LinkedHashMap<>();
        for (JsonObject topic : db.table("topics")) {
            perTopic.put(text(topic, "id"), 0);
        }
        for (JsonObject rel : found) {
            patients.add(text(rel, "dossier_id"));
            perTopic.merge(text(rel, "topic_id"), 1, Integer::sum);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(Map.of("topicName", "全部", "dossierNum", String.valueOf(patients.size()), "percentage", "100%"));
        perTopic.forEach((topicId, n) -> {
            if (n > 0) {
                rows.add(Map.of("topicName", text(db.find("topics", "id", topicId), "topic_name"), "dossierNum", String.valueOf(n),
                        "percentage", String.format("%.2f%%", n * 100.0 / found.size())));
            }
        });
        return answer(true, "", rows);
    }

    /** Enrolments per day of the week or month, or per month of the year. */
    private Object byDay(JsonObject form) {
        LocalDate[] period = period(form);
        boolean year = "year".equals(text(form, "timeFlag"));
        int slots = year ? 12 : (int) (period[1].toEpochDay() - period[0].toEpochDay()) + 1;
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < slots; i++) {
            counts.add(0);
        }
        for (JsonObject rel : enrolments(form)) {
            LocalDate day = LocalDate.parse(text(rel, "create_date"));
            int slot = year ? day.getMonthValue() - 1 : (int) (day.toEpochDay() - period[0].toEpochDay());
            counts.set(slot, counts.get(slot) + 1);
        }
        return answer(true, "", counts);
    }

    /** The plans in the form query: the doctor's patients in the team (and the class), topic, writer, fill dates and state ("0" done, "1" undone). */
    private Map<JsonObject, List<JsonObject>> formPlans(JsonObject form, String flag) {
        Map<JsonObject, List<JsonObject>> byPatient = new LinkedHashMap<>();
        String topicId = text(form, "topicId");
        for (JsonObject plan : db.table("plans")) {
            JsonObject d = db.find("dossiers", "id", text(plan, "dossier_id"));
            String day = text(plan, "plan_date");
            boolean inTopic = "0000".equals(topicId) || db.where("topicRels", "dossier_id", text(d, "id")).stream()
                    .anyMatch(rel -> topicId.equals(text(rel, "topic_id")));
            boolean dated = empty(form, "startDate") || day.compareTo(text(form, "startDate")) >= 0 && day.compareTo(text(form, "endDate")) <= 0;
            boolean state = "0".equals(flag) ? "1".equals(text(plan, "status")) : "0".equals(text(plan, "status"));
            JsonObject group = empty(form, "groupId") ? null : db.find("doctorGroups", "id", text(form, "groupId"));
            boolean inClass = group == null || group.getAsJsonArray("members").toString().contains("\"" + text(d, "user_id") + "\"");
            if (inClass && text(form, "doctorId").equals(text(d, "doctor_id")) && text(form, "teamId").equals(text(d, "team_id")) && inTopic && dated
                    && state && ("0000".equals(text(form, "formId")) || text(form, "formId").equals(text(plan, "form_id")))
                    && text(form, "writer").equals(text(plan, "writer"))) {
                byPatient.computeIfAbsent(d, k -> new ArrayList<>()).add(plan);
            }
        }
        return byPatient;
    }

    private static boolean empty(JsonObject form, String field) {
        return text(form, field) == null || text(form, field).isEmpty();
    }

    private Object formCount(JsonObject form) {
        form.addProperty("doneNum", String.valueOf(formPlans(form, "0").size()));
        form.addProperty("undoneNum", String.valueOf(formPlans(form, "1").size()));
        return answer(true, "", form);
    }

    /** One page of the patients with their plans. */
    private Object formPatients(JsonObject form) {
        List<Map<String, Object>> rows = new ArrayList<>();
        formPlans(form, text(form, "flag")).forEach((d, plans) -> {
            List<Map<String, String>> forms = new ArrayList<>();
            for (JsonObject plan : plans) {
                forms.add(Map.of("planId", text(plan, "id"), "formName", text(plan, "plan_name"), "planExecDate", text(plan, "plan_date"),
                        "execDate", text(plan, "plan_date"), "writer", text(plan, "writer"), "link", text(plan, "link")));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userName", text(d, "name"));
            row.put("userId", text(d, "user_id"));
            row.put("dossierId", text(d, "id"));
            row.put("userPhone", text(d, "telephone"));
            row.put("formNum", String.valueOf(plans.size()));
            row.put("topicList", List.of(Map.of("topicId", "", "topicName", "", "formList", forms)));
            rows.add(row);
        });
        int pageNo = form.get("pageNo").getAsInt();
        int pageSize = form.get("pageSize").getAsInt();
        int from = Math.min((pageNo - 1) * pageSize, rows.size());
        return answer(true, "", Map.of("totals", rows.size(), "pageNo", pageNo, "pageSize", pageSize,
                "pageData", rows.subList(from, Math.min(from + pageSize, rows.size()))));
    }

    private Object formUsers(JsonObject form) {
        List<Map<String, String>> users = new ArrayList<>();
        for (JsonObject d : formPlans(form, text(form, "flag")).keySet()) {
            users.add(Map.of("dossierId", text(d, "id"), "userId", text(d, "user_id"), "userPhone", text(d, "telephone")));
        }
        return answer(true, "", Map.of("totals", String.valueOf(users.size()), "userList", users));
    }
}
