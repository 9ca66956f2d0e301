/*
 * Checks whether a URL answers an HTTP request with status 200, retrying once when opening the
 * connection or reading the response throws; calls are synchronized on the class, which also
 * guards the static urlStr field.
 */
package com.fenrivan.followup.util;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class URLAvailability {
    private static URL urlStr;

    synchronized public static boolean isConnected(String url) {
        boolean connStatus = false;
        if (url != null && url.length() > 0) {
            int counts = 0;
            // 最多尝试两次
            while (counts < 2) {
                try {
                    urlStr = new URL(url);
                    HttpURLConnection urlConn = (HttpURLConnection) urlStr.openConnection();
                    // Any status ends the loop at once, so only exceptions lead to a second try;
                    // e.g. a 404 returns false after one request.
                    int code = urlConn.getResponseCode();

                    if (code == 200) {
                        connStatus = true;
                    } else {
                        connStatus = false;
                    }
                    break;
                } catch (UnknownHostException e) {
                    connStatus = false;
                    Log.d(">>>>>>>>>>", "网络连接状态已断开,请检查网络连接设备");
                    counts++;
                } catch (Exception ee) {
                    connStatus = false;
                    counts++;
                }
            }
        }
        return connStatus;
    }
}
