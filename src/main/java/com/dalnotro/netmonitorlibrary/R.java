package com.dalnotro.netmonitorlibrary;

/**
 * 无网络监听库
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0e0020;

        private string() {
        }
    }
}
