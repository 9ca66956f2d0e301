/*
 * The backend stand-in's prescriptions: one prescription with its western and Chinese medicines.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;

import com.google.gson.JsonObject;

class PrescriptionRoutes {
    PrescriptionRoutes(Backend server, Records db) {
        server.on("GET", "/hjklApi/rest/prescription/getPrescription/{prescriptionId}", r -> {
            JsonObject row = db.find("prescriptions", "prescriptionId", r.param(0));
            return row == null ? answer(false, "处方不存在", null) : answer(true, "", row);
        });
    }
}
