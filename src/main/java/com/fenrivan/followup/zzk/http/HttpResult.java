package com.fenrivan.followup.zzk.http;

/**
 * Envelope of the Retrofit answers: {"success":bool,"msg":str,"data":T}.
 */
public class HttpResult<T> {
    private boolean success;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResult{success=" + success + ", msg='" + msg + "', data=" + data + "}";
    }
}
