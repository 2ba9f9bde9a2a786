/*
 * Checks ClickSequenceTracker as the listener of a StatCache. Each UI.Click key is passed on, and
 * once two to four distinct clicks have come in a row, the tracker adds UI.OpAB, UI.OpABC and
 * UI.OpABCD keys naming the latest of them. The subclass records every key reaching onEvent before
 * delegating. The derived keys therefore appear in the list right after the click that produced
 * them, because they reach the same onEvent.
 */
package com.lorsalix.Memorandum.stat;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class ClickSequenceTrackerTest {
    private final List<String> events = new ArrayList<>();
    private final StatCache cache = new StatCache("stat.db");

    @Before
    public void track() {
        cache.open();
        cache.setListener(new ClickSequenceTracker() {
            @Override
            public void onEvent(StatCache c, int scale, String key, String action, long total, long max) {
                events.add(key);
                super.onEvent(c, scale, key, action, total, max);
            }
        });
    }

    @Test
    public void lastTwoToFourDistinctClicksMakeSequences() {
        // The Select., Check. and Uncheck. prefixes are dropped from sequence names, so
        // "UI.Click.Select.B" is named B.
        for (String key : new String[]{"UI.Click.A", "UI.Click.Select.B", "UI.Click.Check.C", "UI.Click.Uncheck.D", "UI.Click.E"}) {
            cache.add(key);
        }
        assertEquals(asList("UI.Click.A",
                "UI.Click.Select.B", "UI.OpAB.A->B",
                "UI.Click.Check.C", "UI.OpAB.B->C", "UI.OpABC.A->B->C",
                "UI.Click.Uncheck.D", "UI.OpAB.C->D", "UI.OpABC.B->C->D", "UI.OpABCD.A->B->C->D",
                "UI.Click.E", "UI.OpAB.D->E", "UI.OpABC.C->D->E", "UI.OpABCD.B->C->D->E"), events);
    }

    @Test
    public void repeatsValuesInstancesAndOtherEventsMakeNoSequence() {
        // Select.A after A is a repeat and reported as "UI.Click.Select.Repeat.A". Values,
        // instances, other categories, Repeat. clicks and an empty name start no sequence, so E
        // pairs with A.
        cache.add("UI.Click.A");
        cache.add("UI.Click.Select.A");
        cache.addValue("UI.Click.B", 5);
        cache.addInstance("UI.Click.C", "device");
        cache.add("App.Startup");
        cache.add("UI.Click.Repeat.D");
        cache.add("UI.Click.");
        cache.add("UI.Click.E");
        assertEquals(asList("UI.Click.A", "UI.Click.Select.A", "UI.Click.Select.Repeat.A", "UI.Click.B", "UI.Click.C",
                "App.Startup", "UI.Click.Repeat.D", "UI.Click.", "UI.Click.E", "UI.OpAB.A->E"), events);
    }
}
