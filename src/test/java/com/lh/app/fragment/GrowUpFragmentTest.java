package com.lh.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lh.app.MainLooper;
import com.lh.app.R;
import com.lh.app.StandInServer;
import com.lh.app.model.Comment;
import com.lh.app.model.Feed;
import com.lh.app.utils.AppSharedPre;
import com.raltavik.base.activity.FragmentContainerActivity;
import com.raltavik.crop_and_selected.selected.PictureItem;
import com.raltavik.crop_and_selected.selected.PictureSelectedActivity;
import com.raltavik.crop_and_selected.selected.PictureSelectedActivityTest.FakeMediaStore;
import com.raltavik.crop_and_selected.selected.PreviewPictureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The grow-up tab against the stand-in server: list (S9), detail (S10), publish (S11). Logged in as 1001 (class 101). */
@RunWith(RobolectricTestRunner.class)
public class GrowUpFragmentTest {

    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    private FragmentContainerActivity growUp;

    @Before
    public void openGrowUpTab() {
        StandInServer.start();
        AppSharedPre.saveValueInt("user_id_key", 1001);
        AppSharedPre.saveValueInt("user_sid_key", 12);
        AppSharedPre.saveValueString("realname_key", "王小明");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentContainerActivity.lunachFragmentContainerActivity(host, GrowUpFragment.class);
        growUp = next(host);
        MainLooper.runUntil(() -> settled(list(0)) && settled(list(1)));
    }

    /** The activity host started last (a FragmentContainerActivity hosting the fragment it names). */
    private static FragmentContainerActivity next(Activity host) {
        return Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private ListView list(int tab) {
        View page = growUp.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
        return page == null ? null : page.findViewById(R.id.rotate_header_list_view);
    }

    /** Loaded, and the pull header has closed (while it moves, starting an activity would idle forever). */
    private static boolean settled(ListView list) {
        return list != null && list.getAdapter().getCount() > 1 && list.getTop() == 0;
    }

    private static List<String> contents(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) {
                out.add(item instanceof Feed ? ((Feed) item).feed_content : ((Comment) item).content);
            }
        }
        return out;
    }

    /** The row on screen showing this feed text. */
    private static View row(ListView list, String content) {
        list.setSelection(contents(list).indexOf(content));
        MainLooper.runUntil(() -> !list.isLayoutRequested());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.publish_content);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(content + " not on screen");
    }

    /** A slow finger drag by dy pixels (slow: no fling), as a user pulls or pages. */
    private static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = dy < 0 ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** S9: following = the class's feeds, all = everyone's; a drag to the end pages, a pull refreshes; a picture opens the preview. */
    @Test
    public void tabsListPageRefreshAndPreview() {
        ListView following = list(0);
        assertEquals("[小明在家帮忙洗碗, 我当上了小组长！, 向日葵班春游的照片]", contents(following).toString());
        drag(following, -1000);
        MainLooper.runUntil(() -> contents(following).size() == 4);
        assertEquals("今天学会了画太阳", contents(following).get(3));

        MainLooper.runUntil(() -> following.getTop() == 0);
        drag(following, 2000);
        drag((View) following.getParent(), 600);
        MainLooper.runUntil(() -> contents(following).size() == 3);

        growUp.findViewById(R.id.circle_layout).performClick();
        MainLooper.runUntil(() -> list(1).isShown());
        assertEquals("[今天的午饭真好吃, 小明在家帮忙洗碗, 明天请带水彩笔]", contents(list(1)).toString());

        row(following, "向日葵班春游的照片").findViewById(R.id.img_2).performClick();
        Intent preview = shadowOf(growUp).getNextStartedActivity();
        assertEquals(PreviewPictureActivity.class.getName(), preview.getComponent().getClassName());
        PreviewPictureActivity shown = Robolectric.buildActivity(PreviewPictureActivity.class, preview).setup().get();
        assertEquals("2/3", ((TextView) shown.findViewById(com.raltavik.crop_and_selected.R.id.count)).getText().toString());
        ArrayList<PictureItem> pictures = preview.getParcelableArrayListExtra(PreviewPictureActivity.PREVIEW_ARRAY_PICTRUE_TAG);
        assertEquals("http://images.example/seed/f2b.png", pictures.get(1).getPath());
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The detail screen for this intent, once its feed and comments are shown. */
    private static FragmentContainerActivity detail(Intent intent) {
        FragmentContainerActivity detail = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        MainLooper.runUntil(() -> ((TextView) detail.findViewById(R.id.child_name)).length() > 0
                && settled(detail.findViewById(R.id.rotate_header_list_view)));
        return detail;
    }

    /** S10: the detail lists the comments; a sent comment appears; collect and uncollect switch the icon and the server's state. */
    @Test
    public void detailCommentsAndCollect() {
        row(list(0), "向日葵班春游的照片").findViewById(R.id.grow_up_main_view).performClick();
        Intent intent = shadowOf(growUp).getNextStartedActivity();
        FragmentContainerActivity detail = detail(intent);
        ListView comments = detail.findViewById(R.id.rotate_header_list_view);
        assertEquals("张老师", ((TextView) detail.findViewById(R.id.child_name)).getText().toString());
        assertTrue(contents(comments).contains("好开心"));

        ((EditText) detail.findViewById(R.id.commend)).setText("老师辛苦了");
        detail.findViewById(R.id.send).performClick();
        MainLooper.runUntil(() -> contents(comments).get(0).equals("老师辛苦了"));

        ImageView collect = detail.findViewById(R.id.collect);
        assertEquals(R.drawable.collect_n, icon(collect));
        collect.performClick();
        MainLooper.runUntil(() -> icon(collect) == R.drawable.collect_p);

        FragmentContainerActivity again = detail(intent);
        ImageView collectAgain = again.findViewById(R.id.collect);
        assertEquals(R.drawable.collect_p, icon(collectAgain));
        assertEquals("老师辛苦了", contents(again.findViewById(R.id.rotate_header_list_view)).get(0));
        collectAgain.performClick();
        MainLooper.runUntil(() -> icon(collectAgain) == R.drawable.collect_n);
        assertEquals(R.drawable.collect_n, icon(detail(intent).findViewById(R.id.collect)));
    }
}
