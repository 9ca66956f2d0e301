/*
 * Plain stand-in for iLiveSDK's ILiveSDK (not served here, and no video or IM service can be had):
 * hands out the audio and video engines.
 */
package com.tencent.ilivesdk;

import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.adapter.ContextEngine;

public class ILiveSDK {
    private static final ILiveSDK INSTANCE = new ILiveSDK();
    private final AudioEngine audioEngine = new AudioEngine();
    private final ContextEngine contextEngine = new ContextEngine();

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public AudioEngine getAudioEngine() {
        return audioEngine;
    }

    public ContextEngine getContextEngine() {
        return contextEngine;
    }
}
