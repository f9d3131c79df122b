/*
 * Evaluates an expression string: loads the shared Parser, moves it onto the first token as
 * interpreteExpression requires, then returns the Interpreter's result.
 */
package com.brivario.diarylocker.keyguard.xml;

public class ScriptEngine {
    Parser mParser;
    Interpreter mInterpreter;

    public ScriptEngine() {
        mParser = new Parser();
        mInterpreter = new Interpreter(mParser);
    }

    public Object executeScript(String script) throws ExpressionException {
        mParser.setString(script);
        mParser.next();
        return mInterpreter.interpreteExpression();
    }
}
