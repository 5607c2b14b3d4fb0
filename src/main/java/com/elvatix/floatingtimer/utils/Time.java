/*
 * Holds a minutes and seconds pair. It can be built from milliseconds, from separate parts or from
 * typed text, and it turns back into milliseconds or an mm:ss string.
 */
package com.elvatix.floatingtimer.utils;

import java.util.Locale;

public class Time {
    public static final int SECONDS_IN_MILLIS = 1_000;
    public static final int MINUTES_IN_MILLIS = SECONDS_IN_MILLIS * 60;

    private int minutes = 0;
    private int seconds = 0;

    /**
     * Minutes are floored and leftover seconds rounded up, so 90500 ms gives 1:31, while 59500 ms
     * gives 0 and 60, which the carry turns into 1:00.
     */
    public Time(float stopTime) {
        this.minutes = (int) Math.floor(stopTime / MINUTES_IN_MILLIS);
        this.seconds = (int) Math.ceil((stopTime % MINUTES_IN_MILLIS) / SECONDS_IN_MILLIS);

        if (this.seconds >= 60) {
            this.minutes += this.seconds / 60;
            this.seconds = this.seconds % 60;
        }
    }

    public Time(int minutes, int seconds) {
        this.minutes = minutes;
        this.seconds = seconds;

        // Assume 'seconds' can go over 60
        if (this.seconds >= 60) {
            // For example (1, 75) becomes 2:15; minutes have no upper bound.
            this.minutes += this.seconds / 60;
            this.seconds = this.seconds % 60;
        }
    }

    /**
     * Only the last four digits typed count, split two and two, so "1:2345" gives 23:45, "5" gives
     * 00:05 and no digits gives 00:00. Seconds above 59 stay as typed, with no carry.
     */
    public Time (String value) {
        // Remove all non-digits
        String stripped = value.replaceAll("[^0-9]", "");

        // Right justify, and pad with zeroes
        value = "0000" + stripped;
        value = value.substring(value.length() - 4);

        this.minutes = Integer.parseInt(value.substring(0, 2));
        this.seconds = Integer.parseInt(value.substring(2, 4));
    }

    public int asLength() {
        // For example 2:15 gives 135000.
        return (this.minutes * MINUTES_IN_MILLIS) + (this.seconds * SECONDS_IN_MILLIS);
    }

    private static final String TIME_FORMAT = "%1$s:%2$s";
    private static final String TIME_SEGMENT_FORMAT = "%02d";
    /**
     * Fields are zero padded to two digits, so 5:07 prints as "05:07".
     */
    public String format() {
        return String.format(
                Locale.US,
                TIME_FORMAT,
                formatSegment(this.minutes),
                formatSegment(this.seconds)
        );
    }

    private static String formatSegment(int segment) {
        return String.format(Locale.US, TIME_SEGMENT_FORMAT, segment);
    }
}
