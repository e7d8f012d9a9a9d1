package com.norlatro.layout.bean.response;

/**
 * 服务器的统一应答: state "0" (部分接口 "OK") 为成功, 失败时 errcMsg 为提示.
 */
public class ResultWrapper<T> {
    private String state;
    private String errcMsg;
    private T data;
    /** "1": 请求受限, 需先通过手势验证 */
    private String inLimit;

    public String getState() {
        return state;
    }

    public String getErrcMsg() {
        return errcMsg;
    }

    public T getData() {
        return data;
    }

    public String getInLimit() {
        return inLimit;
    }
}
