/*
 * Shows the device's JPEG and PNG pictures in a selectable grid, lets the user narrow the grid to
 * one folder through a popup, and returns the chosen pictures to the caller. onCreate records the
 * screen height, builds the views and adapter, then starts a background scan of the MediaStore.
 * The scan fills the shared fields mPicsDirPath, mDirPathList and mAllPictureItem and signals
 * mHandler, which runs on the main thread, fills the grid and builds the folder popup. Taps in the
 * grid reach mPictureItemChangesListenerImpl, which edits mSelectedPictureItems and refreshes the
 * button labels. The selection goes back to the caller either from the done button or after a
 * preview activity returns RESULT_OK.
 */
package com.raltavik.crop_and_selected.selected;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.base.CommonBaseApplication;
import com.raltavik.crop_and_selected.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片选择器
 */
public class PictureSelectedActivity extends FragmentActivity implements View.OnClickListener {
    private ProgressDialog mProgressDialog;
    private GridView mGridView;
    private PictureItemAdapter mAdapter;

    private Button mSelectedDone;

    private ImageView mBackBtn;

    private RelativeLayout mSelectedLayout;

    private TextView mSelectedDir;

    private TextView mPreviewPhoto;

    /**
     * Selected pictures in the order they were tapped. getSelectedPictureItems hands out this same
     * list, and onActivityResult replaces it with the list the preview returns.
     */
    private ArrayList<PictureItem> mSelectedPictureItems = new ArrayList<PictureItem>();

    /**
     * Every accepted picture in cursor order, newest modified first. It is filled on the scan
     * thread and read on the main thread only after the handler message arrives.
     */
    private ArrayList<PictureItem> mAllPictureItem;

    /**
     * Stays null until a scan has found at least one folder.
     */
    private SelecteDirectoryPopupWindow mPopupWindow;
    /**
     * 图片选择变化监听
     */
    private SelectedChangesListener<PictureItem> mPictureItemChangesListenerImpl = new SelectedChangesListener<PictureItem>() {
        @Override
        public void onChanges(PictureItem obj, boolean isSelected) {
            // Current membership in the list decides whether the picture is added or removed; the
            // item's check flag is then flipped.
            if (mSelectedPictureItems.contains(obj)) {
                mSelectedPictureItems.remove(obj);
            } else {
                mSelectedPictureItems.add(obj);
            }
            obj.setCheck(!obj.isCheck());
            updateUI();
        }
    };

    /**
     * 目录选择变化监听
     */
    private SelectedChangesListener<PictureDirectory> mDirectoryChangesListenerImpl = new SelectedChangesListener<PictureDirectory>() {
        @Override
        public void onChanges(PictureDirectory obj, boolean isSelected) {
            // Swaps the grid to the chosen folder's pictures. Dismissing the popup also runs the
            // dismiss listener from initPopupWindow, which undims the window.
            mSelectedDir.setText(obj.getName());
            mAdapter.clear();
            mAdapter.setData(obj.getAllPictureItem());
            mAdapter.notifyDataSetChanged();
            mPopupWindow.dismiss();
        }
    };

    /**
     * Maps each folder's absolute path to its PictureDirectory. mDirPathList keeps the same keys
     * in the order they were first seen, because a HashMap has no order.
     */
    private Map<String, PictureDirectory> mPicsDirPath;
    private ArrayList<String> mDirPathList;
    private int mScreenHeight;
    /**
     * Created while the activity is constructed, so messages run on the main thread; the message's
     * contents are ignored. When no folder was found, no popup is built, so the folder selector
     * stays inert.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgressDialog.dismiss();
            if (mPicsDirPath.isEmpty()) {
                Toast.makeText(getApplicationContext(), "未发现图片", Toast.LENGTH_SHORT).show();
            } else {
                mAdapter.setData(mAllPictureItem);
                mAdapter.notifyDataSetChanged();
                initPopupWindow();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_selected);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;

        // initUI must run first, because the scan's handler uses mAdapter.
        initUI();
        loaderMedia();
    }

    /**
     * 加载图片
     */
    private void loaderMedia() {
        // Without mounted storage there is no scan and no progress dialog, and the grid stays
        // empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
        } else {
            mProgressDialog = ProgressDialog.show(PictureSelectedActivity.this, null, "正在加载...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = getContentResolver();
                    // Asks for JPEG or PNG rows only, sorted newest modified first, so each
                    // folder's pictures also arrive newest first.
                    Cursor cursor = contentResolver.query(imageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC;");
                    // The collections are created only on the first scan; loaderMedia runs once,
                    // from onCreate.
                    if (mPicsDirPath == null) {
                        mPicsDirPath = new HashMap<String, PictureDirectory>();
                        mDirPathList = new ArrayList<String>();
                        mAllPictureItem = new ArrayList<PictureItem>();
                    }
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Reads only the image header, so checking each row allocates no bitmap
                        // pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        // Skips rows whose decoded bounds are 0 by 0 or whose stored size is 0.
                        if ((options.outHeight == 0 && options.outWidth == 0) || size == 0) {
                            continue;
                        }

                        File parentFile = new File(path).getParentFile();
                        String dirPath = parentFile.getAbsolutePath();
                        // Known folder: the picture goes into both the global list and that
                        // folder.
                        if (mPicsDirPath.containsKey(dirPath)) {
                            PictureDirectory dir = mPicsDirPath.get(dirPath);
                            PictureItem item = new PictureItem();
                            item.setParentPath(dirPath);
                            item.setPath(path);
                            item.setTime(time);
                            mAllPictureItem.add(item);
                            dir.setAllPictureItem(item);
                            continue;
                        } else {
                            PictureDirectory dir = new PictureDirectory();
                            // New directory: counts file names ending in .jpg, .png or .jpeg
                            // (case-sensitive). This count can differ from the number of cursor
                            // rows. When it is 0, or the directory cannot be listed, neither the
                            // directory nor this picture is recorded.
                            String[] picNames = parentFile.list(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    return (filename.endsWith(".jpg")
                                            || filename.endsWith(".png")
                                            || filename.endsWith(".jpeg"));
                                }
                            });
                            // list returns null when the folder cannot be read; that is treated as
                            // 0 files.
                            int picSize = picNames == null ? 0 : picNames.length;
                            if (picSize != 0) {
                                dir.setCount(picSize);
                                dir.setPath(dirPath);
                                dir.setName(parentFile.getName());
                                PictureItem item = new PictureItem();
                                item.setParentPath(dirPath);
                                item.setPath(path);
                                item.setTime(time);
                                mAllPictureItem.add(item);
                                dir.setAllPictureItem(item);
                                // A folder is added here only on first sight, so the popup lists
                                // folders in the order of their newest picture.
                                mDirPathList.add(dirPath);
                                mPicsDirPath.put(dirPath, dir);
                            }
                        }
                    }
                    cursor.close();
                    // Sent only after the cursor is closed and all three collections are complete.
                    mHandler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mSelectedDone = (Button) findViewById(R.id.done);
        // Done and preview start dimmed, matching updateUI's empty-selection state.
        mSelectedDone.setAlpha(0.5f);

        mSelectedDir = (TextView) findViewById(R.id.selected_dir);

        mPreviewPhoto = (TextView) findViewById(R.id.preview_photo);
        mPreviewPhoto.setAlpha(0.5f);

        mSelectedLayout = (RelativeLayout) findViewById(R.id.selected_layout);
        mSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims the activity window while the popup is shown. The dismiss listener set in
                // initPopupWindow restores alpha 1. There is no popup until the scan has found a
                // directory.
                if (mPopupWindow == null) {
                    return;
                }
                mPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mPopupWindow.showAsDropDown(mSelectedLayout, 0, 0);
                //设置背景变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.3f;
                getWindow().setAttributes(lp);
            }
        });

        mGridView = (GridView) findViewById(R.id.grid_view);
        // The adapter reports taps back through mPictureItemChangesListenerImpl.
        mAdapter = new PictureItemAdapter(this, mPictureItemChangesListenerImpl);
        mGridView.setAdapter(mAdapter);
        // Pauses image loading during a fling but not during a touch scroll.
        mGridView.setOnScrollListener(new PauseOnScrollListener(CommonBaseApplication.getImageLoader(), false, true));

        mBackBtn.setOnClickListener(this);
        mSelectedDone.setOnClickListener(this);
    }

    private void updateUI() {
        // Dimmed labels with no count when nothing is selected. With 3 pictures selected, the
        // labels read 完成(3/MAX_PICTURE_SELECTED_COUNT) and 预览(3).
        if (mSelectedPictureItems.isEmpty()) {
            mSelectedDone.setAlpha(0.5f);
            mPreviewPhoto.setAlpha(0.5f);
            mSelectedDone.setText("完成");
            mPreviewPhoto.setText("预览");
        } else {
            mSelectedDone.setAlpha(1f);
            mPreviewPhoto.setAlpha(1f);
            mSelectedDone.setText("完成(" + mSelectedPictureItems.size() + "/" + AppConfig.MAX_PICTURE_SELECTED_COUNT + ")");
            mPreviewPhoto.setText("预览(" + mSelectedPictureItems.size() + ")");
        }
    }

    public ArrayList<PictureItem> getSelectedPictureItems() {
        // Returns the live list, so changes made by the caller change the selection.
        return mSelectedPictureItems;
    }

    private void initPopupWindow() {
        // Builds the popup entries in mDirPathList order. A synthetic "all pictures" entry is put
        // at index 0, pre-checked, with its count set to the number of accepted rows; the folder
        // entries instead count the matching file names on disk.
        ArrayList<PictureDirectory> listPicsDir = new ArrayList<PictureDirectory>();
        for (String dirPath : mDirPathList) {
            listPicsDir.add(mPicsDirPath.get(dirPath));
        }
        //添加默认的所有图片目录
        PictureDirectory dir = new PictureDirectory();
        dir.setAllPictureItem(mAllPictureItem);
        dir.setCheck(true);
        dir.setName("所有图片");
        dir.setCount(mAllPictureItem.size());
        listPicsDir.add(0, dir);

        // The popup takes the full width and 70% of the screen height, for example 1344 px on a
        // 1920 px screen.
        mPopupWindow = new SelecteDirectoryPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mScreenHeight * 0.7), listPicsDir, LayoutInflater.from(this).inflate(R.layout.dir_list, null));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景恢复正常
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        mPopupWindow.setOnDirectoryChangesListener(mDirectoryChangesListenerImpl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //预览页面取消返回，同步选中状态
        if (requestCode == PreviewPictureActivity.PREVIEW_PICTURE_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            Bundle bundle = data.getBundleExtra("selected_picture");
            mSelectedPictureItems.clear();
            ArrayList<PictureItem> items = bundle.getParcelableArrayList("selected_picture");
            for (int i = 0; i < items.size(); ++i) {
                PictureItem item = items.get(i);
                findAdapterSelectedChanges(item);
                // Removal in place with i-- keeps the next element from being skipped. For
                // example, with [a checked, b unchecked, c checked], b is removed at i=1, i
                // returns to 0 and then advances to 1, which is now c, leaving [a, c].
                if (!item.isCheck()) {
                    items.remove(i);
                    i--;
                }
            }
            // The filtered preview list replaces the selection object itself.
            mSelectedPictureItems = items;
            mAdapter.notifyDataSetChanged();
            updateUI();
            //预览页面返回RESULT_OK，则带上选中结果直接结束本页面activity
        } else if (requestCode == PreviewPictureActivity.PREVIEW_PICTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<PictureItem> items = data.getBundleExtra("selected_picture")
                    .getParcelableArrayList("selected_picture");
            // Same in-place filtering as the cancel branch; the checked pictures are then returned
            // straight to this activity's caller.
            for (int i = 0; i < items.size(); ++i) {
                PictureItem item = items.get(i);
                if (!item.isCheck()) {
                    items.remove(i);
                    i--;
                }
            }
            // The launching intent is reused as the result, carrying a bundle under
            // "selected_picture" whose list also uses the key "selected_picture".
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("selected_picture", items);
            intent.putExtra("selected_picture", bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 同步适配器中对应图片的选中状态
     */
    private void findAdapterSelectedChanges(PictureItem item) {
        // Matches by path, first hit only. It searches only the adapter's current list, which is
        // the folder being shown, so pictures from other folders keep their old check flag in the
        // grid.
        for (PictureItem adapterItem : mAdapter.getList()) {
            if (TextUtils.equals(item.getPath(), adapterItem.getPath())) {
                adapterItem.setCheck(item.isCheck());
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            // finish without setResult, so the caller receives RESULT_CANCELED.
            finish();
        } else if (v.getId() == R.id.done) {
            // Returns RESULT_OK even when the selection is empty.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("selected_picture", mSelectedPictureItems);
            intent.putExtra("selected_picture", bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan still running would otherwise leave the progress dialog's window behind.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
