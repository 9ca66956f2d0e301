/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, using the class-wide key and
 * IV strings, and carries the ciphertext as uppercase hexadecimal text. The public string methods
 * turn text into bytes, run the private byte-level cipher methods, then convert the result with
 * toHex or toByte. replaceUrl finds the part of a URL after a tag segment and swaps it for its
 * encrypted hex form through encrypt.
 */
package com.fenrivan.followup.zzk.http;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密
 */

public class AES {
    /**
     * Its bytes form the AES key, so it must encode to 16, 24 or 32 bytes or cipher init throws.
     */
    private static String key="REPLACE_WITH_KEY";
    private static final String CHARSET_NAME = "UTF-8";
    private static final String HEX = "0123456789ABCDEF";
    /**
     * Sixteen characters give the 16-byte IV that CBC mode needs, and both cipher methods build it
     * the same way so decryption matches encryption.
     */
    private static final String VIPARA = "0102030405060708";


    /**
     * AES密码加密
     *
     * @param content  需要加密的文本
     * @return 加密后，转换为字符的密码
     */
    public static String encrypt(String content){
        byte[] raw = key.getBytes();
        // 需要加密的文本，由于密码通常是字符串，这里需要变为bytes
        byte[] encrypted=new byte[0];
        // On any failure the exception is printed and encrypted stays empty, so the method returns
        // an empty string.
        try {
            encrypted = encrypt(raw, content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 对加密后的结构用16进制函数转换为字符串
        return toHex(encrypted);
    }

    /**
     * AES 密码解密
     *
     * @param content 加密后的密码字符串
     * @return 解密结果
     */
    public static String decrypt(String content) {
        byte[] raw = key.getBytes();
        byte[] decryptedBytes;
        try {
            // A non-hex character makes toByte throw NumberFormatException, and that or any key or
            // padding error is caught, so the method returns an empty string.
            byte[] encrypted = toByte(content);
            decryptedBytes = decrypt(raw, encrypted);
            return new String(decryptedBytes, CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";


    }

    /**
     * AES 密码加密
     *
     * @param raw  KEY
     * @param bytes 需要加密的文本,bytes格式
     * @return 加密结果，二进制
     * @throws Exception 加密中非法出错误检测
     */
    private static byte[] encrypt(byte[] raw, byte[] bytes) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(VIPARA.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec,iv);
        byte[] encrypted = cipher.doFinal(bytes);
        return encrypted;
    }

    /**
     * AES 密码解密
     *
     * @param raw  KEY
     * @param bytes 需要解密的文本bytes code
     * @return 解密结果，二进制
     * @throws Exception 加密中非法出错误检测
     */

    private  static byte[] decrypt(byte[] raw, byte[] bytes) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(VIPARA.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec,iv);
        byte[] decrypted = cipher.doFinal(bytes);
        return decrypted;
    }

    /**
     * 字符串转换为16进制的字符串
     *
     * @param text 需要转换的字符串
     * @return 16进制字符串
     */
    public  static String toHex(String text) {
        return toHex(text.getBytes());
    }

    /**
     * 16进制的字符串转换回原字符串
     * @param hex 16进制字符串
     * @return 原字符串
     */
    public  static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    /**
     * 加密后的字符串转换为二进制
     * @param hexString 加密后的字符串
     * @return 加密后的二进制字节数组
     */
    public  static byte[] toByte(String hexString) {
        // A trailing odd character is dropped: "4A7" gives len 1 and the single byte 0x4A.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int i1 = i*2;
            // Parsing "FF" gives 255, and byteValue keeps the low eight bits, so the byte is -1.
            result[i] = Integer.valueOf(hexString.substring(i1, i1 + 2), 16).byteValue();
        }
            return result;
    }

    /**
     * 加密的二进制转换为hex(字符串,每个占2个字节）
     * @param buf 需要转换的二进制信息
     * @return 转换为16进制编码后的字符串
     */
    public  static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * 将字节转换为16进制字符串 ,转换2个字符
     * @param sb 将字节转换为16进制编码的Stringbuffer
     * @param b 待转换的字节
     */
    private  static void appendHex(StringBuffer sb, byte b) {
        // The masks remove sign extension: for b = -1, both (b>>4)&0x0f and b&0x0f are 15, so "FF"
        // is appended.
        sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
    }

    public static void main(String[] args) {
        try {
            replaceUrl("http://203.0.113.10:8080/csm/dhccApi/login/login/10000000000/000000");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String replaceUrl(String originalUrl){
        String encryptUrlPart ;
        // 加密标记及其后的 "/" 之后的部分
        String tag = "dhccApi";
        if(originalUrl.contains(tag)){
            // The part starts one character past the tag to skip the following slash, so
            // ".../dhccApi/login/a" yields "login/a".
            encryptUrlPart = originalUrl.substring(originalUrl.indexOf(tag)+tag.length()+1);
        }else {
            tag = "rest";
            // If neither tag occurs, indexOf returns -1 and the part starts at index 4.
            encryptUrlPart = originalUrl.substring(originalUrl.indexOf(tag)+tag.length()+1);
        }
        // String.replace swaps every occurrence of the part, not only the one after the tag.
        originalUrl=originalUrl.replace(encryptUrlPart,encrypt(encryptUrlPart));
        return originalUrl;
    }

}
