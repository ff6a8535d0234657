/*
 * Holds the targets and actions shared by rules and runs them when the subclass's evaluate returns
 * true. Each add call registers the target through addTarget, merges the actions into an
 * insertion-ordered set and rebuilds that target's cached array. execute walks the cached target
 * array in registration order and applies each target's cached actions in turn.
 */
package com.ralnoro.rpf;

import com.ralnoro.rpf.data.DataVectorInterface;
import com.ralnoro.rpf.data.IncompatibleTypeException;
import com.ralnoro.rpf.data.VariableNotFoundException;
import com.ralnoro.rpf.expr.EvaluateException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

abstract class AbstractRule implements RuleInterface {
    /**
     * Maps each target to its action set, which keeps equal actions once, in the order first
     * added.
     */
    private Map _targetsToActionSets = new HashMap();

    /**
     * Cache so we don't have to rebuild arrays every time execute() is run.
     */
    private Map _targetsToActionArrays = new HashMap();

    /**
     * Cache so we don't have to rebuild array every time execute() is run.
     */
    private TargetInterface[] _targets = EMPTY_TARGET_ARRAY;

    private static final TargetInterface[] EMPTY_TARGET_ARRAY = new TargetInterface[0];

    /**
     * Decides whether execute runs the registered actions; an exception here propagates before any
     * action runs.
     */
    protected abstract boolean evaluate(DataVectorInterface pdv) throws VariableNotFoundException, IncompatibleTypeException, EvaluateException;

    public abstract Set extractVariables() throws EvaluateException;

    public void add(TargetInterface target, ActionInterface action) {
        assert (target != null) : "Tried to add null as a target.";
        assert (action != null) : "Tried to add null as an action.";
        LinkedHashSet actions = addTarget(target);
        // A duplicate action leaves the set unchanged, so the cached array is still current:
        // add(t, a), add(t, b), add(t, a) leaves [a, b].
        if (actions.add(action) == false)
            return;
        ActionInterface[] actionArray = new ActionInterface[actions.size()];
        int x = 0;
        Iterator iter = actions.iterator();
        while (iter.hasNext()) {
            actionArray[x] = (ActionInterface) iter.next();
            x++;
        }
        _targetsToActionArrays.put(target, actionArray);
    }

    /**
     * Returns whether the condition held, even when no targets are registered.
     */
    public boolean execute(DataVectorInterface pdv) throws VariableNotFoundException, IncompatibleTypeException, EvaluateException {
        boolean executed = false;
        if (evaluate(pdv)) {
            executed = true;
            for (int t=0; t < _targets.length; t++) {
                TargetInterface target = _targets[t];
                ActionInterface[] actions = getActionsForTarget(target);
                for (int a=0; a < actions.length; a++) {
                    target.execute(actions[a]);
                }
            }
        }
        return executed;
    }

    private LinkedHashSet addTarget(TargetInterface target) {
        LinkedHashSet set;
        if (_targetsToActionSets.containsKey(target) == false) {
            set = new LinkedHashSet();
            _targetsToActionSets.put(target, set);
            // Seeding an empty array keeps getActionsForTarget from returning null for a target
            // added with no actions, as with add(t, new ActionInterface[0]).
            _targetsToActionArrays.put(target, new ActionInterface[0]);
            int length = (_targets == null) ? 0 : _targets.length;
            // Grows the array by one and copies the old entries, so targets keep their
            // first-registration order.
            TargetInterface[] newTargets = new TargetInterface[length + 1];
            for (int x = 0; x < length; x++) {
                newTargets[x] = _targets[x];
            }
            newTargets[length] = target;
            _targets = newTargets;
        }
        else {
            set = (LinkedHashSet) _targetsToActionSets.get(target);
        }
        return set;
    }

    public void add(TargetInterface target, ActionInterface[] actions) {
        LinkedHashSet actionSet = addTarget(target);
        boolean addedNewOne = false;
        for (int i=0; i < actions.length; i++) {
            if (actionSet.add(actions[i])) {
                addedNewOne = true;
            }
        }
        // The cached array is rebuilt only when at least one action was new.
        if (addedNewOne == false)
            return;
        ActionInterface[] actionArray = new ActionInterface[actionSet.size()];
        int x = 0;
        Iterator iter = actionSet.iterator();
        while (iter.hasNext()) {
            actionArray[x] = (ActionInterface) iter.next();
            x++;
        }
        _targetsToActionArrays.put(target, actionArray);
    }

    private ActionInterface[] getActionsForTarget(TargetInterface target) {
        return (ActionInterface[]) _targetsToActionArrays.get(target);

    }

    public TargetInterface[] getTargets() {
        // Returns a copy, so callers cannot alter the array that execute iterates.
        TargetInterface[] newT = new TargetInterface[_targets.length];
        System.arraycopy(_targets, 0, newT, 0, _targets.length);
        return newT;
    }
}
