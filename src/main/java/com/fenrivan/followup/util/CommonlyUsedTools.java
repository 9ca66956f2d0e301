package com.fenrivan.followup.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用校验：身份证、手机号、邮箱、银行卡，按生日算年龄，录音权限
 */
public class CommonlyUsedTools {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10x98765432";

    /**
     * 身份证号校验：合法返回空串，否则返回原因
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || !(idCard.length() == 15 || idCard.length() == 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19" + idCard.substring(6);
        if (!body.matches("\\d+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        String birth = body.substring(6, 14);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            format.setLenient(false);
            Date date = format.parse(birth);
            if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
                return "身份证生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            if (ID_CHECK_CODES.charAt(sum % 11) != idCard.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }

    public static boolean isIDCard(String idCard) {
        return idCard != null && "".equals(IDCardValidate(idCard.toLowerCase(Locale.ROOT)));
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean checkEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 银行卡号 Luhn 校验
     */
    public static boolean checkBankCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = cardNo.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = cardNo.charAt(i) - '0';
            if (n % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * 按生日（yyyy-MM-dd）算周岁，无法识别时为 0
     */
    public static int getAgeByBirthday(String birthday) {
        if (birthday == null || birthday.length() < 10) {
            return 0;
        }
        try {
            Date birth = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday.substring(0, 10));
            Calendar now = Calendar.getInstance();
            Calendar born = Calendar.getInstance();
            born.setTime(birth);
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return Math.max(age, 0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 6.0 以下判断录音权限：能否开始录音
     */
    public static boolean isVoicePermission() {
        int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024));
            record.startRecording();
            return record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
