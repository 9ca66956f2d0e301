/*
 * The backend stand-in's feedback calls: a complaint or suggestion from the feedback screen or the
 * feedback dialog is kept with its contact number.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.function.Function;

class FeedbackRoutes {
    FeedbackRoutes(Backend server, Records db) {
        Gson gson = new Gson();
        Function<Backend.Request, Object> save = r -> {
            JsonObject form = gson.fromJson(r.body, JsonObject.class);
            String content = text(form, "complsContent");
            if (content == null || content.trim().isEmpty()) {
                return answer(false, "反馈内容不能为空", null);
            }
            form.addProperty("path", r.path);
            db.table("complaints").add(form);
            return answer(true, "提交成功，感谢您的反馈", null);
        };
        server.on("POST", "/zzzxyyMhealth/dhccApi/complaint/saveComp", save);
        server.on("POST", "/csmz/dhccApi/complaint/saveComp", save);
    }
}
