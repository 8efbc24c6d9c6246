/*
 * Checks the launch path. The launcher intent must resolve to the splash, and creating the splash
 * must leave the application's promotion-loaded flag set. The splash then starts home and finishes
 * just after one second.
 */
package com.obnerix.perfectcamerastudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start job: the launcher opens the splash, which loads the promotion and hands over to home.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsSplashThenHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivitySplash.class.getName(), launch.getComponent().getClassName());

        // The time is taken before setup, so the wait is measured from creation.
        long created = SystemClock.uptimeMillis();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        assertScriptFont(splash.findViewById(R.id.tvSplashTitle));
        assertTrue(app.isAisPromotionLoaded);

        // This idles to 1 ms short of a second after creation. If setup took 20 ms, it idles 979
        // ms, and home must not be started yet.
        ShadowLooper.idleMainLooper(created + 999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // One more second carries past the handover, so home must now be started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ActivityHome.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
