/*
 * Drives the splash activity under Robolectric by moving the main looper's clock. A first start
 * shows a swipeable guide whose use_app button opens login and records that the guide was seen. A
 * later start opens login or the main tabs at the 3 s mark, depending on the login flag. Pressing
 * back before then leaves nothing to open.
 */
package com.lh.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lh.app.R;
import com.lh.app.utils.AppSharedPre;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the class name of the next started activity, removing it from the queue, or null
     * when none was started.
     */
    private static String next(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** S1: the first start shows the 3-page guide after 3 s; swiped to the last page, use_app leads to login. */
    @Test
    public void firstStartShowsGuideThenLogin() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View useApp = activity.findViewById(R.id.use_app);
        idleFor(3000);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.splash_img).getVisibility());

        for (int page = 1; page <= 2; page++) {
            assertEquals(View.GONE, useApp.getVisibility());
            // A fake drag by minus the pager's width moves one page forward.
            pager.beginFakeDrag();
            pager.fakeDragBy(-pager.getWidth());
            pager.endFakeDrag();
            // Gives the page time to settle before the current item is read.
            idleFor(1000);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, useApp.getVisibility());
        useApp.performClick();
        // Runs the tasks already due without moving the clock.
        idleFor(0);
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        // The flag is read with default true, so false shows the guide wrote it.
        assertEquals(false, AppSharedPre.getValueBoolean("is_friest", true));
    }

    /** S1: a later start goes after 3 s to login, or to the main tabs once logged in. */
    @Test
    public void laterStartGoesToLoginOrMainTabs() {
        AppSharedPre.saveValueBoolean("is_friest", false);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2900 ms is just short of the 3 s delay, and the next 100 ms reach it exactly.
        idleFor(2900);
        assertNull(next(activity));
        idleFor(100);
        assertEquals(LoginActivity.class.getName(), next(activity));

        // A second splash in the same test, now with the login flag set, takes the other branch.
        AppSharedPre.saveValueBoolean("is_login_success", true);
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(3000);
        assertEquals(MainTabActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    /** S1: back within the 3 s leaves the app; no screen opens after that. */
    @Test
    public void backWithinThreeSecondsOpensNothing() {
        AppSharedPre.saveValueBoolean("is_friest", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(1000);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Moves well past the original 3 s deadline, so a start still pending after destroy would
        // show up here.
        idleFor(3000);
        assertNull(next(splash.get()));
    }
}
