/*
 * The backend stand-in's doctor-profile calls (endpoints.md 4.B): the profile as the "more" tab
 * and the profile screens read and save it, the dictionaries its pickers list, and the doctor's
 * QR code (a picture the stand-in draws from the link a patient follows; no real QR encoding).
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

class ProfileRoutes {
    private final Records db;

    ProfileRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/healthApi/rest/doctor/queryingDoctorInfo/{doctorId}", r -> {
            JsonObject doctor = db.find("doctors", "doctor_id", r.param(0));
            return doctor == null ? answer(false, "医生不存在", null) : answer(true, "", profile(doctor));
        });
        server.on("POST", "/mhealth/api/doctor/maintainDocInfo", r -> save(new Gson().fromJson(r.body, JsonObject.class)));
        server.on("GET", "/mhealth/api/provinceCity/province/", r -> {
            JsonArray provinces = new JsonArray();
            for (JsonObject province : db.table("provinces")) {
                JsonObject row = new JsonObject();
                row.add("id", province.get("id"));
                row.add("provinceDesc", province.get("provinceDesc"));
                provinces.add(row);
            }
            return answer(true, "", provinces);
        });
        server.on("GET", "/mhealth/api/provinceCity/city/{provinceId}", r -> {
            JsonObject province = db.find("provinces", "id", r.param(0));
            return answer(true, "", province == null ? new JsonArray() : province.getAsJsonArray("cities"));
        });
        server.on("GET", "/mhealth/api/dict/hospital", r -> hospitals(r.query.get("provinceId"), r.query.get("cityId"), r.query.get("hospitalName")));
        server.on("GET", "/mhealth/api/consultation/department", r -> answer(true, "", departments(Records.array(db.table("departments")))));
        server.on("GET", "/mhealth/api/consultation/departmentSub/{id}", r -> {
            JsonObject department = db.find("departments", "id", r.param(0));
            return answer(true, "", departments(department == null ? new JsonArray() : department.getAsJsonArray("subs")));
        });
        server.on("GET", "/mhealth/api/doctor/titles", r -> answer(true, "", db.table("titles")));
        server.on("GET", "/csmz/dhccApi/login/getQrCodeUrl/{doctorId}", r -> qrCode(r.param(0), r.query.get("teamId")));
        server.on("GET", "/csmz/qrcode/{doctorId}/{teamId}.png", r -> drawCode("doctorId=" + r.param(0) + "&teamId=" + r.param(1)));
    }

    private JsonObject profile(JsonObject doctor) {
        JsonObject profile = new JsonObject();
        String avatar = text(doctor, "fileUuid") == null ? null : fileUrl(text(doctor, "fileUuid"));
        profile.addProperty("doctorAvatarUrl", avatar);
        profile.addProperty("name", text(doctor, "name"));
        profile.addProperty("idCardNo", text(doctor, "idCard"));
        profile.addProperty("hospitalId", text(doctor, "hospital_id"));
        profile.addProperty("hospitalName", text(doctor, "hos_name"));
        profile.addProperty("departmentId", text(doctor, "department_id"));
        profile.addProperty("subDepartmentId", text(doctor, "department_sub_id"));
        profile.addProperty("departmentTel", text(doctor, "departmentTel") == null ? "" : text(doctor, "departmentTel"));
        profile.addProperty("titleId", text(doctor, "title_id"));
        profile.addProperty("personalProfile", text(doctor, "simpleDesc"));
        profile.addProperty("skilledIn", text(doctor, "goodDisease"));
        return profile;
    }

    /** The address of the last file uploaded for this business id, if any. */
    private String fileUrl(String businessId) {
        String url = null;
        for (JsonObject file : db.where("files", "businessId", businessId)) {
            url = text(file, "fileUrl");
        }
        return url;
    }

    private Object save(JsonObject form) {
        JsonObject doctor = db.find("doctors", "doctor_id", text(form, "doctorId"));
        if (doctor == null) {
            return answer(false, "医生不存在", null);
        }
        JsonObject hospital = db.find("hospitals", "id", text(form, "hospitalId"));
        JsonObject department = db.find("departments", "id", text(form, "departmentId"));
        if (hospital == null || department == null || db.find("titles", "id", text(form, "titleId")) == null) {
            return answer(false, "医院、科室或职称不存在", null);
        }
        String[][] fields = {{"name", "name"}, {"idCard", "idCard"}, {"hospitalId", "hospital_id"},
                {"departmentId", "department_id"}, {"departmentSubId", "department_sub_id"}, {"departmentTel", "departmentTel"},
                {"titleId", "title_id"}, {"goodDisease", "goodDisease"}, {"simpleDesc", "simpleDesc"},
                {"fileUuid", "fileUuid"}, {"fileUuidReg", "fileUuid_reg"}};
        for (String[] field : fields) {
            doctor.add(field[1], form.get(field[0]));
        }
        doctor.addProperty("hos_name", text(hospital, "hosName"));
        doctor.addProperty("hospital_desc", text(hospital, "hosName"));
        doctor.addProperty("department_name", text(department, "desc"));
        return answer(true, "保存成功", new JsonObject());
    }

    private Object hospitals(String provinceId, String cityId, String name) {
        JsonObject province = db.find("provinces", "id", provinceId);
        JsonArray found = new JsonArray();
        if (province == null) {
            return answer(true, "", found);
        }
        for (JsonElement city : province.getAsJsonArray("cities")) {
            JsonObject c = city.getAsJsonObject();
            if (cityId != null && !cityId.isEmpty() && !cityId.equals(text(c, "id"))) {
                continue;
            }
            for (JsonObject hospital : db.where("hospitals", "cityName", text(c, "cityDesc"))) {
                if (name == null || name.isEmpty() || text(hospital, "hosName").contains(name)) {
                    found.add(hospital);
                }
            }
        }
        return answer(true, "", found);
    }

    /** The rows of a department dictionary, here under a plain envelope. */
    private static Object departments(JsonArray list) {
        return AccountRoutes.departments(list).get("data");
    }

    private Object qrCode(String doctorId, String teamId) {
        JsonObject doctor = db.find("doctors", "doctor_id", doctorId);
        if (doctor == null) {
            return answer(false, "医生不存在", null);
        }
        JsonObject title = db.find("titles", "id", text(doctor, "title_id"));
        JsonObject code = new JsonObject();
        code.addProperty("QrCodeUrl", "http://followup.example/csmz/qrcode/" + doctorId + "/"
                + (teamId == null || teamId.isEmpty() ? "0" : teamId) + ".png");
        code.addProperty("name", text(doctor, "name"));
        code.addProperty("hos_name", text(doctor, "hos_name"));
        code.addProperty("department", text(doctor, "department_name"));
        code.addProperty("title_name", title == null ? null : text(title, "name"));
        code.addProperty("simple_desc", text(doctor, "simpleDesc"));
        code.addProperty("good_disease", text(doctor, "goodDisease"));
        return answer(true, "", code);
    }

    /** A PNG of black and white cells, one bit of the link a cell. */
    private static byte[] drawCode(String link) {
        byte[] bits = link.getBytes(StandardCharsets.UTF_8);
        int cells = 24;
        int size = 8;
        BufferedImage image = new BufferedImage(cells * size, cells * size, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < cells * cells; i++) {
            boolean dark = (bits[(i / 8) % bits.length] >> (i % 8) & 1) == 1;
            int colour = dark ? 0x000000 : 0xFFFFFF;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    image.setRGB(i % cells * size + x, i / cells * size + y, colour);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
