/*
 * The backend stand-in's prescriptions: one prescription with its western and Chinese medicines,
 * the drug catalogue and its dictionaries, saving a prescription and a doctor's earlier ones.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PrescriptionRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    PrescriptionRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/hjklApi/rest/prescription/getPrescription/{prescriptionId}", r -> {
            JsonObject row = db.find("prescriptions", "prescriptionId", r.param(0));
            return row == null ? answer(false, "处方不存在", null) : answer(true, "", row);
        });
        server.on("GET", "/hjklApi/rest/prescription/listDataDictionary/{type}", r -> {
            List<String> values = new ArrayList<>();
            db.where("drugDictionary", "type", r.param(0)).forEach(row -> values.add(text(row, "value")));
            return answer(true, "", values);
        });
        server.on("POST", "/hjklApi/rest/prescription/listPrescriptionDrugs", r -> drugs(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/hjklApi/rest/prescription/savePrescription", r -> save(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/hjklApi/rest/prescription/listPrescriptions", r -> history(gson.fromJson(r.body, JsonObject.class)));
    }

    private Object drugs(JsonObject query) {
        String name = text(query, "name");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject drug : db.where("drugs", "type", text(query, "type"))) {
            if (name == null || text(drug, "name").contains(name)) {
                found.add(drug);
            }
        }
        return answer(true, "", found);
    }

    private static JsonArray items(JsonObject prescription) {
        JsonArray all = new JsonArray();
        if (prescription.has("westernMedicines") && prescription.get("westernMedicines").isJsonArray()) {
            all.addAll(prescription.getAsJsonArray("westernMedicines"));
        }
        JsonElement cn = prescription.get("cnMedicines");
        if (cn != null && cn.isJsonObject() && cn.getAsJsonObject().has("items")) {
            all.addAll(cn.getAsJsonObject().getAsJsonArray("items"));
        }
        return all;
    }

    private Object save(JsonObject prescription) {
        if (items(prescription).size() == 0) {
            return answer(false, "处方内容不能为空", null);
        }
        String id = db.nextId();
        prescription.addProperty("prescriptionId", id);
        prescription.addProperty("createTime", ReplyRoutes.now());
        prescription.addProperty("type", prescription.getAsJsonArray("westernMedicines") != null
                && prescription.getAsJsonArray("westernMedicines").size() > 0 ? "1" : "2");
        db.table("prescriptions").add(prescription);
        return answer(true, "", Map.of("prescriptionId", id));
    }

    /** The doctor's prescriptions of this type; medicines also in the one being written count as matched. */
    private Object history(JsonObject query) {
        List<String> wanted = new ArrayList<>();
        if (query.has("medicineNames")) {
            query.getAsJsonArray("medicineNames").forEach(name -> wanted.add(name.getAsString()));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject prescription : db.where("prescriptions", "docId", text(query, "docId"))) {
            if (!String.valueOf(text(query, "type")).equals(text(prescription, "type"))) {
                continue;
            }
            List<String> matched = new ArrayList<>();
            List<String> unmatched = new ArrayList<>();
            for (JsonElement item : items(prescription)) {
                String name = text(item.getAsJsonObject(), "name");
                (wanted.contains(name) ? matched : unmatched).add(name);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("prescriptionId", text(prescription, "prescriptionId"));
            row.put("createTime", text(prescription, "createTime"));
            row.put("matchedMedicineNames", matched);
            row.put("unmatchedMedicineNames", unmatched);
            list.add(row);
        }
        return answer(true, "", list);
    }
}
