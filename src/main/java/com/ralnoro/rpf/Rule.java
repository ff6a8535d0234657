package com.ralnoro.rpf;

import com.ralnoro.rpf.data.DataVectorInterface;
import com.ralnoro.rpf.data.IncompatibleTypeException;
import com.ralnoro.rpf.data.VariableNotFoundException;
import com.ralnoro.rpf.exception.ParseException;
import com.ralnoro.rpf.expr.EvaluateException;
import com.ralnoro.rpf.expr.Expression;
import com.ralnoro.rpf.expr.ExpressionInterface;

import java.util.Set;

/**
 * The base rule object in the Rules Programming Framework. A Rule expects
 * an expression passed into the constructor. When the Rule is executed,
 * if the expression evaluates to true, then the list of Target and Actions
 * that have been registered are executed.
 *
 * <p>
 * The rule maintains a mapping of Targets to Actions.
 * Therefore equal Actions will only be executed once against
 * a target regardless of how many duplicate actions have been added. When
 * the rule evaluates to true and the registered actions for a target are
 * run against that Target, they are run in the order they were added
 * through the add method.
 * </p>
 *
 * @see ActionInterface
 * @see TargetInterface
 * @see Expression
 * @see ParseException
 */
public class Rule extends AbstractRule {
    private ExpressionInterface _expression = null;

    /**
     * Compiling here makes syntax errors surface at construction rather than on each execute.
     */
    public Rule(String expression) throws ParseException {
        _expression = Expression.compile(expression);
    }

    /**
     * Takes an already compiled expression and skips parsing.
     */
    public Rule(ExpressionInterface expr) {
        _expression = expr;
    }

    /**
     * Exceptions from the expression propagate, and no actions run.
     */
    protected boolean evaluate(DataVectorInterface pdv) throws VariableNotFoundException, IncompatibleTypeException, EvaluateException {
        return _expression.evaluate(pdv);
    }

    /**
     * The rule's variables are exactly those of its expression.
     */
    public Set extractVariables() throws EvaluateException {
        return _expression.extractVariables();
    }
}
