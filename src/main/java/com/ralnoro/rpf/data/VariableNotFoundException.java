package com.ralnoro.rpf.data;

/**
 * Thrown when a data vector holds no value for a variable that evaluation reaches.
 */
public class VariableNotFoundException extends Exception {
    public VariableNotFoundException(String message) {
        super(message);
    }
}
