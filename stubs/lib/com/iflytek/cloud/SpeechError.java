/*
 * Plain stand-in for iFlytek MSC speech recognition's SpeechError (not served here, and no
 * recognition service can be had): an error code and what it means.
 */
package com.iflytek.cloud;

public class SpeechError {
    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (" + code + ")" : description;
    }
}
