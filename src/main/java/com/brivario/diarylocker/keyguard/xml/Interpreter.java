/*
 * Turns the Parser's token stream into a tree of ExpressionNode objects and evaluates it.
 * interpreteExpression reads the current token, places one node per token around a cursor node,
 * and advances the Parser itself; a '(' recurses, so a bracketed part is evaluated at once and
 * enters the tree as a plain value. At ')' or END it climbs to the root, and
 * traversalExpressionTree applies each operator code through Operator.
 */
package com.brivario.diarylocker.keyguard.xml;

public class Interpreter {
    private Parser mParser;
    private Operator mOperator;

    public Interpreter(Parser parser) {
        mParser = parser;
        mOperator = new Operator();
    }

    /**
     * Requires the Parser to already be on the first token. Binary and logical operators are
     * spliced in around curNode by priority, while other nodes go under curNode via addChild.
     * Token types with no case here are skipped, and input that is only END yields null.
     */
    public Object interpreteExpression() throws ExpressionException {
        ExpressionNode p = null;
        ExpressionNode curNode = null;
        boolean end = false;

        while (!end) {
            p = null;

            switch (mParser.type) {
            // literal values
            case Syntax.INTEGER:
            case Syntax.FLOAT:
            case Syntax.STRING: {
                p = new ExpressionNode();
                p.mValue = mParser.value;
                break;
            }
            // binary operators
            case Syntax.PLUS:
            case Syntax.MINUS:
            case Syntax.MULT:
            case Syntax.DIV:
            case Syntax.MOD:
            case Syntax.GT:
            case Syntax.LT:
            case Syntax.NE:
            case Syntax.EQ:
            case Syntax.LE:
            case Syntax.GE: {
                p = new ExpressionNode();
                // Operator nodes hold their code as an Integer and are marked OPERATOR. The
                // traversal casts mValue back to Integer.
                p.mValue = mParser.type;
                p.mType = ExpressionNode.OPERATOR;

                // curNode hangs under an operator. Assuming * has a higher priority than +, in 1 +
                // 2 * 3 the * arrives while curNode is 2 under +, so * takes 2 as its left operand
                // and replaces it as the right child of +, giving 1 + (2 * 3).
                if (curNode != null && curNode.parent != null) {
                    int newOpPrio = getPrio(mParser.type);
                    int parentOpPrio = getPrio((Integer) curNode.parent.mValue);
                    if (parentOpPrio < newOpPrio) {
                        // 优先级高的先执行
                        p.left = curNode;
                        p.parent = curNode.parent;
                        curNode.parent.right = p;
                        curNode.parent = p;
                    } else {
                        // 优先级低的后执行
                        ExpressionNode t = curNode.parent;
                        // Climb while the next operator up binds at least as tightly, then take
                        // that subtree as the left operand in its place.
                        while (t.parent != null && getPrio((Integer) t.parent.mValue) >= newOpPrio) {
                            t = t.parent;
                        }
                        p.left = t;
                        p.parent = t.parent;
                        if (t.parent != null) {
                            t.parent.right = p;
                        }
                        t.parent = p;
                    }
                } else if (curNode != null && curNode.mType == ExpressionNode.OPERATOR) {
                    int newOpPrio = getPrio(mParser.type);
                    int curOpPrio = getPrio((Integer) curNode.mValue);
                    if (curOpPrio < newOpPrio) {
                        // 优先级高的先执行
                        p.left = new ExpressionNode();
                        p.left.mValue = 0;
                        p.left.parent = p;

                        curNode.right = p;
                        p.parent = curNode;
                    } else {
                        throw new ExpressionException(ExpressionException.ERROR_TYPE_UNKNOWN, "不可知的逻辑表达式错误.");
                    }
                } else if (curNode == null) {
                    p.left = new ExpressionNode();
                    p.left.mValue = 0;
                    p.left.parent = p;
                } else {
                    curNode.parent = p;
                    p.left = curNode;
                }
                curNode = p;
                // Cleared so that the attach step after the switch does not add the operator a
                // second time.
                p = null;
                break;
            }
            // unary operators
            case Syntax.NOT:
            case Syntax.SZ:
            case Syntax.SN: {
                p = new ExpressionNode();
                p.mValue = mParser.type;
                p.mType = ExpressionNode.OPERATOR;
                break;
            }
            // logical and / or
            case Syntax.AND:
            case Syntax.OR: {
                p = new ExpressionNode();
                p.mValue = mParser.type;
                p.mType = ExpressionNode.OPERATOR;

                if (curNode != null && curNode.parent != null) {
                    int newOpPrio = getPrio(mParser.type);
                    int parentOpPrio = getPrio((Integer) curNode.parent.mValue);
                    if (parentOpPrio < newOpPrio) {
                        // 优先级高的先执行
                        p.left = curNode;
                        p.parent = curNode.parent;
                        curNode.parent.right = p;
                        curNode.parent = p;
                    } else {
                        // 优先级低的后执行
                        ExpressionNode t = curNode.parent;
                        // Climb while the next operator up binds at least as tightly, then take
                        // that subtree as the left operand in its place.
                        while (t.parent != null && getPrio((Integer) t.parent.mValue) >= newOpPrio) {
                            t = t.parent;
                        }
                        p.left = t;
                        p.parent = t.parent;
                        if (t.parent != null) {
                            t.parent.right = p;
                        }
                        t.parent = p;
                    }
                } else if (curNode != null && curNode.mType == ExpressionNode.OPERATOR) {
                    int newOpPrio = getPrio(mParser.type);
                    int curOpPrio = getPrio((Integer) curNode.mValue);
                    if (curOpPrio < newOpPrio) {
                        // 优先级高的先执行
                        p.left = new ExpressionNode();
                        p.left.mValue = 0;
                        p.left.parent = p;

                        curNode.right = p;
                        p.parent = curNode;
                    } else {
                        throw new ExpressionException(ExpressionException.ERROR_TYPE_UNKNOWN, "不可知的逻辑表达式错误.");
                    }
                } else if (curNode == null) {
                    p.left = new ExpressionNode();
                    p.left.mValue = 0;
                    p.left.parent = p;
                } else {
                    curNode.parent = p;
                    p.left = curNode;
                }
                curNode = p;
                p = null;
                break;
            }
            // '(' starts a nested expression
            case Syntax.LEFT_BRACKET: {
                mParser.next();
                p = new ExpressionNode();
                p.mValue = interpreteExpression();
                break;
            }
            // ')' or end of input
            case Syntax.RIGHT_BRACKET:
            case Syntax.END: {
                end = true;
                break;
            }
            }

            if (p != null) {
                if (curNode != null) {
                    curNode.addChild(p);
                }
                curNode = p;
            }

            if (!end)
                mParser.next();
        }

        // Spliced operators may sit above curNode, so climb to the root before evaluating.
        while (curNode != null && curNode.parent != null) {
            curNode = curNode.parent;
        }

        return traversalExpressionTree(curNode);

    }

    /**
     * Post-order evaluation. VALUE nodes return mValue as is; any other node applies its
     * Integer code to its evaluated children, and a missing child is passed as null. Both children
     * are always evaluated, so and/or never short-circuit.
     */
    private Object traversalExpressionTree(ExpressionNode node) throws ExpressionException {
        if (node == null)
            return null;
        if (node.mType == ExpressionNode.VALUE) {
            return node.mValue;
        }

        Object left = traversalExpressionTree(node.left);
        Object right = traversalExpressionTree(node.right);
        return mOperator.operate((Integer) node.mValue, left, right);
    }

    /**
     * Only the order of the sOpPrio values matters, since the splicing code just compares them.
     */
    private int getPrio(int op) {
        return Syntax.sOpPrio.get(op);
    }
}
