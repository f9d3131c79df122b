/*
 * Integer result codes: ERROR and SUCCESS mark an operation's outcome, and the ERROR_CODE
 * constants give failure causes.
 */
package com.brivario.diarylocker.common;

/**
 * 错误码定义
 *
 */
public class ErrorCode {

    /** 定义该操作失败 */
    public static final int ERROR = 0;
    public static final int SUCCESS = 1; 
    
    /**
     * Failure causes are numbered from 1 to 3.
     */
    public static final int ERROR_CODE_TIMEOUT = 1;
    public static final int ERROR_CODE_SERVER = 2;
    public static final int ERROR_CODE_NO_NETWORK = 3;

}
