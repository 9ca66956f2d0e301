package com.fenrivan.followup.entity;

/**
 * 版本信息
 */
public class Version extends BaseBeanMy {
    public VersionInfo data;

    public static class VersionInfo {
        public String version;
        public String download_url;
    }
}
