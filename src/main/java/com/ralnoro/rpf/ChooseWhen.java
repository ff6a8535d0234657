package com.ralnoro.rpf;

import com.ralnoro.rpf.data.DataVectorInterface;
import com.ralnoro.rpf.data.IncompatibleTypeException;
import com.ralnoro.rpf.data.VariableNotFoundException;
import com.ralnoro.rpf.expr.EvaluateException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A sequence of when rules (with one optional otherwise). Works like a
 * case statement in that evaluation is in order and it terminates at the
 * first when that executes. An otherwise is like a when true and is only
 * executed if none of the when rules executed.
 *
 * <p>
 * <b>Note:</b>
 * execute returns true if one of the when rules executes or, failing that,
 * if an otherwise has been set.
 * </p>
 *
 * @see ConstantRule
 */
public class ChooseWhen implements RuleInterface {
    /**
     * When rules are tried in the order they were added.
     */
    private List _whenList = new ArrayList();

    /**
     * Otherwise uses a constant rule; it never executes until setOtherWise
     * has been called.
     */
    private ConstantRule _otherWise = new ConstantRule(false);

    public void addRule(RuleInterface pr) {
        _whenList.add(pr);
    }

    /**
     * Replaces any earlier otherwise entirely. Every target gets the whole action array.
     */
    public void setOtherWise(TargetInterface[] target, ActionInterface[] action) {
        _otherWise = new ConstantRule(true);
        for (int x = 0; x < target.length; x++) {
            _otherWise.add(target[x], action);
        }
    }

    /**
     * The ConstantRule ignores the data vector, so null is passed.
     */
    private boolean executeOtherWise() throws VariableNotFoundException, IncompatibleTypeException, EvaluateException {
        return _otherWise.execute(null);
    }

    /**
     * Before setOtherWise is called, the otherwise is false and execute returns false when no when
     * fires.
     */
    public boolean execute(DataVectorInterface pdv) throws VariableNotFoundException, IncompatibleTypeException, EvaluateException {
        boolean rc = executeWhens(pdv);
        if (rc == false) {
            rc = executeOtherWise();
        }
        return rc;
    }

    private boolean executeWhens(DataVectorInterface pdv) throws VariableNotFoundException, IncompatibleTypeException, EvaluateException {
        boolean executed = false;
        Iterator iter = _whenList.iterator();

        //While no when has executed and there is a rule to check,
        // check the next rule.
        while ((!executed) && (iter.hasNext())) {
            RuleInterface r = (RuleInterface) iter.next();
            executed = r.execute(pdv);
        }
        return executed;
    }

    /**
     * The otherwise is constant and adds no variables. The set merges names shared by several
     * rules.
     */
    public Set extractVariables() throws EvaluateException {
        Set vars = new HashSet();
        Iterator i = _whenList.iterator();
        while (i.hasNext()) {
            RuleInterface rule = (RuleInterface) i.next();
            vars.addAll(rule.extractVariables());
        }
        return vars;
    }
}
