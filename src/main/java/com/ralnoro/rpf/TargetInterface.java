package com.ralnoro.rpf;

/**
 * What a rule's actions run against; the library's caller implements it.
 */
public interface TargetInterface {
    /**
     * Called once for each action registered for this target when its rule fires.
     */
    public void execute(ActionInterface action);
}
