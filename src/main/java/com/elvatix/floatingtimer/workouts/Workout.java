/*
 * A workout is the ordered list of its segments.
 */
package com.elvatix.floatingtimer.workouts;

import java.util.ArrayList;

public class Workout extends ArrayList<Segment> {
}
