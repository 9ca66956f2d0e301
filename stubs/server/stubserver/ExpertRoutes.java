/*
 * The backend stand-in's doctor chats: the patient records a doctor can share into a chat,
 * grouped by topic and searched by name.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ExpertRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    ExpertRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/zzzxyyJklApi/rest/dossier/listGroupDossier", r -> records(gson.fromJson(r.body, JsonObject.class)));
    }

    private Object records(JsonObject query) {
        String keyWord = text(query, "keyWord");
        List<Map<String, Object>> groups = new ArrayList<>();
        for (JsonObject topic : db.where("topics", "team_id", text(query, "teamId"))) {
            List<Map<String, String>> dossiers = new ArrayList<>();
            for (JsonObject dossier : MassMessageRoutes.members(db, text(topic, "id"))) {
                String name = text(dossier, "name");
                if (text(query, "doctorId").equals(text(dossier, "doctor_id")) && (keyWord == null || name.contains(keyWord))) {
                    dossiers.add(Map.of("dossier_id", text(dossier, "id"), "name", name,
                            "gender_code", text(dossier, "gender"),
                            "age", Period.between(LocalDate.parse(text(dossier, "birth_date")), LocalDate.now()).getYears() + "岁",
                            "dossierUrl", "http://www.portal.example/csm/dossier.htm?dossierId=" + text(dossier, "id")));
                }
            }
            if (!dossiers.isEmpty()) {
                groups.add(Map.of("topic_name", text(topic, "topic_name"), "dossierList", dossiers));
            }
        }
        return answer(true, "", Map.of("pageData", groups));
    }
}
