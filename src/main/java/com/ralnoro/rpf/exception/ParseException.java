package com.ralnoro.rpf.exception;

/**
 * Thrown when an expression's text cannot be compiled.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
