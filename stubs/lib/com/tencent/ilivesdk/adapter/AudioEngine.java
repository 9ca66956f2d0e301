/*
 * Plain stand-in for iLiveSDK's AudioEngine (not served here, and no video or IM service can be
 * had): the output route is taken and acknowledged.
 */
package com.tencent.ilivesdk.adapter;

import com.tencent.ilivesdk.ILiveCallBack;

public class AudioEngine {
    private AudioOutputMode outputMode = AudioOutputMode.AudioHeadset;

    @SuppressWarnings("unchecked")
    public void setOutputMode(AudioOutputMode mode, ILiveCallBack callback) {
        outputMode = mode;
        callback.onSuccess(mode);
    }

    public enum AudioOutputMode {
        AudioHeadset,
        AudioSpeader
    }
}
