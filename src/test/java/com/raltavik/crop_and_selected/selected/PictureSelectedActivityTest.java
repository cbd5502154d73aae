/*
 * Tests the picture picker and its preview against a MediaStore images provider whose rows point
 * at small real images written into a temporary folder. Before each test, three pictures are
 * written, two under Camera and one under Screenshots; the picking limit is set to 2; and the rows
 * are listed in the order a, c, b with falling modification times. startPicker waits until the
 * grid has a cell for each picture, tick presses a cell's select view, and pickedPaths reads the
 * paths in the result intent after a parcel round trip, as a receiving activity would. The tests
 * cover the limit, the folder popup, preview paging, a row whose folder is gone, missing storage
 * and preview recreation.
 */
package com.raltavik.crop_and_selected.selected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lh.app.MainLooper;
import com.raltavik.base.CommonBaseApplication;
import com.raltavik.crop_and_selected.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonBaseApplication.class)
public class PictureSelectedActivityTest {

    /**
     * JUnit creates the folder for each test and deletes it afterwards, so the pictures never
     * outlive a test.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    private String a, b, c;
    private FakeMediaStore store;

    /** MediaStore's images table: the rows given, newest first. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Every query returns these rows as given, ignoring projection, selection and sort order,
         * under three fixed columns: path, modification time and size.
         */
        public final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The MediaStore column names are used so that the picker's lookups by column name
            // find these columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void putPicturesOnDisk() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The limit is a static shared by all tests, so it is reset here to 2 before each one.
        AppConfig.MAX_PICTURE_SELECTED_COUNT = 2;
        a = picture("Camera/a.jpg");
        b = picture("Camera/b.jpg");
        c = picture("Screenshots/c.png");
        // Registering under the MediaStore authority routes the picker's image queries to this
        // provider.
        store = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // The times fall by one per row: a gets 1700000000, c gets 1699999999 and b gets
        // 1699999998; the sizes are the real file lengths.
        long time = 1700000000L;
        for (String path : new String[]{a, c, b}) {
            store.rows.add(new Object[]{path, time--, new File(path).length()});
        }
    }

    private String picture(String name) throws Exception {
        File file = new File(disk.getRoot(), name);
        file.getParentFile().mkdirs();
        // Writes a 40 by 30 RGB image in the format given by the extension, so every listed path
        // is a real, decodable image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), name.endsWith("png") ? "png" : "jpg", file);
        return file.getAbsolutePath();
    }

    private PictureSelectedActivity startPicker() throws InterruptedException {
        PictureSelectedActivity picker = Robolectric.buildActivity(PictureSelectedActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.grid_view);
        // Waits until the grid has laid out three children, one for each picture in the provider.
        MainLooper.idleUntil(() -> grid.getChildCount() == 3);
        return picker;
    }

    private static void tick(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid_view);
        // position is a child index, so it follows the grid's visible order.
        grid.getChildAt(position).findViewById(R.id.pictrue_select).performClick();
    }

    /** The intent as another activity gets it: extras parcelled and read back. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // A parcel round trip copies only what can be parcelled, which matches what another
        // activity actually receives.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this class loader, the PictureItem entries in the extras could not be read back.
        copy.setExtrasClassLoader(PictureItem.class.getClassLoader());
        return copy;
    }

    private static List<String> pickedPaths(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // The result code has to be OK before the picks are read.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<PictureItem> items = parcelled(shadow.getResultIntent())
                .getBundleExtra("selected_picture").getParcelableArrayList("selected_picture");
        List<String> paths = new ArrayList<>();
        for (PictureItem item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }

    @Test
    public void listsPicturesByFolderKeepsTheLimitAndReturnsPicks() throws Exception {
        PictureSelectedActivity picker = startPicker();
        // Cells are a, c and b in that order; the third tick goes past the limit of 2, so it shows
        // the toast and the count stays at 2/2.
        tick(picker, 0);
        tick(picker, 1);
        tick(picker, 2);
        assertEquals("最大支持2张选择", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", ((Button) picker.findViewById(R.id.done)).getText().toString());

        picker.findViewById(R.id.selected_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView dirs = popup.getContentView().findViewById(R.id.list_dir);
        List<String> folders = new ArrayList<>();
        for (int i = 0; i < dirs.getAdapter().getCount(); i++) {
            PictureDirectory dir = (PictureDirectory) dirs.getAdapter().getItem(i);
            folders.add(dir.getName() + ":" + dir.getCount());
        }
        // The all-pictures entry comes first with every picture, followed by one entry per folder
        // with its own count.
        assertEquals("[所有图片:3, Camera:2, Screenshots:1]", folders.toString());

        // Clicks position 2, the Screenshots folder, passing the adapter's own view as the clicked
        // row.
        dirs.performItemClick(dirs.getAdapter().getView(2, null, dirs), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The grid now shows only the one Screenshots picture, yet done still returns a and c, so
        // picks persist across a folder switch.
        assertEquals(1, ((GridView) picker.findViewById(R.id.grid_view)).getAdapter().getCount());
        assertEquals("Screenshots", ((TextView) picker.findViewById(R.id.selected_dir)).getText().toString());

        picker.findViewById(R.id.done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("[" + a + ", " + c + "]", pickedPaths(picker).toString());
    }

    @Test
    public void previewPagesTogglesAPickAndDoneReturnsPicks() throws Exception {
        PictureSelectedActivity picker = startPicker();
        tick(picker, 0);
        tick(picker, 1);
        ((GridView) picker.findViewById(R.id.grid_view)).getChildAt(0).findViewById(R.id.pictrue).performClick();

        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class,
                parcelled(started.intent)).setup().get();
        TextView count = preview.findViewById(R.id.count);
        Button done = preview.findViewById(R.id.done);
        // The preview opens on the first of three pages and shows the two picks already made.
        assertEquals("1/3", count.getText().toString());
        assertEquals("完成(2/2)", done.getText().toString());

        ViewPager pager = preview.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        assertEquals("2/3", count.getText().toString());
        // Page 2 shows c, which was ticked, so this tap unticks it; page 3 shows b, whose tick
        // brings the count back to 2/2, so the result is a and b.
        preview.findViewById(R.id.check_layout).performClick();
        assertEquals("完成(1/2)", done.getText().toString());
        pager.setCurrentItem(2);
        preview.findViewById(R.id.check_layout).performClick();
        assertEquals("完成(2/2)", done.getText().toString());

        done.performClick();
        assertTrue(preview.isFinishing());
        // Robolectric does not deliver results between activities, so the preview's result is
        // handed to the picker, which then finishes with those picks.
        shadowOf(picker).receiveResult(started.intent, shadowOf(preview).getResultCode(),
                parcelled(shadowOf(preview).getResultIntent()));
        assertTrue(picker.isFinishing());
        assertEquals("[" + a + ", " + b + "]", pickedPaths(picker).toString());
    }

    @Test
    public void skipsARowWhoseFolderCannotBeListed() throws Exception {
        // This row's folder doesn't exist on disk; the grid still lists only the three real
        // pictures.
        store.rows.add(new Object[]{disk.getRoot() + "/gone/d.jpg", 1600000000L, 1000L});
        assertEquals(3, ((GridView) startPicker().findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void directoryBarWithoutStorageOpensNothing() {
        // With storage unmounted, a tap on the folder bar must open no popup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        PictureSelectedActivity picker = Robolectric.buildActivity(PictureSelectedActivity.class).setup().get();
        picker.findViewById(R.id.selected_layout).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void previewSurvivesRecreation() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the preview with two paths, starting at index 1; after recreation the counter
        // still reads 2/2, so the page position survives.
        PreviewPictureActivity.launchPreviewPictureActivity(host, Arrays.asList(a, b), 1);
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().recreate().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.count)).getText().toString());
    }
}
