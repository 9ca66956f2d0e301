package com.fenrivan.followup.util;

/**
 * 输入校验
 */
public class Validator {

    /**
     * null, empty or only white space
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
