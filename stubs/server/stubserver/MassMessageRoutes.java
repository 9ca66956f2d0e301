/*
 * The backend stand-in's mass-message calls (群发): a message to patients by user id (in the app)
 * and/or by telephone (SMS), kept with each receiver's result for the send log.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class MassMessageRoutes {
    private final Records db;

    MassMessageRoutes(Backend server, Records db) {
        this.db = db;
        server.on("POST", "/csmz/dhccApi/message/sendAllMsg", r -> send(new Gson().fromJson(r.body, JsonObject.class)));
    }

    private Object send(JsonObject form) {
        String msg = text(form, "msg");
        if (msg == null || msg.trim().isEmpty()) {
            return answer(false, "消息内容不能为空", null);
        }
        JsonArray list = new JsonArray();
        String[][] kinds = {{"msgType1", "idStr1", "user_id"}, {"msgType2", "idStr2", "telephone"}};
        StringBuilder types = new StringBuilder();
        for (String[] kind : kinds) {
            String ids = text(form, kind[1]);
            if (text(form, kind[0]) == null || ids == null || ids.isEmpty()) {
                continue;
            }
            types.append(types.length() == 0 ? "" : ",").append(text(form, kind[0]));
            for (String id : ids.split(",")) {
                JsonObject dossier = db.find("dossiers", kind[2], id);
                String phone = dossier == null ? id : text(dossier, "telephone");
                JsonObject receiver = new JsonObject();
                receiver.addProperty("name", dossier == null ? "" : text(dossier, "name"));
                receiver.addProperty("telephone", phone);
                receiver.addProperty("msgResult", dossier != null || phone.matches("1\\d{10}") ? "成功" : "失败");
                list.add(receiver);
            }
        }
        if (list.isEmpty()) {
            return answer(false, "请选择接收人", null);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", db.nextId());
        row.addProperty("doctorId", text(form, "doctorId"));
        row.addProperty("teamId", text(form, "teamId"));
        row.addProperty("msgContent", msg);
        row.addProperty("msgTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        row.addProperty("msgType", types.toString());
        row.add("list", list);
        db.table("massMessages").add(row);
        return answer(true, "发送成功", null);
    }
}
