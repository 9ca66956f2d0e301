package com.fenrivan.followup.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18 位居民身份证号：校验与取出生日期
 */
public class IdCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 17 位数字加校验位（数字或 X），出生日期是不晚于今天的真实日期，校验位符合 GB 11643
     */
    public static boolean validateCard(String card) {
        if (card == null || !card.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birth = format.parse(getBirthByIdCard(card));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }

    /**
     * 出生日期，格式 yyyyMMdd
     */
    public static String getBirthByIdCard(String card) {
        return card.substring(6, 14);
    }
}
