package com.raltavik.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lh.app.fragment.AboutFragment;
import com.raltavik.base.CommonBaseApplication;
import com.raltavik.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonBaseApplication.class)
public class FragmentContainerActivityTest {

    @Test
    public void opensFragmentByClassNameAndLeftButtonCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentContainerActivity.lunachFragmentContainerActivity(host, AboutFragment.class);
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
        assertEquals("返回", ((TextView) activity.findViewById(R.id.left_text)).getText().toString());
        TextView about = activity.findViewById(com.lh.app.R.id.about_text);
        assertTrue(about.isShown());
        assertTrue(about.getText().toString().startsWith("关于本应用"));

        activity.findViewById(R.id.left_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
