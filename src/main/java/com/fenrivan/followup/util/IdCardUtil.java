package com.fenrivan.followup.util;

/**
 * 18 位居民身份证号：校验与取出生日期
 */
public class IdCardUtil {

    /**
     * 18 位且通过 CommonlyUsedTools.isIDCard 的校验（出生日期、GB 11643 校验位）
     */
    public static boolean validateCard(String card) {
        return card != null && card.length() == 18 && CommonlyUsedTools.isIDCard(card);
    }

    /**
     * 出生日期，格式 yyyyMMdd
     */
    public static String getBirthByIdCard(String card) {
        return card.substring(6, 14);
    }
}
