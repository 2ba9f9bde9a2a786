/*
 * Mutable pair; timestamp holds System.currentTimeMillis at the click and is read later to measure
 * sequence durations.
 */
package com.lorsalix.Memorandum.stat;

/**
 * 点击记录：记录单次点击的名称和时间戳。
 * 用于ClickSequenceTracker维护最近4次点击序列。
 */
public class ClickRecord {
    public String name;
    public long timestamp;

    public ClickRecord(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
