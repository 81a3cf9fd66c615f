/*
 * Robolectric tests that build MainActivity, click its controls and check the results through
 * shadows of the system Vibrator, image drawables, toasts, started intents and SharedPreferences.
 * Patterns are read from ShadowVibrator, which keeps the last pattern played, and are compared by
 * their first segments; icons are compared by the drawable resource they were loaded from. The
 * ad-slot test publishes remote config values, so every test ends by resetting remote config. The
 * last test calls Rumble directly to check how it joins neighbouring segments of a pattern.
 */
package com.calrotor.strongvibrator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;

/**
 * The vibration screen: power switch, modes, quick start, ad counter, music toggles, ad slot,
 * "learn about", and the patterns that Rumble hands to the Vibrator.
 */
@RunWith(RobolectricTestRunner.class)
public class VibrationScreenTest {

    /**
     * JUnit makes a new test instance for each test, so this shadow of the application's Vibrator
     * service is fetched again for every test.
     */
    private final ShadowVibrator vibrator =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class));

    @After
    public void resetRemoteConfig() {
        // Runs after every test so values published by one test do not carry into the next.
        FirebaseRemoteConfig.getInstance().reset();
    }

    private MainActivity open() {
        // setup() takes the activity through create, start and resume; idle() then runs anything
        // it posted to the main looper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static int icon(MainActivity main, int id) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, so assertions
        // compare resource ids rather than bitmaps.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The first segments of a pattern: off, on, off, on... */
    private long[] start(int length) {
        // Arrays.copyOf pads with zeros if the pattern is shorter than length, and it throws if
        // nothing has been played yet, because the pattern is then null.
        return Arrays.copyOf(vibrator.getPattern(), length);
    }

    @Test
    public void powerSwitchStartsTheActiveModeAndStopsIt() {
        MainActivity main = open();
        main.findViewById(R.id.power_on).performClick();
        assertTrue(vibrator.isVibrating());
        // Segments alternate off and on: 0 ms off, 350 on, 100 off, 350 on, which is mode one's
        // pattern, the mode active when the screen opens.
        assertArrayEquals(new long[] {0, 350, 100, 350}, start(4));
        assertEquals(R.drawable.power_off, icon(main, R.id.power_on));
        assertEquals(main.getString(R.string.stop_massage_text), text(main, R.id.powerMassageTxt));

        main.findViewById(R.id.power_on).performClick();
        assertTrue(vibrator.isCancelled());
        assertEquals(R.drawable.power_on, icon(main, R.id.power_on));
        assertEquals(main.getString(R.string.start_massage), text(main, R.id.powerMassageTxt));
    }

    @Test
    public void modeLightsItsIconAndReplacesTheRunningPattern() {
        MainActivity main = open();
        main.findViewById(R.id.mode_3).performClick();
        assertEquals(R.drawable.mode1, icon(main, R.id.mode_1));
        assertEquals(R.drawable.mode3_on, icon(main, R.id.mode_3));
        // Choosing a mode while power is off only changes the icons and does not start vibration.
        assertFalse(vibrator.isVibrating());

        main.findViewById(R.id.power_on).performClick();
        assertArrayEquals(new long[] {100, 700, 100, 600}, start(4));
        main.findViewById(R.id.mode_2).performClick();
        assertEquals(R.drawable.mode2_on, icon(main, R.id.mode_2));
        assertEquals(R.drawable.mode3, icon(main, R.id.mode_3));
        // Choosing another mode while running replaces the pattern at once, here with 0, 100, 50,
        // 100.
        assertArrayEquals(new long[] {0, 100, 50, 100}, start(4));
    }

    @Test
    public void quickStartPlaysModeOne() {
        MainActivity main = open();
        // Mode four is lit first to show that the quick start button plays mode one's pattern but
        // leaves the mode_4 icon lit.
        main.findViewById(R.id.mode_4).performClick();
        main.findViewById(R.id.fab).performClick();
        assertEquals("Quick vibration activated", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new long[] {0, 350, 100, 350}, start(4));
        assertEquals(R.drawable.power_off, icon(main, R.id.power_on));
        assertEquals(R.drawable.mode4_on, icon(main, R.id.mode_4));
    }

    @Test
    public void everyFifthStartShowsTheInterstitialAfterAPreload() {
        MainActivity main = open();
        SharedPreferences preferences = main.getSharedPreferences("Strong vibrator", Context.MODE_PRIVATE);
        View power = main.findViewById(R.id.power_on);
        // Each pass presses power twice, once to start and once to stop, and expects the saved
        // counter to read 1 to 5, then 0 on the sixth pass, then 1 again.
        int[] counts = {1, 2, 3, 4, 5, 0, 1};
        for (int count : counts) {
            power.performClick();
            power.performClick();
            assertEquals(count, preferences.getInt("mAdLoadCount", -1));
            // The interstitial is expected to be loaded only while the counter is 4 or 5, and the
            // toast is expected on the pass that resets the counter to 0.
            assertEquals(count == 4 || count == 5, main.mInterstitialAd.isLoaded());
            if (count == 0) {
                assertEquals("Ads help us keep the app free.", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void musicTogglesFlipTheirIcons() {
        MainActivity main = open();
        for (int id : new int[] {R.id.music1, R.id.music2, R.id.music3, R.id.music4, R.id.music5}) {
            main.findViewById(id).performClick();
            assertEquals(R.drawable.pause_icon, icon(main, id));
            main.findViewById(id).performClick();
            assertEquals(R.drawable.play_icon, icon(main, id));
        }
    }

    @Test
    public void adSwitchChoosesTheAdSlot() {
        MainActivity main = open();
        // With no ad_switch value published, the banner slot is shown and the custom image is
        // hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.custom_image).getVisibility());

        FirebaseRemoteConfig.publish("ad_switch", 2);
        FirebaseRemoteConfig.publish("custom_ads_url", "https://example.com/offer");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        shadowOf(Looper.getMainLooper()).idle();
        // A new MainActivity is built to read the activated values; the earlier instance is not
        // checked again.
        main = open();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        main.findViewById(R.id.custom_image).performClick();
        // Clicking the custom image must start an ACTION_VIEW intent whose data is the published
        // custom_ads_url.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://example.com/offer", store.getDataString());

        // Setting ad_switch back to 1 brings the banner back; custom_ads_url stays published and
        // has no effect on which slot shows.
        FirebaseRemoteConfig.publish("ad_switch", 1);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        shadowOf(Looper.getMainLooper()).idle();
        main = open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.custom_image).getVisibility());
    }

    @Test
    public void learnAboutOpensTheAboutScreen() {
        MainActivity main = open();
        main.findViewById(R.id.learn_about).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
        AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        assertEquals("About", about.getSupportActionBar().getTitle());
        // Navigating up is expected to finish the About screen.
        about.onSupportNavigateUp();
        assertTrue(about.isFinishing());
    }

    @Test
    public void adjacentBeatsAndRestsJoinAcrossRepeats() {
        // Rumble needs a context before makePattern can play anything.
        Rumble.init(RuntimeEnvironment.getApplication());
        // Two 400 ms beats in a row join into one 800 ms on segment, and the pattern opens with 0
        // ms off because it starts with a beat.
        Rumble.makePattern().beat(400).beat(400).rest(100).playPattern(1);
        assertArrayEquals(new long[] {0, 800, 100}, vibrator.getPattern());
        // Repeated three times, the trailing 50 ms rest of one repeat joins the leading 50 ms rest
        // of the next, giving 50, 100, 100, 100, 100, 100, 50.
        Rumble.makePattern().rest(50).beat(100).rest(50).playPattern(3);
        assertArrayEquals(new long[] {50, 100, 100, 100, 100, 100, 50}, vibrator.getPattern());
    }
}
