package com.fenrivan.followup.zzk.http;

import rx.functions.Func1;

/**
 * Unwraps the payload of a successful answer; a failed one goes to onError with the server's msg.
 */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {

    @Override
    public T call(HttpResult<T> httpResult) {
        if (!httpResult.isSuccess()) {
            throw new RuntimeException(httpResult.getMsg());
        }
        return httpResult.getData();
    }
}
