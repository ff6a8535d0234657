package com.ralnoro.rpf.expr;

import com.ralnoro.rpf.data.DataVectorInterface;
import com.ralnoro.rpf.data.IncompatibleTypeException;
import com.ralnoro.rpf.data.VariableNotFoundException;

import java.util.Set;

/**
 * A compiled boolean expression over named variables.
 */
public interface ExpressionInterface {
    public boolean evaluate(DataVectorInterface pdv) throws VariableNotFoundException, IncompatibleTypeException, EvaluateException;

    /**
     * Returns a new set of the variable names the expression holds, each once.
     */
    public Set extractVariables() throws EvaluateException;
}
