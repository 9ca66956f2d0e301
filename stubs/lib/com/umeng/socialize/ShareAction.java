/*
 * Plain stand-in for UMeng share 6.0.x's ShareAction (not served here, and no share service can be
 * had): open() shows the display list as a plain list and hands the chosen platform to the board
 * listener; share() sends nothing and tells the callback that it failed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /** 分享面板：列出可选平台 */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(), displayList[which]);
                }
            }
        }).show();
    }

    public void share() {
        if (callback != null) {
            callback.onError(platform, new UnsupportedOperationException("no share service here: nothing was shared"));
        }
    }
}
