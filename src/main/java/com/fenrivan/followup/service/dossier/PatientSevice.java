/*
 * Sends a Patient to the server through one shared instance. savePatient serialises the bean with
 * Gson and POSTs it to the dossier/saveDossier endpoint, then parses the reply into a BaseBeanMy.
 * On a null reply or any exception it returns a new bean whose msg holds a fixed error prefix,
 * with the exception message appended when there is one, so it never returns null.
 */
package com.fenrivan.followup.service.dossier;

import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.Patient;
import com.fenrivan.followup.util.LogMe;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PatientSevice {
    public static PatientSevice patientSevice;
    /**
     * Synchronized lazy creation, so the first concurrent callers share one instance.
     */
    public static synchronized PatientSevice getInstance() {
        if (patientSevice == null) {
            patientSevice = new PatientSevice();
        }
        return patientSevice;
    }
    public BaseBeanMy savePatient(Patient patient) {
        Gson gson = new Gson();
        LogMe.d("URL", "http://followup.example/csmz/clientApi/dossier/saveDossier");
        final String dataJson = gson.toJson(patient);
        LogMe.d("dataJson", dataJson);
        BaseBeanMy baseBean = null;
        try {
            String json = RequestUtil.postJson("http://followup.example/csmz/clientApi/dossier/saveDossier", dataJson);
            LogMe.d("json", json);

            Type type = new TypeToken<BaseBeanMy>() {
            }.getType();
            baseBean = gson.fromJson(json, type);
            if (baseBean == null) {
                baseBean = new BaseBeanMy();
                baseBean.msg = "请求服务器异常，" ;
            }

        } catch (Exception e) {
            baseBean = new BaseBeanMy();
            baseBean.msg = "请求服务器异常，" + e.getMessage();
            e.printStackTrace();
        }
        return baseBean;
    }
}
