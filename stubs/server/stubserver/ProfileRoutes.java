/*
 * The backend stand-in's doctor profile calls: the signed-in doctor's own information as the
 * "more" tab shows it.
 */
package stubserver;

import static stubserver.AccountRoutes.answer;
import static stubserver.Records.text;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class ProfileRoutes {
    ProfileRoutes(Backend server, Records db) {
        server.on("GET", "/healthApi/rest/doctor/queryingDoctorInfo/{doctorId}", r -> {
            JsonObject doctor = db.find("doctors", "doctor_id", r.param(0));
            if (doctor == null) {
                return answer(false, "医生不存在", null);
            }
            String[][] names = {{"name", "name"}, {"doctorAvatarUrl", "avatar_url"}, {"hospitalId", "hospital_id"},
                {"hospitalName", "hos_name"}, {"departmentId", "department_id"}, {"subDepartmentId", "department_sub_id"},
                {"departmentTel", "department_tel"}, {"titleId", "title_id"}, {"idCardNo", "id_card"},
                {"personalProfile", "simple_desc"}, {"skilledIn", "good_disease"}};
            Map<String, String> info = new LinkedHashMap<>();
            for (String[] pair : names) {
                info.put(pair[0], text(doctor, pair[1]));
            }
            return answer(true, "", info);
        });
    }
}
