/*
 * Exception raised when an expression fails to parse, carrying a byte errorType taken from the
 * constants below. The constructors that take a message also print that message to standard
 * output.
 */
package com.brivario.diarylocker.keyguard.xml;

/**
 * 表达式解析时抛出的异常
 */
public class ExpressionException extends Exception {
    public static final byte ERROR_TYPE_VAR = 1; //变量解析错误
    public static final byte ERROR_TYPE_LOGICAL = 2; //逻辑错误
    public static final byte ERROR_TYPE_UNKNOWN = 3; //未知错误
    public static final byte ERROR_TYPE_KEYWORD = 4; //关键字错误
    public static final byte ERROR_TYPE_FUNC = 5; //函数解析错误
    public static final byte ERROR_TYPE_BINARY = 6; //二进制解析错误
    public static final byte ERROR_TYPE_CONST = 7; //常量错误
    
    /**
     * Stays 0, which matches none of the constants, when a constructor without an error type is
     * used.
     */
    public byte errorType;
    /**
     * Only the two-argument constructor sets this field.
     */
    public String msg; //错误信息
    
    public ExpressionException() {
        
    }

    public ExpressionException(String msg){
        super(msg);
        System.out.println("ExpressionException--------------------->"+msg);
    }
    
    public ExpressionException(byte errorType,String msg){
        super(msg);
        this.errorType = errorType;
        System.out.println("ExpressionException--------------------->"+msg);
        this.msg = msg;
    }
}
