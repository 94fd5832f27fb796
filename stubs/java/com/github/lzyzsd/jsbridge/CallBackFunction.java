package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge CallBackFunction (com.github.lzyzsd, not served by any registry here):
 * carries one answer back to the side that called.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
