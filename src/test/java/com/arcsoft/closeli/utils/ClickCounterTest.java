/*
 * Tests a counter that calls its listener once a set number of clicks fall inside a time window.
 * The helper builds one with a count of three and a chosen window, and each trigger increments a
 * field that the assertions read.
 */
package com.arcsoft.closeli.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickCounterTest {
    private int triggers;

    /**
     * Every counter built here adds to the same triggers field, which starts at zero in each test
     * because JUnit makes a new instance per test method.
     */
    private ClickCounter counter(int windowMillis) {
        return new ClickCounter(3, windowMillis, new ClickListener() {
            @Override
            public void onTrigger() {
                triggers++;
            }
        });
    }

    @Test
    public void firesOnEveryThirdQuickClickAndThenStartsAgain() {
        ClickCounter counter = counter(60_000);
        counter.onClick();
        counter.onClick();
        assertEquals(0, triggers);
        counter.onClick();
        assertEquals(1, triggers);
        // After a trigger the count starts again from zero: clicks four and five do not fire and
        // click six does, so triggers goes from 1 to 2.
        counter.onClick();
        counter.onClick();
        assertEquals(1, triggers);
        counter.onClick();
        assertEquals(2, triggers);
    }

    @Test
    public void aRunOlderThanTheWindowStartsOver() throws InterruptedException {
        // With a 100 ms window and a 250 ms pause, the first click falls out of the window, so
        // clicks two to four are the three that fire.
        ClickCounter counter = counter(100);
        counter.onClick();
        Thread.sleep(250);
        counter.onClick();
        counter.onClick();
        assertEquals(0, triggers);
        counter.onClick();
        assertEquals(1, triggers);
    }
}
