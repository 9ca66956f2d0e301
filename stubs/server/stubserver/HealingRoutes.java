/*
 * The backend stand-in's visit calls (就诊): a patient's visits with the patient, and deleting a
 * visit with its course entries, their attachments and its plans.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HealingRoutes {
    private final Records db;

    HealingRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/csmz/dhccApi/healing/getHealingList/{dossierId}", r -> list(r.param(0)));
        server.on("GET", "/csmz/dhccApi/healing/deleteHealing/{healingId}", r -> delete(r.param(0)));
    }

    /** A patient's visits, latest first. */
    static List<JsonObject> visits(Records db, String dossierId) {
        List<JsonObject> rows = db.where("healings", "dossier_id", dossierId);
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "healing_date")).reversed());
        return rows;
    }

    private Object list(String dossierId) {
        JsonObject dossier = db.find("dossiers", "id", dossierId);
        if (dossier == null) {
            return answer(false, "患者不存在", null);
        }
        return answer(true, "", Map.of("healings", Records.array(visits(db, dossierId)), "dossier", dossier));
    }

    private Object delete(String healingId) {
        JsonObject healing = db.find("healings", "id", healingId);
        if (healing == null) {
            return answer(false, "就诊记录不存在", null);
        }
        for (JsonObject course : db.where("courses", "healing_id", healingId)) {
            CourseRoutes.remove(db, course);
        }
        db.table("plans").removeAll(db.where("plans", "healing_id", healingId));
        db.table("healings").remove(healing);
        return answer(true, "删除成功", null);
    }
}
