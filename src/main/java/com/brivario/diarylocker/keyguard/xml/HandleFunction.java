/*
 * Evaluates one built-in function call (abs, min, max, len or digit) inside an expression string
 * and returns the string with that call's text replaced by its result. handleFunction tests the
 * whole command against each pattern in a fixed order and passes it to the first matching replace
 * method. That method locates the call with indexOf, splits two arguments at a comma with getMid,
 * finds the closing bracket with getEnd, and evaluates the argument text through one shared
 * ScriptEngine. Only one kind of function is replaced per call.
 */
package com.brivario.diarylocker.keyguard.xml;

public class HandleFunction {
    
    private static final String ABS_FUNC_HEAD = "abs(";
    private static final String MIN_FUNC_HEAD = "min(";
    private static final String MAX_FUNC_HEAD = "max(";
    private static final String LEN_FUNC_HEAD = "len(";
    private static final String DIGIT_FUNC_HEAD = "digit(";
    
    /**
     * 处理函数中出现正则的匹配模式
     * abs(x),求x的绝对值
     */
    private static final String ABS_PATTERN =".*abs\\(.+\\).*";
    /**
     * 处理函数中出现正则的匹配模式
     * min(x, y),求x与y的最小值
     */
    private static final String MIN_PATTERN =".*min\\(.+,.+\\).*";
    
    /**
     * 处理函数中出现正则的匹配模式
     * max(x, y) ,求x与y的最大值
     */
    private static final String MAX_PATTERN =".*max\\(.+,.+\\).*";
    
    /**
     * 处理函数中出现正则的匹配模式
     * len(x),求x的长度
     */
    private static final String LEN_PATTERN =".*len\\(.+\\).*";
    
    /**
     * 处理函数中出现正则的匹配模式
     * digit(x, a),返回x所对应的string的第a位，(1,2,3,…)
     */
    private static final String DIGIT_PATTERN =".*digit\\(.+,.+\\).*";
    
    /**
     * Created on the first handleFunction call and reused by every later one; being static, it is
     * shared by all callers.
     */
    private static ScriptEngine sScriptEngine = null;
    
    public static String handleFunction(String command)throws ExpressionException{
        if (sScriptEngine == null) {
            sScriptEngine = new ScriptEngine();
        }
        // The order of these tests decides which function is handled when several appear: for
        // "max(1,2)+abs(-4)" abs is replaced and max is left for a later call.
        if(command.matches(ABS_PATTERN)){
            //含有abs()函数
            return replaceAbsResult(command,sScriptEngine);
        }
        if(command.matches(MIN_PATTERN)){
            //min(x, y),求x与y的最小值
            return replaceMinResult(command,sScriptEngine);
        }
        if(command.matches(MAX_PATTERN)){
            //max(x, y) ,求x与y的最大值
            return replaceMaxResult(command,sScriptEngine);
        }
        if(command.matches(LEN_PATTERN)){
            //len(x),求x的长度
            return replaceLenResult(command,sScriptEngine);
        }
        if(command.matches(DIGIT_PATTERN)){
            //digit(x, a),返回x所对应的string的第a位，(1,2,3,…)
            return replaceDigitResult(command,sScriptEngine);
        }
        // Reached when no pattern matches, for instance when the command holds no function call at
        // all.
        throw new ExpressionException(ExpressionException.ERROR_TYPE_FUNC, "函数解析错误：未定义 -----> "+command);
    }
    
    /**
     * 把abs(x)用结果替换
     * @param command 传入的指令字符组
     * @return 替换后的指令
     */
    private static String replaceAbsResult(String command,ScriptEngine session) throws ExpressionException {
        // Only the first "abs(" is located; for "abs(-3)+1" the start is 0, the end is 6 and the
        // argument is "-3", and if the engine yields -3 the result is "3+1".
        int absStart = command.indexOf(ABS_FUNC_HEAD);
        int absEnd = getEnd(command, absStart + ABS_FUNC_HEAD.length());
        String strBetweenBrackets = command.substring(absStart + ABS_FUNC_HEAD.length(), absEnd).trim();
        
        int result = getValue(session, strBetweenBrackets);
        int absResult = Math.abs(result);
        
        // String.replace swaps every occurrence of the same call text, so "abs(-3)*abs(-3)"
        // becomes "3*3" in one pass, while a different abs call such as abs(-2) stays for a later
        // call.
        return command.replace(command.substring(absStart, absEnd+1), String.valueOf(absResult));
        
    }
    
    /**
     * 把min(x ,y)用结果替换
     * @param session 脚本引擎
     * @param command 传入的指令字符组
     * @return 替换后的指令
     */
    private static String replaceMinResult(String command,ScriptEngine session) throws ExpressionException{
        int minStart = command.indexOf(MIN_FUNC_HEAD);
        // The closing bracket is searched for from just past the comma; for "min(3,5)" the start
        // is 0, mid 5 and end 7, x is "3" and y is "5", giving "3" when both evaluate to integers.
        int minMid = getMid(command, minStart+MIN_FUNC_HEAD.length());
        int minEnd = getEnd(command, minMid+1);
        String x = command.substring(minStart+MIN_FUNC_HEAD.length(), minMid).trim();
        String y = command.substring(minMid+1, minEnd).trim();
        
        int x_result = getValue(session, x);
        int y_result = getValue(session, y);
        
        int minResult = Math.min(x_result, y_result);
        
        return command.replace(command.substring(minStart, minEnd+1), String.valueOf(minResult));
    }
    
    /**
     * 把max(x ,y)用结果替换
     * @param session 脚本引擎
     * @param command 传入的指令字符组
     * @return 替换后的指令
     */
    private static String replaceMaxResult(String command,ScriptEngine session) throws ExpressionException{
        int maxStart = command.indexOf(MAX_FUNC_HEAD);
        int maxMid = getMid(command, maxStart+MAX_FUNC_HEAD.length());
        // Splits the arguments the same way as min; if the engine gives Float 2.4 for
        // "max(2.4,1)", getValue rounds it to 2 before comparing, so the call becomes "2".
        int maxEnd = getEnd(command, maxMid+1);
        String x = command.substring(maxStart+MAX_FUNC_HEAD.length(), maxMid).trim();
        String y = command.substring(maxMid+1, maxEnd).trim();
        
        int x_result = getValue(session, x);
        int y_result = getValue(session, y);
        
        int maxResult = Math.max(x_result, y_result);
        
        return command.replace(command.substring(maxStart, maxEnd+1), String.valueOf(maxResult));
    }
    
    /**
     * 把len(x)用结果替换
     * @param session 脚本引擎
     * @param command 传入的指令字符组
     * @return 替换后的指令
     */
    private static String replaceLenResult(String command,ScriptEngine session) throws ExpressionException {
        int lenStart = command.indexOf(LEN_FUNC_HEAD);
        int lenEnd = getEnd(command, lenStart + LEN_FUNC_HEAD.length());
        
        String str = command.substring(lenStart + LEN_FUNC_HEAD.length(), lenEnd).trim();
        
        // len measures the text of the raw engine result rather than an int: an Integer 1234 gives
        // 4, and a Float prints with a decimal point, so 12.0 also gives 4.
        Object result = session.executeScript(str);
        int length = result.toString().length(); 
        return command.replace(command.substring(lenStart, lenEnd+1), String.valueOf(length));
        
    }
    
    /**
     * 把digit(x, a)用结果替换
     * @param session 脚本引擎
     * @param command 传入的指令字符组
     * @return 替换后的指令
     */
    private static String replaceDigitResult(String command, ScriptEngine session) throws ExpressionException{
        int digitStart = command.indexOf(DIGIT_FUNC_HEAD);
        int digitMid = getMid(command, digitStart+DIGIT_FUNC_HEAD.length());
        int digitEnd = getEnd(command, digitMid+1);
        
        String x = command.substring(digitStart+DIGIT_FUNC_HEAD.length(), digitMid).trim();
        String digitStr = command.substring(digitMid+1, digitEnd).trim();
        
        Object o = session.executeScript(x);
        String str_x = o.toString();
        int int_DigitStr = getValue(session, digitStr);
        
        // Positions count from 1: if x evaluates to "2048" and a to 3, substring(2, 3) yields "4";
        // an a of 0 or one past the length makes substring throw StringIndexOutOfBoundsException.
        String digit = str_x.substring(int_DigitStr-1, int_DigitStr);
        
        return command.replace(command.substring(digitStart, digitEnd+1), digit);
    }
    
    /**
     * Converts the engine result to int: an Integer is used as is, a Float is rounded by
     * Math.round (2.5 gives 3, -2.5 gives -2), and any other type, or null, gives 0.
     */
    private static int getValue(ScriptEngine session, String str) throws ExpressionException {
        Object result = session.executeScript(str);

        int value = 0;

        if (result instanceof Integer)
            value = (Integer) result;
        else if (result instanceof Float) {
            value = Math.round((Float) result);
        }
        return value;
    }
    
    
    /**
     * Returns the index of the first comma at or after curr, which callers take as the separator
     * between the two arguments; for "min(3,5)" with curr 4 that is 5.
     */
    private static int getMid(String command,int curr) {
        int comma = command.indexOf(",", curr);
        String instr = command.substring(curr+1,comma);
        while(instr.contains("(") && instr.contains(",")){
            curr = comma + 1;
            comma = command.indexOf(",", curr);
            instr = command.substring(curr+1,comma);
        }
        return comma;
    }
    
    /**
     * Finds the ")" that closes a call whose argument starts at index. While the text before a ")"
     * holds more "(" than ")", that ")" counts as inner and the search moves on: "abs(len(ab))"
     * from 4 gives 11.
     */
    private static int getEnd(String command, int index) {
        // If no further ")" exists, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException rather than ExpressionException.
        int right = command.indexOf(")", index);
        String str = command.substring(index, right);
        while (str.replace(")", "").length() > str.replace("(", "").length()) {
            right = command.indexOf(")", right + 1);
            str = command.substring(index, right);
        }
        
        return right;
    }
    
}
