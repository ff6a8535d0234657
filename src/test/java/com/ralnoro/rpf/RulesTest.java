/*
 * Tests Rule, ConstantRule and ChooseWhen through targets that append "target:action" to a shared
 * log, checking what ran, in which order, and what execute returned. The vector helper builds a
 * DataVectorInterface from alternating names and values, and ExpressionTest reuses it.
 */
package com.ralnoro.rpf;

import com.ralnoro.rpf.data.DataVectorInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

public class RulesTest {
    /**
     * With age 20 and country NL the left side is true and or stops there; with age 15 it is
     * (false) or not member, which is false when member is true.
     */
    private static final String ADULT_NL_OR_GUEST = "(age >= 18 and country == 'NL') or not member";

    enum Act implements ActionInterface { A, B, C, OTHER }

    /**
     * JUnit 4 makes a new instance for each test method, so every test starts with an empty log.
     */
    private List _log = new ArrayList();

    /**
     * Each call returns a new lambda, so two calls with one name are two distinct targets; the
     * first test reuses one target object to check merging.
     */
    private TargetInterface target(String name) {
        return action -> _log.add(name + ":" + action);
    }

    /**
     * Absent names read as null through map::get; values are Integer, Long or Double, which Node
     * compares by converting their text to BigDecimal.
     */
    public static DataVectorInterface vector(Object... pairs) {
        Map map = new HashMap();
        for (int i = 0; i < pairs.length; i += 2)
            map.put(pairs[i], pairs[i + 1]);
        return map::get;
    }

    @Test
    public void ruleRunsTargetsAndActionsInAddedOrderWithEqualActionsOnce() throws Exception {
        Rule rule = new Rule(ADULT_NL_OR_GUEST);
        TargetInterface first = target("first");
        rule.add(first, Act.A);
        rule.add(target("second"), Act.B);
        // The test expects repeated A to be kept once and C to run after A, with first's actions
        // before second's because first was added first.
        rule.add(first, new ActionInterface[] {Act.C, Act.A});
        rule.add(first, Act.A);
        assertTrue(rule.execute(vector("age", 20, "country", "NL", "member", true)));
        assertEquals(Arrays.asList("first:A", "first:C", "second:B"), _log);
    }

    @Test
    public void ruleThatIsFalseRunsNothing() throws Exception {
        Rule rule = new Rule(ADULT_NL_OR_GUEST);
        rule.add(target("t"), Act.A);
        // Age 15 makes the and false, and member true makes not member false, so the rule does not
        // fire.
        assertFalse(rule.execute(vector("age", 15, "country", "NL", "member", true)));
        assertTrue(_log.isEmpty());
    }

    @Test
    public void constantRuleIgnoresTheDataVector() throws Exception {
        ConstantRule yes = new ConstantRule(true);
        ConstantRule no = new ConstantRule(false);
        yes.add(target("yes"), Act.A);
        // An empty action array must run nothing, so no "none" entry is expected.
        yes.add(target("none"), new ActionInterface[0]);
        no.add(target("no"), Act.A);
        // A null data vector is passed because a constant rule's result does not depend on the
        // data.
        assertTrue(yes.execute(null));
        assertFalse(no.execute(null));
        assertEquals(Arrays.asList("yes:A"), _log);
    }

    @Test
    public void chooseWhenRunsTheFirstWhenThatFiresElseTheOtherwise() throws Exception {
        ChooseWhen choose = new ChooseWhen();
        String[] expressions = {"x > 2", "x > 1", "x > 0"};
        for (int i = 0; i < expressions.length; i++) {
            Rule when = new Rule(expressions[i]);
            // The i-th rule gets Act A, B or C, so the log shows which rule fired.
            when.add(target("when"), Act.values()[i]);
            choose.addRule(when);
        }
        // With x = 0 no rule fires and no otherwise is set yet, so execute returns false.
        assertFalse(choose.execute(vector("x", 0)));
        assertTrue(_log.isEmpty());
        choose.setOtherWise(new TargetInterface[] {target("o1"), target("o2")}, new ActionInterface[] {Act.OTHER});
        // x = 2 fails "x > 2" and passes "x > 1", so only B runs even though "x > 0" would also
        // fire.
        assertTrue(choose.execute(vector("x", 2)));
        // The otherwise runs its one action on both its targets in order, and execute returns
        // true.
        assertTrue(choose.execute(vector("x", 0)));
        assertEquals(Arrays.asList("when:B", "o1:OTHER", "o2:OTHER"), _log);
    }

    @Test
    public void extractVariablesMergesTheRulesNames() throws Exception {
        Rule rule = new Rule(ADULT_NL_OR_GUEST);
        assertEquals(new HashSet(Arrays.asList("age", "country", "member")), rule.extractVariables());
        ChooseWhen choose = new ChooseWhen();
        choose.addRule(rule);
        choose.addRule(new Rule("member and score > 3"));
        // A constant rule adds no names, and member, named by two rules, appears once.
        choose.addRule(new ConstantRule(true));
        assertEquals(new HashSet(Arrays.asList("age", "country", "member", "score")), choose.extractVariables());
    }

    @Test
    public void getTargetsHandsOutACopy() throws Exception {
        ConstantRule rule = new ConstantRule(true);
        rule.add(target("t"), Act.A);
        // Overwriting a slot of the returned array must leave the rule's own target in place, so
        // "t:A" is still logged.
        rule.getTargets()[0] = target("other");
        rule.execute(null);
        assertEquals(Arrays.asList("t:A"), _log);
    }
}
