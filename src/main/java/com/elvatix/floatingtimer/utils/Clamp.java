/*
 * Bounds an int to a range; if min is above max, max is returned.
 */
package com.elvatix.floatingtimer.utils;

public class Clamp {
    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
