/*
 * Settings for a tabata workout that toWorkout expands into warmup, workout and cooldown segments,
 * dropping a warmup or cooldown of zero length. The workout segment plays the tabatas in order
 * with the tabata rest between them and the set rest at the end, repeated sets times. Interval
 * objects are added by reference, so one rest interval can appear several times in a segment.
 */
package com.elvatix.floatingtimer.workouts;

import com.elvatix.floatingtimer.utils.Time;

import java.util.ArrayList;
import java.util.Locale;

public class TabataWorkout {
    public Interval warmup;
    /**
     * newTabata numbers its label from this list's current size plus one, so each interval should
     * be made just before it is added.
     */
    public ArrayList<Interval> tabatas = new ArrayList<>();
    public Interval tabataRest;
    public Interval setRest;
    public Interval cooldown;
    public int sets;

    public Workout toWorkout() {
        Workout workout = new Workout();

        // warmup and cooldown must be non-null here, as their lengths are read.
        if (this.warmup.length.asLength() > 0) {
            Segment warmup = new Segment("Preparation");
            warmup.intervals.add(this.warmup);
            workout.add(warmup);
        }

        Segment tabatas = new Segment("Workout");
        for (int i = 0; i < this.tabatas.size(); i++) {
            Interval tabata = this.tabatas.get(i);
            tabatas.intervals.add(tabata);

            // Rest falls only between tabatas: three tabatas give tabata, rest, tabata, rest,
            // tabata, then the set rest.
            if (i < this.tabatas.size() - 1) {
                tabatas.intervals.add(this.tabataRest);
            }
        }
        tabatas.intervals.add(this.setRest);
        tabatas.reps = this.sets;
        workout.add(tabatas);

        if (this.cooldown.length.asLength() > 0) {
            Segment cooldown = new Segment("Recovery");
            cooldown.intervals.add(this.cooldown);
            workout.add(cooldown);
        }

        return workout;
    }

    public Interval newTabata(Time time) {
        String label = String.format(Locale.US, "Tabata %d", this.tabatas.size() + 1);
        return new Interval(label, time);
    }

    /**
     * One minute warmup, three 20 second tabatas with 10 second rests, a one minute set rest,
     * eight sets and a one minute cooldown.
     */
    public static TabataWorkout DEFAULT_WORKOUT = new TabataWorkout();
    static {
        DEFAULT_WORKOUT.warmup = new Interval("Warmup", new Time(60000));
        DEFAULT_WORKOUT.tabatas.add(DEFAULT_WORKOUT.newTabata(new Time(20000)));
        DEFAULT_WORKOUT.tabatas.add(DEFAULT_WORKOUT.newTabata(new Time(20000)));
        DEFAULT_WORKOUT.tabatas.add(DEFAULT_WORKOUT.newTabata(new Time(20000)));
        DEFAULT_WORKOUT.tabataRest = new Interval("Short Break", new Time(10000));
        DEFAULT_WORKOUT.setRest = new Interval("Long Break", new Time(60000));
        DEFAULT_WORKOUT.cooldown = new Interval("Cooldown", new Time(60000));
        DEFAULT_WORKOUT.sets = 8;
    }
}
