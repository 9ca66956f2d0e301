/*
 * Wraps the account, doctor and dictionary endpoints of one remote HTTP API behind a lazily
 * created singleton (findVersion is static and needs no instance). Each method builds a URL from
 * fixed text and its arguments, or turns a request object into JSON, then sends it through
 * RequestUtil's GET, form POST or JSON POST helper. It then parses the returned text with Gson
 * into a result bean that carries a success flag and a message. The method returns only after the
 * response has been read. Most methods catch failures and return a bean holding a fallback
 * message, some give socket timeouts their own message, and the three-argument userRegister
 * rethrows.
 */
package com.fenrivan.followup.service;

import android.net.Uri;
import android.util.Log;

import com.ConstICare;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.CheckDoctIsApproRes4Json;
import com.fenrivan.followup.entity.CheckPhoneRes4Json;
import com.fenrivan.followup.entity.Complainment;
import com.fenrivan.followup.entity.DoctorJobTitle;
import com.fenrivan.followup.entity.DoctorTitle;
import com.fenrivan.followup.entity.Hospital4json;
import com.fenrivan.followup.entity.PhoneValidate;
import com.fenrivan.followup.entity.SimpleBean;
import com.fenrivan.followup.entity.UserRec;
import com.fenrivan.followup.entity.Version;
import com.fenrivan.followup.entity.user.DoctBalance4json;
import com.fenrivan.followup.entity.user.FeedBackParam;
import com.fenrivan.followup.entity.user.IncomeDetail4json;
import com.fenrivan.followup.entity.user.IssuingRecords4json;
import com.fenrivan.followup.entity.user.UserInfo4Json;
import com.fenrivan.followup.util.LogMe;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

/**
 * 类名 UserService
 * 描述 用户信息管理
 */
public class UserService {

    /**
     * The single shared instance; it stays null until the first getInstance call.
     */
    private static UserService UserService;

    /**
     * Private so that instances can only come from getInstance.
     */
    private UserService() {
        super();
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * an instance; every later call returns the same object.
     */
    public static synchronized UserService getInstance() {
        if (UserService == null) {
            UserService = new UserService();
        }
        return UserService;
    }

    /**
     * 描述 校验验证码
     */
    public boolean validateCode(String code) {
        String url = "http://api.followup.example/zzzxyyMhealth/dhccApi/user/validit" + code;
        Log.d("URL", url);
        BaseBeanMy baseBeanMy = null;
        try {
            String result = RequestUtil.getRequest(url, true);
            Log.d("result", result);
            // The anonymous TypeToken subclass captures the target type for Gson; for a
            // non-generic bean this gives the same result as passing the class literal.
            Type type = new TypeToken<BaseBeanMy>() {
            }.getType();
            baseBeanMy = new Gson().fromJson(result, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after either the parse or the catch. It covers both a thrown
            // exception and Gson returning null for empty input, so the success flag is read from
            // a real object.
            if (baseBeanMy == null) {
                baseBeanMy = new BaseBeanMy();
                baseBeanMy.setMsg("请求服务器异常");
            }
        }
        // Only the flag reaches the caller; the fallback message set above is dropped with the
        // bean.
        return baseBeanMy.isSuccess();
    }

    /**
     * 描述 提交意见
     */
    public BaseBeanMy submitComplaint(Complainment comp) {
        BaseBeanMy result = null;
        Gson gson = new Gson();
        // Gson maps every field of the Complainment by its default naming rules, and that JSON
        // text becomes the body of the POST.
        String jsonStr = gson.toJson(comp);
        try {
            String url = "http://api.followup.example/csmz/dhccApi/complaint/saveComp";
            String json = RequestUtil.postJson(url, jsonStr);
            Gson gson2 = new Gson();
            Type type = new TypeToken<BaseBeanMy>() {
            }.getType();
            result = gson2.fromJson(json, type);
            // A null parse and a thrown exception lead to the same failure message, so the caller
            // cannot tell them apart.
            if (result == null) {
                result = new BaseBeanMy();
                result.msg = "操作失败!";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new BaseBeanMy();
            result.msg = "操作失败!";
        }
        return result;
    }


    public CheckPhoneRes4Json checkPhoneIsExist(String phone) {
        // The phone is added as a path segment, followed by a fixed userType=1 query.
        String url = "http://api.followup.example/zzzxyyMhealth/dhccApi/user/isRegister/" + phone+"?userType=1";
        LogUtils.i(url);
        CheckPhoneRes4Json res = null;
        try {
            String result = RequestUtil.getRequest(url, true);
            LogUtils.i(result);
            Gson gson = new Gson();
            Type type = new TypeToken<CheckPhoneRes4Json>() {}.getType();
            res = gson.fromJson(result, type);
            // Three separate checks fill in the same (false, message) bean, so whichever path
            // runs, the caller gets a non-null result.
            if (res == null) {
                res = new CheckPhoneRes4Json(false, "请求服务器异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = new CheckPhoneRes4Json(false, "请求服务器异常");
        } finally {
            if (res == null) {
                res = new CheckPhoneRes4Json(false, "请求服务器异常");
            }
        }
        return res;
    }



    /**
     * 描述 修改密码
     */
    public BaseBeanMy updatePsw(String phone, String orgPwd, String newPwd) {
        // Builds the path update/2/{phone}/{orgPwd}/{newPwd}. Both passwords go through Uri.encode
        // so that characters such as '/' stay inside one segment; for example "a/b" becomes
        // "a%2Fb". The phone is inserted as given.
        String str = new StringBuilder()
                .append("zzzxyyMhealth/dhccApi/user/update/2/").append(phone)
                .append("/").append(Uri.encode(orgPwd)).append("/").append(Uri.encode(newPwd))
                .toString();
        String url = "http://api.followup.example/" + str;
        // 不记录密码
        LogMe.d("URL", "http://api.followup.example/zzzxyyMhealth/dhccApi/user/update/2/" + phone);
        BaseBeanMy result = null;
        try {
            // No form fields are passed; every value travels in the URL path.
            String json = RequestUtil.postForm(url, null, true);
            LogMe.d("json", json);
            Gson gson = new Gson();
            Type type = new TypeToken<BaseBeanMy>() {
            }.getType();
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            // Only a thrown exception reaches this fallback, and it sets the success flag to false
            // explicitly.
            result = new BaseBeanMy();
            result.msg = "访问服务器异常，操作失败!";
            result.success = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends to the same endpoint as updatePsw but takes the first path segment from userName; the
     * two bodies are otherwise identical, so a change to one usually belongs in the other.
     */
    public BaseBeanMy updateUserPsw(String userName, String orgPwd, String newPwd) {
        String str = new StringBuilder()
                .append("zzzxyyMhealth/dhccApi/user/update/2/").append(userName)
                .append("/").append(Uri.encode(orgPwd)).append("/").append(Uri.encode(newPwd))
                .toString();
        String url = "http://api.followup.example/" + str;
        // 不记录密码
        LogMe.d("URL", "http://api.followup.example/zzzxyyMhealth/dhccApi/user/update/2/" + userName);
        BaseBeanMy result = null;
        try {
            String json = RequestUtil.postForm(url, null, true);
            LogMe.d("json", json);
            Gson gson = new Gson();
            Type type = new TypeToken<BaseBeanMy>() {
            }.getType();
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            result = new BaseBeanMy();
            result.msg = "访问服务器异常，操作失败!";
            result.success = false;
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 描述 校验手机号是否存在
     */
    public PhoneValidate phoneValidate(String phone) {
        PhoneValidate obj = null;
        // The phone is added after the fixed validUser/2/ prefix.
        String url = "http://api.followup.example/zzzxyyMhealth/dhccApi/user/validUser/2/" + phone;
        LogMe.d("URL", url);
        try {
            String result = RequestUtil.getRequest(url, true);
            LogMe.d("json", result);
            Type type = new TypeToken<PhoneValidate>() {
            }.getType();
            obj = new Gson().fromJson(result, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check sits after the try/catch, so it covers both a thrown exception and a null
        // parse, and it sets success to false.
        if (obj == null) {
            obj = new PhoneValidate();
            obj.setSuccess(false);
            obj.setMsg("请求失败");
        }
        return obj;
    }

    /**
     * 描述 找回密码
     */
    public SimpleBean findPass(String phone, String verifyCode, String newPwd) {
        // Only newPwd is encoded; phone and verifyCode are inserted as given, and the fixed query
        // key is uType=1.
        String url = "http://api.followup.example/zzzxyyMhealth/dhccApi"
                + "/user/updatePwdByVeriCode/" + phone + "/" + verifyCode + "/"
                + Uri.encode(newPwd)+"?uType=1";
        // 不记录验证码和密码
        LogUtils.i("http://api.followup.example/zzzxyyMhealth/dhccApi/user/updatePwdByVeriCode/" + phone);
        SimpleBean entity = null;
        try {
            String json = RequestUtil.postForm(url, null, true);
            LogMe.d("json", json);
            Type type = new TypeToken<SimpleBean>() {
            }.getType();
            entity = new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This has the same fallback pattern as phoneValidate: any failure gives a non-null bean
        // with success false.
        if (entity == null) {
            entity = new SimpleBean();
            entity.setSuccess(false);
            entity.setMsg("请求失败");
        }
        return entity;
    }

    /**
     * 描述 发送验证码
     *
     * @param uri 手机号
     */
    public SimpleBean sendCms(String uri) {
        SimpleBean entity = null;
        // Despite its name, the parameter is the phone number (see the javadoc), added as the last
        // path segment.
        String url = "http://api.followup.example/zzzxyyMhealth/dhccApi/user/sendsms/" + uri;
        LogMe.d("URL", url);
        try {
            String result = RequestUtil.getRequest(url, true);
            LogMe.d("result", result);
            Type type = new TypeToken<SimpleBean>() {
            }.getType();
            entity = new Gson().fromJson(result, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The fallback sets only the message; the success flag keeps whatever SimpleBean's
            // constructor gives it.
            if (entity == null) {
                entity = new SimpleBean();
                entity.setMsg("请求服务器异常");
            }
        }
        return entity;
    }

    /**
     * 描述 修改手机号
     */
    public BaseBeanMy changePhone(String userId, String phone) {
        BaseBeanMy result = null;
        // The two %s placeholders are filled in order, giving tel/2/{userId}/{phone}; neither
        // value is encoded.
        String url = String
                .format("http://api.followup.example/zzzxyyMhealth/dhccApi"
                        + "/user/tel/2/%s/%s", userId,
                        phone);
        LogMe.d("URL", url);
        try {
            String jsonStr = RequestUtil.postForm(url, null, true);
            LogMe.d("result", jsonStr);
            Type type = new TypeToken<BaseBeanMy>() {
            }.getType();
            result = new Gson().fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result == null) {
                result = new BaseBeanMy();
                result.setMsg("请求服务器异常");
            }
        }
        return result;
    }


    /**
     * 描述 用户注册
     *
     * @param doctorId 医生id
     */
    public UserInfo4Json userRegister(String doctorId) {
        // The doctorId is added to the path, and the request is a form POST with no fields.
        UserInfo4Json userInfo4Json = null;
        String url = "http://api.followup.example/zzzxyyMhealth/dhccApi/doctor/register/" + doctorId;
       LogUtils.i(url);
        try {
            String json = RequestUtil.postForm(url, null, true);
            LogUtils.i(json);
            Type type = new TypeToken<UserInfo4Json>() {
            }.getType();
            userInfo4Json = new Gson().fromJson(json, type);
        } catch (SocketTimeoutException e) {
            userInfo4Json = new UserInfo4Json();
            userInfo4Json.msg = "请求服务器超时！";
        } catch (Exception e) {
            userInfo4Json = new UserInfo4Json();
            userInfo4Json.msg = "请求服务器异常" + e.getMessage();
            e.printStackTrace();
        }
        return userInfo4Json;
    }

    /**
     * 描述 注册
     *
     * @param doctorName 　医生姓名
     * @param phone      　手机号
     * @param psw        用户密码
     * @return 注册
     */
    public UserRec userRegister(String doctorName, String phone, String psw) throws Exception {
        UserRec result = null;
        // All three values go through Uri.encode. For example, a name with spaces becomes
        // %20-separated text, so it stays within one path segment. This endpoint uses the query
        // key utype=0.
        String url = String.format("http://api.followup.example/zzzxyyMhealth/dhccApi" +
                "/user/register/%s/%s/%s?utype=0", Uri.encode(doctorName),
                Uri.encode(phone), Uri.encode(psw));
        try {
            String json = RequestUtil.postForm(url, null, true);
            LogMe.d("result", json);
            Type type = new TypeToken<UserRec>() {
            }.getType();
            result = new Gson().fromJson(json, type);
        } catch (Exception e) {
            // Unlike the other methods, a failure here is rethrown to the caller; only the
            // original message text is carried into the new exception.
            throw new Exception("请求服务器异常" + e.getMessage());
        }
        // Reached only when the request succeeded but parsing gave null, for example on an empty
        // response.
        if (result == null) {
            result = new UserRec();
            result.msg = "请求服务器异常!";
        }
        return result;
    }

    /**
     * 描述 获取最新版本
     */
    public static Version findVersion() {
        Version version = null;
        // Static, so it can be called without getInstance; the path ends in the fixed segment 3.
        String url = "http://api.followup.example/zzzxyyMhealth/dhccApi/version/findVersion/3";
        Log.d("URL", url);
        try {
            String json = RequestUtil.getRequest(url, true);
            Log.d("result", json);
            Gson gson = new Gson();
            Type type = new TypeToken<Version>() {
            }.getType();
            version = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (version == null) {
                version = new Version();
                version.setSuccess(false);
                version.setMsg("请求服务器异常");
            }
        }
        return version;
    }

    /**
     * 描述 判断医生是否已经审核过
     */
    public CheckDoctIsApproRes4Json checkisApproved(String doctId) {
        CheckDoctIsApproRes4Json checkRes = null;
        String url = "http://api.followup.example/zzzxyyMhealth/dhccApi/doctor/getDisabled/" + doctId;
        Log.d("URL", url);
        try {
            String json = RequestUtil.getRequest(url, true);
            Log.d("result", json);
            Gson gson = new Gson();
            Type type = new TypeToken<CheckDoctIsApproRes4Json>() {
            }.getType();
            checkRes = gson.fromJson(json, type);
        } catch (SocketTimeoutException e) {
            checkRes = new CheckDoctIsApproRes4Json();
            checkRes.msg = "请求服务器超时！";
        } catch (Exception e) {
            checkRes = new CheckDoctIsApproRes4Json();
            checkRes.msg = "请求服务器异常" + e.getMessage();
            e.printStackTrace();
        }
        return checkRes;
    }


    /**
     * 描述 获取医院列表
     */
    public Hospital4json listHospital(String provinceId, String cityId, String hospitalName) {
        Hospital4json res = null;
        // Nulls are replaced before formatting because String.format would otherwise insert the
        // text "null". For example, listHospital(null, null, "x") produces
        // provinceId=1&cityId=&hospitalName=x. The values are inserted into the query as given.
        if (provinceId == null) {
            provinceId = "1";
        }
        if (cityId == null) {
            cityId = "";
        }
        if (hospitalName == null) {
            hospitalName = "";
        }
        String url = String.format("http://api.followup.example/zzzxyyMhealth/dhccApi/dict/hospital?provinceId=%s&cityId=%s&hospitalName=%s",
                provinceId, cityId, hospitalName);
        LogMe.d("URL", url);
        Gson gson = new Gson();
        try {
            String json = RequestUtil.getRequest(url, true);
            LogMe.d("json", json);
            res = gson.fromJson(json, new TypeToken<Hospital4json>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check covers both a thrown exception and a null parse, and builds the bean through
        // its (success, message) constructor.
        if (res == null) {
            res = new Hospital4json(false, "请求失败");
        }
        return res;
    }

    /**
     * 描述 根据城市名称和医院名称获取医院列表
     *
     * @param cityName     城市名称
     * @param hospitalName 医院名称
     */
    public Hospital4json listHospitals(String cityName, String hospitalName) {
        Hospital4json res = null;
        // Has the same null-to-empty rule as listHospital, so listHospitals(null, null) sends
        // cityName=&hospitalName= and does not send the text "null".
        if (cityName == null) {
            cityName = "";
        }
        if (hospitalName == null) {
            hospitalName = "";
        }
        String url = String.format("http://api.followup.example/zzzxyyMhealth/dhccApi/dict/hospital?cityName=%s&hospitalName=%s",
                cityName, hospitalName);
        LogMe.d("URL", url);
        Gson gson = new Gson();
        try {
            String json = RequestUtil.getRequest(url, true);
            LogMe.d("json", json);
            res = gson.fromJson(json, new TypeToken<Hospital4json>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (res == null) {
            res = new Hospital4json(false, "请求失败");
        }
        return res;
    }

    /**
     * 描述 意见反馈
     */
    public BaseBeanMy feedBack(FeedBackParam feedBackParam) {
        BaseBeanMy res = null;
        String url = "http://api.followup.example/zzzxyyMhealth/dhccApi/complaint/saveComp";
        Log.d("url", url);
        // One Gson instance both serializes the request and parses the reply.
        Gson gson = new Gson();
        String dataJson = gson.toJson(feedBackParam);
        Log.d("dataJson", dataJson);
        try {
            // Uses the same saveComp path as submitComplaint but under the zzzxyyMhealth context,
            // posting the FeedBackParam JSON.
            String json = RequestUtil.postJson(url, dataJson);
            Type type = new TypeToken<BaseBeanMy>() {
            }.getType();
            res = gson.fromJson(json, type);
            Log.d("msg", json);
        } catch (Exception e) {
            // Only a thrown exception leads to this fallback bean.
            res = new BaseBeanMy(false, "请求服务器异常");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 描述 获取医生余额
     */
    public DoctBalance4json getDocBalance(String doctId) {
        DoctBalance4json doctBalance4json = null;
        String url = "http://api.followup.example/zzzxyyMhealth/dhccApi/doc/balance/" + doctId;
        try {
            String json = RequestUtil.getRequest(url, true);
            Gson gson = new Gson();
            doctBalance4json = gson.fromJson(json, new TypeToken<DoctBalance4json>() {
            }.getType());
            // A null parse sets both the message and success=false, while the two catch blocks
            // below set only the message.
            if (doctBalance4json == null) {
                doctBalance4json = new DoctBalance4json();
                doctBalance4json.msg = "请求服务器失败！";
                doctBalance4json.success = false;
            }
        } catch (SocketTimeoutException e) {
            doctBalance4json = new DoctBalance4json();
            doctBalance4json.msg = "请求服务器超时！";
        } catch (Exception e) {
            doctBalance4json = new DoctBalance4json();
            doctBalance4json.msg = "请求服务器异常" + e.getMessage();
            e.printStackTrace();
        }
        return doctBalance4json;
    }

    /**
     * 描述 获取发送记录
     */
    public IssuingRecords4json getIssuingRecord(String doctId, int page, int rows) {
        IssuingRecords4json issuingRecords4json = null;
        // %d formats page and rows as decimal integers; for example, ("7", 2, 20) gives
        // .../issuingRecords/7/2/20.
        String url = String.format("http://api.followup.example/zzzxyyMhealth/dhccApi/doc/issuingRecords/%s/%d/%d", doctId, page, rows);
        LogUtils.i(url);
        try {
            String json = RequestUtil.getRequest(url, true);
            LogUtils.i(json);
            Gson gson = new Gson();
            issuingRecords4json = gson.fromJson(json, new TypeToken<IssuingRecords4json>() {
            }.getType());
        } catch (SocketTimeoutException e) {
            issuingRecords4json = new IssuingRecords4json(false, " 请求服务器超时！");
        } catch (Exception e) {
            issuingRecords4json = new IssuingRecords4json(false, "请求服务器异常" + e.getMessage());
            e.printStackTrace();
        }
        return issuingRecords4json;
    }

    /**
     * 描述 获取收入明细
     */
    public IncomeDetail4json getIncomeDetail(String begDate, String endDate) {
        IncomeDetail4json incomeDetail4json = null;
        // The pattern comes from ConstICare.API_DOC_INCOME_DETAIL appended to the host, and
        // begDate and endDate fill its placeholders in that order. The format call sits outside
        // the try, so a pattern asking for more arguments than these two throws straight to the
        // caller.
        String url = String.format("http://api.followup.example/" + ConstICare.API_DOC_INCOME_DETAIL, begDate, endDate);
        LogUtils.i(url);
        try {
            String json = RequestUtil.getRequest(url, true);
            LogUtils.i(json);
            Gson gson = new Gson();
            incomeDetail4json = gson.fromJson(json, new TypeToken<IncomeDetail4json>() {
            }.getType());
        } catch (SocketTimeoutException e) {
            incomeDetail4json = new IncomeDetail4json();
            incomeDetail4json.msg = "请求服务器超时！";
        } catch (Exception e) {
            incomeDetail4json = new IncomeDetail4json();
            incomeDetail4json.msg = "请求服务器异常" + e.getMessage();
            e.printStackTrace();
        }
        return incomeDetail4json;
    }

    /**
     * 描述 获取职称列表
     */
    public DoctorTitle getDoctorTitle() {
        DoctorTitle doctorTitle = null;
        // This endpoint and the job-title one below use the zzzxyyJklApi/rest root, not
        // zzzxyyMhealth/dhccApi.
        String url = "http://api.followup.example/zzzxyyJklApi/rest/doctor/listDoctorTitle";
        LogUtils.i(url);
        try {
            String json = RequestUtil.getRequest(url, true);
            LogUtils.i(json);
            Gson gson = new Gson();
            doctorTitle = gson.fromJson(json, new TypeToken<DoctorTitle>() {
            }.getType());
            // The null check inside the try, the catch and the finally all assign the same
            // fallback, so a non-null bean is returned on every path.
            if (doctorTitle == null) {
                doctorTitle = new DoctorTitle();
                doctorTitle.msg = "请求服务器异常";
            }
        } catch (Exception e) {
            doctorTitle = new DoctorTitle();
            doctorTitle.msg = "请求服务器异常";
            e.printStackTrace();
        } finally {
            if (doctorTitle == null) {
                doctorTitle = new DoctorTitle();
                doctorTitle.msg = "请求服务器异常";
            }
        }
        return doctorTitle;
    }

    /**
     * 描述 获取行政职务
     */
    public DoctorJobTitle getDoctorJobTitle() {
        DoctorJobTitle doctorJobTitle = null;
        // Follows the same request, parse and fallback pattern as getDoctorTitle, against the
        // listAdministrator endpoint.
        String url = "http://api.followup.example/zzzxyyJklApi/rest/doctor/listAdministrator";
        LogUtils.i(url);
        try {
            String json = RequestUtil.getRequest(url, true);
            LogUtils.i(json);
            Gson gson = new Gson();
            doctorJobTitle = gson.fromJson(json, new TypeToken<DoctorJobTitle>() {
            }.getType());
            if (doctorJobTitle == null) {
                doctorJobTitle = new DoctorJobTitle();
                doctorJobTitle.msg = "请求服务器异常";
            }
        } catch (Exception e) {
            doctorJobTitle = new DoctorJobTitle();
            doctorJobTitle.msg = "请求服务器异常";
            e.printStackTrace();
        } finally {
            if (doctorJobTitle == null) {
                doctorJobTitle = new DoctorJobTitle();
                doctorJobTitle.msg = "请求服务器异常";
            }
        }
        return doctorJobTitle;
    }

    /**
     * 描述 极光推送注册
     */
    public BaseBeanMy registerJpush(String doctID, String uuid) {
        BaseBeanMy baseBeanMy = null;
        // The doctor id is prefixed with "s" before formatting; for example, doctID "42" is sent
        // as "s42". Like getIncomeDetail, the constant pattern must take two placeholders, and its
        // formatting happens outside the try.
        String url = String.format("http://api.followup.example/" + ConstICare.API_REGISTER_JPUSH, "s" + doctID, uuid);
        LogMe.d("URL", url);
        try {
            // Uses the three-argument form of getRequest, passing "1" as the extra argument.
            String result = RequestUtil.getRequest(url, true, "1");
            LogMe.d("json", result);
            Gson gson = new Gson();
            baseBeanMy = gson.fromJson(result, new TypeToken<BaseBeanMy>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, or an empty reply that parses to null, gives a (false, message) bean.
        if (baseBeanMy == null) {
            baseBeanMy = new BaseBeanMy(false, "请求失败");
        }
        return baseBeanMy;
    }
}
