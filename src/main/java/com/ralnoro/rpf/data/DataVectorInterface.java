package com.ralnoro.rpf.data;

/**
 * The named variables a rule is executed against; the library's caller implements it.
 */
public interface DataVectorInterface {
    /**
     * Returns the variable's value (a Number, String or Boolean), or null when there is no such
     * variable.
     */
    public Object getValue(String name);
}
