/*
 * Robolectric test that starts MainActivity and checks that bottom-navigation taps and a pager
 * drag keep three things in step: the pager's current page, the action bar title and the checked
 * tab. It visits the tabs in the order 3, 1, 2, 0 so jumps across pages are covered as well as
 * moves to a neighbour and back to the start, then drags left from page 0 and expects page 1.
 */
package com.lh.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** R1: the bottom navigation and a swipe switch the four pages; the title and the checked tab follow. */
    @Test
    public void navigationAndSwipeSwitchPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        // Before any input the activity shows page 0 with its title.
        assertEquals("室友", activity.getSupportActionBar().getTitle());

        // Both arrays are indexed by page number, so tabs[page] and titles[page] belong to that
        // page.
        int[] tabs = {R.id.navigation_detail, R.id.navigation_memo, R.id.navigation_communicate, R.id.navigation_mine};
        String[] titles = {"室友", "备忘录", "荣誉", "我的"};
        for (int page : new int[]{3, 1, 2, 0}) {
            activity.findViewById(tabs[page]).performClick();
            // Running the queued main-looper tasks lets the page-change listeners update title and
            // tab before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(titles[page], activity.getSupportActionBar().getTitle());
            assertEquals(tabs[page], nav.getSelectedItemId());
        }

        // a swipe to the left: the pager's own drag handling moves to the next page
        pager.beginFakeDrag();
        // A leftward drag of 70% of the pager width, well past half a page, from page 0 where the
        // loop ended.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        // The drag alone, with no tab click, must also move the title and checked tab to page 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("备忘录", activity.getSupportActionBar().getTitle());
        assertEquals(R.id.navigation_memo, nav.getSelectedItemId());
    }
}
