/*
 * Exercises the theme expression language through KeyguardUtil and ScriptEngine: arithmetic with
 * variables and functions, operator precedence and grouping, and rejection of malformed scripts
 * with ExpressionException. A separate test checks that AnimationData multiplies positions by
 * MobileState.sDensity but leaves alpha and degree alone. The static MobileState fields are set
 * first because they supply the #batterylevel and #call values.
 */
package com.brivario.diarylocker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivario.diarylocker.keyguard.xml.ExpressionException;
import com.brivario.diarylocker.keyguard.xml.ScriptEngine;
import com.brivario.diarylocker.keyguard.xml.ValueAndType;
import com.brivario.diarylocker.keyguard.xml.VarType;
import com.brivario.diarylocker.utils.KeyguardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The theme expressions, as ThemeSkin and AnimationData evaluate them. */
@RunWith(RobolectricTestRunner.class)
public class ThemeExpressionTest {

    @Test
    public void variablesFunctionsAndOperatorsEvaluate() throws Exception {
        MobileState.sBatteryLevel = 40;
        MobileState.sMissCount = 3;
        // With level 40 and 3 missed calls: 40/4 = 10, max(2, 3) * 2 = 6 and abs(-1) = 1, so 10 +
        // 6 - 1 = 15. The type ORs the flags of both variables used.
        ValueAndType result = KeyguardUtil.getValueAndType("#batterylevel/4 + max(2, #call) * 2 - abs(-1)");
        assertEquals(15, result.value);
        assertEquals(VarType.BATTERY_LEVEL | VarType.CALL, result.type);
        KeyguardUtil.checkScriptValid("len('abc') + 7 % 4");
    }

    @Test
    public void operatorsBindByPrecedence() throws Exception {
        assertEquals(25, KeyguardUtil.getValueAndType("1+2*3*4").value);
        // 2*3 = 6 and 6/4 = 1 in integer division, plus 1 gives 3. Then 8-2-1 = 5 only if
        // subtraction groups from the left.
        assertEquals(3, KeyguardUtil.getValueAndType("1+2*3/4").value);
        assertEquals(5, KeyguardUtil.getValueAndType("8-2-1").value);
        assertEquals(2, KeyguardUtil.getValueAndType("(1+3)/2").value);
        ScriptEngine engine = new ScriptEngine();
        assertEquals(Boolean.TRUE, engine.executeScript("1 gt 2 and 1 lt 2 or 2 == 2"));
        // Both scripts are true only if and binds tighter than or; grouping the or first would
        // make this one false.
        assertEquals(Boolean.TRUE, engine.executeScript("1 == 1 or 1 == 2 and 1 == 1 and 1 == 2"));
        assertEquals(Boolean.TRUE, engine.executeScript("7 % 4 == 3"));
        // + on two quoted strings concatenates them.
        assertEquals("ab", engine.executeScript("'a' + 'b'"));
    }

    @Test
    public void onlyPositionsAndSizesScaleWithTheScreenDensity() throws Exception {
        MobileState.sDensity = 2f;
        AnimationData data = new AnimationData();
        data.pos.strX = "10";
        data.strAlpha = "128";
        data.strDegree = "90";
        // Each listed update type is applied once. Afterwards strX 10 times density 2 gives x 20,
        // while alpha and degree keep their values.
        for (int type : new int[]{1, 3, 5}) {
            data.onUpdateInfo(type);
        }
        assertEquals(20, data.pos.x);
        assertEquals(128, data.mAlpha);
        assertEquals(90, data.degree);
        assertEquals(90, data.getDegree());
    }

    @Test
    public void malformedExpressionsAreRejected() {
        // Each script must throw ExpressionException. The empty catch is the passing path, and
        // fail marks any script that was accepted.
        for (String script : new String[]{"1+", "1 * * 2", "#nosuchvar + 1", "'open", "2 gt 1.5", "1 ? 2"}) {
            try {
                KeyguardUtil.checkScriptValid(script);
                fail("accepted: " + script);
            } catch (ExpressionException expected) {
            }
        }
    }
}
