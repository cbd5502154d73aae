/*
 * Drives the memo screens end to end under Robolectric, using the app's shared database helper,
 * which setUp empties before each test so that every count starts from zero. The helpers follow
 * real navigation: a click finishes the current screen, and next() builds whichever activity that
 * click started, from the recorded intent. save and add fill in the editor, submit it and return
 * the memo page. rows, row, count and lastNotification read back list titles, single row views,
 * table counts by flag pair and the newest notification. One test covers recycled history rows and
 * the back key; the other covers adding, editing, removing and the three histories.
 */
package com.lh.app.ui.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lh.app.LhApplication;
import com.lh.app.MainActivity;
import com.lh.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoFragmentTest {

    @Before
    public void setUp() {
        // Every test shares the application-wide helper and its table, so rows left over from
        // another test would shift each count and each list assertion.
        LhApplication.mHelper.deleteAll("roommate_memo");
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted list updates and fragment changes
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that {@code from} started, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric only records a start and never launches it, so the oldest recorded start is
        // taken here and each start can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent passes its extras along, so the new activity reads
        // what the app attached.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static List<String> rows(Activity activity, int list) {
        RecyclerView rv = activity.findViewById(list);
        List<String> titles = new ArrayList<>();
        // Reads only the attached children, so the list holds the rows currently laid out, not
        // every item in the adapter.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.title_tev)).getText().toString());
        }
        return titles;
    }

    private static View row(Activity activity, int list, int index, int view) {
        // index counts attached children, not adapter positions, so after a scroll index 0 is
        // whichever row is topmost.
        return ((RecyclerView) activity.findViewById(list)).getChildAt(index).findViewById(view);
    }

    private static String lastNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Takes the last entry of the shadow's list as the newest, which needs at least one
        // notification to have been posted.
        Notification n = all.get(all.size() - 1);
        // Joins title and text with one space, giving strings such as the add, edit and remove
        // messages compared in memoLifeAndHistories.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static int count(boolean isDelete, boolean isRevise) {
        // Delegates to the helper's count for an isDelete/isRevise pair; the three history pages
        // use the pairs listed in the flags array of memoLifeAndHistories.
        return LhApplication.mHelper.query_roommateMemo_rowsNumByType(isDelete, isRevise);
    }

    /** Fills the open AddMemo_activity and saves it; returns the MainActivity it starts (memo page). */
    private static MainActivity save(AddMemo_activity add, String title, String content, int roommate) {
        ((EditText) add.findViewById(R.id.title_edt)).setText(title);
        ((EditText) add.findViewById(R.id.content_edt)).setText(content);
        // roommate is a view id such as R.id.btn_lzh, a radio button that the editor later shows
        // as checked again when the memo is reopened.
        add.findViewById(roommate).performClick();
        add.findViewById(R.id.success_button).performClick();
        // A successful save has to close the editor; the memo page is then taken from the intent
        // the editor started.
        assertTrue(add.isFinishing());
        MainActivity main = next(add, MainActivity.class);
        // The action bar title shows that the memo tab, and not the default tab, is showing after
        // the return.
        assertEquals("备忘录", main.getSupportActionBar().getTitle());
        return main;
    }

    private static MainActivity add(MainActivity main, String title, String content, int roommate) {
        // The add button finishes this MainActivity, which is why a new one comes back from save.
        main.findViewById(R.id.add_but).performClick();
        assertTrue(main.isFinishing());
        return save(next(main, AddMemo_activity.class), title, content, roommate);
    }

    /**
     * Writes a row straight into the table with a fixed name, content and date, skipping the
     * editor; isRevise is always false here.
     */
    private static void insert(String title, boolean isDelete) {
        ContentValues values = new ContentValues();
        values.put("name", "全部");
        values.put("title", title);
        values.put("content", "内容");
        values.put("date", "今天");
        values.put("isDelete", isDelete);
        values.put("isRevise", false);
        LhApplication.mHelper.insert("roommate_memo", values);
    }

    /** A recycled row shows its own memo's tick and no other memo's panel; leaving a history by the back key lets a tap open the editor again. */
    @Test
    public void rowsRebindCleanAndBackKeyRestoresEditor() {
        // Twenty rows with isDelete true fill more than a screen, so scrolling recycles row views
        // and rebinds them to other memos.
        for (int i = 0; i < 20; i++) {
            insert("记录" + i, true);
        }
        // The one memo with isDelete false is the row that the memo page lists at index 0 later in
        // this test.
        insert("买水", false);
        // A static field, so it has to be set before the activity is built.
        Story_activity.open_type = 1;
        ActivityController<Story_activity> story = Robolectric.buildActivity(Story_activity.class).setup();
        RecyclerView rv = story.get().findViewById(R.id.recycleView_story);
        // Ticking one row and opening the other gives two rows with two different states to track
        // through recycling.
        rv.getChildAt(1).findViewById(R.id.ck_select).performClick();
        rv.getChildAt(0).findViewById(R.id.body_rel).performClick();
        // rows 0 and 1 show 记录19 (panel open) and 记录18 (ticked); no other memo may show either
        for (int step = 0; step < 20; step++) {
            // Twenty steps of 60 pixels move rows off the screen and back through the recycler,
            // and every attached row is rechecked after each step.
            rv.scrollBy(0, 60);
            for (int i = 0; i < rv.getChildCount(); i++) {
                String title = ((TextView) rv.getChildAt(i).findViewById(R.id.title_tev)).getText().toString();
                CheckBox box = rv.getChildAt(i).findViewById(R.id.ck_select);
                // The title is the assertion message, so a failure names the memo whose row kept
                // stale state.
                assertEquals(title, title.equals("记录18"), box.isChecked());
                // Only the row with the open panel has its check box disabled; every other row's
                // box has to be enabled.
                assertEquals(title, !title.equals("记录19"), box.isEnabled());
                assertEquals(title, title.equals("记录19"), rv.getChildAt(i).findViewById(R.id.lil_showInfo).getVisibility() == View.VISIBLE);
            }
        }
        // A large negative scroll returns to the top, where the tick must still be on the same row
        // after all the rebinding.
        rv.scrollBy(0, -100000);
        idle();
        assertTrue(((CheckBox) rv.getChildAt(1).findViewById(R.id.ck_select)).isChecked());

        // The back key leaves the history page, and the controller then takes it through pause,
        // stop and destroy before a fresh MainActivity is built.
        story.get().getOnBackPressedDispatcher().onBackPressed();
        story.pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_memo).performClick();
        idle();
        // Tapping the only live memo's body has to open the editor again after the history page
        // has been left.
        row(main, R.id.recycleView_horizontal, 0, R.id.body_rel).performClick();
        AddMemo_activity edit = next(main, AddMemo_activity.class);
        EditorInfo info = new EditorInfo();
        // Asks the content field for an input connection; the class bits of inputType must be
        // plain text, so the field still takes typed input.
        edit.findViewById(R.id.content_edt).onCreateInputConnection(info);
        assertEquals(InputType.TYPE_CLASS_TEXT, info.inputType & InputType.TYPE_MASK_CLASS);
        // The editor's back button has to start MainActivity, and next() asserts that class.
        edit.findViewById(R.id.back_button).performClick();
        next(edit, MainActivity.class);
    }

    /** R3: add, edit, tick and remove, clear all; each with its notification. Then the three histories. */
    @Test
    public void memoLifeAndHistories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_memo).performClick();
        idle();
        // With the table emptied in setUp, the memo page opens on its empty view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_tv).getVisibility());

        main.findViewById(R.id.add_but).performClick();
        AddMemo_activity first = next(main, AddMemo_activity.class);
        // Submitting empty fields shows a toast and leaves the editor open, so the same editor is
        // filled and saved on the next line.
        first.findViewById(R.id.success_button).performClick();
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
        main = save(first, "买水", "两桶", R.id.btn_lzh);
        assertEquals("添加通知 您在备忘录中添加了一条通知！！！", lastNotification());
        main = add(main, "打扫", "周六上午", R.id.btn_fb);
        // The memo added later is listed first.
        assertEquals("[打扫, 买水]", rows(main, R.id.recycleView_horizontal).toString());
        assertEquals(2, count(false, false));
        assertEquals(2, count(false, true));

        // edit 买水 twice: the editor opens with its fields and its roommate
        for (String content : new String[]{"三桶", "四桶"}) {
            // The list reorders after each save, so the row index is looked up by title on each
            // pass and not fixed.
            int index = rows(main, R.id.recycleView_horizontal).indexOf("买水");
            row(main, R.id.recycleView_horizontal, index, R.id.body_rel).performClick();
            AddMemo_activity edit = next(main, AddMemo_activity.class);
            assertEquals("买水", ((EditText) edit.findViewById(R.id.title_edt)).getText().toString());
            assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.btn_lzh)).isChecked());
            main = save(edit, "买水", content, R.id.btn_lzh);
            assertEquals("修改通知 您在备忘录中修改了一条通知！！！", lastNotification());
        }
        // After the edits, the edited memo leads the list again, and both edits are counted under
        // the pair (true, true).
        assertEquals("[买水, 打扫]", rows(main, R.id.recycleView_horizontal).toString());
        assertEquals(2, count(true, true));

        // Ticks the second row, 打扫, and the remove button then deletes only the ticked rows, which
        // the notification reports as a count of 1.
        row(main, R.id.recycleView_horizontal, 1, R.id.ck_select).performClick();
        main.findViewById(R.id.remove_btn).performClick();
        idle();
        assertEquals("[买水]", rows(main, R.id.recycleView_horizontal).toString());
        assertEquals("删除通知 您在备忘录中删除了1条通知！！！", lastNotification());

        // Clearing asks for confirmation first; the dialog's positive button is pressed on the
        // next line.
        main.findViewById(R.id.clear_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows(main, R.id.recycleView_horizontal).size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_tv).getVisibility());
        assertEquals(0, count(false, false));
        // The removed memo and the cleared memo both count under (true, false), the pair of the
        // first history page.
        assertEquals(2, count(true, false));

        // the overflow menu: 删除记录 (1,0), 增加记录 (0,1), 修改记录 (1,1), two rows each
        String[] titles = {"删除记录", "增加记录", "修改记录"};
        // flags[i] is the pair passed to count for the history titled titles[i].
        boolean[][] flags = {{true, false}, {false, true}, {true, true}};
        Toolbar bar = main.findViewById(androidx.appcompat.R.id.action_bar);
        for (int i = 0; i < 3; i++) {
            // Menu ids 110, 111 and 112 carry the three titles in the order of the array.
            assertEquals(titles[i], bar.getMenu().findItem(110 + i).getTitle());
            bar.getMenu().performIdentifierAction(110 + i, 0);
            Story_activity story = next(main, Story_activity.class);
            assertEquals(titles[i], ((TextView) story.findViewById(R.id.tv_title_04)).getText().toString());
            // Each history holds two rows: the two deleted memos, the two added memos, or the two
            // edits.
            assertEquals(2, rows(story, R.id.recycleView_story).size());

            // Tapping row 0's body opens that row's own info panel, whose title has to match that
            // row and no other.
            row(story, R.id.recycleView_story, 0, R.id.body_rel).performClick();
            assertEquals(View.VISIBLE, row(story, R.id.recycleView_story, 0, R.id.lil_showInfo).getVisibility());
            String shown = ((TextView) row(story, R.id.recycleView_story, 0, R.id.tv_title_showInfo)).getText().toString();
            assertEquals(rows(story, R.id.recycleView_story).get(0), shown);

            // Removing one ticked row drops the pair's count from 2 to 1, and clearing drops it to
            // 0.
            row(story, R.id.recycleView_story, 1, R.id.ck_select).performClick();
            story.findViewById(R.id.but_remove_story).performClick();
            idle();
            assertEquals(1, rows(story, R.id.recycleView_story).size());
            assertEquals(1, count(flags[i][0], flags[i][1]));
            assertEquals("删除通知 您在备忘录中删除了1条通知！！！", lastNotification());

            story.findViewById(R.id.btn_clear_story).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(0, count(flags[i][0], flags[i][1]));
            assertEquals(View.VISIBLE, story.findViewById(R.id.empty_tv_story).getVisibility());

            // Finishing the history page leaves main in place, so the next pass opens its menu
            // again.
            story.findViewById(R.id.but_back_04).performClick();
            assertTrue(story.isFinishing());
        }
    }
}
