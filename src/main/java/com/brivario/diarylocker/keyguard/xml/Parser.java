package com.brivario.diarylocker.keyguard.xml;

/**
 * Splits a script into tokens. After next(), type holds the token's code (see Syntax) and value
 * its value: Integer or Float for numbers, String for a quoted text. At the end of the script the
 * type stays END. Operators are written as symbols (+ - * / % > < >= <= == != && || !) or as the
 * words of Operator (gt lt ge le et ne and or not) and the string tests sn and sz.
 */
public class Parser {
    public int type = Syntax.END;
    public Object value;
    private String mScript = "";
    private int mPos;

    public void setString(String script) {
        mScript = script == null ? "" : script;
        mPos = 0;
        type = Syntax.END;
        value = null;
    }

    public void next() throws ExpressionException {
        value = null;
        while (mPos < mScript.length() && Character.isWhitespace(mScript.charAt(mPos))) {
            mPos++;
        }
        if (mPos >= mScript.length()) {
            type = Syntax.END;
            return;
        }
        char c = mScript.charAt(mPos);
        if (Character.isDigit(c) || (c == '.' && mPos + 1 < mScript.length()
                && Character.isDigit(mScript.charAt(mPos + 1)))) {
            readNumber();
        } else if (c == '"' || c == '\'') {
            int close = mScript.indexOf(c, mPos + 1);
            if (close < 0) {
                throw new ExpressionException(ExpressionException.ERROR_TYPE_CONST, "字符串没有结束 -----> " + mScript);
            }
            value = mScript.substring(mPos + 1, close);
            type = Syntax.STRING;
            mPos = close + 1;
        } else if (Character.isLetter(c)) {
            int start = mPos;
            while (mPos < mScript.length() && Character.isLetter(mScript.charAt(mPos))) {
                mPos++;
            }
            type = keyword(mScript.substring(start, mPos));
        } else {
            type = symbol(c);
        }
    }

    private void readNumber() throws ExpressionException {
        int start = mPos;
        boolean isFloat = false;
        while (mPos < mScript.length()
                && (Character.isDigit(mScript.charAt(mPos)) || mScript.charAt(mPos) == '.')) {
            if (mScript.charAt(mPos) == '.') {
                isFloat = true;
            }
            mPos++;
        }
        String text = mScript.substring(start, mPos);
        try {
            if (isFloat) {
                value = Float.valueOf(text);
                type = Syntax.FLOAT;
            } else {
                value = Integer.valueOf(text);
                type = Syntax.INTEGER;
            }
        } catch (NumberFormatException e) {
            throw new ExpressionException(ExpressionException.ERROR_TYPE_CONST, "数字格式错误 -----> " + text);
        }
    }

    private int keyword(String word) throws ExpressionException {
        switch (word) {
            case Operator.OP_GT:
                return Syntax.GT;
            case Operator.OP_LT:
                return Syntax.LT;
            case Operator.OP_GE:
                return Syntax.GE;
            case Operator.OP_LE:
                return Syntax.LE;
            case Operator.OP_ET:
                return Syntax.EQ;
            case "ne":
                return Syntax.NE;
            case Operator.OP_AND:
                return Syntax.AND;
            case Operator.OP_OR:
                return Syntax.OR;
            case Operator.OP_NOT:
                return Syntax.NOT;
            case "sn":
                return Syntax.SN;
            case "sz":
                return Syntax.SZ;
            default:
                throw new ExpressionException(ExpressionException.ERROR_TYPE_KEYWORD, "未知的关键字 -----> " + word);
        }
    }

    private int symbol(char c) throws ExpressionException {
        mPos++;
        char n = mPos < mScript.length() ? mScript.charAt(mPos) : 0;
        switch (c) {
            case '+':
                return Syntax.PLUS;
            case '-':
                return Syntax.MINUS;
            case '*':
                return Syntax.MULT;
            case '/':
                return Syntax.DIV;
            case '%':
                return Syntax.MOD;
            case '(':
                return Syntax.LEFT_BRACKET;
            case ')':
                return Syntax.RIGHT_BRACKET;
            case '>':
                return twoChar(n, '=', Syntax.GE, Syntax.GT);
            case '<':
                return twoChar(n, '=', Syntax.LE, Syntax.LT);
            case '!':
                return twoChar(n, '=', Syntax.NE, Syntax.NOT);
            case '=':
                if (n == '=') {
                    mPos++;
                    return Syntax.EQ;
                }
                break;
            case '&':
                if (n == '&') {
                    mPos++;
                    return Syntax.AND;
                }
                break;
            case '|':
                if (n == '|') {
                    mPos++;
                    return Syntax.OR;
                }
                break;
            default:
                break;
        }
        throw new ExpressionException(ExpressionException.ERROR_TYPE_KEYWORD, "未知的符号 -----> " + c);
    }

    private int twoChar(char next, char expected, int twoCharType, int oneCharType) {
        if (next == expected) {
            mPos++;
            return twoCharType;
        }
        return oneCharType;
    }
}
