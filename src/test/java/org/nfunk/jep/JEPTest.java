/*
 * Checks org.nfunk.jep.JEP's error handling: a parse and evaluation with a declared variable, then
 * a syntax error that makes getValue return NaN; and an undeclared name that parses only once this
 * is allowed, whose evaluation error stays set through later getValue calls until a new parse
 * clears it.
 */
package org.nfunk.jep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JEPTest {

    @Test
    public void parsesAnExpressionWithAVariableAndReportsASyntaxError() throws Exception {
        JEP jep = new JEP();
        jep.addVariable("x", 3.0);
        assertNotNull(jep.parseExpression("2*x+1"));
        assertFalse(jep.hasError());
        assertEquals(7.0, jep.getValue(), 0.0);

        assertNull(jep.parseExpression("2*(x"));
        assertTrue(jep.hasError());
        assertNotNull(jep.getErrorInfo());
        assertTrue(Double.isNaN(jep.getValue()));
    }

    @Test
    public void evaluationErrorsStayUntilTheNextParse() throws Exception {
        JEP jep = new JEP();
        assertNull(jep.parseExpression("y+1"));
        assertTrue(jep.hasError());

        jep.setAllowUndeclared(true);
        assertNotNull(jep.parseExpression("y+1"));
        assertFalse(jep.hasError());
        assertTrue(Double.isNaN(jep.getValue()));
        assertTrue(jep.getErrorInfo().startsWith("Error during evaluation: "));

        jep.addVariable("y", 1.0);
        assertEquals(2.0, jep.getValue(), 0.0);
        // hasError stays true even though getValue now succeeds, because only a new parse resets
        // the error.
        assertTrue(jep.hasError());

        jep.parseExpression("y+2");
        assertFalse(jep.hasError());
        assertEquals(3.0, jep.getValue(), 0.0);
    }
}
