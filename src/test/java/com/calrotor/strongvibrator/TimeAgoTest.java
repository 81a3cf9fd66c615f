/*
 * Tests TimeAgo.getTimeAgo just past the edge of each wording range, from a future time up to
 * several days back.
 */
package com.calrotor.strongvibrator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The relative time shown on each post, at the edges of its ranges. */
public class TimeAgoTest {
    private static final long MINUTE = 60 * 1000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    private static String ago(long millis) {
        // The argument is an age: a negative value gives a future timestamp, so -5 minutes asks
        // about 5 minutes from now.
        return TimeAgo.getTimeAgo(System.currentTimeMillis() - millis);
    }

    @Test
    public void eachRangeHasItsWording() {
        assertEquals("just now", ago(-5 * MINUTE));
        assertEquals("just now", ago(59 * 1000));
        assertEquals("a minute ago", ago(MINUTE + 1000));
        assertEquals("5 minutes ago", ago(5 * MINUTE + 1000));
        assertEquals("an hour ago", ago(HOUR + 1000));
        // One minute short of a day gives 23 hours 59 minutes, which the assertion expects to show
        // as whole hours rounded down.
        assertEquals("23 hours ago", ago(DAY - MINUTE));
        assertEquals("yesterday", ago(DAY + 1000));
        assertEquals("3 days ago", ago(3 * DAY + 1000));
    }
}
