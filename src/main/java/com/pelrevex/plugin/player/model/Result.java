/*
 * An immutable reply for page JS that holds a success flag, a message and an optional data value.
 * The two-argument constructor leaves data null.
 */
package com.pelrevex.plugin.player.model;

/**
 * What page JS receives from a call or a callback: {success, msg, data}.
 */
public class Result {
    private final boolean success;
    private final String msg;
    private final Object data;

    public Result(boolean success, String msg) {
        this(success, msg, null);
    }

    public Result(boolean success, String msg, Object data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
