package com.ralnoro.rpf.expr;

import com.ralnoro.rpf.data.DataVectorInterface;
import com.ralnoro.rpf.data.IncompatibleTypeException;
import com.ralnoro.rpf.data.VariableNotFoundException;

import java.math.BigDecimal;
import java.util.Set;

/**
 * A node of a compiled expression's tree, which evaluates itself to a Number, String or Boolean.
 */
abstract class Node {
    abstract Object evaluate(DataVectorInterface pdv) throws VariableNotFoundException, IncompatibleTypeException, EvaluateException;

    /**
     * Adds the names of the variables below this node.
     */
    abstract void addVariables(Set vars);

    /**
     * A number (as BigDecimal), string or boolean written in the expression, or, when variable, a
     * name read from the data vector.
     */
    static class Value extends Node {
        private Object _value;
        private boolean _variable;

        Value(Object value, boolean variable) {
            _value = value;
            _variable = variable;
        }

        Object evaluate(DataVectorInterface pdv) throws VariableNotFoundException {
            if (_variable == false)
                return _value;
            Object value = pdv.getValue((String) _value);
            if (value == null)
                throw new VariableNotFoundException("Variable not found: " + _value);
            return value;
        }

        void addVariables(Set vars) {
            if (_variable)
                vars.add(_value);
        }
    }

    /**
     * not (with no right operand), and, or, or a comparison. and and or evaluate the right operand
     * only when the left does not decide.
     */
    static class Operator extends Node {
        private String _operator;
        private Node _left;
        private Node _right;

        Operator(String operator, Node left, Node right) {
            _operator = operator;
            _left = left;
            _right = right;
        }

        Object evaluate(DataVectorInterface pdv) throws VariableNotFoundException, IncompatibleTypeException, EvaluateException {
            Object left = _left.evaluate(pdv);
            if (_right == null)
                return Boolean.valueOf(toBoolean(left) == false);
            if (_operator.equals("and") || _operator.equals("or")) {
                boolean decider = _operator.equals("or");
                if (toBoolean(left) == decider)
                    return Boolean.valueOf(decider);
                return Boolean.valueOf(toBoolean(_right.evaluate(pdv)));
            }
            return Boolean.valueOf(compare(left, _right.evaluate(pdv)));
        }

        private boolean toBoolean(Object value) throws IncompatibleTypeException {
            if (value instanceof Boolean == false)
                throw new IncompatibleTypeException("Operator " + _operator + " cannot take " + value);
            return ((Boolean) value).booleanValue();
        }

        /**
         * Numbers compare by value, strings by compareTo, booleans only for equality.
         */
        private boolean compare(Object left, Object right) throws IncompatibleTypeException {
            int order;
            if (left instanceof Number && right instanceof Number)
                order = new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()));
            else if (left instanceof String && right instanceof String)
                order = ((String) left).compareTo((String) right);
            else if (left instanceof Boolean && right instanceof Boolean && (_operator.equals("==") || _operator.equals("!=")))
                order = left.equals(right) ? 0 : 1;
            else
                throw new IncompatibleTypeException("Operator " + _operator + " cannot compare " + left + " and " + right);
            switch (_operator.charAt(0)) {
                case '=':
                    return order == 0;
                case '!':
                    return order != 0;
                case '<':
                    return _operator.length() == 1 ? order < 0 : order <= 0;
                default:
                    return _operator.length() == 1 ? order > 0 : order >= 0;
            }
        }

        void addVariables(Set vars) {
            _left.addVariables(vars);
            if (_right != null)
                _right.addVariables(vars);
        }
    }
}
