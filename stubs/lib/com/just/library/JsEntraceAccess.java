/*
 * Stand-in for AgentWeb's JsEntraceAccess (not served here): calls a JavaScript function of the
 * page with string arguments.
 */
package com.just.library;

public interface JsEntraceAccess {
    void quickCallJs(String method, String... params);
}
