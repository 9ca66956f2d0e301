/*
 * Stand-in for AgentWeb's WebCreator (not served here): hands out the WebView.
 */
package com.just.library;

import android.webkit.WebView;

public interface WebCreator {
    WebView get();
}
