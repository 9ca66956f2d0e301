/*
 * Plain stand-in for the JPush push service (not served here, and no push server can be had):
 * calls return without registering anything.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }
}
