package com.calrotor.strongvibrator;

import android.content.Context;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;

/**
 * Vibration driver. A pattern is built from beats (motor on) and rests (motor off) and played on
 * the device's Vibrator; stop cancels whatever is playing.
 */
public class Rumble {
    private static Vibrator vibrator;

    public static void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static RumblePattern makePattern() {
        return new RumblePattern();
    }

    public static void stop() {
        vibrator.cancel();
    }

    public static class RumblePattern {
        /**
         * Alternating off and on times in ms, starting with off, as Vibrator takes them. Adjacent
         * beats (or rests) add up to one segment, so beat(400).beat(400) is one 800 ms beat.
         */
        final List<Long> segments = new ArrayList<>();

        public RumblePattern beat(int ms) {
            add(true, ms);
            return this;
        }

        public RumblePattern rest(int ms) {
            add(false, ms);
            return this;
        }

        private void add(boolean on, long ms) {
            if (ms == 0) {
                return;
            }
            // An odd size means the next slot is an on time.
            if ((segments.size() % 2 == 1) == on) {
                segments.add(ms);
            } else if (segments.isEmpty()) {
                segments.add(0L);
                segments.add(ms);
            } else {
                int last = segments.size() - 1;
                segments.set(last, segments.get(last) + ms);
            }
        }

        /**
         * Plays the pattern numberOfTimes in a row, once through.
         */
        public void playPattern(int numberOfTimes) {
            RumblePattern whole = new RumblePattern();
            for (int n = 0; n < numberOfTimes; n++) {
                for (int i = 0; i < segments.size(); i++) {
                    whole.add(i % 2 == 1, segments.get(i));
                }
            }
            long[] timings = new long[whole.segments.size()];
            for (int i = 0; i < timings.length; i++) {
                timings[i] = whole.segments.get(i);
            }
            vibrator.vibrate(timings, -1);
        }
    }
}
