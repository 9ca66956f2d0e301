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
}
