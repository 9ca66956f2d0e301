/*
 * The backend stand-in's account calls: login, SMS codes, registration, password reset, push
 * registration, and the dictionaries the registration pickers list.
 */
package stubserver;

import static stubserver.Records.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

class AccountRoutes {
    private final Records db;
    private final SecureRandom random = new SecureRandom();

    AccountRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/csmz/dhccApi/login/login/{user}/{password}", r -> login(r.param(0), r.param(1)));
        server.on("GET", "/zzzxyyMhealth/dhccApi/jpush/register/{alias}/{device}", r -> {
            db.table("pushDevices").removeIf(d -> r.param(0).equals(text(d, "alias")));
            if (r.param(1).isEmpty()) {
                return answer(true, "已注销", null);
            }
            JsonObject device = new JsonObject();
            device.addProperty("alias", r.param(0));
            device.addProperty("device", r.param(1));
            db.table("pushDevices").add(device);
            return answer(true, "注册成功", null);
        });
        server.on("GET", "/zzzxyyMhealth/dhccApi/user/isRegister/{phone}",
                r -> answer(true, "", db.find("doctors", "phone", r.param(0)) == null));
        server.on("GET", "/zzzxyyMhealth/dhccApi/user/sendsms/{phone}", r -> sendSms(r.param(0)));
        server.on("GET", "/zzzxyyMhealth/dhccApi/user/validit/{phone}/{code}", r -> {
            boolean valid = r.param(1).equals(db.sms.get(r.param(0)));
            return answer(valid, valid ? "" : "验证码错误", null);
        });
        server.on("GET", "/zzzxyyMhealth/dhccApi/user/validUser/2/{phone}", r -> db.find("doctors", "phone", r.param(0)) == null
                ? answer(false, "该手机号未注册", null) : sendSms(r.param(0)));
        server.on("POST", "/zzzxyyMhealth/dhccApi/user/updatePwdByVeriCode/{phone}/{code}/{password}",
                r -> resetPassword(r.param(0), r.param(1), r.param(2)));
        server.on("POST", "/healthApi/rest/doctor/docRegister", r -> register(new Gson().fromJson(r.body, JsonObject.class)));
        server.on("GET", "/zzzxyyMhealth/dhccApi/dict/hospital", r -> hospitals(r.query));
        server.on("GET", "/zzzxyyMhealth/dhccApi/consultation/department", r -> departments(Records.array(db.table("departments"))));
        server.on("GET", "/zzzxyyMhealth/dhccApi/consultation/departmentSub/{id}", r -> {
            JsonObject department = db.find("departments", "id", r.param(0));
            return departments(department == null ? new JsonArray() : department.getAsJsonArray("subs"));
        });
        server.on("GET", "/zzzxyyJklApi/rest/doctor/listAdministrator", r -> answer(true, "", db.table("jobTitles")));
        server.on("GET", "/zzzxyyJklApi/rest/doctor/listDoctorTitle", r -> answer(true, "", db.table("titles")));
        // settings: change password, the newest version of the app, the doctor's login status
        server.on("POST", "/zzzxyyMhealth/dhccApi/user/update/2/{id}/{oldPwd}/{newPwd}",
                r -> changePassword(r.param(0), r.param(1), r.param(2)));
        server.on("GET", "/zzzxyyMhealth/dhccApi/version/findVersion/{appType}", r -> {
            JsonObject version = db.find("versions", "appType", r.param(0));
            return version == null ? answer(false, "没有版本信息", null) : answer(true, "", version);
        });
        server.on("GET", "/zzzxyyJklApi/rest/hdDoctorManage/changeLoginStatus/{doctorId}/{status}", r -> {
            JsonObject doctor = db.find("doctors", "doctor_id", r.param(0));
            if (doctor == null) {
                return answer(false, "医生不存在", null);
            }
            doctor.addProperty("loginStatus", r.param(1));
            return answer(true, "", null);
        });
    }

    private Object changePassword(String id, String oldPwd, String newPwd) {
        JsonObject doctor = db.find("doctors", "doctor_id", id);
        if (doctor == null) {
            doctor = db.find("doctors", "phone", id);
        }
        if (doctor == null || !oldPwd.equals(text(doctor, "password"))) {
            return answer(false, "原密码错误", null);
        }
        doctor.addProperty("password", newPwd);
        return answer(true, "修改成功", null);
    }

    static Map<String, Object> answer(boolean success, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", success);
        answer.put("msg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private Object login(String user, String password) {
        for (JsonObject doctor : db.table("doctors")) {
            if ((user.equals(text(doctor, "phone")) || user.equals(text(doctor, "name"))) && password.equals(text(doctor, "password"))) {
                JsonObject shown = doctor.deepCopy();
                shown.remove("password");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("doctor", shown);
                return answer(true, "登录成功", data);
            }
        }
        return answer(false, "用户名或密码错误", null);
    }

    private Object sendSms(String phone) {
        db.sms.put(phone, String.format("%06d", random.nextInt(1000000)));
        return answer(true, "验证码已发送", null);
    }

    private Object resetPassword(String phone, String code, String password) {
        JsonObject doctor = db.find("doctors", "phone", phone);
        if (doctor == null || !code.equals(db.sms.get(phone))) {
            return answer(false, "验证码错误", null);
        }
        doctor.addProperty("password", password);
        db.sms.remove(phone);
        return answer(true, "密码修改成功", null);
    }

    private Object register(JsonObject form) {
        String phone = text(form, "telephone");
        if (phone == null || db.find("doctors", "phone", phone) != null) {
            return answer(false, "该手机号已被注册", null);
        }
        JsonObject doctor = new JsonObject();
        doctor.addProperty("doctor_id", db.nextId());
        doctor.addProperty("phone", phone);
        doctor.addProperty("password", text(form, "password"));
        doctor.addProperty("name", text(form, "name"));
        JsonObject hospital = db.find("hospitals", "id", text(form, "hospitalId"));
        doctor.addProperty("hospital_id", text(form, "hospitalId"));
        doctor.addProperty("hos_name", hospital == null ? null : text(hospital, "hosName"));
        doctor.addProperty("hospital_desc", hospital == null ? null : text(hospital, "hosName"));
        JsonObject department = db.find("departments", "id", text(form, "departmentId"));
        doctor.addProperty("department_id", text(form, "departmentId"));
        doctor.addProperty("department_sub_id", text(form, "departmentSubId"));
        doctor.addProperty("department_name", department == null ? null : text(department, "desc"));
        doctor.addProperty("title_id", text(form, "titleId"));
        doctor.addProperty("administrator", text(form, "administrator"));
        doctor.add("teams", new JsonArray());
        try {
            ChatServer.doctorAccount(text(doctor, "doctor_id"));
        } catch (IOException e) {
            return answer(false, "注册失败", null);
        }
        db.table("doctors").add(doctor);
        return answer(true, "注册成功", null);
    }

    /**
     * The hospitals named like hospitalName in the city sent: by its name (cityName), or by its province
     * and id (provinceId, cityId; a province the records don't have, as the app's first "1", chooses none).
     */
    private Object hospitals(Map<String, String> query) {
        String cityName = query.get("cityName");
        String hospitalName = query.get("hospitalName");
        String cityId = query.get("cityId");
        JsonObject province = db.find("provinces", "id", query.get("provinceId"));
        JsonArray found = new JsonArray();
        for (JsonObject hospital : db.table("hospitals")) {
            boolean inCity = cityName == null || cityName.isEmpty() || cityName.equals(text(hospital, "cityName"));
            if (province != null) {
                boolean inProvince = false;
                for (JsonElement city : province.getAsJsonArray("cities")) {
                    JsonObject c = city.getAsJsonObject();
                    inProvince |= text(c, "cityDesc").equals(text(hospital, "cityName")) && (cityId == null || cityId.isEmpty() || cityId.equals(text(c, "id")));
                }
                inCity &= inProvince;
            }
            boolean named = hospitalName == null || hospitalName.isEmpty() || text(hospital, "hosName").contains(hospitalName);
            if (inCity && named) {
                found.add(hospital);
            }
        }
        return answer(true, "", found);
    }

    /** The two department dictionaries answer success as the string "true". */
    static Map<String, Object> departments(JsonArray list) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : list) {
            JsonObject row = new JsonObject();
            row.add("id", element.getAsJsonObject().get("id"));
            row.add("desc", element.getAsJsonObject().get("desc"));
            rows.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", "true");
        answer.put("msg", "");
        answer.put("data", rows);
        return answer;
    }
}
