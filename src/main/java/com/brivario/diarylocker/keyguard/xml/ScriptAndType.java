/*
 * Pairs a script string with an int type code.
 */
package com.brivario.diarylocker.keyguard.xml;

public class ScriptAndType {
    public String mScript;
    public int mType;
}
