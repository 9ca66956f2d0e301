/*
 * The backend stand-in's patient replies: the doctor's message templates (list, save, update,
 * delete) with their links.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ReplyRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    ReplyRoutes(Backend server, Records db) {
        this.db = db;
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
