/*
 * The backend stand-in's patient message calls: the counts behind the "more" tab's dots, i.e.
 * the plans due by today (recheck) and the abnormal-value reminders not yet read.
 */
package stubserver;

import static stubserver.Records.text;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

class ReplyRoutes {
    private final Records db;

    ReplyRoutes(Backend server, Records db) {
        this.db = db;
        // 不带 success/msg 外壳
        server.on("GET", "/zzzxyyJklApi/rest/msg/getTODONum/{doctorId}/{teamId}", r -> Map.of("data", List.of(
                Map.of("type", "plan", "num_all", PlanRoutes.due(db, r.param(0), r.param(1), null, LocalDate.now().toString(), false).size()),
                Map.of("type", "abnormalReminder", "num_all", unread(r.param(0))))));
    }

    private int unread(String doctorId) {
        int count = 0;
        for (JsonObject reminder : db.where("abnormalReminders", "docId", doctorId)) {
            count += "Y".equals(text(reminder, "status")) ? 0 : 1;
        }
        return count;
    }
}
