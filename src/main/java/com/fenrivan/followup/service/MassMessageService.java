/*
 * Fetches the patient list for mass messaging from the follow-up server and turns the reply into a
 * PatientListOfMassMessage4Json. A lazily created singleton supplies the one instance.
 * getPatientListURL puts both doctor IDs into the URL path, issues a GET through RequestUtil and
 * maps each failure to a result built with false and an error message.
 */
package com.fenrivan.followup.service;

import com.fenrivan.followup.entity.PatientListOfMassMessage4Json;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MassMessageService {
    private static MassMessageService massMessageService;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized MassMessageService getInstance() {
        if (massMessageService == null) {
            massMessageService = new MassMessageService();
        }
        return massMessageService;

    }

    /**
     * 请求患者列表
     */
    public PatientListOfMassMessage4Json getPatientListURL(String thisDoctor, String loginDoctor) {
        PatientListOfMassMessage4Json result = null;
        // Arguments fill the last two path segments in order, e.g. "d1" and "d2" give
        // .../listMassMessagingDossiers/d1/d2.
        String url = String.format("http://api.followup.example/zzzxyyJklApi/rest/dossier/listMassMessagingDossiers/%s/%s", thisDoctor, loginDoctor);
        LogUtils.i(url);
        try {
            String json = RequestUtil.getRequest(url, false);
            LogUtils.i(json);
            result = new Gson().fromJson(json, new TypeToken<PatientListOfMassMessage4Json>() {
            }.getType());
            // Gson returns null for an empty body, so that case also becomes a failure object.
            if (result == null) {
                result = new PatientListOfMassMessage4Json(false, "请求服务器异常");
            }
        } catch (Exception e) {
            // Appends the exception text to the fixed message so the cause reaches the caller.
            result = new PatientListOfMassMessage4Json(false, "请求服务器异常" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


}
