/*
 * Full-screen pager that previews a list of PictureItem objects and, unless opened in preview-only
 * mode, lets the user check or uncheck each one up to a selection cap. The static launchers pack
 * the pictures, the current selection and the start index into an Intent, and onCreate unpacks
 * them. Page changes and check clicks both end in setCheck, which refreshes the counter, the check
 * box and the done label. finish returns the selection list wrapped in a Bundle, with RESULT_OK
 * only after the done button.
 */
package com.raltavik.crop_and_selected.selected;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.crop_and_selected.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewPictureActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Pages shown by the pager. setCheck and onClick index it by mCurrentIndex, so it must hold at
     * least one item once onCreate passes its empty check.
     */
    private ArrayList<PictureItem> mPics;
    /**
     * Selection list. Unchecked items can stay here with isCheck false, which is why counts go
     * through validSelectedSize. It is null after the path-only launcher until the first check
     * click.
     */
    private ArrayList<PictureItem> mSelectedPictureItems;
    private ViewPager mViewPager;
    private ImageView mBackBtn;
    private Button mSelectedDone;

    private TextView mCount;
    private View mCheckView;
    private ImageView mCheckBox;
    private int mCurrentIndex = 0;
    /**
     * Set only by the back and done buttons. finish reads it to choose RESULT_OK or
     * RESULT_CANCELED, so system back and the empty-list exit both report cancel.
     */
    private boolean isDone = false;
    private boolean isPreview = false;

    public static final String SELECTED_PICTURE_ITEM_TAG = "selected_picture";
    public static final String PREVIEW_ARRAY_PICTURE_TAG = "array_picture";
    public static final String PREVIEW_PICTURE_ITEM_INDEX_TAG = "picture_item_index";

    /**
     * Request code shared by all three launchers, so the caller's onActivityResult can match the
     * result.
     */
    public static final int PREVIEW_PICTURE_REQUEST_CODE = 2000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPics = getIntent().getParcelableArrayListExtra(PREVIEW_ARRAY_PICTURE_TAG);
        mSelectedPictureItems = getIntent().getParcelableArrayListExtra(SELECTED_PICTURE_ITEM_TAG);
        // The start page must be a valid index into mPics, because setCheck calls mPics.get on it
        // directly.
        mCurrentIndex = getIntent().getIntExtra(PREVIEW_PICTURE_ITEM_INDEX_TAG, 0);
        isPreview = getIntent().getBooleanExtra("is_preview", false);

        // With no pictures, nothing below runs and the activity finishes.
        if (mPics == null || mPics.isEmpty()) {
            Toast.makeText(this, "没有图片预览", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_preview_picture);

        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mSelectedDone = (Button) findViewById(R.id.done);
        mCount = (TextView) findViewById(R.id.count);
        mCheckView = findViewById(R.id.check_layout);
        mCheckBox = (ImageView) findViewById(R.id.check_box);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        mViewPager.setOnPageChangeListener(this);
        // setCheck is also called directly below, so the header matches the start page without
        // relying on the listener.
        mViewPager.setCurrentItem(mCurrentIndex);

        mBackBtn.setOnClickListener(this);
        mCheckView.setOnClickListener(this);
        mSelectedDone.setOnClickListener(this);

        setCheck(mCurrentIndex);

        if (isPreview) {
            mSelectedDone.setVisibility(View.GONE);
            mCheckView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored so that onClick toggles the picture currently on screen.
        mCurrentIndex = position;

        setCheck(mCurrentIndex);

    }

    private void setCheck(int position) {
        // The counter is one-based: position 2 of 10 pictures shows 3/10.
        mCount.setText((position + 1) + "/" + mPics.size());

        mCheckBox.setImageResource(mPics.get(position).isCheck() ? R.drawable.picture_selected : R.drawable.picture_unselected);

        //完成按钮的更新
        if (mSelectedPictureItems == null || validSelectedSize() == 0) {
            mSelectedDone.setText("完成");
        } else {
            // For example, two checked items and a cap of 9 would show 完成(2/9).
            mSelectedDone.setText("完成(" + validSelectedSize() + "/" + AppConfig.MAX_PICTURE_SELECTED_COUNT + ")");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds a new PreviewImageFragment for each requested position from the enclosing activity's
     * mPics. As a state adapter, it lets fragments for distant pages be destroyed, with their
     * state saved.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new PreviewImageFragment(mPics.get(position));
        }

        @Override
        public int getCount() {
            return mPics.size();
        }
    }

    /**
     * Opens the pager with selection enabled. The items are copied into an ArrayList because the
     * Intent carries parcelable lists of that type, and selectedItems travels as given.
     */
    public static void launchPreviewSelectedPictureActivity(Activity context, List<PictureItem> items, ArrayList<PictureItem> selectedItems, int currentPos) {
        Intent intent = new Intent(context, PreviewPictureActivity.class);
        intent.putExtra(PREVIEW_PICTURE_ITEM_INDEX_TAG, currentPos);
        int len = items.size();
        ArrayList<PictureItem> arrays = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {
            arrays.add(items.get(i));
        }

        intent.putParcelableArrayListExtra(PREVIEW_ARRAY_PICTURE_TAG, arrays);
        intent.putParcelableArrayListExtra(SELECTED_PICTURE_ITEM_TAG, selectedItems);
        intent.putExtra("is_preview", false);

        context.startActivityForResult(intent, PREVIEW_PICTURE_REQUEST_CODE);
    }

    /**
     * Packs the Intent like launchPreviewSelectedPictureActivity but sets is_preview to true, so
     * the check area and done button are hidden.
     */
    public static void launchPreviewPictureActivity(Activity context, List<PictureItem> items, ArrayList<PictureItem> selectedItems, int currentPos) {
        Intent intent = new Intent(context, PreviewPictureActivity.class);
        intent.putExtra(PREVIEW_PICTURE_ITEM_INDEX_TAG, currentPos);
        int len = items.size();
        ArrayList<PictureItem> arrays = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {
            arrays.add(items.get(i));
        }

        intent.putParcelableArrayListExtra(PREVIEW_ARRAY_PICTURE_TAG, arrays);
        intent.putParcelableArrayListExtra(SELECTED_PICTURE_ITEM_TAG, selectedItems);
        intent.putExtra("is_preview", true);

        context.startActivityForResult(intent, PREVIEW_PICTURE_REQUEST_CODE);
    }

    /**
     * Path-only preview: each string becomes a new PictureItem with only its path set. No
     * selection list is sent, so mSelectedPictureItems starts null and the done label reads 完成.
     */
    public static void launchPreviewPictureActivity(Activity context, List<String> items, int currentPos) {
        Intent intent = new Intent(context, PreviewPictureActivity.class);
        intent.putExtra(PREVIEW_PICTURE_ITEM_INDEX_TAG, currentPos);
        int len = items.size();
        ArrayList<PictureItem> arrays = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {
            PictureItem pictureItem = new PictureItem();
            pictureItem.setPath(items.get(i));
            arrays.add(pictureItem);
        }

        intent.putParcelableArrayListExtra(PREVIEW_ARRAY_PICTURE_TAG, arrays);
        intent.putExtra("is_preview", true);

        context.startActivityForResult(intent, PREVIEW_PICTURE_REQUEST_CODE);
    }

    /**
     * Counts only items whose isCheck is true, because unchecking leaves the item in
     * mSelectedPictureItems. A null list gives 0.
     */
    private int validSelectedSize() {
        int i = 0;
        if (mSelectedPictureItems == null) {
            return i;
        }
        for (PictureItem item : mSelectedPictureItems) {
            if (item.isCheck()) {
                i++;
            }
        }

        return i;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_layout:
                // The cap below blocks only checking, so a checked picture can always be unchecked
                // even at the limit.
                PictureItem pictureItem = mPics.get(mCurrentIndex);

                //最大限制，直接提示
                if (!pictureItem.isCheck() && validSelectedSize() == AppConfig.MAX_PICTURE_SELECTED_COUNT) {
                    Toast.makeText(this, "最大支持" + AppConfig.MAX_PICTURE_SELECTED_COUNT + "张选择", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Created on demand for launches that passed no selection list.
                if (mSelectedPictureItems == null) {
                    mSelectedPictureItems = new ArrayList<>(AppConfig.MAX_PICTURE_SELECTED_COUNT);
                }

                //队列分析
                if (mSelectedPictureItems.contains(pictureItem)) {
                    // Remove-then-add drops the element that contains matched and appends this
                    // mPics instance at the end. The item stays in the list whether it is being
                    // checked or unchecked.
                    mSelectedPictureItems.remove(pictureItem);
                    mSelectedPictureItems.add(pictureItem);
                } else {
                    mSelectedPictureItems.add(pictureItem);
                }

                // The flag flips after the list update. The item's isCheck, not its presence in
                // the list, marks it as selected.
                pictureItem.setCheck(!pictureItem.isCheck());

                setCheck(mCurrentIndex);
                break;
            case R.id.back_btn:
                // Back and done differ only in this flag; both send the current selection list
                // through finish.
                isDone = false;
                finish();
                break;
            case R.id.done:
                isDone = true;
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back also reaches finish with isDone still false, so the result is
        // RESULT_CANCELED.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Reuses the launch Intent as the result. The Bundle stored under
        // SELECTED_PICTURE_ITEM_TAG replaces the list extra put there at launch, so callers read
        // it with getBundleExtra and then getParcelableArrayList.
        Intent intent = getIntent();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(SELECTED_PICTURE_ITEM_TAG, mSelectedPictureItems);
        intent.putExtra(SELECTED_PICTURE_ITEM_TAG, bundle);

        setResult(isDone ? RESULT_OK : RESULT_CANCELED, intent);
        super.finish();
    }
}
