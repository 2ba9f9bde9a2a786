/*
 * Receives the epoch-millisecond trigger time that scheduleAlarm set and stored.
 */
package com.lorsalix.Memorandum.stat;

public interface AlarmTimeCallback {

    public void onScheduled(long time);
}
