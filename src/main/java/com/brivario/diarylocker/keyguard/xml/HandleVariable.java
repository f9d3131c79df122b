package com.brivario.diarylocker.keyguard.xml;

import com.brivario.diarylocker.keyguard.MobileState;

import java.util.Calendar;

/**
 * Replaces the first #variable of a script with its current value from MobileState (or the clock)
 * and reports the variable's VarType bit, so the caller knows which updates the script follows.
 * Names: screenwidth, screenheight (dp); hour, minute, second, year, month, day, week; call, sms,
 * batterylevel, batterystate, themepreview; and labelled states such as "unlock.state" or
 * "unlock.move_x". A negative value is put in brackets, so "1+#x" stays a valid expression.
 */
public class HandleVariable {

    public static ScriptAndType handleVirables(String script) throws ExpressionException {
        int start = script.indexOf('#');
        int end = start + 1;
        while (end < script.length() && isNameChar(script.charAt(end))) {
            end++;
        }
        String name = script.substring(start + 1, end);
        ScriptAndType result = new ScriptAndType();
        int value = valueOf(name, result);
        String text = value < 0 ? "(" + value + ")" : String.valueOf(value);
        result.mScript = script.substring(0, start) + text + script.substring(end);
        return result;
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.';
    }

    private static int valueOf(String name, ScriptAndType result) throws ExpressionException {
        Calendar now = Calendar.getInstance();
        switch (name) {
            case "screenwidth":
                result.mType = VarType.SCREEN;
                return MobileState.sWidth;
            case "screenheight":
                result.mType = VarType.SCREEN;
                return MobileState.sHeight;
            case "hour":
                result.mType = VarType.TIME;
                return now.get(Calendar.HOUR_OF_DAY);
            case "minute":
                result.mType = VarType.TIME;
                return now.get(Calendar.MINUTE);
            case "second":
                result.mType = VarType.TIME;
                return now.get(Calendar.SECOND);
            case "year":
                result.mType = VarType.TIME;
                return now.get(Calendar.YEAR);
            case "month":
                result.mType = VarType.TIME;
                return now.get(Calendar.MONTH) + 1;
            case "day":
                result.mType = VarType.TIME;
                return now.get(Calendar.DAY_OF_MONTH);
            case "week":
                result.mType = VarType.TIME;
                return now.get(Calendar.DAY_OF_WEEK);
            case "call":
                result.mType = VarType.CALL;
                return MobileState.sMissCount;
            case "sms":
                result.mType = VarType.SMS;
                return MobileState.sUnreadCount;
            case "batterylevel":
                result.mType = VarType.BATTERY_LEVEL;
                return MobileState.sBatteryLevel;
            case "batterystate":
                result.mType = VarType.BATTERY_STATE;
                return MobileState.sBatteryStateXML;
            case "themepreview":
                result.mType = VarType.THEMEPREVIEW;
                return MobileState.sThemePreviewId;
            default:
                break;
        }
        Integer labelValue = MobileState.getLabelValue(name);
        if (labelValue == null) {
            throw new ExpressionException(ExpressionException.ERROR_TYPE_VAR, "未定义的变量 -----> #" + name);
        }
        if (name.endsWith(".state")) {
            result.mType = VarType.UNLOCK_STATE;
        } else if (name.contains(".up_")) {
            result.mType = VarType.TOUCH_UP;
        } else {
            result.mType = VarType.TOUCH;
        }
        return labelValue;
    }
}
