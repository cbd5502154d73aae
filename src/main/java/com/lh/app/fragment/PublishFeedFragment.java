/*
 * Builds and publishes a feed post from text and up to five pictures, each taken with the camera
 * or chosen in the picture selector. The pictures are compressed on a worker thread and added to
 * mChoosePictures, and updatePhoto lays them out in five slots plus one add slot. On submit,
 * uploadFile and UploadTask upload the pictures to UpYun one at a time; each successful upload
 * calls uploadFile again. When no picture is left to upload, the feed is sent through UrlsRequest,
 * and onSuccess then broadcasts the result and closes the activity. uploadFile and the task share
 * the current index and the two path fields.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.base.fragment.BaseFragment;
import com.raltavik.crop_and_selected.BaseUtil;
import com.raltavik.crop_and_selected.selected.AppConfig;
import com.raltavik.crop_and_selected.selected.PictureItem;
import com.raltavik.crop_and_selected.selected.PictureSelectedActivity;
import com.raltavik.crop_and_selected.selected.PreviewPictureActivity;
import com.lh.app.Constants;
import com.lh.app.R;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.lh.app.utils.BaseUtils;
import com.lh.app.utils.ImageLoaderUtils;
import com.lh.app.utils.UpYun;
import com.lh.app.utils.UrlsRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 *
 * 发布动态
 */
@SuppressLint("ValidFragment")
public class PublishFeedFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used both as the action and as the extra key of the local broadcast sent after a successful
     * publish.
     */
    public static final String PUBLISH_FEED_SEND_SUCCESS = "send_success";

    /**
     * Used only to build the access path written to the log after an upload.
     */
    private static final String URL = "http://your-bucket.b0.upaiyun.com";

    private EditText mFeedContent;

    /**
     * 发布动态请求码
     */
    private static final int PUBLISH_FEED_CODE = 1;

    /**
     * 最多图片数量
     */
    private final static int MAX_PHOTO_COUNT = 5;

    /**
     * Indexed by slot from 0, while the view tags run from "1" to "5", so a tag minus one is the
     * list index.
     */
    private ImageView[] mImages;

    private ImageView mImg1;

    private ImageView mImgClose1;

    private ImageView mImg2;

    private ImageView mImgClose2;

    private ImageView mImg3;

    private ImageView mImgClose3;

    private ImageView mImg4;

    private ImageView mImgClose4;

    private ImageView mImg5;

    private ImageView mImgClose5;

    private ImageView[] mImgCloses;

    private LinearLayout mModificationUserPhotoLayout;

    private TextView mPhotoGraph;

    private TextView mPhotoAlbum;

    private TextView mCancel;

    /**
     * Name of the camera output file in the external storage root, read again in onActivityResult.
     */
    private String mPhotoFileName = "temp_photo.png";

    /**
     * Has the same value as PUBLISH_FEED_CODE, but they are checked on different paths: activity
     * results here and request responses in onSuccess.
     */
    private final static int PHOTO_REQUEST_CAMERA = 1;// 拍照

    private final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    /**
     * Fetched in initView and used to close the keyboard when the photo panel opens.
     */
    private InputMethodManager imm = null;

    /**
     * Pictures are kept in slot order: item i is shown in mImages[i] and removed by mImgCloses[i].
     */
    private ArrayList<PictureItem> mChoosePictures = new ArrayList<PictureItem>(MAX_PHOTO_COUNT);

    /**
     * Index of the picture whose upload is running, read by onPostExecute to mark it.
     */
    private int mCurrentUploadIndex;

    private UpYun upyun = null;

    /**
     * 又拍云账号，使用时请替换成自己的又拍云
     */
    private static final String BUCKET_NAME = "your-bucket";
    private static final String OPERATOR_NAME = "YOUR_OPERATOR_NAME";
    private static final String OPERATOR_PWD = "YOUR_OPERATOR_PASSWORD";

    /**
     * Set by uploadFile just before each UploadTask starts, and read in doInBackground.
     */
    private String mLocalFilePath;
    private String mServerSavePath;

    @Override
    public int getBodyView() {
        return R.layout.publish_feed_fragment;
    }

    @Override
    public void initView(View fragment) {

        mBaseTitle.setVisibility(View.VISIBLE);
        mBaseTitle.setCenterTitle("发布动态");
        mBaseTitle.setRightButtonText("提交");
        mBaseTitle.setRightButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Submitting is refused only when there are no pictures and the text is blank;
                // either one alone is enough to publish.
                if (mChoosePictures.size() == 0
                        && TextUtils.isEmpty(mFeedContent.getText().toString().trim())) {
                    Toast.makeText(mContext, "需要发布图片和内容哦~", Toast.LENGTH_SHORT).show();

                } else {
                    showLoadingDialog("正在发布中……");
                    uploadFile();
                }

            }
        });

        mFeedContent = (EditText) fragment.findViewById(R.id.feed_content);

        // 五张添加图片
        mImg1 = (ImageView) fragment.findViewById(R.id.img_1);
        mImg1.setTag("1");
        mImg2 = (ImageView) fragment.findViewById(R.id.img_2);
        mImg2.setTag("2");
        mImg3 = (ImageView) fragment.findViewById(R.id.img_3);
        mImg3.setTag("3");
        mImg4 = (ImageView) fragment.findViewById(R.id.img_4);
        mImg4.setTag("4");
        mImg5 = (ImageView) fragment.findViewById(R.id.img_5);
        mImg5.setTag("5");

        // 五张添加图片右上角的删除按钮
        mImgClose1 = (ImageView) fragment.findViewById(R.id.im_close_1);
        mImgClose1.setTag("1");
        mImgClose2 = (ImageView) fragment.findViewById(R.id.im_close_2);
        mImgClose2.setTag("2");
        mImgClose3 = (ImageView) fragment.findViewById(R.id.im_close_3);
        mImgClose3.setTag("3");
        mImgClose4 = (ImageView) fragment.findViewById(R.id.im_close_4);
        mImgClose4.setTag("4");
        mImgClose5 = (ImageView) fragment.findViewById(R.id.im_close_5);
        mImgClose5.setTag("5");

        mImages = new ImageView[MAX_PHOTO_COUNT];
        mImages[0] = mImg1;
        mImages[1] = mImg2;
        mImages[2] = mImg3;
        mImages[3] = mImg4;
        mImages[4] = mImg5;

        mImgCloses = new ImageView[MAX_PHOTO_COUNT];
        mImgCloses[0] = mImgClose1;
        mImgCloses[1] = mImgClose2;
        mImgCloses[2] = mImgClose3;
        mImgCloses[3] = mImgClose4;
        mImgCloses[4] = mImgClose5;

        // 底部弹出拍照相关
        mModificationUserPhotoLayout = (LinearLayout) fragment
                .findViewById(R.id.modification_user_photo_layout);
        mPhotoGraph = (TextView) fragment.findViewById(R.id.photograph);
        mPhotoAlbum = (TextView) fragment.findViewById(R.id.photo_album);
        mCancel = (TextView) fragment.findViewById(R.id.cencal);

        mImg1.setOnClickListener(this);
        mImg2.setOnClickListener(this);
        mImg3.setOnClickListener(this);
        mImg4.setOnClickListener(this);
        mImg5.setOnClickListener(this);

        mImgClose1.setOnClickListener(this);
        mImgClose2.setOnClickListener(this);
        mImgClose3.setOnClickListener(this);
        mImgClose4.setOnClickListener(this);
        mImgClose5.setOnClickListener(this);

        mPhotoAlbum.setOnClickListener(this);
        mPhotoGraph.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // 隐藏上传头像的对话框
        mFeedContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mModificationUserPhotoLayout.setVisibility(View.GONE);
                return false;
            }
        });

        // A static shared with the picker; a click on the add slot lowers it to the number of
        // places left.
        AppConfig.MAX_PICTURE_SELECTED_COUNT = MAX_PHOTO_COUNT;

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // One client is created per view setup and reused for every upload; the timeout value is
        // passed as given to UpYun.
        upyun = new UpYun(BUCKET_NAME, OPERATOR_NAME, OPERATOR_PWD);
        upyun.setApiDomain("v0.api.upyun.com");
        upyun.setTimeout(60);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.img_1:
        case R.id.img_2:
        case R.id.img_3:
        case R.id.img_4:
        case R.id.img_5:
            // Example with 3 pictures: slot 2 gives 2 <= 3 and previews list index 1. Slot 4 gives
            // 4 > 3, which toggles the panel and limits the picker to 5 - 3 = 2 pictures.
            int current = Integer.valueOf((String) view.getTag()); // 当前按钮点击位置
            int size = mChoosePictures.size(); // 已选图片数量
            if (current <= size) {
                PreviewPictureActivity.launchPreviewPictureActivity(mContext,
                        mChoosePictures, null, current - 1);
            } else {
                AppConfig.MAX_PICTURE_SELECTED_COUNT = MAX_PHOTO_COUNT - size;

                if (mModificationUserPhotoLayout.getVisibility() == View.VISIBLE) {
                    mModificationUserPhotoLayout.setVisibility(View.GONE);
                } else {
                    mModificationUserPhotoLayout.setVisibility(View.VISIBLE);
                }
                // Closes the keyboard so it does not cover the panel at the bottom.
                imm.hideSoftInputFromWindow(mFeedContent.getWindowToken(), 0);
            }
            break;
        case R.id.photograph:
            // Each capture gets a fresh timestamp name. onActivityResult rebuilds the path from
            // this field and checks that the file exists.
            mPhotoFileName = System.currentTimeMillis() + ".png";
            Uri imageUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), mPhotoFileName));
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAMERA);
            mModificationUserPhotoLayout.setVisibility(View.GONE);
            break;
        case R.id.photo_album:
            Intent i = new Intent(mContext, PictureSelectedActivity.class);
            startActivityForResult(i, PHOTO_REQUEST_GALLERY);
            mModificationUserPhotoLayout.setVisibility(View.GONE);
            break;
        case R.id.cencal:
            mModificationUserPhotoLayout.setVisibility(View.GONE);
            break;
        case R.id.im_close_1:
        case R.id.im_close_2:
        case R.id.im_close_3:
        case R.id.im_close_4:
        case R.id.im_close_5:
            // Removing an item shifts the later pictures down one index. updatePhoto then redraws
            // every slot, so the filled slots stay contiguous from 0.
            int currentTag = Integer.valueOf((String) view.getTag()) - 1; // 当前按钮点击位置
            mChoosePictures.remove(currentTag);
            updatePhoto();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always reported as handled: it first closes an open panel, and otherwise
        // finishes the activity. Other keys go to the base class.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mModificationUserPhotoLayout.getVisibility() == View.VISIBLE) {
                mModificationUserPhotoLayout.setVisibility(View.GONE);
            } else {
                mContext.finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery results need RESULT_OK. The camera branch does not check the result code and
        // depends only on whether the output file exists.
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            ArrayList<PictureItem> pictures = data.getBundleExtra(
                    "selected_picture").getParcelableArrayList(
                    "selected_picture");
            if (pictures != null && !pictures.isEmpty()) {
                // Compression runs off the UI thread, and updatePhoto is posted back to the UI
                // thread only after all items have been added.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<PictureItem> pictures = data.getBundleExtra(
                                "selected_picture")
                                .getParcelableArrayList(
                                        "selected_picture");
                        if (pictures != null && !pictures.isEmpty()) {
                            for (PictureItem item : pictures) {
                                // Each path is replaced with the compressed copy at
                                // Constants.BIG_IMAGE_COMPRESSED_WIDTH before the item is stored.
                                item.setPath(BaseUtil.getCompressedImagePath(
                                        item.getPath(), Constants.BIG_IMAGE_COMPRESSED_WIDTH));
                                mChoosePictures.add(item);
                            }

                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updatePhoto();
                                }
                            });
                        }
                    }
                }).start();
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // Same location as the capture target chosen in onClick.
            File photoFile = new File(Environment.getExternalStorageDirectory(),
                    mPhotoFileName);
            if (photoFile.exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String destPath = BaseUtil
                                .getCompressedImagePath(
                                        Environment
                                                .getExternalStorageDirectory()
                                                + "/"
                                                + PublishFeedFragment.this.mPhotoFileName,
                                        Constants.BIG_IMAGE_COMPRESSED_WIDTH);
                        // The new item is created unmarked, so uploadFile will pick it up.
                        PictureItem item = new PictureItem();
                        item.setPath(destPath);
                        mChoosePictures.add(item);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updatePhoto();
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * 上传任务
     */
    public class UploadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Stays false if an IOException is thrown, which makes onPostExecute take the failure
            // branch.
            boolean result = false;
            try {
                File file = new File(mLocalFilePath);

                // 设置待上传文件的 Content-MD5 值
                upyun.setContentMD5(UpYun.md5(file));

                // 上传文件
                result = upyun.writeFile(mServerSavePath, file, true);
                // The width, height, frame and type values logged below are read from the client
                // after the write.
                Log.d("TAG", mServerSavePath
                        + " 上传" + (result ? "成功" : "失败"));

                // 获取上传文件的信息
                Log.d("TAG", "\r\n****** " + file.getName() + " 的图片信息 *******");
                Log.d("TAG", "图片宽度:" + upyun.getPicWidth());
                Log.d("TAG", "图片高度:" + upyun.getPicHeight());
                Log.d("TAG", "图片帧数:" + upyun.getPicFrames());
                Log.d("TAG", "图片类型:" + upyun.getPicType());
                Log.d("TAG", "****************************************\r\n");

                Log.d("TAG", "若设置过访问密钥(bac)，且缩略图间隔标志符为'!'，则可以通过以下路径来访问图片：");
                Log.d("TAG", URL + mServerSavePath + "!bac");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Only a successful upload marks the item, records its server path and calls
            // uploadFile again to start the next one. A failed one ends the publishing with a
            // message; submitting again retries the unmarked item.
            if (result) {
                PictureItem item = mChoosePictures.get(mCurrentUploadIndex);
                item.setUpload(true);
                item.setParentPath(mServerSavePath);
                uploadFile();
            } else {
                dismissLoadingDialog();
                Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finds the first item not yet marked as uploaded, starts one UploadTask for it and stops.
     * Example with 3 pictures: the calls upload index 0, 1 and 2 in turn, and the fourth call
     * finds all marked and sends the feed. With no pictures the feed is sent at once with an empty
     * attachment string.
     */
    private void uploadFile() {
        boolean isAllUpload = true;
        int len = mChoosePictures.size();
        for (int i = 0; i < len; i++) {
            PictureItem item = mChoosePictures.get(i);
            if (item.isUpload()) {
                continue;
            }
            mCurrentUploadIndex = i;
            mLocalFilePath = item.getPath();
            // A random UUID name keeps each server path distinct; BaseUtils builds the full path
            // from it.
            mServerSavePath = BaseUtils.getUpYunServerSavePath(UUID.randomUUID() + ".png");
            new UploadTask().execute();
            isAllUpload = false;
            break;
        }

        if (isAllUpload) {
            StringBuffer attach_id = new StringBuffer();
            for (int i = 0; i < len; i++) {
                String path = mChoosePictures.get(i).getParentPath();
                // Example: the parent path "/a/b/c.png" becomes "/a/b,/c.png,img|". The second
                // substring starts at the last slash, so it keeps the slash.
                attach_id.append(path.substring(0, path.lastIndexOf("/")) + "," + path.substring(path.lastIndexOf("/")) + ",img|");
            }
            //去除最后一个分隔符
            if (attach_id.length() != 0) {
                // Removes the trailing "|" left by the last entry; an empty buffer is left as it
                // is.
                attach_id.deleteCharAt(attach_id.length() - 1);
            }
            // The user id defaults to 0 when none is stored. PUBLISH_FEED_CODE tags the response
            // so that onSuccess can recognise it, and this fragment is passed for both callback
            // parameters.
            UrlsRequest.sendFeed(AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0), attach_id.toString(), mFeedContent.getText().toString(),
                    PUBLISH_FEED_CODE, this, this);
        }
    }

    /**
     * 更新图片
     */
    public void updatePhoto() {
        // Closes any loading dialog, since this method also runs after picture results.
        dismissLoadingDialog();
        int size = (mChoosePictures != null) ? mChoosePictures.size() : 0;
        for (int i = 0; i < MAX_PHOTO_COUNT; i++) {
            if (i < size) {
                mImages[i].setVisibility(View.VISIBLE);
                mImgCloses[i].setVisibility(View.VISIBLE);
                String path = mChoosePictures.get(i).getPath();

                // Loads the local file, with Constants.FILE put before its path, into the slot,
                // passing 15 to the rounded loader.
                ImageLoaderUtils.getUserAvatarRounded(Constants.FILE + path, mImages[i], 15);

            } else {
                mImages[i].setVisibility(View.INVISIBLE);
                mImgCloses[i].setVisibility(View.INVISIBLE);
            }
        }
        // With all five slots filled there is no add slot. This check also keeps mImages[size]
        // inside the array.
        if (size != MAX_PHOTO_COUNT) {
            // Example: with 2 pictures, index 2 shows the add image with its close button hidden,
            // and indexes 3 and 4 stay invisible. Clicking index 2 has tag "3", which is more than
            // 2, so it opens the panel.
            mImages[size].setImageResource(R.drawable.publish_feed_add_image);
            mImages[size].setVisibility(View.VISIBLE);
            mImgCloses[size].setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSuccess(Object json, int responseCode) {
        // Only the publish request is handled; it ends the dialog, notifies local receivers of the
        // action and closes the activity.
        if (responseCode == PUBLISH_FEED_CODE) {
            dismissLoadingDialog();
            Intent intent = new Intent(PUBLISH_FEED_SEND_SUCCESS);
            intent.putExtra(PUBLISH_FEED_SEND_SUCCESS, true);
            LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(intent);
            mContext.finish();
        }
    }

}
