/*
 * Stand-in for the one interface this program uses from lzyzsd JsBridge (com.github.lzyzsd:jsbridge, not served
 * by Maven Central): the reply callback of a bridge call.
 */
package com.github.lzyzsd.jsbridge;

/** Receives the answer of a bridge call as text. */
public interface CallBackFunction {
    void onCallBack(String data);
}
