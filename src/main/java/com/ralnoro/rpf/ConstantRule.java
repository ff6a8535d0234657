package com.ralnoro.rpf;

import com.ralnoro.rpf.data.DataVectorInterface;

import java.util.Collections;
import java.util.Set;

/**
 * A rule which always returns either true or false. This can be used for
 * 'Otherwise' clauses.
 */
public class ConstantRule extends AbstractRule {
    private boolean _result;

    public ConstantRule(boolean result) {
        _result = result;
    }

    /**
     * The data vector is ignored and may be null.
     */
    protected boolean evaluate(DataVectorInterface pdv) {
        return _result;
    }

    /**
     * The empty set is immutable.
     */
    public Set extractVariables() {
        return Collections.EMPTY_SET;
    }
}
