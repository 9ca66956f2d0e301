/*
 * Handles sign-in and account lookups: logging in with an id and a password, and fetching a user's
 * profile or doctor profile by id. Each call builds a GET URL, reads the reply through
 * RequestUtil, and parses it with Gson into a result whose success flag and message the caller
 * checks. Caught exceptions become a result with success false and a message that depends on what
 * went wrong. The class keeps only its lazily created singleton.
 */
package com.fenrivan.followup.service;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.fenrivan.followup.entity.user.DoctorInfo4Json;
import com.fenrivan.followup.entity.user.Login4Json;
import com.fenrivan.followup.entity.user.UserInfo4Json;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.SocketTimeoutException;

public class FllowUserService
{

    private static FllowUserService fllowUserService;

    private FllowUserService()
    {
    }

    /**
     * synchronized so that concurrent first calls share one instance.
     */
    public static synchronized FllowUserService getInstance()
    {
        if (fllowUserService == null)
        {
            fllowUserService = new FllowUserService();
        }
        return fllowUserService;
    }

    /**
     * 登录
     *
     * @param userId
     * @param pwd
     * @return
     */
    public Login4Json userlogin(String userId, String pwd)
    {
        String url = "http://followup.example/csmz/dhccApi/login/login/%s/%s";
        // Uri.encode escapes both values before they become path segments, so a password such as
        // "a/b" becomes "a%2Fb" and cannot split the path into an extra segment.
        url = String.format(url, Uri.encode(userId), Uri.encode(pwd));
        Login4Json loginRes;
        try
        {
            String result = RequestUtil.getRequest(url, false);

            LogUtils.i("result=" + result);
            // TextUtils.isEmpty covers both null and "", so an empty reply is reported as a
            // connection failure before Gson sees it; a non-empty reply is parsed and returned
            // without a null check.
            if (TextUtils.isEmpty(result))
            {
                loginRes = new Login4Json();
                loginRes.success = false;
                loginRes.msg = "连接服务器失败";
                return loginRes;
            }
            Log.d("result", result);
            Gson gson = new Gson();
            loginRes = gson.fromJson(result, new TypeToken<Login4Json>()
            {
            }.getType());

        }
        catch (SocketTimeoutException ste)
        {
            loginRes = new Login4Json();
            loginRes.success = false;
            loginRes.msg = "网络开小差了";
        }
        catch (IllegalArgumentException ile)
        {
            loginRes = new Login4Json();
            loginRes.success = false;
            loginRes.msg = "用户名或密码输入错误，请重新输入！";
            ile.printStackTrace();
        }
        catch (Exception e)
        {
            loginRes = new Login4Json();
            loginRes.success = false;
            loginRes.msg = "网络开小差了";
            e.printStackTrace();
        }

        return loginRes;
    }

    /**
     * 根据用户id，查询用户信息
     *
     * @param userId
     * @return
     */
    public UserInfo4Json queryUserById(String userId)
    {
        String url = String.format("http://followup.example/csmz/dhccApi/login/getUserInfo/%s", userId);
        Log.d("URL", url);
        UserInfo4Json userRes;
        try
        {
            String result = RequestUtil.getRequest(url, false);
            Log.d("result", result);
            Gson gson = new Gson();
            userRes = gson.fromJson(result, new TypeToken<UserInfo4Json>()
            {
            }.getType());
            // Covers a null or empty body, which Gson parses to null.
            if (userRes == null)
            {
                userRes = new UserInfo4Json();
                userRes.success = false;
                userRes.msg = "连接服务器失败";
            }
        }
        catch (Exception e)
        {
            userRes = new UserInfo4Json();
            userRes.success = false;
            // If the exception has no message, string concatenation appends the text "null", so
            // the message always starts with the server-error prefix.
            userRes.msg = "请求服务器异常" + e.getMessage();
            e.printStackTrace();
        }

        return userRes;// 返回数据
    }

    /**
     * 根据用户id，查询医生信息
     *
     * @param userId
     * @return
     */
    public DoctorInfo4Json queryDoctorById(String userId)
    {
        // Mirrors queryUserById and differs only in the endpoint and the result type, including
        // the null-parse and exception fallbacks.
        String url = String.format("http://followup.example/csmz/dhccApi/login/getDoctorInfo/%s", userId);
        Log.d("URL", url);
        DoctorInfo4Json userRes;
        try
        {
            String result = RequestUtil.getRequest(url, false);
            Log.d("result", result);
            Gson gson = new Gson();
            userRes = gson.fromJson(result, new TypeToken<DoctorInfo4Json>()
            {
            }.getType());
            if (userRes == null)
            {
                userRes = new DoctorInfo4Json();
                userRes.success = false;
                userRes.msg = "连接服务器失败";
            }
        }
        catch (Exception e)
        {
            userRes = new DoctorInfo4Json();
            userRes.success = false;
            userRes.msg = "请求服务器异常" + e.getMessage();
            e.printStackTrace();
        }

        return userRes;// 返回数据
    }

}
