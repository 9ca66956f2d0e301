/*
 * Plain stand-in for iFlytek MSC speech recognition's InitListener (not served here, and no
 * recognition service can be had): the answer to creating a recognizer.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
