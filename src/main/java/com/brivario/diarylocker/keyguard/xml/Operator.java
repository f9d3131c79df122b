/*
 * Applies one operator code to already evaluated operands and returns an Integer, Float, String or
 * Boolean. operate sends each code to its own helper, and every operator helper except modOperate
 * checks the operands' runtime types and throws ExpressionException when they do not fit. Numeric
 * +, -, * and / go through getFloat and yield Float, while comparisons accept only Integer or
 * String pairs, so an arithmetic result cannot be compared.
 */
package com.brivario.diarylocker.keyguard.xml;

public class Operator {
    public static final String OP_ET = "et";
    public static final String OP_LT = "lt"; /* less then */
    public static final String OP_GT = "gt"; /* greater then */
    public static final String OP_LE = "le";
    public static final String OP_GE = "ge";
    public static final String OP_AND = "and";
    public static final String OP_OR = "or";
    public static final String OP_NOT = "not";


    /**
     * left or right is null when the node lacks that child, and a code with no case returns null
     * instead of throwing.
     */
    public final Object operate(int op, Object left, Object right) throws ExpressionException {
        Object value = null;
        switch (op) {
        case Syntax.PLUS: {
            value = plusOperate(left, right);
            break;
        }
        case Syntax.MINUS: {
            value = minusOperate(left, right);
            break;
        }
        case Syntax.MULT: {
            value = multOperate(left, right);
            break;
        }
        case Syntax.DIV: {
            value = divOperate(left, right);
            break;
        }
        case Syntax.GT: {
            value = gtOperate(left, right);
            break;
        }
        case Syntax.LT: {
            value = ltOperate(left, right);
            break;
        }
        case Syntax.NE: {
            value = neOperate(left, right);
            break;
        }
        case Syntax.EQ: {
            value = eqOperate(left, right);
            break;
        }
        case Syntax.LE: {
            value = leOperate(left, right);
            break;
        }
        case Syntax.GE: {
            value = geOperate(left, right);
            break;
        }
        case Syntax.MOD: {
            value = modOperate(left, right);
            break;

        }
        case Syntax.AND: {
            value = andOperate(left, right);
            break;

        }
        case Syntax.OR: {
            value = orOperate(left, right);
            break;

        }
        case Syntax.NOT: {
            value = notOperate(left, right);
            break;

        }

        case Syntax.SN: {
            value = snOperate(left, right);
            break;

        }

        case Syntax.SZ: {
            value = szOperate(left, right);
            break;

        }

        }
        return value;
    }

    /**
     * Numbers take precedence over text: 2 + 3 gives Float 5.0, while "a" + 3 gives "a3" and 3 +
     * "a" gives "3a", with both sides converted through toString(). Any other mix, such as a
     * number with a Boolean, throws.
     */
    private final Object plusOperate(Object left, Object right) throws ExpressionException {
        Object value = null;
        if (((left instanceof Integer) || (left instanceof Float)) && ((right instanceof Integer) || (right instanceof Float))) {
            value = new Float(getFloat(left) + getFloat(right));
        } else if (left instanceof String || right instanceof String) {
            value = left.toString() + right.toString();
        } else
            throw new ExpressionException("+号连接的两个值只能是整型或字符串");
        return value;
    }

    /**
     * The result is always a Float, so 5 - 2 gives 3.0 rather than Integer 3.
     */
    private final Object minusOperate(Object left, Object right) throws ExpressionException {
        Object value = null;
        if (((left instanceof Integer) || (left instanceof Float)) && ((right instanceof Integer) || (right instanceof Float)))
            value = new Float(getFloat(left) - getFloat(right));
        else
            throw new ExpressionException("-号连接的两个值只能是整型");
        return value;
    }

    /**
     * Same rules as subtraction: 2 * 3 gives Float 6.0.
     */
    private final Object multOperate(Object left, Object right) throws ExpressionException {
        Object value = null;
        if (((left instanceof Integer) || (left instanceof Float)) && ((right instanceof Integer) || (right instanceof Float)))
            value = new Float(getFloat(left) * getFloat(right));
        else
            throw new ExpressionException("*号连接的两个值只能是整型");
        return value;
    }

    private final Object divOperate(Object left, Object right) throws ExpressionException {
        Object value = null;
        // A numeric divisor strictly between -0.001 and 0.001 counts as zero, so 1 / 0.0005 throws
        // as well; a non-numeric divisor skips this test and fails the type check below. Otherwise
        // 1 / 4 gives Float 0.25.
        if (((right instanceof Integer) || (right instanceof Float)) && getFloat(right) > -0.001 && getFloat(right) < 0.001) {
            throw new ExpressionException("除数为零");
        } else {
            if (((left instanceof Integer) || (left instanceof Float)) && ((right instanceof Integer) || (right instanceof Float))) {
                float l = getFloat(left);
                float r = getFloat(right);
                value = new Float(l / r);
            } else
                throw new ExpressionException("/号连接的两个值只能是整型");
        }

        return value;
    }

    /**
     * Casts both operands to Integer without checking, so a Float or String raises
     * ClassCastException rather than ExpressionException, and a zero divisor raises
     * ArithmeticException. The sign follows the left operand: -7 % 3 is -1.
     */
    private Object modOperate(Object left, Object right) {
        Object value = null;
        int leftInt = ((Integer) left).intValue();
        int rightInt = ((Integer) right).intValue();
        value = new Integer(leftInt % rightInt);
        return value;
    }

    /**
     * Integer pairs compare numerically and String pairs by compareTo on UTF-16 code units, so "Z"
     * > "a" is false. A Float, including any arithmetic result, or a mixed pair throws.
     */
    private final Object gtOperate(Object left, Object right) throws ExpressionException {
        Object value;
        if (left instanceof Integer && right instanceof Integer) {
            int l = ((Integer) left).intValue();
            int r = ((Integer) right).intValue();
            value = new Boolean(l > r);
        } else if (left instanceof String && right instanceof String) {
            String l = (String) left;
            String r = (String) right;
            value = new Boolean(l.compareTo(r) > 0);
        } else
            throw new ExpressionException("-gt/>号连接的两个值整型必须相同");
        return value;
    }

    /**
     * Same operand rules as gtOperate; "apple" < "banana" is true.
     */
    private final Object ltOperate(Object left, Object right) throws ExpressionException {
        Object value;
        if (left instanceof Integer && right instanceof Integer) {
            int l = ((Integer) left).intValue();
            int r = ((Integer) right).intValue();
            value = new Boolean(l < r);
        } else if (left instanceof String && right instanceof String) {
            String l = (String) left;
            String r = (String) right;
            value = new Boolean(l.compareTo(r) < 0);
        } else
            throw new ExpressionException("-lt/<号连接的两个值整型必须相同");
        return value;
    }

    /**
     * Same operand rules as gtOperate; equal values give true, as in 3 >= 3.
     */
    private final Object geOperate(Object left, Object right) throws ExpressionException {
        Object value;
        if (left instanceof Integer && right instanceof Integer) {
            int l = ((Integer) left).intValue();
            int r = ((Integer) right).intValue();
            value = new Boolean(l >= r);
        } else if (left instanceof String && right instanceof String) {
            String l = (String) left;
            String r = (String) right;
            value = new Boolean(l.compareTo(r) >= 0);
        } else
            throw new ExpressionException("-ge/>=号连接的两个值整型必须相同");
        return value;
    }

    /**
     * Same operand rules as gtOperate; "b" <= "a" is false.
     */
    private final Object leOperate(Object left, Object right) throws ExpressionException {
        Object value;
        if (left instanceof Integer && right instanceof Integer) {
            int l = ((Integer) left).intValue();
            int r = ((Integer) right).intValue();
            value = new Boolean(l <= r);
        } else if (left instanceof String && right instanceof String) {
            String l = (String) left;
            String r = (String) right;
            value = new Boolean(l.compareTo(r) <= 0);
        } else
            throw new ExpressionException("-le/<=号连接的两个值整型必须相同");
        return value;
    }

    /**
     * Both operands are evaluated before this runs, and both must be Boolean, so false and 5
     * throws instead of giving false.
     */
    private final Object andOperate(Object left, Object right) throws ExpressionException {
        Object value;
        if (left instanceof Boolean && right instanceof Boolean) {
            boolean l = ((Boolean) left).booleanValue();
            boolean r = ((Boolean) right).booleanValue();
            value = new Boolean(l && r);
        } else
            throw new ExpressionException("-and/&&号连接的两个值只能是Boolean类型");
        return value;
    }

    /**
     * Likewise true or 5 throws, since the right side is still checked.
     */
    private final Object orOperate(Object left, Object right) throws ExpressionException {
        Object value;
        if (left instanceof Boolean && right instanceof Boolean) {
            boolean l = ((Boolean) left).booleanValue();
            boolean r = ((Boolean) right).booleanValue();
            value = new Boolean(l || r);
        } else
            throw new ExpressionException("-and/&&号连接的两个值只能是Boolean类型");
        return value;
    }

    /**
     * Strings go through equals, so comparing "Abc" with "abc" gives true here; a Float or a mixed
     * pair throws rather than counting as unequal.
     */
    private final Object neOperate(Object left, Object right) throws ExpressionException {
        Object value;
        if (left instanceof Integer && right instanceof Integer) {
            int l = ((Integer) left).intValue();
            int r = ((Integer) right).intValue();
            value = new Boolean(l != r);
        } else if (left instanceof String && right instanceof String) {
            String l = (String) left;
            String r = (String) right;
            value = new Boolean(!(l.equals(r)));
        } else
            throw new ExpressionException("-and/&&号连接的两个值只能是相同类型数据");
        return value;
    }

    /**
     * Integers are unboxed before comparing, so equal values match regardless of object identity;
     * strings match only case-sensitively.
     */
    private final Object eqOperate(Object left, Object right) throws ExpressionException {
        Object value;
        if (left instanceof Integer && right instanceof Integer) {
            int l = ((Integer) left).intValue();
            int r = ((Integer) right).intValue();
            value = new Boolean(l == r);
        } else if (left instanceof String && right instanceof String) {
            String l = (String) left;
            String r = (String) right;
            value = new Boolean((l.equals(r)));
        } else
            throw new ExpressionException("-and/&&号连接的两个值只能是相同类型数据");
        return value;
    }

    /**
     * Only left is read; right is ignored.
     */
    private final Object notOperate(Object left, Object right) throws ExpressionException {
        Object value = null;
        if (left instanceof Boolean) {
            boolean b = ((Boolean) left).booleanValue();
            value = new Boolean(!b);
        } else
            throw new ExpressionException("-not/!号连接的值只能是Boolean类型数据");
        return value;
    }

    /**
     * Returns an autoboxed Boolean: true for "abc", false for "". A non-String, including null,
     * throws.
     */
    private final Object snOperate(Object left, Object right) throws ExpressionException {
        Object value = null;
        if (left instanceof String) {
            String str = (String) left;
            value = str.length() > 0;
        } else
            throw new ExpressionException("-sz连接的值只能是String类型数据");
        return value;
    }

    /**
     * The inverse of snOperate: true only for the empty string.
     */
    private final Object szOperate(Object left, Object right) throws ExpressionException {
        Object value = null;
        if (left instanceof String) {
            String str = (String) left;
            value = str.length() == 0;
        } else
            throw new ExpressionException("-sz连接的值只能是String类型数据");
        return value;
    }

    /**
     * Callers check the type first, so anything that is not an Integer here is a Float. Integers
     * beyond 2^24 lose precision in the widening; for example, 16777217 becomes 16777216.0.
     */
    private float getFloat(Object obj) {
        float value = 0;
        if (obj instanceof Integer) {
            value = ((Integer) obj).intValue();
        } else {
            value = ((Float) obj).floatValue();
        }
        return value;
    }
}
