/*
 * A generic response envelope holding a status code string, two text fields and a typed payload,
 * with checks that compare the code against fixed constants.
 */
package com.pribenex.app.bean;

public class BaseBean<T> {
    public static final String INVALIDIDENTITY = "401";
    public static final String SYSTEMERROR = "500";//系统错误
    public static final String EXISTENCE = "700";
    public static final String SUCCESS = "200";

    private String code;
    private String info;
    private String message;
    private T data;

    public String getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    /**
     * 是否请求成功
     */
    public boolean isOK() {
        // Calling equals on the constant means a null code gives false instead of throwing.
        return SUCCESS.equals(code);
    }

    /**
     * 是否系统崩溃
     */
    public boolean isSystemError() {
        return SYSTEMERROR.equals(code);
    }
    /**
     * 是否身份失效
     */
    public boolean isOutUser() {
        return INVALIDIDENTITY.equals(code);
    }


}
