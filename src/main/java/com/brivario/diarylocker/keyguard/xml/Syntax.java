/*
 * Assigns the integer token codes that Parser, Interpreter and Operator pass between them, grouped
 * by range: END and the brackets first, 513 to 515 for literal kinds, and 1280 to 1293 and 1792 to
 * 1795 for operators. sOpPrio gives each operator code a priority, so any two operators can be
 * compared.
 */
package com.brivario.diarylocker.keyguard.xml;

import java.util.HashMap;

/**
 * Token codes shared by Parser, Interpreter and Operator, and the operators' priorities: a larger
 * number binds tighter.
 */
public class Syntax {
    public static final int END = 256;
    public static final int LEFT_BRACKET = 40;
    public static final int RIGHT_BRACKET = 41;

    public static final int INTEGER = 513;
    public static final int FLOAT = 514;
    public static final int STRING = 515;

    public static final int PLUS = 1280;
    public static final int MINUS = 1281;
    public static final int MULT = 1282;
    public static final int DIV = 1283;
    public static final int MOD = 1284;
    public static final int GT = 1285;
    public static final int LT = 1286;
    public static final int GE = 1288;
    public static final int LE = 1289;
    public static final int NE = 1291;
    public static final int SN = 1292;
    public static final int SZ = 1293;
    public static final int AND = 1792;
    public static final int OR = 1793;
    public static final int EQ = 1794;
    public static final int NOT = 1795;

    /**
     * Only operator codes are keys, so get on END, a bracket or a literal code returns null.
     * Example: in a + b * c, MULT (6) outranks PLUS (5), so b * c groups first. In a OR b AND c,
     * AND (2) outranks OR (1).
     */
    public static final HashMap<Integer, Integer> sOpPrio = new HashMap<>();

    static {
        sOpPrio.put(NOT, 7);
        sOpPrio.put(SN, 7);
        sOpPrio.put(SZ, 7);
        sOpPrio.put(MULT, 6);
        sOpPrio.put(DIV, 6);
        sOpPrio.put(MOD, 6);
        sOpPrio.put(PLUS, 5);
        sOpPrio.put(MINUS, 5);
        sOpPrio.put(GT, 4);
        sOpPrio.put(LT, 4);
        sOpPrio.put(GE, 4);
        sOpPrio.put(LE, 4);
        sOpPrio.put(EQ, 3);
        sOpPrio.put(NE, 3);
        sOpPrio.put(AND, 2);
        sOpPrio.put(OR, 1);
    }
}
