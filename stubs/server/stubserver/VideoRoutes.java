/*
 * The backend stand-in's video-call calls: an iLive signature (and room number) for the account
 * that logs in to the video SDK, and the state of a video-consult order as its visit starts (3)
 * and ends (4).
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class VideoRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    VideoRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/api/rest/webrtc/getUserID", r -> session(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/hjklApi/rest/webrtc/createRoom", r -> session(gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/api/rest/miniPrograms/updateVideoOrder", r -> {
            JsonObject form = gson.fromJson(r.body, JsonObject.class);
            JsonObject order = db.find("videoOrders", "orderId", text(form, "orderId"));
            String status = text(form, "status");
            if (order == null || !text(order, "roomId").equals(text(form, "roomId")) || !"3".equals(status) && !"4".equals(status)) {
                return answer(false, "订单不存在", null);
            }
            order.addProperty("status", status);
            return answer(true, "", null);
        });
    }

    /** A new signature and room for the account; each login is kept as a session. */
    private Object session(JsonObject form) {
        String user = text(form, "userID");
        if (user == null || user.isEmpty()) {
            return answer(false, "缺少用户", null);
        }
        JsonObject session = new JsonObject();
        session.addProperty("userID", user);
        session.addProperty("roomID", db.nextId());
        session.addProperty("userSig", Base64.getEncoder().encodeToString((user + ":" + text(session, "roomID")).getBytes(StandardCharsets.UTF_8)));
        db.table("videoSessions").add(session);
        return answer(true, "", session);
    }
}
