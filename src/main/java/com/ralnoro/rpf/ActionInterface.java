package com.ralnoro.rpf;

/**
 * What a target is told to do; the library's caller implements it. Equal actions (by equals and
 * hashCode) are kept once per target.
 */
public interface ActionInterface {
}
