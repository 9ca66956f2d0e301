/*
 * The backend stand-in's statistics calls: patients enrolled into the follow-up topics over a
 * period (a custom range, a week N weeks back, a month, a year), per topic and per day or month.
 * The completion rate of chosen forms: the team's topics and their follow-up ("A") and education ("C")
 * forms, then done plans / all plans of those forms for the doctor's patients in the team over the
 * fill-in dates and/or the discharge dates, per form, per topic and in sum; then the patients of the
 * done or undone plans, a page at a time or all at once for a notice.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
        server.on("GET", "/zzzxyyJklApi/rest/completionRate/listTopics/{docId}/{teamId}", r -> completionTopics(r.param(0), r.param(1)));
        server.on("GET", "/zzzxyyJklApi/rest/completionRate/listForms/{topicId}/{queryFormType}", r -> completionForms(r.param(0), r.param(1)));
        server.on("GET", "/zzzxyyJklApi/rest/completionRate/listAllFormIds/{docId}/{teamId}/{queryFormType}", r -> allFormIds(r.param(0), r.param(1), r.param(2)));
        server.on("POST", "/zzzxyyJklApi/rest/completionRate/getCompletionRateStatisticsResult", r -> completionRate(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/zzzxyyJklApi/rest/completionRate/listPlans", r -> completionPatients(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/zzzxyyJklApi/rest/completionRate/listPlansSelectAll", r -> completionUsers(gson.fromJson(r.body, JsonObject.class)));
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
        for (JsonObject rel : TeamTopicRoutes.enrolments(db)) {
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
            boolean inClass = group == null || ExpertRoutes.isMember(group, text(d, "user_id"));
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
            Map<JsonObject, List<Map<String, String>>> byTopic = new LinkedHashMap<>();
            for (JsonObject plan : plans) {
                byTopic.computeIfAbsent(topicOf(plan), k -> new ArrayList<>()).add(Map.of("planId", text(plan, "id"), "formName", text(plan, "plan_name"),
                        "planExecDate", text(plan, "plan_date"), "execDate", text(plan, "plan_date"), "writer", text(plan, "writer"), "link", text(plan, "link")));
            }
            List<Map<String, Object>> topics = new ArrayList<>();
            byTopic.forEach((topic, forms) -> topics.add(Map.of("topicId", topic == null ? "" : text(topic, "id"),
                    "topicName", topic == null ? "" : text(topic, "topic_name"), "formList", forms)));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userName", text(d, "name"));
            row.put("userId", text(d, "user_id"));
            row.put("dossierId", text(d, "id"));
            row.put("userPhone", text(d, "telephone"));
            row.put("formNum", String.valueOf(plans.size()));
            row.put("topicList", topics);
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

    /**
     * A topic's forms to fill in, in table order: "A" a follow-up form (kind "1"), "C" an education form
     * (kind "2"); reminders ("D") are left out.
     */
    private List<Map<String, String>> formsOfTopic(String topicId) {
        Map<String, Map<String, String>> forms = new LinkedHashMap<>();
        for (JsonObject form : db.where("forms", "topic_id", topicId)) {
            addForm(forms, topicId, text(form, "formId"), text(form, "title"), text(form, "flage"));
        }
        return new ArrayList<>(forms.values());
    }

    private static void addForm(Map<String, Map<String, String>> forms, String topicId, String formId, String title, String flag) {
        String kind = "A".equals(flag) ? "1" : "C".equals(flag) ? "2" : null;
        if (kind != null && !forms.containsKey(formId)) {
            forms.put(formId, Map.of("formId", formId, "title", title, "kind", kind, "topicId", topicId));
        }
    }

    /** Query form type "0" takes both kinds, "1" follow-up forms, "2" education forms. */
    private static boolean ofType(Map<String, String> form, String queryFormType) {
        return "0".equals(queryFormType) || form.get("kind").equals(queryFormType);
    }

    /** Each topic of the team with its kind of forms ("0" both, "1" follow-up only, "2" education only) and the doctor's patients in it. */
    private Object completionTopics(String doctorId, String teamId) {
        List<Map<String, String>> rows = new ArrayList<>();
        List<JsonObject> patients = TeamTopicRoutes.dossiers(db, doctorId, teamId);
        for (JsonObject topic : TeamTopicRoutes.topics(db, doctorId, teamId)) {
            String topicId = text(topic, "id");
            Set<String> kinds = new HashSet<>();
            formsOfTopic(topicId).forEach(form -> kinds.add(form.get("kind")));
            long enrolled = patients.stream().filter(d -> TeamTopicRoutes.topicIds(db, text(d, "id")).contains(topicId)).count();
            rows.add(Map.of("topicId", topicId, "topicName", text(topic, "topic_name"),
                    "formType", kinds.size() == 2 ? "0" : kinds.contains("2") ? "2" : "1", "dossierNum", String.valueOf(enrolled)));
        }
        return answer(true, "", rows);
    }

    /** The topic's follow-up and education forms of the type asked for (both lists always there, maybe empty). */
    private Object completionForms(String topicId, String queryFormType) {
        List<Map<String, String>> followUp = new ArrayList<>();
        List<Map<String, String>> mission = new ArrayList<>();
        for (Map<String, String> form : formsOfTopic(topicId)) {
            if (ofType(form, queryFormType)) {
                ("1".equals(form.get("kind")) ? followUp : mission).add(Map.of("formId", form.get("formId"), "title", form.get("title")));
            }
        }
        return answer(true, "", Map.of("followUpForms", followUp, "missionForms", mission));
    }

    private Object allFormIds(String doctorId, String teamId, String queryFormType) {
        List<String> ids = new ArrayList<>();
        for (JsonObject topic : TeamTopicRoutes.topics(db, doctorId, teamId)) {
            for (Map<String, String> form : formsOfTopic(text(topic, "id"))) {
                if (ofType(form, queryFormType)) {
                    ids.add(form.get("formId"));
                }
            }
        }
        return answer(true, "", ids);
    }

    /** The form a plan was made from: its form_id, or for a plan kept without one, the planForms row that names it. */
    private String formOf(JsonObject plan) {
        if (text(plan, "form_id") != null) {
            return text(plan, "form_id");
        }
        JsonObject link = db.find("planForms", "plan_id", text(plan, "id"));
        return link == null ? null : text(link, "form_id");
    }

    /** A plan's topic: its form's, else its visit's first (a plan kept without a visit: its patient's latest visit's); null if none. */
    private JsonObject topicOf(JsonObject plan) {
        String formId = formOf(plan);
        JsonObject form = formId == null ? null : db.find("forms", "formId", formId);
        List<String> ids = new ArrayList<>();
        if (form != null) {
            ids.add(text(form, "topic_id"));
        } else {
            List<JsonObject> visits = HealingRoutes.visits(db, text(plan, "dossier_id"));
            ids = HealingRoutes.topicIds(db, text(plan, "healing_id") != null ? text(plan, "healing_id")
                    : visits.isEmpty() ? null : text(visits.get(0), "id"));
        }
        return ids.isEmpty() ? null : db.find("topics", "id", ids.get(0));
    }

    private static boolean within(String day, String from, String to) {
        return day != null && !day.isEmpty() && day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
    }

    /** The plans of the doctor's patients in the team, filled in (planned) within the fill-in dates and of a patient discharged within the discharge dates, where given. */
    private List<JsonObject> periodPlans(JsonObject query) {
        boolean byFill = !empty(query, "fillOutStartDate") && !empty(query, "fillOutEndDate");
        boolean byLeave = !empty(query, "leaveHospitalStartDate") && !empty(query, "leaveHospitalEndDate");
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject d : TeamTopicRoutes.dossiers(db, text(query, "docId"), text(query, "teamId"))) {
            boolean left = !byLeave || HealingRoutes.visits(db, text(d, "id")).stream()
                    .anyMatch(h -> within(text(h, "leave_date"), text(query, "leaveHospitalStartDate"), text(query, "leaveHospitalEndDate")));
            for (JsonObject plan : db.where("plans", "dossier_id", text(d, "id"))) {
                if (left && (!byFill || within(text(plan, "plan_date"), text(query, "fillOutStartDate"), text(query, "fillOutEndDate")))) {
                    plans.add(plan);
                }
            }
        }
        return plans;
    }

    /** All, done and undone plans with their ids and the rate, as one result row. */
    private static Map<String, Object> rate(List<JsonObject> plans) {
        List<String> done = new ArrayList<>();
        List<String> undone = new ArrayList<>();
        for (JsonObject plan : plans) {
            ("1".equals(text(plan, "status")) ? done : undone).add(text(plan, "id"));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("allPlansNum", String.valueOf(plans.size()));
        row.put("finishedPlansNum", String.valueOf(done.size()));
        row.put("unFinishedPlansNum", String.valueOf(undone.size()));
        row.put("completionRate", String.format("%.2f%%", plans.isEmpty() ? 0.0 : done.size() * 100.0 / plans.size()));
        row.put("finishedPlanIds", done);
        row.put("unFinishedPlanIds", undone);
        return row;
    }

    /** Per topic of the team, each chosen form of the type with its plans in the period; then the sum over them. */
    private Object completionRate(JsonObject query) {
        Set<String> chosen = new HashSet<>();
        query.getAsJsonArray("formIds").forEach(id -> chosen.add(id.getAsString()));
        List<JsonObject> inPeriod = periodPlans(query);
        List<JsonObject> counted = new ArrayList<>();
        List<Map<String, Object>> topics = new ArrayList<>();
        for (JsonObject topic : TeamTopicRoutes.topics(db, text(query, "docId"), text(query, "teamId"))) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> form : formsOfTopic(text(topic, "id"))) {
                if (!chosen.contains(form.get("formId")) || !ofType(form, text(query, "queryFormType"))) {
                    continue;
                }
                List<JsonObject> plans = new ArrayList<>();
                for (JsonObject plan : inPeriod) {
                    if (form.get("formId").equals(formOf(plan))) {
                        plans.add(plan);
                    }
                }
                counted.addAll(plans);
                Map<String, Object> row = rate(plans);
                row.put("formId", form.get("formId"));
                row.put("formTitle", form.get("title"));
                rows.add(row);
            }
            if (!rows.isEmpty()) {
                topics.add(Map.of("topicId", text(topic, "id"), "topicName", text(topic, "topic_name"), "statisticsResultsUnderATopic", rows));
            }
        }
        return answer(true, "", Map.of("sum", rate(counted), "allTopicStatisticsResults", topics));
    }

    /** The listed plans still in the state asked for ("1" done, "0" undone), per patient in table order. */
    private Map<JsonObject, List<JsonObject>> listedPlans(JsonObject query) {
        Set<String> ids = new HashSet<>();
        if (query.has("planIds") && query.get("planIds").isJsonArray()) {
            query.getAsJsonArray("planIds").forEach(id -> ids.add(id.getAsString()));
        }
        Map<JsonObject, List<JsonObject>> byPatient = new LinkedHashMap<>();
        for (JsonObject plan : db.table("plans")) {
            if (ids.contains(text(plan, "id")) && text(query, "flag").equals(text(plan, "status"))) {
                byPatient.computeIfAbsent(db.find("dossiers", "id", text(plan, "dossier_id")), k -> new ArrayList<>()).add(plan);
            }
        }
        return byPatient;
    }

    /** One page of the patients with their plans: each plan under its form's title, the patient under the forms' topics. */
    private Object completionPatients(JsonObject query) {
        List<Map<String, Object>> rows = new ArrayList<>();
        listedPlans(query).forEach((d, plans) -> {
            List<JsonObject> visits = HealingRoutes.visits(db, text(d, "id"));
            JsonObject latest = visits.isEmpty() ? new JsonObject() : visits.get(0);
            Set<String> topicNames = new LinkedHashSet<>();
            List<Map<String, String>> shown = new ArrayList<>();
            for (JsonObject plan : plans) {
                String formId = formOf(plan);
                JsonObject form = formId == null ? null : db.find("forms", "formId", formId);
                String title = form != null ? text(form, "title") : text(plan, "plan_name");
                String topicId = form != null ? text(form, "topic_id") : null;
                JsonObject topic = topicId == null ? null : db.find("topics", "id", topicId);
                if (topic != null) {
                    topicNames.add(text(topic, "topic_name"));
                }
                JsonObject visit = text(plan, "healing_id") == null ? latest : db.find("healings", "id", text(plan, "healing_id"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("planId", text(plan, "id"));
                row.put("formTitle", title);
                row.put("typeFlag", text(plan, "type_flag"));
                row.put("link", text(plan, "link"));
                row.put("healingDoctor", visit == null ? null : text(visit, "healing_doctor"));
                row.put("execDate", text(plan, "plan_date"));
                row.put("planExecDate", text(plan, "plan_date"));
                shown.add(row);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", text(d, "user_id"));
            row.put("userName", text(d, "name"));
            row.put("userTel", text(d, "telephone"));
            row.put("phone", text(d, "telephone"));
            row.put("bedNo", text(latest, "bed_no"));
            row.put("dossierId", text(d, "id"));
            row.put("topicName", String.join("、", topicNames));
            row.put("leaveDate", text(latest, "leave_date"));
            row.put("formNum", String.valueOf(plans.size()));
            row.put("plans", shown);
            rows.add(row);
        });
        int pageNo = query.get("pageNo").getAsInt();
        int pageSize = query.get("pageSize").getAsInt();
        int from = Math.min((pageNo - 1) * pageSize, rows.size());
        return answer(true, "", Map.of("totals", rows.size(), "pageData", rows.subList(from, Math.min(from + pageSize, rows.size()))));
    }

    /** Every listed patient at once, their user ids and phones in step, for a notice to all of them. */
    private Object completionUsers(JsonObject query) {
        List<String> userIds = new ArrayList<>();
        List<String> phones = new ArrayList<>();
        for (JsonObject d : listedPlans(query).keySet()) {
            userIds.add(text(d, "user_id"));
            phones.add(Objects.toString(text(d, "telephone"), ""));
        }
        return answer(true, "", Map.of("totals", String.valueOf(userIds.size()), "userIds", userIds, "phones", phones, "userTels", phones));
    }
}
