package com.ralnoro.rpf.expr;

import com.ralnoro.rpf.data.DataVectorInterface;
import com.ralnoro.rpf.data.IncompatibleTypeException;
import com.ralnoro.rpf.data.VariableNotFoundException;
import com.ralnoro.rpf.exception.ParseException;

import java.util.HashSet;
import java.util.Set;

/**
 * A compiled rule expression: the tree that Parser builds from the text, which must evaluate to
 * true or false.
 */
public class Expression implements ExpressionInterface {
    private String _text;
    private Node _root;

    private Expression(String text, Node root) {
        _text = text;
        _root = root;
    }

    /**
     * Parses the text; a syntax error throws ParseException saying what was expected and where.
     */
    public static Expression compile(String text) throws ParseException {
        return new Expression(text, new Parser(text).parse());
    }

    public boolean evaluate(DataVectorInterface pdv) throws VariableNotFoundException, IncompatibleTypeException, EvaluateException {
        Object value = _root.evaluate(pdv);
        if (value instanceof Boolean == false)
            throw new EvaluateException("Expression gives " + value + ", not true or false: " + _text);
        return ((Boolean) value).booleanValue();
    }

    /**
     * Holds every variable named, whether or not evaluation reaches it.
     */
    public Set extractVariables() {
        Set vars = new HashSet();
        _root.addVariables(vars);
        return vars;
    }
}
