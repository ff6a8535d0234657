/*
 * Declares what every rule offers: execute, which evaluates against a data vector and reports
 * whether it fired, and extractVariables, which returns the variables the rule reads.
 */
package com.ralnoro.rpf;

import com.ralnoro.rpf.data.DataVectorInterface;
import com.ralnoro.rpf.data.IncompatibleTypeException;
import com.ralnoro.rpf.data.VariableNotFoundException;
import com.ralnoro.rpf.expr.EvaluateException;

import java.util.Set;

/**
 * The common methods for the classes used as rules.
 */
public interface RuleInterface {
    public boolean execute(DataVectorInterface pdv) throws VariableNotFoundException, IncompatibleTypeException, EvaluateException;
    public Set extractVariables() throws EvaluateException;
}
