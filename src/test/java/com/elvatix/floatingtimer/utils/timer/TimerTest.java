/*
 * Checks Timer's update arithmetic: remaining counts down from the length, and a listener fires
 * once when remaining crosses its point, receiving the overshoot. The tick fires when a
 * whole-second boundary is crossed, and reset rearms the listeners.
 */
package com.elvatix.floatingtimer.utils.timer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TimerTest {
    private final List<Float> offsets = new ArrayList<>();
    private final TimerListener atOneSecond = new TimerListener(1000, new TimerListenerRunnable() {
        @Override
        public void run(float offset) {
            offsets.add(offset);
        }
    });
    private int ticks = 0;

    private Timer timer(float length) {
        Timer timer = new Timer("Tea", length);
        timer.listen(atOneSecond);
        // The same listener is added twice, yet each crossing records one offset.
        timer.listen(atOneSecond);
        timer.setOnTick(new Runnable() {
            @Override
            public void run() {
                ticks++;
            }
        });
        return timer;
    }

    @Test
    public void aListenerFiresOnceAsItsPointIsCrossedWithTheOvershoot() {
        Timer timer = timer(1200);
        // Remaining drops from 1200 to 700, crossing the 1000 point by 300, which is the offset
        // recorded.
        timer.update(500);
        timer.update(500);
        assertEquals(1, offsets.size());
        assertEquals(300, offsets.get(0), 0);

        timer.update(500);
        // The third update would take remaining to -300, but it stops at 0.
        assertEquals(0, timer.getRemaining(), 0);
        assertEquals(1, offsets.size());
    }

    @Test
    public void theTickFiresOnceWhenASecondBoundaryIsCrossed() {
        Timer timer = timer(3500);
        timer.update(400);
        assertEquals(0, ticks);
        timer.update(200);
        assertEquals(1, ticks);
        // Remaining drops from 2900 to 900, crossing two boundaries, but the tick count rises by
        // only one.
        timer.update(2000);
        assertEquals(2, ticks);
    }

    @Test
    public void resetRestoresTheLengthAndTheListenersFireAgain() {
        Timer timer = timer(2000);
        timer.update(1500);
        timer.update(0);
        // Zero and negative updates leave remaining at 500.
        timer.update(-100);
        assertEquals(500, timer.getRemaining(), 0);
        assertEquals(1500, timer.getElapsed(), 0);

        timer.reset();
        assertEquals(2000, timer.getRemaining(), 0);
        // Remaining goes from 2000 to exactly 1000, reaching the point, so the rearmed listener
        // fires a second time.
        timer.update(1000);
        assertEquals(2, offsets.size());
    }
}
