/*
 * Plain stand-in for iFlytek MSC speech recognition's RecognizerResult (not served here, and no
 * recognition service can be had): a result's JSON text.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
