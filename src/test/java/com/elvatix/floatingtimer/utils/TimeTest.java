/*
 * Checks Time's two input paths: typed digit strings are right-justified into mm:ss ("1:5" gives
 * 00:15). Milliseconds are rounded up to the whole second (59_500 gives 01:00), and seconds carry
 * into minutes (1 min 65 s gives 02:05).
 */
package com.elvatix.floatingtimer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeTest {
    @Test
    public void typedDigitsAreRightJustifiedAsMinutesAndSeconds() {
        assertEquals("00:15", new Time("1:5").format());
        assertEquals("23:45", new Time("12345").format());
        assertEquals("00:00", new Time("").format());
        assertEquals(90_000, new Time("01:30").asLength());
    }

    @Test
    public void millisecondsRoundUpToTheSecondAndCarryIntoTheMinute() {
        assertEquals("01:31", new Time(90_500f).format());
        assertEquals("01:00", new Time(59_500f).format());
        assertEquals("00:00", new Time(0f).format());
        assertEquals("02:05", new Time(1, 65).format());
        assertEquals("120:00", new Time(120, 0).format());
    }
}
