/*
 * The backend stand-in's follow-up plan calls: the recheck reminders, i.e. the plans not yet
 * done that fall due in a date range, one row per plan with its patient.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PlanRoutes {
    private final Records db;

    PlanRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/zzzxyyJklApi/rest/csmPlan/getRecheckList", r -> recheck(new Gson().fromJson(r.body, JsonObject.class)));
    }

    /** Pending plans of the doctor's patients in scope, from startTime to endTime; focusedDossier "1": key patients only. */
    static List<Map<String, Object>> due(Records db, String doctorId, String teamId, String from, String to, boolean keyOnly) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject dossier : TeamTopicRoutes.dossiers(db, doctorId, teamId)) {
            if (keyOnly && !"1".equals(text(dossier, "emphase"))) {
                continue;
            }
            List<JsonObject> visits = DossierRoutes.healings(db, text(dossier, "id"));
            for (JsonObject plan : db.where("plans", "dossier_id", text(dossier, "id"))) {
                String date = text(plan, "plan_date");
                if (!"0".equals(text(plan, "status")) || (from != null && date.compareTo(from) < 0) || date.compareTo(to) > 0) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", text(dossier, "name"));
                row.put("phone", text(dossier, "telephone"));
                row.put("telephone", text(dossier, "telephone"));
                row.put("user_id", text(dossier, "user_id"));
                row.put("emphase", text(dossier, "emphase"));
                row.put("healing_doctor", visits.isEmpty() ? "" : text(visits.get(0), "healing_doctor"));
                row.put("plan_id", text(plan, "id"));
                row.put("title", text(plan, "plan_name"));
                row.put("plan_exec_date", date);
                row.put("link", text(plan, "link"));
                row.put("writer", text(plan, "writer"));
                row.put("type_flag", text(plan, "type_flag"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> ((String) a.get("plan_exec_date")).compareTo((String) b.get("plan_exec_date")));
        return rows;
    }

    private Object recheck(JsonObject form) {
        String from = text(form, "startTime");
        String to = text(form, "endTime");
        List<Map<String, Object>> rows = due(db, text(form, "doctorId"), text(form, "teamId"), from, to, "1".equals(text(form, "focusedDossier")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageNo", 1);
        data.put("pageSize", rows.size());
        data.put("totals", rows.size());
        data.put("startTime", from);
        data.put("endTime", to);
        data.put("recheckList", rows);
        return answer(true, "", data);
    }
}
