/*
 * An OkHttp interceptor that adds fixed headers to requests and, for requests without a mhealthkey
 * header, rewrites the URL through AES.replaceUrl and encrypts JSON POST bodies with AES.encrypt.
 * On most paths a 200 response body is replaced by AES.decrypt of its text. Requests already
 * carrying mhealthkey get headers only and come back undecrypted, and non-JSON POST bodies are
 * sent untouched.
 */
package com.fenrivan.followup.zzk.http;

import android.text.TextUtils;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.util.PhoneUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 验证和加密拦截器
 *
 */

public class AESInterceptor  implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request oHttpRequest = chain.request();
        String method = oHttpRequest.method();
        String contentType = oHttpRequest.header("mhealthkey");
        if (!TextUtils.isEmpty(contentType)) {
            // 已带密钥标记的请求不加密，直接发送
            return chain.proceed(oHttpRequest.newBuilder().header("mhealthkey",contentType)
                    .header("Content-Type", "application/json; charset=UTF-8")
                    .header("source","csmzAppAndroid")
                    .header("appVersion", PhoneUtil.getVersionName(MyApplication.getInstance())).build());
        }

        String oldUrl = oHttpRequest.url().toString();
        // Each space becomes a plus sign before AES.replaceUrl runs, e.g. "a b" turns into "a+b".
        oldUrl = oldUrl.replace(" ", "+");
        oldUrl =  AES.replaceUrl(oldUrl);
        // Methods are compared upper-cased. Methods other than GET and POST keep the original
        // request, with no added headers or rewritten URL, yet still pass through the decrypting
        // step at the end.
        if ("GET".equals(method.toUpperCase())) {
            oHttpRequest = oHttpRequest.newBuilder()
                    .header("mhealthkey", "4")
                    .header("Content-Type", "application/json; charset=UTF-8")
                    .header("source","csmzAppAndroid")
                    .header("appVersion", PhoneUtil.getVersionName(MyApplication.getInstance()))
                    .url(oldUrl).build();
        } else
        if ("POST".equals(method.toUpperCase())) {
                Buffer body = new Buffer();
                // Copying the body into an in-memory buffer lets its size be checked and its text
                // read before any new body is built.
                oHttpRequest.body().writeTo(body);
                // An empty POST gets the headers and rewritten URL but keeps its original body,
                // then falls through to the shared send-and-decrypt step.
                if (body.size() == 0) {
                    oHttpRequest = oHttpRequest.newBuilder()
                            .header("mhealthkey", "4")
                            .header("Content-Type", "application/json; charset=UTF-8")
                            .header("source","csmzAppAndroid")
                            .header("appVersion",PhoneUtil.getVersionName(MyApplication.getInstance()))
                            .url(oldUrl).build();
                } else {
                    String temp=oHttpRequest.body().contentType().toString();
                    // Only an exact string match is encrypted. For example, "application/json"
                    // without the charset goes to the else branch.
                    if("application/json; charset=UTF-8".equals(temp)) {
                        // The whole UTF-8 body text is swapped for its AES.encrypt output and sent
                        // as a new JSON body under the original method.
                        String postBodyString = AES.encrypt(body.readUtf8());
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postBodyString);
                        oHttpRequest = oHttpRequest.newBuilder()
                                .header("mhealthkey", "4")
                                .header("Content-Type", "application/json; charset=UTF-8")
                                .header("source","csmzAppAndroid")
                                .header("appVersion", PhoneUtil.getVersionName(MyApplication.getInstance()))
                                .url(oldUrl)
                                .method(method, requestBody).build();
                        Response oHttpResponse = chain.proceed(oHttpRequest);
                        // Only status 200 is decrypted. Calling string() consumes the original
                        // body, so a new body holding the decrypted text replaces it.
                        if (oHttpResponse.code() == 200) {
                            String string = oHttpResponse.body().string();
                            ResponseBody responseBody = ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"), AES.decrypt(string));
                            oHttpResponse = oHttpResponse.newBuilder().body(responseBody).build();
                        }
                        return oHttpResponse;
                    }else {
                        // Non-JSON POST bodies go out as the original request, without the added
                        // headers or rewritten URL, and the response is not decrypted.
                        return chain.proceed(oHttpRequest);
                    }

                }
        }
        // GET, empty POST and any other method end up here. A 200 body is read once and replaced
        // by its decrypted form, and other status codes are returned as received.
        Response oHttpResponse = chain.proceed(oHttpRequest);
        if (oHttpResponse.code() == 200) {
            String string = oHttpResponse.body().string();
            ResponseBody responseBody = ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"), AES.decrypt(string));
            oHttpResponse = oHttpResponse.newBuilder().body(responseBody).build();
        }
        return oHttpResponse;
    }
}
