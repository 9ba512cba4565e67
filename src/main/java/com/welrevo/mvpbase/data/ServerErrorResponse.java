package com.welrevo.mvpbase.data;

/**
 * The body of a failed server request (read with Gson): a business error code and its message.
 */
public class ServerErrorResponse {

    /**
     * Gson fills code and msg by field name, so renaming either field breaks parsing.
     */
    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
