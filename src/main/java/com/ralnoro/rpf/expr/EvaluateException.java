package com.ralnoro.rpf.expr;

/**
 * Thrown when an expression gives no true or false.
 */
public class EvaluateException extends Exception {
    public EvaluateException(String message) {
        super(message);
    }
}
