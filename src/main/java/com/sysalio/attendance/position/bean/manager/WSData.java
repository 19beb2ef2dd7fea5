package com.sysalio.attendance.position.bean.manager;

import com.sysalio.attendance.position.util.StringResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Generic reply envelope holding an int Code, a Message and a payload of type T. The xUtils
 * HttpResponse annotation names StringResponseParser as the parser for it, and WSDataState defines
 * the code values.
 */
@HttpResponse(parser = StringResponseParser.class)
public class WSData<T> {
    private int Code;
    private String Message;
    private T Data;

    public WSData() {
    }

    /**
     * Sets only the code and message, so Data stays null.
     */
    public WSData(int code, String message) {
        Code = code;
        Message = message;
    }

    public int getCode() {
        return Code;
    }

    public T getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setData(T data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
