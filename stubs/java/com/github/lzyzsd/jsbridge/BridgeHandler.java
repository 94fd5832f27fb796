package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge BridgeHandler (com.github.lzyzsd, not served by any registry here): a
 * native handler the page calls by name; it answers through the given function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
