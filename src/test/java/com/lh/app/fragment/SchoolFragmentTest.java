/*
 * Tests the school tab of MainTabActivity under Robolectric and holds static helpers that
 * PilotFragmentTest shares. loggedInMainTabs starts StandInServer and writes the login preferences
 * before it builds the activity. fragment finds an added fragment by type. rows and clickRow read
 * and tap list rows that are on screen. openedPage and openedBody build the activity that the last
 * click started. Because list data arrives asynchronously, the tests poll with MainLooper.runUntil
 * before they assert row texts, opened URLs, banner paging and its timer, state after re-creation,
 * and thumbnail and preview counts.
 */
package com.lh.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lh.app.MainLooper;
import com.lh.app.R;
import com.lh.app.StandInServer;
import com.lh.app.activity.MainTabActivity;
import com.lh.app.model.Banner;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.widget.BannerView;
import com.raltavik.base.activity.FragmentContainerActivity;
import com.raltavik.crop_and_selected.selected.PreviewPictureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolFragmentTest {

    /**
     * Expected page URLs are this base plus a path, compared as exact strings.
     */
    static final String HOST = "http://api.school-app.example/api/";

    /** The main tabs, logged in as a user of school 12 (the preferences the login leaves). */
    static MainTabActivity loggedInMainTabs(int userId) {
        // The server and the preferences must be in place before the activity is built, because
        // setup() runs the activity through onCreate, onStart and onResume.
        StandInServer.start();
        AppSharedPre.saveValueInt("user_id_key", userId);
        AppSharedPre.saveValueInt("user_sid_key", 12);
        AppSharedPre.saveValueBoolean("is_login_success", true);
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /**
     * Returns the first instance of type in the manager's list, so when one class has several
     * instances only the first is seen. A missing fragment fails the test with the class's simple
     * name.
     */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    /** The texts of view textId in the list's rows on screen. */
    static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, which means rows on screen, not the whole adapter.
        // Children without textId, such as headers, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    static void clickRow(ListView list, int position) {
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted. For example, position 4 with first visible position 2 gives child 2. The
        // position also serves as the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** The activity's next start as the user sees it: WebFragment's title and the URL its WebView loads. */
    static String openedPage(Activity from) {
        // getNextStartedActivity takes the pending start off the queue, so each call looks at a
        // newer start.
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The result is the title, a space and the URL, for example "动态 " + HOST + "news/d?id=3".
        return ((TextView) page.findViewById(R.id.center_title)).getText() + " " + shadowOf(web).getLastLoadedUrl();
    }

    /** The next started FragmentContainerActivity and the body of its fragment (ids there may repeat the title's). */
    static View openedBody(Activity from) {
        FragmentActivity page = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Searching inside fragment_content of the first fragment keeps lookups away from views in
        // the title bar that use the same ids.
        return page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.fragment_content);
    }

    private static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.rotate_header_list_view);
    }

    /** S13: dynamics with banner open their pages, album thumbnails open the preview, my-school rows and the mailbox. */
    @Test
    public void dynamicsAlbumAndMySchool() {
        MainTabActivity main = loggedInMainTabs(1001);
        main.findViewById(R.id.tab_school).performClick();
        SchoolFragment school = fragment(main.getSupportFragmentManager(), SchoolFragment.class);
        ListView dynamics = list(fragment(school.getChildFragmentManager(), DynamicListFragment.class));
        // Rows arrive after an asynchronous load, so the test waits for all three.
        MainLooper.runUntil(() -> rows(dynamics, R.id.text).size() == 3);
        assertEquals("[秋季运动会, 家长会通知, 开学典礼]", rows(dynamics, R.id.text).toString());
        // Position 1 is the second row, and the expected URL shows that it opens id 3.
        clickRow(dynamics, 1);
        assertEquals("动态 " + HOST + "news/d?id=3", openedPage(main));

        ViewPager banner = main.findViewById(R.id.banner_view_pager);
        assertEquals(2, banner.getAdapter().getCount());
        int shown = banner.getCurrentItem();
        // A down and an up 80 ms later at the same point make a tap, not a swipe, so the pager
        // opens the banner it shows.
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 40, 40, 0));
        // The page opened depends on the item shown at the tap: item 0 opens id 2 and any other
        // item opens id 1.
        assertEquals("动态 " + HOST + "news/d?id=" + (shown == 0 ? 2 : 1), openedPage(main));

        main.findViewById(R.id.photo_album_layout).performClick();
        ListView album = list(fragment(school.getChildFragmentManager(), PhotoListFragment.class));
        // A one-element array lets the lambda store the thumbnail it found, since a lambda can
        // only capture effectively final locals.
        ImageView[] thumb = new ImageView[1];
        // Waits for both rows and for the first row's second thumbnail to hold something other
        // than the placeholder. Drawables made from one resource share a ConstantState, so the
        // comparison detects the placeholder.
        MainLooper.runUntil(() -> rows(album, R.id.content).size() == 2
                && (thumb[0] = album.getChildAt(0).findViewById(R.id.img_2)).getDrawable().getConstantState()
                != main.getResources().getDrawable(R.drawable.public_feed_pic_default).getConstantState());
        assertEquals("[六一儿童节, 春游]", rows(album, R.id.content).toString());
        // The preview count below shows the first post has two pictures, so its third image slot
        // is hidden.
        assertEquals(View.GONE, album.getChildAt(0).findViewById(R.id.img_3).getVisibility());
        thumb[0].performClick();
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // "2/2" means the second thumbnail of two was tapped.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.count)).getText().toString());

        main.findViewById(R.id.school_layout).performClick();
        ListView mySchool = list(fragment(school.getChildFragmentManager(), MySchoolFragment.class));
        MainLooper.runUntil(() -> rows(mySchool, R.id.text).size() == 5);
        assertEquals("[本园介绍, 本园新闻, 老师风采, 学生作品, 园长信箱]", rows(mySchool, R.id.text).toString());
        // The news URL carries sid=12, the school id that loggedInMainTabs stores.
        clickRow(mySchool, 1);
        assertEquals("本园新闻 " + HOST + "news/n?sid=12", openedPage(main));

        clickRow(mySchool, 4);
        View mailbox = openedBody(main);
        // Committing with an empty title only raises the toast; the form stays open.
        mailbox.findViewById(R.id.commit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) mailbox.findViewById(R.id.title)).setText("午餐建议");
        ((EditText) mailbox.findViewById(R.id.content)).setText("希望多一些水果");
        mailbox.findViewById(R.id.commit).performClick();
        Activity mailActivity = (Activity) mailbox.getContext();
        // The mailbox activity finishes after sending. The server log must then hold the mail for
        // school 12 with the typed title.
        MainLooper.idleUntil(mailActivity::isFinishing);
        assertTrue(StandInServer.log().contains("mail to the principal of school 12: {'title': '午餐建议'"));
    }

    /** Banners set again: only the new one gets a page and a dot, and the pages still advance once per 3 s. */
    @Test
    public void bannersSetAgainAddOnlyTheNewOneAndKeepOneTimer() {
        MainTabActivity main = loggedInMainTabs(1001);
        main.findViewById(R.id.tab_school).performClick();
        ViewPager pager = main.findViewById(R.id.banner_view_pager);
        // Waiting for the first automatic advance to item 1 means the timer has just fired.
        MainLooper.runUntil(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
        Banner more = new Banner();
        more.mBannerImageUrl = "http://images.example/seed/b1.png";
        more.mH5Url = HOST + "news/d?id=1";
        ((BannerView) pager.getParent()).setData(new ArrayList<>(Collections.singletonList(more)));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.banner_indicator)).getChildCount());

        // the last advance was just now, so the next one is due in 3 s
        int shown = pager.getCurrentItem();
        // 1.5 s of wall-clock time is half the 3 s interval. If setData had started a second
        // timer, the page could advance within this window; the page must stay where it was.
        long end = System.currentTimeMillis() + 1500;
        MainLooper.runUntil(() -> System.currentTimeMillis() > end);
        assertEquals(shown, pager.getCurrentItem());
    }

    /** The main tabs re-created (rotation): the restored school lists and pilot page load as before. */
    @Test
    public void recreatedMainTabsLoadTheirPagesAgain() {
        loggedInMainTabs(1001);
        // The activity from loggedInMainTabs only served to set up the server and the preferences.
        // This one is built, then destroyed and re-created by recreate(), so the tabs run on
        // restored fragments.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().recreate().get();
        main.findViewById(R.id.tab_school).performClick();
        SchoolFragment school = fragment(main.getSupportFragmentManager(), SchoolFragment.class);
        ListView dynamics = list(fragment(school.getChildFragmentManager(), DynamicListFragment.class));
        MainLooper.runUntil(() -> rows(dynamics, R.id.text).size() == 3);
        assertEquals("[秋季运动会, 家长会通知, 开学典礼]", rows(dynamics, R.id.text).toString());
        // The pilot WebView has already loaded its home page, even though its tab was never
        // clicked in this activity.
        assertEquals("http://api.school-site.example/api/index/lh", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A photo post with five thumbnails: its row shows the first four; the preview has all five. */
    @Test
    public void albumRowOfFiveThumbnails() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens PhotoListFragment inside FragmentContainerActivity from a plain host activity,
        // without the main tabs or a network load.
        FragmentContainerActivity.launchFragmentContainerActivity(host, PhotoListFragment.class);
        FragmentActivity page = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        PhotoListFragment album = (PhotoListFragment) page.getSupportFragmentManager().getFragments().get(0);
        // Feeds the fragment a response directly: one post, id 9, with five thumbnails.
        album.onSuccess(new JSONObject("{'list': [{'id': 9, 'title': '运动会', 'thumb': [{'thumb': '" + HOST + "1.png'}, "
                + "{'thumb': '" + HOST + "2.png'}, {'thumb': '" + HOST + "3.png'}, {'thumb': '" + HOST + "4.png'}, {'thumb': '" + HOST + "5.png'}]}]}"), 1);
        // Gets row 0 from the adapter instead of waiting for layout.
        View row = list(album).getAdapter().getView(0, null, list(album));
        // The fourth image slot is visible, so the row shows four of the five thumbnails.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_4).getVisibility());
        row.findViewById(R.id.img_4).performClick();
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // "4/5" shows the fourth picture opened and the preview holding all five.
        assertEquals("4/5", ((TextView) preview.findViewById(R.id.count)).getText().toString());
    }
}
