/*
 * The backend stand-in's patient-message calls: a team member's inbox of patient messages, paged,
 * and marking a message read or unread.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ReplyRoutes {
    private final Records db;

    ReplyRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/zzzxyyJklApi/rest/msg/listCsmMsgInDepNew/{doctorId}/{teamId}/{msgDoctorId}/{pageNo}/{pageSize}",
                r -> inbox(r.param(0), r.param(1), Integer.parseInt(r.param(3)), Integer.parseInt(r.param(4))));
        server.on("GET", "/zzzxyyJklApi/rest/msg/updatingCsmMsgStatusNew/{msgId}/{status}/{doctorId}", r -> {
            JsonObject msg = db.find("csmMessages", "id", r.param(0));
            if (msg == null) {
                return answer(false, "消息不存在", null);
            }
            msg.addProperty("status", r.param(1));
            return answer(true, "", null);
        });
    }

    /** The doctor's patient messages in the team, newest first, one page of them. */
    private Object inbox(String doctorId, String teamId, int pageNo, int pageSize) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : db.where("csmMessages", "doctor_id", doctorId)) {
            if (teamId.equals(text(m, "team_id"))) {
                all.add(m);
            }
        }
        all.sort((a, b) -> text(b, "msgTime").compareTo(text(a, "msgTime")));
        int from = Math.min((pageNo - 1) * pageSize, all.size());
        return answer(true, "", Map.of("totals", all.size(), "pageData", all.subList(from, Math.min(from + pageSize, all.size()))));
    }
}
