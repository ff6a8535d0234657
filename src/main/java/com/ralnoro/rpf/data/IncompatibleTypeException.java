package com.ralnoro.rpf.data;

/**
 * Thrown when an operator gets values of a type it cannot take.
 */
public class IncompatibleTypeException extends Exception {
    public IncompatibleTypeException(String message) {
        super(message);
    }
}
