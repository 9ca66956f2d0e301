package com.fenrivan.followup.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文件读取
 */
public class FileDataUtil {

    /**
     * the whole file, or null when it can't be read
     */
    public static byte[] getBytesFromFile(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            LogUtils.e("read failed: " + file + " " + e.getMessage());
            return null;
        }
    }
}
