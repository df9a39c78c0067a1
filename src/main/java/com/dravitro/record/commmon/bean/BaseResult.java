/*
 * Code and msg shared by the result classes that extend it.
 */
package com.dravitro.record.commmon.bean;

/**
 * 接口通用返回：code 200 为成功，其它为失败，msg 为提示
 */
public class BaseResult {
    private int code;
    private String msg;

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    /**
     * Only exactly 200 counts; 0, the int default when no code was set, reads as failure.
     */
    public boolean isSuccess() { return code == 200; }
}
