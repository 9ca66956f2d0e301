/*
 * The backend stand-in's account calls: login, SMS codes, registration, password reset, push
 * registration, and the dictionaries the registration pickers list.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountRoutes {
    private final Records db;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    AccountRoutes(Backend server, Records db) {
        this.db = db;
        server.on("GET", "/csmz/dhccApi/login/login/{user}/{password}", r -> login(r.param(0), r.param(1)));
        server.on("GET", "/zzzxyyMhealth/dhccApi/jpush/register/{alias}/{device}", r -> {
            db.pushDevices.put(r.param(0), r.param(1));
            return answer(true, "注册成功", null);
        });
        server.on("GET", "/zzzxyyMhealth/dhccApi/user/isRegister/{phone}",
                r -> answer(true, "", db.doctorByPhone(r.param(0)) == null));
        server.on("GET", "/zzzxyyMhealth/dhccApi/user/sendsms/{phone}", r -> sendSms(r.param(0)));
        server.on("GET", "/zzzxyyMhealth/dhccApi/user/validit/{phone}/{code}", r -> {
            boolean valid = r.param(1).equals(db.sms.get(r.param(0)));
            return answer(valid, valid ? "" : "验证码错误", null);
        });
        server.on("GET", "/zzzxyyMhealth/dhccApi/user/validUser/2/{phone}", r -> db.doctorByPhone(r.param(0)) == null
                ? answer(false, "该手机号未注册", null) : sendSms(r.param(0)));
        server.on("POST", "/zzzxyyMhealth/dhccApi/user/updatePwdByVeriCode/{phone}/{code}/{password}",
                r -> resetPassword(r.param(0), r.param(1), r.param(2)));
        server.on("POST", "/healthApi/rest/doctor/docRegister", r -> register(gson.fromJson(r.body, JsonObject.class)));
        server.on("GET", "/zzzxyyMhealth/dhccApi/dict/hospital", r -> hospitals(r.query.get("cityName"), r.query.get("hospitalName")));
        server.on("GET", "/zzzxyyMhealth/dhccApi/consultation/department", r -> departments(db.departments));
        server.on("GET", "/zzzxyyMhealth/dhccApi/consultation/departmentSub/{id}", r -> {
            for (Records.Department department : db.departments) {
                if (department.id.equals(r.param(0))) {
                    return departments(department.subs);
                }
            }
            return departments(new ArrayList<>());
        });
        server.on("GET", "/zzzxyyJklApi/rest/doctor/listAdministrator", r -> answer(true, "", db.jobTitles));
        server.on("GET", "/zzzxyyJklApi/rest/doctor/listDoctorTitle", r -> answer(true, "", db.titles));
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
        for (Records.Doctor doctor : db.doctors) {
            if ((doctor.phone.equals(user) || user.equals(doctor.name)) && doctor.password.equals(password)) {
                JsonObject shown = gson.toJsonTree(doctor).getAsJsonObject();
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
        Records.Doctor doctor = db.doctorByPhone(phone);
        if (doctor == null || !code.equals(db.sms.get(phone))) {
            return answer(false, "验证码错误", null);
        }
        doctor.password = password;
        db.sms.remove(phone);
        return answer(true, "密码修改成功", null);
    }

    private Object register(JsonObject form) {
        String phone = text(form, "telephone");
        if (phone == null || db.doctorByPhone(phone) != null) {
            return answer(false, "该手机号已被注册", null);
        }
        Records.Doctor doctor = new Records.Doctor();
        doctor.doctor_id = String.valueOf(1001 + db.doctors.size());
        doctor.phone = phone;
        doctor.password = text(form, "password");
        doctor.name = text(form, "name");
        doctor.hospital_id = text(form, "hospitalId");
        for (Records.Hospital hospital : db.hospitals) {
            if (hospital.id.equals(doctor.hospital_id)) {
                doctor.hos_name = hospital.hosName;
                doctor.hospital_desc = hospital.hosName;
            }
        }
        doctor.department_id = text(form, "departmentId");
        doctor.department_sub_id = text(form, "departmentSubId");
        for (Records.Department department : db.departments) {
            if (department.id.equals(doctor.department_id)) {
                doctor.department_name = department.desc;
            }
        }
        doctor.title_id = text(form, "titleId");
        doctor.administrator = text(form, "administrator");
        db.doctors.add(doctor);
        return answer(true, "注册成功", null);
    }

    private Object hospitals(String cityName, String hospitalName) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Records.Hospital hospital : db.hospitals) {
            boolean inCity = cityName == null || cityName.isEmpty() || hospital.cityName.equals(cityName);
            boolean named = hospitalName == null || hospitalName.isEmpty() || hospital.hosName.contains(hospitalName);
            if (inCity && named) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", hospital.id);
                row.put("hosName", hospital.hosName);
                found.add(row);
            }
        }
        return answer(true, "", found);
    }

    /** The two department dictionaries answer success as the string "true". */
    private Object departments(List<Records.Department> list) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Records.Department department : list) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", department.id);
            row.put("desc", department.desc);
            rows.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", "true");
        answer.put("msg", "");
        answer.put("data", rows);
        return answer;
    }

    private static String text(JsonObject form, String key) {
        return form.has(key) && !form.get(key).isJsonNull() ? form.get(key).getAsString() : null;
    }
}
