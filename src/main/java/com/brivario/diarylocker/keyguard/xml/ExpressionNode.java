package com.brivario.diarylocker.keyguard.xml;

/**
 * 节点表达式树的一个节点
 * 树中的节点可以有两种：操作符、值
 */
class ExpressionNode {
    public static final byte OPERATOR = 0; //树中的节点 - 操作符
    public static final byte VALUE = 1; //树中的节点 - 值
    public ExpressionNode left; //左子树
    public ExpressionNode right; //右子树
    public ExpressionNode parent; //父树
    
    /**
     * 节点的值
     * 当该节点为操作符时mValue代表运算符
     * 当该节点为值时mValue代表该值
     */
    Object mValue;
    /**
     * New nodes are values until mType is set to OPERATOR.
     */
    byte mType = VALUE; //节点类型，值或是操作符
    
    /**
     * 增加子树
     * @param child 待增加的树枝
     */
    public void addChild(ExpressionNode child) {
        // The first child goes left and every later one overwrites right, so a third call replaces
        // the second child.
        if (left == null)
            left = child;
        else
            right = child;
        child.parent = this;
    }
    
    public String toString() {
        return mValue + "\t" + mType;
    }
}
