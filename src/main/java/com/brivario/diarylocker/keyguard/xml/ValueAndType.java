/*
 * Mutable holder pairing an integer value with an integer type code.
 */
package com.brivario.diarylocker.keyguard.xml;

/**
 * 数据和类型
 */
public class ValueAndType {
    public int value;
    public int type;
}
