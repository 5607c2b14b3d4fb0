/*
 * Ordered list of the intervals in one segment.
 */
package com.elvatix.floatingtimer.workouts;

import java.util.ArrayList;

public class Intervals extends ArrayList<Interval> {
}
