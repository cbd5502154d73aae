/*
 * Tests the activity that hosts a fragment named by class in its launch intent, running with the
 * base application. Each test launches it from a plain host activity through
 * launchFragmentContainerActivity and builds the container from the start that was recorded;
 * about() wraps that path for the later tests. The checks cover the title bar with its back text
 * and the AboutFragment content, the left button closing the screen, setRightButton from a string
 * resource, a recreated container keeping one fragment and one back-stack entry, and the back key
 * closing a container that has no fragment.
 */
package com.raltavik.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lh.app.fragment.AboutFragment;
import com.raltavik.base.CommonBaseApplication;
import com.raltavik.base.R;
import com.raltavik.base.view.BaseTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonBaseApplication.class)
public class FragmentContainerActivityTest {

    @Test
    public void opensFragmentByClassNameAndLeftButtonCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher only records a start on host, so the container has to be built from that
        // intent.
        FragmentContainerActivity.launchFragmentContainerActivity(host, AboutFragment.class);
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
        assertEquals("返回", ((TextView) activity.findViewById(R.id.left_text)).getText().toString());
        // The fragment's view ids come from the com.lh.app R class, and the title bar's ids come
        // from the base library's R.
        TextView about = activity.findViewById(com.lh.app.R.id.about_text);
        assertTrue(about.isShown());
        assertTrue(about.getText().toString().startsWith("关于本应用"));

        // The title bar's left button has to finish the container.
        activity.findViewById(R.id.left_button).performClick();
        assertTrue(activity.isFinishing());
    }

    private static ActivityController<FragmentContainerActivity> about() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentContainerActivity.launchFragmentContainerActivity(host, AboutFragment.class);
        return Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    @Test
    public void rightButtonTextFromResourceLeavesTitle() {
        BaseTitle title = about().get().findViewById(R.id.title);
        CharSequence center = ((TextView) title.findViewById(R.id.center_title)).getText();
        // The right button takes its text from a string resource, here app_name, and the centre
        // title has to stay unchanged.
        title.setRightButton(com.lh.app.R.string.app_name);
        assertEquals("LH", ((TextView) title.findViewById(R.id.right_button)).getText().toString());
        assertEquals(center, ((TextView) title.findViewById(R.id.center_title)).getText());
    }

    @Test
    public void recreatedKeepsOneFragmentAndBackCloses() {
        // recreate() rebuilds the activity from saved state; the restored fragment must not be
        // added a second time, so the test expects exactly one fragment and one back-stack entry.
        FragmentContainerActivity activity = about().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // With one back-stack entry, the back key finishes the activity rather than popping to an
        // empty container.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutFragmentBackKeyCloses() {
        // The intent carries no fragment class name, so the container starts empty.
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)).setup().get();
        // Sends a full down and up pair through dispatchKeyEvent, the path a real key press takes.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
