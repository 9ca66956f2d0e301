/*
 * Plain stand-in for UMeng share 6.0.x's SnsPlatform (not served here, and no share service can be
 * had): a platform on the share board.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
