/*
 * The backend stand-in's articles: a doctor's articles page by page, a new one saved, and an
 * article shared with a patient (each share counts as a forward).
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ArticleRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    ArticleRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/mhealth/clientApi/doc/articleList/{doctorId}/1/{pageNo}/{pageSize}",
                r -> list(r.param(0), Integer.parseInt(r.param(1)), Integer.parseInt(r.param(2))));
        server.on("POST", "/mhealth/clientApi/doc/saveArticle/{doctorId}", r -> save(r.param(0), gson.fromJson(r.body, JsonObject.class)));
        server.on("POST", "/csmz/clientApi/share/saveShare", r -> share(gson.fromJson(r.body, JsonObject.class)));
    }

    /** Newest first. */
    private Object list(String doctorId, int pageNo, int pageSize) {
        List<JsonObject> all = new ArrayList<>(db.where("articles", "doctorId", doctorId));
        all.sort((a, b) -> text(b, "addDate").compareTo(text(a, "addDate")));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return answer(true, "", Map.of("pageNo", pageNo, "pageSize", pageSize, "totals", all.size(),
                "pageData", all.subList(from, Math.min(all.size(), from + pageSize))));
    }

    private Object save(String doctorId, JsonObject article) {
        String title = text(article, "title");
        if (title == null || title.trim().isEmpty()) {
            return answer(false, "标题不能为空", null);
        }
        article.addProperty("id", db.nextId());
        article.addProperty("doctorId", doctorId);
        article.addProperty("addDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        db.table("articles").add(article);
        return answer(true, "发布成功", null);
    }

    private Object share(JsonObject share) {
        JsonObject article = db.find("articles", "id", text(share, "businessId"));
        if (article == null || text(share, "userId") == null) {
            return answer(false, "分享失败", null);
        }
        db.table("shares").add(share);
        article.addProperty("attentionCount", article.get("attentionCount").getAsInt() + 1);
        return answer(true, "分享成功", null);
    }
}
