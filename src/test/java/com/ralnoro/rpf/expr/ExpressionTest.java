/*
 * Tests Expression.compile and evaluate against one fixed data vector: boolean results, parse
 * messages giving what was expected and a 1-based character position, missing variables, type
 * errors, non-boolean results and variable extraction.
 */
package com.ralnoro.rpf.expr;

import com.ralnoro.rpf.data.DataVectorInterface;
import com.ralnoro.rpf.data.IncompatibleTypeException;
import com.ralnoro.rpf.data.VariableNotFoundException;
import com.ralnoro.rpf.exception.ParseException;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;

import static com.ralnoro.rpf.RulesTest.vector;
import static org.junit.Assert.*;

public class ExpressionTest {
    /**
     * Integer 18 and Double 18.0 compare equal because compare reads both as BigDecimal; a Date is
     * not a Number, String or Boolean, so no comparison accepts it.
     */
    private static final DataVectorInterface DATA = vector("int", 18, "double", 18.0, "long", 7L, "name", "bob",
            "member", Boolean.TRUE, "date", new Date());

    private static boolean eval(String text) throws Exception {
        return Expression.compile(text).evaluate(DATA);
    }

    /**
     * Returns whatever eval throws; when eval succeeds, the AssertionError names the text so the
     * test fails.
     */
    private static Exception failure(String text) {
        try {
            eval(text);
        } catch (Exception e) {
            return e;
        }
        throw new AssertionError(text);
    }

    @Test
    public void valuesAndOperators() throws Exception {
        // "true or false and false" is true because and binds tighter; "not int == 19" is not (18
        // == 19); "bob" < "bod" since 'b' < 'd'; "true or missing" never reads missing.
        String[] isTrue = {"int == 18", "double == int", "int >= 18.0", "long < 7.5", "-3.5 < long", "int <= 18",
                "name < \"bod\"", "member == true", "member != false",
                "true or false and false", "not int == 19", "!(false) && member and true", "false || false or member",
                "true or missing", "(true or false) and not false"};
        for (int i = 0; i < isTrue.length; i++)
            assertTrue(isTrue[i], eval(isTrue[i]));
        String[] isFalse = {"int > 18", "double != 18", "name != 'bob'",
                "(true or false) and false", "not member", "member == false",
                "false and missing"};
        for (int i = 0; i < isFalse.length; i++)
            assertFalse(isFalse[i], eval(isFalse[i]));
    }

    @Test
    public void compileErrorsSayWhatWasExpectedAndWhere() {
        // Positions are the token's start index plus one: in "a # b" '#' is at index 2, giving
        // character 3, and in "a < b < c" the second '<' at index 6 is left over, giving character
        // 7.
        String[][] cases = {{"", "a value at character 1"}, {"a # b", "a value or operator, not '#' at character 3"},
                {"name == 'bob", "a string closed by ' at character 9"}, {"int >=", "a value at character 7"},
                {"(a or b", "')' at character 8"},
                {"a b", "the end of the expression at character 3"}, {"a < b < c", "the end of the expression at character 7"}};
        for (int i = 0; i < cases.length; i++) {
            Exception e = failure(cases[i][0]);
            assertTrue(e.getMessage(), e instanceof ParseException && e.getMessage().contains("Expected " + cases[i][1]));
        }
    }

    @Test
    public void missingVariableIsNamed() {
        // Member is true, so the and must read missing and fails naming it.
        Exception e = failure("member and missing");
        assertTrue(e instanceof VariableNotFoundException && e.getMessage().contains("missing"));
    }

    @Test
    public void incompatibleTypesAreRefused() {
        // "member < true" fails because booleans take only == and !=; "member and int" reaches int
        // only because member is true.
        String[] cases = {"int == 'bob'", "member < true", "int and true", "member and int", "not name", "date == 1"};
        for (int i = 0; i < cases.length; i++)
            assertEquals(cases[i], IncompatibleTypeException.class, failure(cases[i]).getClass());
    }

    @Test
    public void expressionWithoutTruthValueFails() {
        // Both evaluate to a number rather than a Boolean, which Expression.evaluate rejects with
        // EvaluateException.
        assertTrue(failure("int") instanceof EvaluateException);
        assertTrue(failure("42") instanceof EvaluateException);
    }

    @Test
    public void extractVariablesNamesEachOnce() throws Exception {
        // Extraction walks the whole tree despite the leading false, lists a once, and takes names
        // with dots or a leading underscore.
        assertEquals(new HashSet(Arrays.asList("a", "b.c", "_d")),
                Expression.compile("false and (a > 1 or b.c == a) and not _d").extractVariables());
    }
}
