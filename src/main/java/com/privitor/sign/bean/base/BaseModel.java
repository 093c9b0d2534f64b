package com.privitor.sign.bean.base;

/**
 * The server's reply envelope: code 200 means success, msg explains a failure, data is the payload.
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
