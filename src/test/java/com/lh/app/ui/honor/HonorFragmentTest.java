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
import android.view.View;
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
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** R4: pick an image through the document picker (after the storage permission), give it a text, save; tick and remove. */
    @Test
    public void addAndRemoveHonor() throws Exception {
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
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        File photo = tmp.newFile("honor.png");
        try (InputStream in = activity.getResources().openRawResource(R.drawable.hyt)) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Uri uri = Uri.fromFile(photo);
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));

        EditText text = activity.findViewById(R.id.edt_contentHonor);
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
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotEquals(R.drawable.ic_no_picture, shadowOf(image.getDrawable()).getCreatedFromResId());
        List<Honor> stored = LhApplication.mHelper.query_honor_All();
        assertEquals(1, stored.size());
        assertEquals(uri.toString(), stored.get(0).getImageLocation());

        list.getChildAt(0).findViewById(R.id.ckb_honorItem).performClick();
        activity.findViewById(R.id.but_removeHonor).performClick();
        idle();
        assertEquals(0, list.getChildCount());
        assertEquals(0, LhApplication.mHelper.query_honor_All().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_emptyHonor).getVisibility());
    }
}
