/*
 * Exercises the grow-up screen under Robolectric against the server started through StandInServer,
 * with user 1001 logged in through saved preferences. The @Before step launches GrowUpFragment in
 * a FragmentContainerActivity from a plain host activity. It waits until both tab lists hold more
 * than one adapter item. Tests then reach each tab's list through the fragment's child fragment
 * manager. Helpers read feed or comment texts from an adapter, bring a feed row on screen, send
 * slow drags, build detail screens once loaded and write JPEG files to a temporary folder.
 */
package com.lh.app.fragment;

import static com.lh.app.fragment.GroupAndPrivateChatFragmentTest.localReceivers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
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
import com.raltavik.base.FileManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The grow-up tab against the stand-in server: list (S9), detail (S10), publish (S11). Logged in as 1001 (class 101). */
@RunWith(RobolectricTestRunner.class)
public class GrowUpFragmentTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; picture() writes its JPEG
     * files here.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    /**
     * Built in openGrowUpTab; the re-creation test replaces it with the re-created instance so
     * that list() reads the new fragments.
     */
    private FragmentContainerActivity growUp;

    @Before
    public void openGrowUpTab() {
        StandInServer.start();
        AppSharedPre.saveValueInt("user_id_key", 1001);
        AppSharedPre.saveValueInt("user_sid_key", 12);
        AppSharedPre.saveValueString("realname_key", "王小明");
        // launchFragmentContainerActivity only records a started intent on the host; Robolectric
        // does not launch it, so next() builds the activity from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentContainerActivity.launchFragmentContainerActivity(host, GrowUpFragment.class);
        growUp = next(host);
        // list() gives null until a tab's page view exists, and loaded() counts null as not
        // loaded, so this can be polled from the start.
        MainLooper.runUntil(() -> loaded(list(0)) && loaded(list(1)));
    }

    /** The activity host started last (a FragmentContainerActivity hosting the fragment it names). */
    private static FragmentContainerActivity next(Activity host) {
        // getNextStartedActivity removes the intent it returns, so each call builds the activity
        // started after the one read last.
        return Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private ListView list(int tab) {
        // The container's first fragment holds the pager; FragmentPagerAdapter tags each page
        // "android:switcher:" plus the pager id and the position, so tab 0 is the first page.
        View page = growUp.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
        // A page fragment that has not made its view yet yields null, so callers must allow for a
        // null list.
        return page == null ? null : page.findViewById(R.id.rotate_header_list_view);
    }

    private static boolean loaded(ListView list) {
        // Needs at least two adapter items, and a null list is simply not loaded.
        return list != null && list.getAdapter().getCount() > 1;
    }

    private static List<String> contents(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) {
                // Null items are skipped; each other item must be a Feed or a Comment, which lets
                // the same helper read the feed lists and the comment list, and any other type
                // fails the cast.
                out.add(item instanceof Feed ? ((Feed) item).feed_content : ((Comment) item).content);
            }
        }
        return out;
    }

    /** The row on screen showing this feed text. */
    private static View row(ListView list, String content) {
        // contents() drops null items, so its index matches the adapter position only while no
        // null item comes before the wanted feed.
        list.setSelection(contents(list).indexOf(content));
        // The layout after setSelection runs on the main looper, so the children are read only
        // once no layout is pending.
        MainLooper.runUntil(() -> !list.isLayoutRequested());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows on screen are children, so each one is matched by its publish_content
            // text; rows without that view are skipped.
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
        // An upward drag (negative dy) starts 10 pixels above the bottom and a downward one 10
        // pixels below the top, so the gesture starts inside the view; e.g. dy -1000 on an
        // 800-high view runs from y 790 to -210.
        int x = view.getWidth() / 2, y = dy < 0 ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 100 ms apart split the distance evenly; e.g. dy 600 advances 60 pixels per
        // step.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The release comes 100 ms after the last move, at the full distance.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** S9: following = the class's feeds, all = everyone's; a drag to the end pages, a pull refreshes; a picture opens the preview. */
    @Test
    public void tabsListPageRefreshAndPreview() {
        ListView following = list(0);
        assertEquals("[小明在家帮忙洗碗, 我当上了小组长！, 向日葵班春游的照片]", contents(following).toString());
        // Dragging up 1000 pixels reaches the end of the list, which must load the next page and
        // append a fourth feed.
        drag(following, -1000);
        MainLooper.runUntil(() -> contents(following).size() == 4);
        assertEquals("今天学会了画太阳", contents(following).get(3));

        // The list is first dragged back to its top; then its parent, which takes the pull, is
        // pulled down 600. The refresh leaves the first page's three feeds again.
        drag(following, 2000);
        drag((View) following.getParent(), 600);
        MainLooper.runUntil(() -> contents(following).size() == 3);

        // Tapping circle_layout switches to tab 1, which must list everyone's feeds.
        growUp.findViewById(R.id.circle_layout).performClick();
        MainLooper.runUntil(() -> list(1).isShown());
        assertEquals("[今天的午饭真好吃, 小明在家帮忙洗碗, 明天请带水彩笔]", contents(list(1)).toString());

        // img_2 is the feed's second picture, so the preview opens at 2 of 3, and the second
        // PictureItem carries that picture's address.
        row(following, "向日葵班春游的照片").findViewById(R.id.img_2).performClick();
        Intent preview = shadowOf(growUp).getNextStartedActivity();
        assertEquals(PreviewPictureActivity.class.getName(), preview.getComponent().getClassName());
        PreviewPictureActivity shown = Robolectric.buildActivity(PreviewPictureActivity.class, preview).setup().get();
        assertEquals("2/3", ((TextView) shown.findViewById(com.raltavik.crop_and_selected.R.id.count)).getText().toString());
        ArrayList<PictureItem> pictures = preview.getParcelableArrayListExtra(PreviewPictureActivity.PREVIEW_ARRAY_PICTURE_TAG);
        assertEquals("http://images.example/seed/f2b.png", pictures.get(1).getPath());
    }

    private static int icon(ImageView view) {
        // Compares by the resource id that Robolectric's drawable shadow records for the
        // drawable's source.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The detail screen for this intent, once its feed and comments are shown. */
    private static FragmentContainerActivity detail(Intent intent) {
        FragmentContainerActivity detail = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        // child_name is filled only once the feed's details arrive, so a non-empty name marks the
        // screen as loaded.
        MainLooper.runUntil(() -> ((TextView) detail.findViewById(R.id.child_name)).length() > 0);
        return detail;
    }

    /** S10: the detail lists the comments; a sent comment appears; collect and uncollect switch the icon and the server's state. */
    @Test
    public void detailCommentsAndCollect() {
        // The intent is kept so the same detail screen can be built again later.
        row(list(0), "向日葵班春游的照片").findViewById(R.id.grow_up_main_view).performClick();
        Intent intent = shadowOf(growUp).getNextStartedActivity();
        FragmentContainerActivity detail = detail(intent);
        ListView comments = detail.findViewById(R.id.rotate_header_list_view);
        assertEquals("张老师", ((TextView) detail.findViewById(R.id.child_name)).getText().toString());
        assertTrue(contents(comments).contains("好开心"));

        ((EditText) detail.findViewById(R.id.commend)).setText("老师 辛苦了");
        detail.findViewById(R.id.send).performClick();
        // The new comment must come first, at adapter position 0.
        MainLooper.runUntil(() -> contents(comments).get(0).equals("老师 辛苦了"));

        ImageView collect = detail.findViewById(R.id.collect);
        assertEquals(R.drawable.collect_n, icon(collect));
        collect.performClick();
        // Polled rather than read at once, so a switch between collect_n and collect_p made after
        // the server answers is still seen.
        MainLooper.runUntil(() -> icon(collect) == R.drawable.collect_p);

        // A fresh screen from the same intent loads again, so both the collect and the new comment
        // must have been stored, not only shown.
        FragmentContainerActivity again = detail(intent);
        ImageView collectAgain = again.findViewById(R.id.collect);
        assertEquals(R.drawable.collect_p, icon(collectAgain));
        assertEquals("老师 辛苦了", contents(again.findViewById(R.id.rotate_header_list_view)).get(0));
        collectAgain.performClick();
        MainLooper.runUntil(() -> icon(collectAgain) == R.drawable.collect_n);
        // A third fresh screen confirms that the uncollect was stored.
        assertEquals(R.drawable.collect_n, icon(detail(intent).findViewById(R.id.collect)));
    }

    private String picture(String name) throws Exception {
        File file = new File(disk.getRoot(), name);
        // mkdirs creates subfolders such as Camera for names like "Camera/a.jpg".
        file.getParentFile().mkdirs();
        // Writes a 1280 by 960 JPEG; the publish test expects each upload to be logged as 640
        // wide.
        ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    /** S11: an empty publish is refused; text only, then two pictures from the picker; the list shows each new feed.
     *  S10: deleting one's own feed from its detail drops it from the list. */
    @Test
    public void publishTextThenTwoPicturesThenDeleteBoth() throws Exception {
        ListView following = list(0);
        growUp.findViewById(R.id.publish_feed).performClick();
        FragmentContainerActivity publish = next(growUp);
        View submit = publish.findViewById(com.raltavik.base.R.id.right_button);
        // With neither text nor pictures the publish is refused with a toast, and the screen stays
        // open.
        submit.performClick();
        assertEquals("需要发布图片和内容哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        ((EditText) publish.findViewById(R.id.feed_content)).setText("第一次发布");
        submit.performClick();
        // Success means the publish screen finishing and the new text heading the first tab.
        MainLooper.runUntil(() -> publish.isFinishing() && loaded(following) && contents(following).get(0).equals("第一次发布"));

        // Mounted storage is set for the picker, which reads its rows from FakeMediaStore
        // registered under the MediaStore authority.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        for (String path : new String[]{picture("Camera/a.jpg"), picture("Camera/b.jpg")}) {
            // Each row gives a path, a time value and the file's byte length.
            store.rows.add(new Object[]{path, 1700000000L, new File(path).length()});
        }
        growUp.findViewById(R.id.publish_feed).performClick();
        FragmentContainerActivity photos = next(growUp);
        // img_1 followed by photo_album asks for the gallery picker for a result; the picker is
        // then built from that request.
        photos.findViewById(R.id.img_1).performClick();
        photos.findViewById(R.id.photo_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
        PictureSelectedActivity picker = Robolectric.buildActivity(PictureSelectedActivity.class, pick.intent).setup().get();
        GridView grid = picker.findViewById(com.raltavik.crop_and_selected.R.id.grid_view);
        // Two grid children mean both rows added to the store are shown.
        MainLooper.runUntil(() -> grid.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).findViewById(com.raltavik.crop_and_selected.R.id.pictrue_select).performClick();
        }
        picker.findViewById(com.raltavik.crop_and_selected.R.id.done).performClick();
        // Robolectric does not route a finished activity's result back, so the picker's result
        // code and intent are handed to the publish screen here.
        shadowOf(photos).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The second picture's close button showing marks both pictures as placed; img_3 must then
        // be visible as well.
        MainLooper.runUntil(() -> photos.findViewById(R.id.im_close_2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.img_3).getVisibility());
        photos.findViewById(com.raltavik.base.R.id.right_button).performClick();
        // The picture-only feed has empty text, so an empty first entry marks it at the top.
        MainLooper.runUntil(() -> photos.isFinishing() && loaded(following) && contents(following).get(0).isEmpty());

        Feed feed = (Feed) following.getAdapter().getItem(0);
        assertEquals(2, feed.imgs.size());
        // row("") finds this feed by its empty text; with two pictures img_2 shows and img_3 stays
        // hidden.
        View row = row(following, "");
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_3).getVisibility());
        // Waits until the server log shows a successful fetch of the second picture's address.
        MainLooper.runUntil(() -> StandInServer.log().contains("GET " + feed.imgs.get(1) + " -> 200"));
        // compressed to 640 wide: the UpYun store read the size from each uploaded picture
        assertEquals(2, ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.equals("图片宽度:640")).count());

        // Deletes the picture feed first, then the text feed, both owned by user 1001. The collect
        // button is hidden on one's own feed, and each delete needs the dialog's positive button.
        for (String content : new String[]{"", "第一次发布"}) {
            row(following, content).findViewById(R.id.grow_up_main_view).performClick();
            FragmentContainerActivity detail = detail(shadowOf(growUp).getNextStartedActivity());
            assertEquals(View.GONE, detail.findViewById(R.id.collect).getVisibility());
            detail.findViewById(R.id.del_feed).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Both conditions are polled together, since the list drops the feed only around the
            // time the detail finishes.
            MainLooper.runUntil(() -> detail.isFinishing() && !contents(following).contains(content));
        }
        // With both new feeds gone, the first feed seen at setup heads the list again.
        assertEquals("小明在家帮忙洗碗", contents(following).get(0));
    }

    /** S9: the screen re-created (rotation) still takes a deleted feed off its restored list; closed, it leaves no receiver. */
    @Test
    public void recreatedScreenTakesDeletedFeedOffAndClosedLeavesNoReceiver() throws Exception {
        // The count from localReceivers taken now already includes the original screen from
        // openGrowUpTab.
        int before = localReceivers();
        // recreate() destroys the activity and builds it again from its saved state, as a rotation
        // does.
        ActivityController<FragmentContainerActivity> screen = Robolectric.buildActivity(FragmentContainerActivity.class,
                growUp.getIntent()).setup().recreate();
        growUp = screen.get();
        MainLooper.runUntil(() -> loaded(list(0)));
        Feed first = (Feed) list(0).getAdapter().getItem(0);
        // Sends DEL_FEED_SUCCESS with the first feed's id under the same key; the restored list
        // must still be listening.
        LocalBroadcastManager.getInstance(growUp).sendBroadcast(
                new Intent(GrowUpInfoFragment.DEL_FEED_SUCCESS).putExtra(GrowUpInfoFragment.DEL_FEED_SUCCESS, first.id));
        MainLooper.runUntil(() -> !contents(list(0)).contains(first.feed_content));
        // The re-created screen adds exactly one receiver, and destroying it must remove that
        // receiver again.
        assertEquals(before + 1, localReceivers());
        screen.destroy();
        assertEquals(before, localReceivers());
    }

    /** S10: the collect icon waits for the feed's details (a tap needs them). */
    @Test
    public void collectIconWaitsForTheDetails() {
        row(list(0), "向日葵班春游的照片").findViewById(R.id.grow_up_main_view).performClick();
        FragmentContainerActivity detail = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(growUp).getNextStartedActivity()).setup().get();
        // Right after setup the feed's details have not arrived, so the collect icon must start
        // hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.collect).getVisibility());
        MainLooper.runUntil(() -> detail.findViewById(R.id.collect).getVisibility() == View.VISIBLE);
    }

    /** S11: a picture whose file is gone when it is sent ends the publishing with a message, and nothing is sent. */
    @Test
    public void failedPictureUploadIsReported() throws Exception {
        growUp.findViewById(R.id.publish_feed).performClick();
        FragmentContainerActivity publish = next(growUp);
        // Opening the album asks for a result, and that result is built by hand below without
        // running the picker.
        publish.findViewById(R.id.img_1).performClick();
        publish.findViewById(R.id.photo_album).performClick();
        PictureItem item = new PictureItem();
        item.setPath(picture("gone.jpg"));
        ArrayList<PictureItem> picked = new ArrayList<>();
        picked.add(item);
        Bundle result = new Bundle();
        // The picked list goes in a Bundle under "selected_picture", and that bundle goes in the
        // result intent under the same key.
        result.putParcelableArrayList("selected_picture", picked);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("selected_picture", result));
        MainLooper.runUntil(() -> publish.findViewById(R.id.im_close_1).getVisibility() == View.VISIBLE);
        // The compressed copy that picking produced must exist; deleting it leaves the upload with
        // no file to send.
        assertTrue(new File(FileManager.getCompressedDirectory(), "gone.jpg").delete());
        publish.findViewById(com.raltavik.base.R.id.right_button).performClick();
        MainLooper.runUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the latest dialog is closed and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());
    }
}
