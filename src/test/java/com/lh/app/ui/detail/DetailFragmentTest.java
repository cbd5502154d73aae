/*
 * Tests the roommate screen of MainActivity under Robolectric. A double tap on a slot image opens
 * the entry form, and fill types six fields and confirms. The tests then check the slot's name,
 * the roommate_info table, the details text, the validation toasts, the clear-all dialog, the
 * long-press menu and the drawn rhythm chart. setUp empties roommate_info before each test. Legacy
 * graphics mode lets a Canvas subclass record each drawPath call along with its path's points.
 */
package com.lh.app.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lh.app.LhApplication;
import com.lh.app.MainActivity;
import com.lh.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The chart check records the drawing calls: legacy graphics, no native drawing. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // The table lives in LhApplication.mHelper and keeps rows between tests, so it is emptied
        // before the activity reads it.
        LhApplication.mHelper.deleteAll("roommate_info");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void doubleTap(int img) {
        // Moves the clock one second past any earlier tap, so the two clicks below, made at the
        // same instant, count as a double tap by themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(img).performClick();
        activity.findViewById(img).performClick();
    }

    private void fill(String... values) {
        // The values go in this order: name, student number, height, weight, birthday, hobby.
        // Fewer than six values would fail with an index error.
        int[] ids = {R.id.ed_name, R.id.ed_sno, R.id.ed_height, R.id.ed_weight, R.id.ed_birthday, R.id.ed_hobby};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.sure_but).performClick();
        // Runs the work posted by the confirm click before the caller asserts.
        idle();
    }

    private int rows() {
        // Counts rows saved for slot position 1. try-with-resources closes the cursor.
        try (Cursor c = LhApplication.mHelper.openReadLink().rawQuery("select name from roommate_info where position=1", null)) {
            return c.getCount();
        }
    }

    /** R2: double tap → form → save → name in its slot and in roommate_info; tap the name → details; clear all. */
    @Test
    public void enterShowAndClearRoommate() {
        View form = activity.findViewById(R.id.scr_enterIfo);
        View img = activity.findViewById(R.id.roommate1_img);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        img.performClick();
        // A 400 ms gap is too long for a double tap. The third click comes at the same instant as
        // the second, so those two form the double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        img.performClick();
        assertEquals("two taps 400 ms apart are no double tap", View.GONE, form.getVisibility());
        img.performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        fill("李雷", "2020001", "175", "62.5", "2000.1.5", "篮球");
        assertEquals(View.GONE, form.getVisibility());
        TextView slot = activity.findViewById(R.id.roommate1);
        assertEquals("李雷", slot.getText().toString());
        assertEquals(1, rows());

        slot.performClick();
        idle();
        String text = ((TextView) activity.findViewById(R.id.text)).getText().toString();
        // The details text begins with the name and number lines and includes the rhythm section.
        assertTrue(text, text.startsWith("姓名:李雷\n学号:2020001") && text.contains("人体生物节律") && text.contains("体力:"));

        activity.findViewById(R.id.but_clear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming empties the table, resets the slot to its default text and shows the done
        // toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows());
        assertEquals("mate1", slot.getText().toString());
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldIsRefused() {
        doubleTap(R.id.roommate2_img);
        fill("韩梅梅", "2020002", "165", "", "2001.2.3", "画画");
        assertEquals("输入不能有空！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scr_enterIfo).getVisibility());
        assertEquals("mate2", ((TextView) activity.findViewById(R.id.roommate2)).getText().toString());
    }

    /** Height, weight or birthday the app can't read is refused; clearing all resets every slot. */
    @Test
    public void unreadableInputRefusedAndClearResetsEverySlot() {
        doubleTap(R.id.roommate1_img);
        // A height of 175.5 is refused because height must be a whole number. The birthday written
        // with dashes is refused next.
        fill("李雷", "2020001", "175.5", "62.5", "2000.1.5", "篮球");
        assertEquals("身高须为整数，体重须为数字！", ShadowToast.getTextOfLatestToast());
        fill("李雷", "2020001", "175", "62.5", "2000-1-5", "篮球");
        assertEquals("生日格式如 2000.1.5！", ShadowToast.getTextOfLatestToast());
        TextView slot1 = activity.findViewById(R.id.roommate1);
        // Both attempts were refused, so nothing was saved and the slot keeps its default text.
        slot1.performClick();
        assertEquals("mate1", slot1.getText().toString());

        doubleTap(R.id.roommate1_img);
        fill("李雷", "2020001", "175", "62.5", "2000.1.5", "篮球");
        doubleTap(R.id.roommate2_img);
        fill("韩梅梅", "2020002", "165", "50", "2001.2.3", "画画");
        activity.findViewById(R.id.but_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("mate1", slot1.getText().toString());
        assertEquals("mate2", ((TextView) activity.findViewById(R.id.roommate2)).getText().toString());
    }

    /** R2: long press → edit and rhythm curve; holding source_button swaps the picture. */
    @Test
    public void longPressMenuAndSourceButton() {
        doubleTap(R.id.roommate1_img);
        fill("李雷", "2020001", "175", "62.5", "2000.1.5", "篮球");

        ImageView img = activity.findViewById(R.id.roommate1_img);
        img.performLongClick();
        idle();
        // Menu item 0 reopens the form filled with the saved name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scr_enterIfo).getVisibility());
        assertEquals("李雷", ((EditText) activity.findViewById(R.id.ed_name)).getText().toString());

        img.performLongClick();
        idle();
        // Menu item 1 shows the chart and hides the form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        View chart = activity.findViewById(R.id.show_img_curve);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scr_enterIfo).getVisibility());
        List<String> lines = new ArrayList<>();
        List<Float> day31 = new ArrayList<>();
        // Records each path's paint colour and point count, plus the y value of its 31st point
        // (index 30).
        chart.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                lines.add(Integer.toHexString(paint.getColor()) + ":" + shadowOf(path).getPoints().size());
                day31.add(shadowOf(path).getPoints().get(30).getY());
            }
        });
        // 智力, 情绪, 体力: one line each, one point per day
        assertEquals("[ff000000:31, ff00ff00:31, ff0000ff:31]", lines.toString());
        // day 31 has its own three values, not three zeros
        assertFalse(day31.toString(), day31.get(0).equals(day31.get(1)) && day31.get(1).equals(day31.get(2)));

        View source = activity.findViewById(R.id.source_button);
        // While the button is held down the image shows img_dog1; releasing it brings back hyt.
        source.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(R.drawable.img_dog1, shadowOf(img.getDrawable()).getCreatedFromResId());
        source.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(R.drawable.hyt, shadowOf(img.getDrawable()).getCreatedFromResId());
    }
}
