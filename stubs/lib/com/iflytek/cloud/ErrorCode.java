/*
 * Plain stand-in for iFlytek MSC speech recognition's ErrorCode (not served here, and no
 * recognition service can be had): the success code.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
