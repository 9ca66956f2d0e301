/*
 * Talks to the backend about a doctor's patients: fetching the doctor's QR-code URL, reading the
 * intake template, a patient's saved record and the extended fields, and saving patient data.
 * Reads are GETs whose path and query values are filled in with String.format. Saves serialize
 * their argument with Gson and POST it as JSON through RequestUtil.postJson. Each method returns
 * either the parsed entity or a fallback entity that carries a failure message, so callers check
 * the result instead of catching exceptions. The only state held is the lazily created shared
 * instance.
 */
package com.fenrivan.followup.service;

import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.OrCodeUrlInfo4Json;
import com.fenrivan.followup.entity.PatientBasicInfo4Json;
import com.fenrivan.followup.entity.PatientBasicTemplate4Json;
import com.fenrivan.followup.entity.PatientFourExtend4Json;
import com.fenrivan.followup.entity.PatientSubInfo;
import com.fenrivan.followup.entity.SavePatientInfo;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DoctorInfoService
{
    private static DoctorInfoService MaintainDoctorInfoService;

    /**
     * synchronized so that concurrent first calls through this method share one instance.
     */
    public static synchronized DoctorInfoService getInstance()
    {
        if (MaintainDoctorInfoService == null)
        {
            MaintainDoctorInfoService = new DoctorInfoService();
        }
        return MaintainDoctorInfoService;
    }

    /**
     * 获取医生二维码
     *
     * @param userName
     * @param teamId
     * @return
     */
    public OrCodeUrlInfo4Json getOrCodeUrl(String userName, String teamId)
    {
        // userName fills the path segment and teamId fills the query value.
        String url = String.format("http://followup.example/csmz/dhccApi/login/getQrCodeUrl/%s?teamId=%s", userName, teamId);
        try
        {
            String result = RequestUtil.getRequest(url, true);

            Gson gson = new Gson();

            OrCodeUrlInfo4Json orCodeUrlInfo4Json = gson.fromJson(result,
                    new TypeToken<OrCodeUrlInfo4Json>()
                    {
                    }.getType());

            // The reads in this class tell two failures apart. A null parse keeps the
            // constructor's system-error message. The catch block builds the same object but then
            // overwrites msg with a server-request-error message, and that message is what callers
            // see.
            if (orCodeUrlInfo4Json == null)
            {
                orCodeUrlInfo4Json = new OrCodeUrlInfo4Json(false, "系统异常！");
            }
            return orCodeUrlInfo4Json;
        }
        catch (Exception e)
        {
            OrCodeUrlInfo4Json orCodeUrlInfo4Json = new OrCodeUrlInfo4Json(false, "系统异常！");
            orCodeUrlInfo4Json.msg = "请求服务器异常！";
            e.printStackTrace();
            return orCodeUrlInfo4Json;
        }
    }

    /**
     * 获取病人模板
     *
     * @param departmentId
     * @param dossierId
     * @param healingId
     * @return
     */
    public PatientBasicTemplate4Json getDossierResource(String departmentId, String dossierId, String healingId)
    {
        // departmentId fills the path; dossierId and healingId fill the query, in that order.
        String url = String.format("http://followup.example/zzzxyyJklApi/rest/dossier/getRuzuInfoConfiguration/%s?dossierId=%s&healingId=%s", departmentId,
                dossierId, healingId);
        try
        {
            String str = RequestUtil.getRequest(url, true);
            Gson gson = new Gson();
            PatientBasicTemplate4Json patientBasicTemplate4Json = gson.fromJson(str,
                    new TypeToken<PatientBasicTemplate4Json>()
                    {
                    }.getType());
            if (patientBasicTemplate4Json == null)
            {
                patientBasicTemplate4Json = new PatientBasicTemplate4Json(false, "系统异常！");
            }
            return patientBasicTemplate4Json;
        }
        catch (Exception e)
        {
            PatientBasicTemplate4Json patientBasicTemplate4Json = new PatientBasicTemplate4Json(false, "系统异常！");
            patientBasicTemplate4Json.msg = "请求服务器异常！";
            e.printStackTrace();
            return patientBasicTemplate4Json;
        }
    }

    /**
     * 保存病人
     *
     * @param patientSubInfo
     * @return
     */
    public BaseBeanMy saveExpandRel(PatientSubInfo patientSubInfo)
    {
        String url = "http://followup.example/csmz/dhccApi/dossier/saveExpandRel";
        BaseBeanMy SaveExpandRelinfo = null;
        Gson gson = new Gson();
        // Serialization happens before the try, so an exception from toJson reaches the caller
        // instead of becoming a fallback result.
        String user = gson.toJson(patientSubInfo);
        try
        {
            String result = RequestUtil.postJson(url, user);
            SaveExpandRelinfo = gson.fromJson(result, new TypeToken<BaseBeanMy>()
            {
            }.getType());
            if (SaveExpandRelinfo == null)
            {
                // The no-argument BaseBeanMy constructor is used here, so only msg is set
                // explicitly.
                SaveExpandRelinfo = new BaseBeanMy();
                SaveExpandRelinfo.msg = "保存病人模版失败!";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            SaveExpandRelinfo = new BaseBeanMy();
            SaveExpandRelinfo.msg = "保存病人模版失败!";
            // The return inside the catch and the return after the try hand back the same
            // variable; the early return only skips the final line.
            return SaveExpandRelinfo;
        }
        return SaveExpandRelinfo;
    }

    /**
     * Follows the same flow as saveExpandRel, with a different endpoint and its own failure
     * message, and logs the response body before parsing it.
     */
    public BaseBeanMy saveDossierAndExpand(SavePatientInfo patientSubInfo)
    {
        String url = "http://followup.example/csmz/dhccApi/dossier/saveDossierAndExpand";
        BaseBeanMy saveDossierInfo = null;
        Gson gson = new Gson();
        String user = gson.toJson(patientSubInfo);
        try
        {
            String result = RequestUtil.postJson(url, user);
            LogUtils.i(result);
            saveDossierInfo = gson.fromJson(result, new TypeToken<BaseBeanMy>()
            {
            }.getType());
            if (saveDossierInfo == null)
            {
                saveDossierInfo = new BaseBeanMy();
                saveDossierInfo.msg = "保存病人信息失败!";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            saveDossierInfo = new BaseBeanMy();
            saveDossierInfo.msg = "保存病人信息失败!";
            return saveDossierInfo;
        }
        return saveDossierInfo;
    }

	/**
	 * 获取病人信息
	 *
	 * @param dossierId
	 * @return
	 */
	public PatientBasicInfo4Json getDossierAndExpand(String dossierId)
	{
		String url = "http://followup.example/csmz/dhccApi/dossier/getDossierAndExpand/%s";
		// The placeholder is filled in a separate step; for example, dossierId "42" makes the path
		// end in getDossierAndExpand/42.
		url = String.format(url, dossierId);
		PatientBasicInfo4Json patientBasicInfo4Json = null;
		try
		{
			String str = RequestUtil.getRequest(url, true);
			LogUtils.i(str);
			Gson gson = new Gson();
			patientBasicInfo4Json = gson.fromJson(str, new TypeToken<PatientBasicInfo4Json>()
            {
            }.getType());
			if (patientBasicInfo4Json == null)
			{
				patientBasicInfo4Json = new PatientBasicInfo4Json(false, "系统异常！");
			}
			return patientBasicInfo4Json;
		}
		catch (Exception e)
		{
			patientBasicInfo4Json = new PatientBasicInfo4Json(false, "系统异常！");
			patientBasicInfo4Json.msg = "请求服务器异常！";
			e.printStackTrace();
			return patientBasicInfo4Json;
		}
	}

    /**
     * 获取病人信息，附带医生id
     *
     * @param dossierId
     * @param doctorId
     * @return
     */
    public PatientBasicInfo4Json getDossierAndExpandWithEmphase(String dossierId,String doctorId)
    {
        String url = "http://followup.example/csmz/dhccApi/dossier/getDossierAndExpand/%s";
        // The doctor id is appended after formatting, so dossierId "42" and doctorId "7" give a
        // path ending in getDossierAndExpand/42?doctorId=7; the parsing and fallbacks then match
        // getDossierAndExpand.
        url = String.format(url, dossierId)+"?doctorId="+doctorId;
        PatientBasicInfo4Json patientBasicInfo4Json = null;
        try
        {
            String str = RequestUtil.getRequest(url, true);
            LogUtils.i(str);
            Gson gson = new Gson();
            patientBasicInfo4Json = gson.fromJson(str, new TypeToken<PatientBasicInfo4Json>()
            {
            }.getType());
            if (patientBasicInfo4Json == null)
            {
                patientBasicInfo4Json = new PatientBasicInfo4Json(false, "系统异常！");
            }
            return patientBasicInfo4Json;
        }
        catch (Exception e)
        {
            patientBasicInfo4Json = new PatientBasicInfo4Json(false, "系统异常！");
            patientBasicInfo4Json.msg = "请求服务器异常！";
            e.printStackTrace();
            return patientBasicInfo4Json;
        }
    }

    public PatientFourExtend4Json getFourExtend(String dossierId)
    {
        String url = "http://followup.example/csmz/dhccApi/healing/getDoctorExpand/%s";
        // The argument is the only path segment of this healing endpoint; the parsing and the two
        // failure messages follow the other reads.
        url = String.format(url, dossierId);
        PatientFourExtend4Json patientFourExtend4Json = null;
        try
        {
            String str = RequestUtil.getRequest(url, true);
            LogUtils.i(str);
            Gson gson = new Gson();
            patientFourExtend4Json = gson.fromJson(str, new TypeToken<PatientFourExtend4Json>()
            {
            }.getType());
            if (patientFourExtend4Json == null)
            {
                patientFourExtend4Json = new PatientFourExtend4Json(false, "系统异常！");
            }
            return patientFourExtend4Json;
        }
        catch (Exception e)
        {
            patientFourExtend4Json = new PatientFourExtend4Json(false, "系统异常！");
            patientFourExtend4Json.msg = "请求服务器异常！";
            e.printStackTrace();
            return patientFourExtend4Json;
        }
    }

}
