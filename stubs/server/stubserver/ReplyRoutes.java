/*
 * The backend stand-in's patient-message calls (endpoints.md 4.H): the doctor's free-message
 * switch and which page a visit opens on by default.
 * The backend stand-in's patient-message calls: a team member's inbox of patient messages, paged,
 * and marking a message read or unread; the doctor's message templates (list, save, update,
 * delete) with their links.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ReplyRoutes {
    private final Records db;

    ReplyRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/csmz/dhccApi/reply/findReplySetting/{doctorId}", r -> {
            JsonObject setting = new JsonObject();
            setting.addProperty("on_flag", setting(r.param(0), "on_flag", "0"));
            return answer(true, "", setting);
        });
        // the app sends the flag first and the doctor second
        server.on("GET", "/csmz/dhccApi/reply/updateSetting/{onFlag}/{doctorId}", r -> {
            if (!"0".equals(r.param(0)) && !"1".equals(r.param(0))) {
                return answer(false, "参数错误", null);
            }
            return save(r.param(1), "on_flag", r.param(0));
        });
        server.on("POST", "/zzzxyyJklApi/rest/doctor/saveOrUpdateCsmPageDefaultSettings", r -> {
            JsonObject form = new Gson().fromJson(r.body, JsonObject.class);
            return save(Records.text(form, "doctorId"), "ifCsmPageDefaulted", Records.text(form, "ifCsmPageDefaulted"));
        });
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
        server.on("GET", "/csmz/dhccApi/reply/replyModelList/{doctorId}",
                r -> answer(true, "", Map.of("replyList", db.where("replyModels", "doctor_id", r.param(0)))));
        server.on("POST", "/csmz/dhccApi/reply/saveModel", r -> saveModel(gson.fromJson(r.body, JsonObject.class), null));
        server.on("POST", "/csmz/dhccApi/reply/updatingModel", r -> {
            JsonObject form = gson.fromJson(r.body, JsonObject.class);
            JsonObject model = db.find("replyModels", "id", text(form, "id"));
            return model == null || !model.get("doctor_id").equals(form.get("doctorId"))
                    ? answer(false, "模板不存在", null) : saveModel(form, model);
        });
        server.on("GET", "/csmz/dhccApi/reply/deleteModel/{modelId}",
                r -> answer(db.table("replyModels").remove(db.find("replyModels", "id", r.param(0))), "", null));
    }

    private String setting(String doctorId, String field, String otherwise) {
        JsonObject row = db.find("replySettings", "doctorId", doctorId);
        return row == null || Records.text(row, field) == null ? otherwise : Records.text(row, field);
    }

    private Object save(String doctorId, String field, String value) {
        if (db.find("doctors", "doctor_id", doctorId) == null || value == null) {
            return answer(false, "医生不存在", null);
        }
        JsonObject row = db.find("replySettings", "doctorId", doctorId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("doctorId", doctorId);
            db.table("replySettings").add(row);
        }
        row.addProperty(field, value);
        return answer(true, "设置成功", null);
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
    private final Gson gson = new Gson();

    /** Written in camel case, read back in snake case; each link keeps its place in the text. */
    private Object saveModel(JsonObject form, JsonObject model) {
        String name = text(form, "modelName");
        String content = text(form, "modelContent");
        if (name == null || name.trim().isEmpty() || content == null || content.isEmpty()) {
            return answer(false, "模板名称和内容不能为空", null);
        }
        if (model == null) {
            model = new JsonObject();
            model.addProperty("id", db.nextId());
            model.addProperty("doctor_id", text(form, "doctorId"));
            db.table("replyModels").add(model);
        }
        model.addProperty("model_name", name);
        model.addProperty("model_content", content);
        JsonArray links = new JsonArray();
        if (form.has("replyModelHyperlinkList") && form.get("replyModelHyperlinkList").isJsonArray()) {
            for (JsonElement element : form.getAsJsonArray("replyModelHyperlinkList")) {
                JsonObject link = element.getAsJsonObject().deepCopy();
                link.addProperty("id", db.nextId());
                link.addProperty("csmReplyModelId", text(model, "id"));
                links.add(link);
            }
        }
        model.add("csmReplyModelHyperlinkList", links);
        return answer(true, "", null);
    }
}
