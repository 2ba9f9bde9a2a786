/*
 * Base for usage-event consumers; onEvent receives each event together with the StatCache to
 * record derived values in.
 */
package com.lorsalix.Memorandum.stat;

public abstract class UsageEventHandler {

    public abstract void onEvent(StatCache cache, int timescale, String category, String action, long total, long maximum);
}
