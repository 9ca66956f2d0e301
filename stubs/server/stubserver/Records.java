/*
 * The backend stand-in's records, seeded from stubs/server/seed.json and changed by the calls.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Records {
    public static class Doctor {
        public String doctor_id;
        public String name;
        public String phone;
        public String password;
        public String hospital_id;
        public String hos_name;
        public String hospital_desc;
        public String department_id;
        public String department_sub_id;
        public String department_name;
        public String title_id;
        public String administrator;
        public String default_dep_id;
        public List<Team> teams = new ArrayList<>();
    }

    public static class Team {
        public String online_dep_id;
        public String dep_name;
        public String dep_type;
    }

    public static class Hospital {
        public String id;
        public String hosName;
        public String cityName;
    }

    public static class Department {
        public String id;
        public String desc;
        public List<Department> subs;
    }

    public static class Province {
        public String id;
        public String provinceDesc;
        public List<Map<String, String>> cities;
    }

    public List<Province> provinces;
    public List<Hospital> hospitals;
    public List<Department> departments;
    public List<Map<String, String>> jobTitles;
    public List<Map<String, String>> titles;
    public List<Doctor> doctors;
    /** The last SMS code sent to each phone: the stand-in's SMS gateway. */
    public final transient Map<String, String> sms = new HashMap<>();
    public final transient Map<String, String> pushDevices = new HashMap<>();

    private final transient String seedFile;

    public Records(String seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    /** Back to the seed. */
    public synchronized void reset() {
        try {
            String json = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
            Records seed = new Gson().fromJson(json, Records.class);
            provinces = seed.provinces;
            hospitals = seed.hospitals;
            departments = seed.departments;
            jobTitles = seed.jobTitles;
            titles = seed.titles;
            doctors = seed.doctors;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sms.clear();
        pushDevices.clear();
    }

    public Doctor doctorByPhone(String phone) {
        for (Doctor doctor : doctors) {
            if (doctor.phone.equals(phone)) {
                return doctor;
            }
        }
        return null;
    }

    /** The code last sent to this phone, as its owner reads it. */
    public synchronized String lastSms(String phone) {
        return sms.get(phone);
    }
}
