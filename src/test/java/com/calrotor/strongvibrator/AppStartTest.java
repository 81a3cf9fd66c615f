/*
 * Boots the app under Robolectric from its launcher intent and checks the application class, the
 * launcher activity and its toolbar title. It then clicks the community control and builds the
 * activity that the click asked for. The save method draws each screen into a PNG, and native
 * graphics mode makes these real pixels.
 */
package com.calrotor.strongvibrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does: MyApplication, the launcher activity, then the community host
 * opened from it. Each screen is saved in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsOnTheVibrationScreenAndOpensTheCommunity() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calrotor.strongvibrator");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup runs create, start, resume and makes the window visible, so the layout exists
        // before the looper is idled to run any posted work.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Smart Vibration Therapy", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        save(main, "main");

        main.findViewById(R.id.community).performClick();
        // Robolectric records a started intent instead of launching it, so the next activity is
        // built here from that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        Community community = Robolectric.buildActivity(Community.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(community, "community");
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so a window with zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
