/*
 * Turns single UI click events into sequence statistics stored in StatCache. Each distinct click
 * is appended to a window of at most four recent clicks, and each new click records the elapsed
 * time for the last two, three and four clicks that end with it. A click with the same name as the
 * previous one records a Repeat interval instead of entering the window. The window is instance
 * state, so one tracker follows one click stream across calls.
 */
package com.lorsalix.Memorandum.stat;

import java.util.LinkedList;

/**
 * 用户点击事件序列追踪器：追踪用户连续点击行为。
 * 记录UI.Click类点击事件，在内存中维护最近4次点击。
 * 当用户选择AB时，记录"UI.OpAB.A->B"；当用户选择ABC时，记录"UI.OpABC.A->B->C"；
 * 当用户选择ABCD时，记录"UI.OpABCD.A->B->C->D"。
 * 同时记录从序列首次点击到当前的时间间隔（毫秒）；连续重复点击同一项时记录为Repeat。
 */
public class ClickSequenceTracker extends UsageEventHandler {
    /**
     * Ordered oldest first; neighbouring entries never share a name, because repeats are diverted
     * before anything is added.
     */
    private LinkedList<ClickRecord> recentClicks = new LinkedList<>();

    /**
     * Prefixes are tested from most specific to least, because UI.Click. also matches the Select,
     * Check and Uncheck forms. The matched prefix is used only in the Repeat key.
     */
    @Override
        public void onEvent(StatCache statCache, int scale, String key, String action, long total, long max) {
        // Only events with total 1 and an empty action count; all others return at once.
        if (total!=1||!action.isEmpty()) return;
        String clickName;
        String prefix;
        if (key.startsWith("UI.Click.Select.")) {
            clickName = key.substring("UI.Click.Select.".length());
            prefix = "UI.Click.Select.";
        } else if (key.startsWith("UI.Click.Check.")) {
            clickName = key.substring("UI.Click.Check.".length());
            prefix = "UI.Click.Check.";
        } else if (key.startsWith("UI.Click.Uncheck.")) {
            clickName = key.substring("UI.Click.Uncheck.".length());
            prefix = "UI.Click.Uncheck.";
        } else if (key.startsWith("UI.Click.")) {
            clickName = key.substring("UI.Click.".length());
            prefix = "UI.Click.";
        } else {
            return;
        }
        if (clickName.isEmpty()) return;
        // Names under Repeat. are skipped, so the tracker's own repeat keys never join the
        // sequence.
        if (clickName.startsWith("Repeat.")) {
            return;
        }
        if (recentClicks.isEmpty()) {
            recentClicks.add(new ClickRecord(clickName, System.currentTimeMillis()));
        } else if (recentClicks.getLast().name.compareTo(clickName)==0) {
            statCache.addValue(prefix+"Repeat."+clickName, System.currentTimeMillis() - recentClicks.getLast().timestamp);
        } else {
            recentClicks.add(new ClickRecord(clickName, System.currentTimeMillis()));
            // A fifth distinct click drops the oldest one, keeping the window at four.
            if (recentClicks.size() > 4) {
                recentClicks.removeFirst();
            }
            // After A at 0, B at 200 and C at 500, the C click records OpAB.B->C as 300 and
            // OpABC.A->B->C as 500. Each value is measured from the first click of its sequence up
            // to now.
            int size = recentClicks.size();
            if (size >= 2) {
                ClickRecord ab_first = recentClicks.get(size - 2);
                ClickRecord ab_second = recentClicks.get(size - 1);
                statCache.addValue("UI.OpAB." + ab_first.name + "->" + ab_second.name, System.currentTimeMillis() - ab_first.timestamp);
            }
            if (size >= 3) {
                ClickRecord abc_first = recentClicks.get(size - 3);
                ClickRecord abc_second = recentClicks.get(size - 2);
                ClickRecord abc_third = recentClicks.get(size - 1);
                statCache.addValue("UI.OpABC." + abc_first.name + "->" + abc_second.name + "->" + abc_third.name, System.currentTimeMillis() - abc_first.timestamp);
            }
            if (size >= 4) {
                ClickRecord abcd_first = recentClicks.get(size - 4);
                ClickRecord abcd_second = recentClicks.get(size - 3);
                ClickRecord abcd_third = recentClicks.get(size - 2);
                ClickRecord abcd_fourth = recentClicks.get(size - 1);
                statCache.addValue("UI.OpABCD." + abcd_first.name + "->" + abcd_second.name
                        + "->" + abcd_third.name + "->" + abcd_fourth.name, System.currentTimeMillis() - abcd_first.timestamp);
            }
        }
    }

}
