/*
 * Generic envelope; the caller picks the type of data when parsing.
 */
package com.lanrenia.welfaresdk.data;

/**
 * 服务器应答：{"code":1,"msg":"...","data":...}，code 为 1 表示成功
 */
public class BaseData<T> {
    public int code;
    public String msg;
    public T data;
}
