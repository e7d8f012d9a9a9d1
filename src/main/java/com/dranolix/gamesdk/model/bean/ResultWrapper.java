/*
 * Generic Gson target whose fields are filled by matching JSON keys; it has no setters. error_code
 * is an Object, so any JSON value type can land there, for example a Double for a number or a
 * String for text.
 */
package com.dranolix.gamesdk.model.bean;

/**
 * 服务器的统一应答: state "0" 为成功, error_code 不为空为失败.
 */
public class ResultWrapper<T> {
    private String state;
    private String errcMsg;
    private Object error_code;
    private T data;

    public String getState() {
        return state;
    }

    public String getErrcMsg() {
        return errcMsg;
    }

    public Object getError_code() {
        return error_code;
    }

    public T getData() {
        return data;
    }
}
