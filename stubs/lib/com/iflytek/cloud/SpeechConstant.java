/*
 * Plain stand-in for iFlytek MSC speech recognition's SpeechConstant (not served here, and no
 * recognition service can be had): the names of the recognizer's parameters.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String DOMAIN = "domain";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String TYPE_CLOUD = "cloud";
}
