package com.obnerix.perfectcamerastudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.widget.TextView;

import ais.application.AdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start job: the launcher opens the splash, which loads the promotion and hands over to home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsSplashThenHome() {
        AdApplication app = (AdApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivitySplash.class.getName(), launch.getComponent().getClassName());

        long created = SystemClock.uptimeMillis();
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class, launch).setup();
        ActivitySplash splash = controller.get();
        TextView title = splash.findViewById(R.id.tvSplashTitle);
        Paint script = new Paint(title.getPaint());
        script.setTypeface(Typeface.createFromAsset(app.getAssets(), "Font/ScriptFont.ttf"));
        Paint plain = new Paint(title.getPaint());
        plain.setTypeface(Typeface.DEFAULT);
        String text = title.getText().toString();
        assertEquals(script.measureText(text), title.getPaint().measureText(text), 0.01f);
        assertNotEquals(plain.measureText(text), script.measureText(text), 0.5f);
        assertTrue(app.isAisPromotionLoaded);

        ShadowLooper.idleMainLooper(created + 999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ActivityHome.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
