package com.elvatix.floatingtimer.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for every JSON round trip: intent extras and the saved workout.
 */
public class GSON {
    private static final Gson instance = new Gson();

    public static Gson getInstance() {
        return instance;
    }
}
