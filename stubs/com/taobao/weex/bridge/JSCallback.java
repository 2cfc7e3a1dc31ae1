package com.taobao.weex.bridge;

/** Stand-in for uni-app's Weex runtime: a JavaScript function handed to a module method. */
public interface JSCallback {
    /** Calls the function once; the host then drops it. */
    void invoke(Object data);

    /** Calls the function and keeps it for later calls. */
    void invokeAndKeepAlive(Object data);
}
