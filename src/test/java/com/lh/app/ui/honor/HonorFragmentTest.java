/*
 * Tests the honor page of MainActivity, reached through navigation_communicate, under Robolectric.
 * The tests cover the add form, picking an image after the storage permission through the document
 * picker, saving through LhApplication.mHelper into roommate_honor, and removing ticked honors.
 * The first test walks the whole add-and-remove path with a real image file in a TemporaryFolder.
 * The second seeds 20 honors and checks two things: saving is refused without a picture, and each
 * checkbox state stays with its honor while the RecyclerView recycles rows.
 */
package com.lh.app.ui.honor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lh.app.LhApplication;
import com.lh.app.MainActivity;
import com.lh.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HonorFragmentTest {
    /**
     * Holds the copied picture; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** R4: pick an image through the document picker (after the storage permission), give it a text, save; tick and remove. */
    @Test
    public void addAndRemoveHonor() throws Exception {
        // The table keeps rows between tests, so it is emptied first and the list starts empty.
        LhApplication.mHelper.deleteAll("roommate_honor");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_communicate).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.rv_honor);
        activity.findViewById(R.id.but_addHonor).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_inputHonor).getVisibility());

        // the fragment asks for the permission, and its own result handler opens the picker
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.img_imgHonor).performClick();
        // This is the request the fragment made on the click. Replaying it as granted through the
        // activity reaches the fragment's own handler, which starts the picker.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        File photo = tmp.newFile("honor.png");
        // Copies a drawable resource's bytes so the file holds an image Glide can decode.
        try (InputStream in = activity.getResources().openRawResource(R.drawable.hyt)) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Uri uri = Uri.fromFile(photo);
        // Returns the file's Uri as the picker's data, as a real pick would.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));

        EditText text = activity.findViewById(R.id.edt_contentHonor);
        // Text made only of spaces is refused in the same way as empty text.
        text.setText("   ");
        activity.findViewById(R.id.but_sureHonor).performClick();
        assertEquals("描述不能有空！", ShadowToast.getTextOfLatestToast());

        text.setText("篮球赛冠军");
        activity.findViewById(R.id.but_sureHonor).performClick();
        idle();
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_inputHonor).getVisibility());
        assertEquals("篮球赛冠军", ((TextView) list.getChildAt(0).findViewById(R.id.tv_describe)).getText().toString());
        // Glide loads the picked picture on its own threads
        ImageView image = list.getChildAt(0).findViewById(R.id.img_honor);
        // Polls up to 100 times at 50 ms, about 5 s in all. idle() lets the main-thread callbacks
        // set the decoded drawable.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotEquals(R.drawable.ic_no_picture, shadowOf(image.getDrawable()).getCreatedFromResId());
        List<Honor> stored = LhApplication.mHelper.query_honor_All();
        assertEquals(1, stored.size());
        // The stored image location is the picked Uri as a string.
        assertEquals(uri.toString(), stored.get(0).getImageLocation());

        // the next honor needs its own picture: the last pick is not reused
        activity.findViewById(R.id.but_addHonor).performClick();
        text.setText("第二名");
        activity.findViewById(R.id.but_sureHonor).performClick();
        assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.but_backHonor).performClick();
        idle();

        // Ticks the only honor and removes it. The list, the table and the empty-view state must
        // all reflect this.
        list.getChildAt(0).findViewById(R.id.ckb_honorItem).performClick();
        activity.findViewById(R.id.but_removeHonor).performClick();
        idle();
        assertEquals(0, list.getChildCount());
        assertEquals(0, LhApplication.mHelper.query_honor_All().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_emptyHonor).getVisibility());
    }

    /** Saving needs a picked image; a tick stays with its honor through scrolling and a remade page. */
    @Test
    public void saveNeedsImageAndTicksFollowTheirHonor() {
        LhApplication.mHelper.deleteAll("roommate_honor");
        // Twenty rows make the list longer than the screen, so scrolling recycles rows.
        for (int i = 0; i < 20; i++) {
            LhApplication.mHelper.insert_honor(new Honor("荣誉" + i, "file:///honor/" + i));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_communicate).performClick();
        idle();
        activity.findViewById(R.id.but_addHonor).performClick();
        EditText text = activity.findViewById(R.id.edt_contentHonor);
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info with the field's input type, whose class must be
        // plain text.
        text.onCreateInputConnection(info);
        assertEquals(InputType.TYPE_CLASS_TEXT, info.inputType & InputType.TYPE_MASK_CLASS);
        text.setText("篮球赛冠军");
        activity.findViewById(R.id.but_sureHonor).performClick();
        assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.but_backHonor).performClick();
        idle();

        RecyclerView list = activity.findViewById(R.id.rv_honor);
        list.getChildAt(0).findViewById(R.id.ckb_honorItem).performClick();
        for (int step = 0; step < 20; step++) {
            // Scrolls 60 px twenty times. At each step a visible row's box may be ticked only if
            // the row shows 荣誉0.
            list.scrollBy(0, 60);
            for (int i = 0; i < list.getChildCount(); i++) {
                String shown = ((TextView) list.getChildAt(i).findViewById(R.id.tv_describe)).getText().toString();
                assertEquals(shown, shown.equals("荣誉0"), ((CheckBox) list.getChildAt(i).findViewById(R.id.ckb_honorItem)).isChecked());
            }
        }
        // the detail page drops the honor page's view; coming back makes it anew, with no tick shown
        activity.findViewById(R.id.navigation_detail).performClick();
        activity.findViewById(R.id.navigation_communicate).performClick();
        idle();
        // The re-created view shows no tick, so remove takes nothing away and all 20 honors stay
        // stored.
        activity.findViewById(R.id.but_removeHonor).performClick();
        assertEquals(20, LhApplication.mHelper.query_honor_All().size());
    }
}
