package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge DefaultHandler (com.github.lzyzsd, not served by any registry here):
 * answers a message sent to no named handler with "DefaultHandler response data".
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
