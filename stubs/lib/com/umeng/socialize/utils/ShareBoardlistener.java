/*
 * Plain stand-in for UMeng share 6.0.x's ShareBoardlistener (not served here, and no share service
 * can be had): a choice on the share board.
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
