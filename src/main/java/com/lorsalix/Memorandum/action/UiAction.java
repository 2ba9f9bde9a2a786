/*
 * Subclasses hold one step of work, which a handler runs by calling execute.
 */
package com.lorsalix.Memorandum.action;

/**
 * 投递到UI线程执行的动作
 */
public abstract class UiAction {
    public abstract void execute();
}
