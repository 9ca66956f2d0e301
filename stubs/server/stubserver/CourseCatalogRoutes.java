/*
 * The backend stand-in's course-catalogue calls (病程目录): a doctor's categories in two levels,
 * the common types they are added from, adding, renaming by re-adding, sorting and deleting.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class CourseCatalogRoutes {
    private final Records db;
    private final Gson gson = new Gson();

    CourseCatalogRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/csmz/dhccApi/courseType/findCourseType/{doctorId}",
                r -> answer(true, "", children(r.param(0), blankToEmpty(r.query.get("parentId")))));
        server.on("GET", "/csmz/dhccApi/courseType/findAllCourseType/{doctorId}", r -> all(r.param(0)));
        server.on("GET", "/csmz/dhccApi/courseType/findAddEditType", r -> commonTypes(blankToEmpty(r.query.get("commonTypeId"))));
        server.on("POST", "/csmz/dhccApi/courseType/batchSaveCourseType", r -> add(gson.fromJson(r.body, JsonArray.class)));
        server.on("GET", "/csmz/dhccApi/courseType/deleteType/{id}", r -> delete(r.param(0)));
        server.on("POST", "/csmz/dhccApi/courseType/updateSort", r -> sort(gson.fromJson(r.body, JsonArray.class)));
    }

    private static String blankToEmpty(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }

    private List<JsonObject> children(String doctorId, String parentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : db.where("courseTypes", "doctor_id", doctorId)) {
            if (parentId.equals(blankToEmpty(text(row, "parent_id")))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt(row -> row.get("sort").getAsInt()));
        return rows;
    }

    private Object all(String doctorId) {
        List<JsonObject> tops = new ArrayList<>();
        for (JsonObject top : children(doctorId, "")) {
            JsonObject shown = top.deepCopy();
            shown.add("children_type", Records.array(children(doctorId, text(top, "id"))));
            tops.add(shown);
        }
        return answer(true, "", tops);
    }

    /** Common types at the top, or those under one common type. */
    private Object commonTypes(String parent) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject type : db.table("commonCourseTypes")) {
            if (parent.equals(blankToEmpty(text(type, "parent")))) {
                JsonObject row = type.deepCopy();
                row.addProperty("checked", false);
                rows.add(row);
            }
        }
        return answer(true, "", rows);
    }

    private Object add(JsonArray items) {
        if (items == null || items.size() == 0) {
            return answer(false, "请选择或输入目录名称", null);
        }
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String doctorId = text(item, "doctorId");
            String parentId = blankToEmpty(text(item, "parentId"));
            String name = text(item, "typeName");
            if (name == null || name.trim().isEmpty()) {
                return answer(false, "目录名称不能为空", null);
            }
            List<JsonObject> siblings = children(doctorId, parentId);
            for (JsonObject sibling : siblings) {
                if (name.equals(text(sibling, "type_name"))) {
                    return answer(false, "目录“" + name + "”已存在", null);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", db.nextId());
            row.addProperty("doctor_id", doctorId);
            row.addProperty("parent_id", parentId);
            row.addProperty("common_type_id", text(item, "commonTypeId"));
            row.addProperty("type_name", name);
            row.addProperty("sort", siblings.size() + 1);
            db.table("courseTypes").add(row);
        }
        return answer(true, "添加成功", null);
    }

    private Object delete(String id) {
        JsonObject row = db.find("courseTypes", "id", id);
        if (row == null) {
            return answer(false, "目录不存在", null);
        }
        db.table("courseTypes").removeAll(db.where("courseTypes", "parent_id", id));
        db.table("courseTypes").remove(row);
        return answer(true, "删除成功", null);
    }

    private Object sort(JsonArray items) {
        for (JsonElement element : items) {
            JsonObject row = db.find("courseTypes", "id", text(element.getAsJsonObject(), "id"));
            if (row != null) {
                row.addProperty("sort", element.getAsJsonObject().get("sort").getAsInt());
            }
        }
        return answer(true, "排序成功", null);
    }
}
