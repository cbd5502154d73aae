/*
 * Shows one feed with its comments. loaderData reads the feed id and title from the arguments and
 * requests the details. onSuccess dispatches on the response code: code 1 parses FeedDetails into
 * mFeedDetails, and updateUI fills a header view (author, text, time, reply count, up to six
 * images) and the comment list. The other codes handle results of actions started in onClick.
 * Sending a comment inserts a locally built Comment at the top; deleting broadcasts
 * DEL_FEED_SUCCESS with the feed id and finishes the activity; collecting or uncollecting flips
 * iscoll and the collect icon. The delete and collect handlers read mFeedDetails, so they depend
 * on the details having loaded.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavik.base.fragment.BaseListViewFragment;
import com.raltavik.commonlist.listview.CommonModel;
import com.raltavik.commonlist.listview.CommonViewHolder;
import com.raltavik.crop_and_selected.selected.PreviewPictureActivity;
import com.lh.app.Constants;
import com.lh.app.R;
import com.lh.app.model.Comment;
import com.lh.app.model.FeedDetails;
import com.lh.app.model.UserInfo;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.lh.app.utils.ImageLoaderUtils;
import com.lh.app.utils.UrlsRequest;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class GrowUpInfoFragment extends BaseListViewFragment implements View.OnClickListener {

    /**
     * Used both as the broadcast action and as the extra key for the deleted feed id;
     * GrowUpFragment listens for it.
     */
    public static final String DEL_FEED_SUCCESS = "del_feed_success";

    public static final String FEED_ID_TAG = "feed_id";
    public static final String FEED_TITLE_TAG = "title";

    /**
     * Each request passes its own code, and onSuccess uses it to tell which request finished.
     */
    private static final int GET_DETAILS_RESPONSE_CODE = 1;
    private static final int SEND_COMMENT_RESPONSE_CODE = 2;
    private static final int DEL_FEED_RESPONSE_CODE = 3;
    private static final int COLL_FEED_RESPONSE_CODE = 4;
    private static final int DEL_COLL_FEED_RESPONSE_CODE = 5;

    private RelativeLayout mHeaderView;
    private ImageView mUserIcon;
    private TextView mChildName;
    private TextView mGuardianName;
    private TextView mPublishContent;
    private TextView mPublishTime;
    private TextView mReplyCount;
    private ImageView mCollect;

    /**
     * Six slots, img_1 to img_6; updateUI shows at most the first six images of a feed.
     */
    private ImageView[] mImages;

    private LinearLayout mBottomLayout;
    private EditText mComment;
    private Button mSend;

    private int mFeedId;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public int getListItemLayout() {
        return R.layout.comment_list_item;
    }

    @Override
    public void onListItemUpdateUI(CommonViewHolder holder, CommonModel bean, int position) {
        Comment comment = (Comment) bean;
        ImageView icon = holder.getImageView(R.id.icon);
        ImageLoaderUtils.getUserAvatarRounded(comment.info.avatar, icon, Constants.AVATAR_ROUNDED_SIZE);
        holder.setText(R.id.last_time, comment.ctime);
        holder.setText(R.id.user_name, comment.info.realname);
        holder.setText(R.id.comment, comment.content);
    }

    @Override
    public void loaderData() {
        Bundle argument = getArguments();
        // Arguments must be set here; a missing feed id reads as 0.
        mFeedId = argument.getInt(FEED_ID_TAG, 0);
        mBaseTitle.setCenterTitle(argument.getString(FEED_TITLE_TAG));
        UrlsRequest.getFeedDetails(mFeedId, AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0), GET_DETAILS_RESPONSE_CODE, this, this);
    }

    @Override
    public void setNoDataView() {
        setNoDataTipVisibility(View.GONE);
    }

    @Override
    public void initView(View rootView) {
        // The header is created before super.initView runs, and setTitle attaches it to mListView.
        mHeaderView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_grow_up_list, null);
        super.initView(rootView);
        mUserIcon = (ImageView) mHeaderView.findViewById(R.id.icon);
        mChildName = (TextView) mHeaderView.findViewById(R.id.child_name);
        mGuardianName = (TextView) mHeaderView.findViewById(R.id.guardian_name);
        mPublishContent = (TextView) mHeaderView.findViewById(R.id.publish_content);
        mPublishTime = (TextView) mHeaderView.findViewById(R.id.publish_time);
        mReplyCount = (TextView) mHeaderView.findViewById(R.id.reply_count);
        mCollect = (ImageView) mHeaderView.findViewById(R.id.collect);
        mDelFeed = (TextView) mHeaderView.findViewById(R.id.del_feed);
        // Hidden until updateUI shows it for the loaded feed: a tap needs mFeedDetails.
        mCollect.setVisibility(View.GONE);
        mImages = new ImageView[6];
        mImages[0] = (ImageView) mHeaderView.findViewById(R.id.img_1);
        mImages[1] = (ImageView) mHeaderView.findViewById(R.id.img_2);
        mImages[2] = (ImageView) mHeaderView.findViewById(R.id.img_3);
        mImages[3] = (ImageView) mHeaderView.findViewById(R.id.img_4);
        mImages[4] = (ImageView) mHeaderView.findViewById(R.id.img_5);
        mImages[5] = (ImageView) mHeaderView.findViewById(R.id.img_6);

        mBottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        mComment = (EditText) rootView.findViewById(R.id.commend);
        mSend = (Button) rootView.findViewById(R.id.send);
        mSend.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        setNoDataTipVisibility(View.GONE);
    }

    private FeedDetails mFeedDetails;

    private void updateUI(final FeedDetails feed) {
        UserInfo info = feed.info;
        ImageLoaderUtils.getFeedImage(info.avatar, mUserIcon);
        mChildName.setText(info.realname);
        mGuardianName.setText(info.type);
        mPublishContent.setText(feed.feed_content);
        mPublishTime.setText(feed.publish_time);
        // Zero comments shows an empty label instead of "0"; a count of 3 shows "3".
        mReplyCount.setText(feed.comment_count == 0 ? "" : "" + feed.comment_count);
        mCollect.setImageResource(feed.iscoll == 0 ? R.drawable.collect_n : R.drawable.collect_p);
        // The collect icon is hidden on the viewer's own feed and shown on anyone else's.
        mCollect.setVisibility(feed.info.id == AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0) ? View.GONE : View.VISIBLE);
        int len = 0;
        // Null imgs counts as zero images, so all six slots are hidden.
        if (feed.imgs != null) {
            len = feed.imgs.size();
        }
        // Each slot below len is shown and loaded and the rest hidden; clearing the bitmap first
        // stops a slot from keeping an earlier image while the new one loads.
        for (int i = 0; i < 6; i++) {
            mImages[i].setVisibility(i < len ? View.VISIBLE : View.GONE);
            mImages[i].setImageBitmap(null);
            if (i < len) {
                ImageLoaderUtils.getFeedImage(feed.imgs.get(i), mImages[i]);
            }
        }

        // This pass also tags each visible slot with its index, so a tap opens the preview at that
        // image; tapping the third slot passes 2.
        for (int i = 0; i < 6; i++) {
            mImages[i].setVisibility(i < len ? View.VISIBLE : View.GONE);
            mImages[i].setImageBitmap(null);
            if (i < len) {
                String path = feed.imgs.get(i);
                ImageLoaderUtils.getFeedImage(path, mImages[i]);
                mImages[i].setTag(i);
                mImages[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the Integer index, turned into a String and back to an
                        // Integer here.
                        PreviewPictureActivity.launchPreviewPictureActivity(mContext, feed.imgs, Integer.valueOf(String.valueOf(v.getTag())));
                    }
                });
            }
        }

        refreshListView(feed.comments);
        setNoDataTipVisibility(View.GONE);

        // Reads mFeedDetails, which is the same object as feed when called from onSuccess; delete
        // is shown only to the author. Its click listener is attached only here, once details have
        // loaded.
        mDelFeed.setVisibility(mFeedDetails.info.id != AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0) ? View.GONE : View.VISIBLE);
        mDelFeed.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Object json, int responseCode) {
        super.onSuccess(json, responseCode);
        if (GET_DETAILS_RESPONSE_CODE == responseCode) {
            mFeedDetails = FeedDetails.parseJson((JSONObject) json);
            updateUI(mFeedDetails);
        } else if (SEND_COMMENT_RESPONSE_CODE == responseCode) {
            // The new comment is built from the stored profile rather than from the server
            // response, and carries a fixed relative-time label.
            Comment comment = new Comment();
            UserInfo info = new UserInfo();
            info.avatar = AppSharedPre.getValueString(SPDefined.USER_AVATAR_KEY, "");
            info.id = AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0);
            info.realname = AppSharedPre.getValueString(SPDefined.USER_REALNAME_KEY, "");
            info.type = AppSharedPre.getValueString(SPDefined.USER_TYPE_KEY, "");
            info.userType = AppSharedPre.getValueInt(SPDefined.USER_USERTYPE_KEY, 0);

            comment.info = info;
            // The input box is cleared only after this, so it still holds the text that was sent.
            comment.content = mComment.getText().toString();
            comment.ctime = "刚刚";

            // setDataFirst puts the new comment at the top of the list.
            mBaseAdapter.setDataFirst(comment);
            mBaseAdapter.notifyDataSetChanged();
            mComment.setText("");
            // The count is bumped locally without reloading, so 3 becomes 4.
            mFeedDetails.comment_count++;
            mReplyCount.setText("" + mFeedDetails.comment_count);
        } else if (DEL_FEED_RESPONSE_CODE == responseCode) {
            Intent intent = new Intent(DEL_FEED_SUCCESS);
            // GrowUpFragment reads this extra under the same key and defaults to 0.
            intent.putExtra(DEL_FEED_SUCCESS, mFeedId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            mContext.finish();
        } else if (COLL_FEED_RESPONSE_CODE == responseCode) {
            // With iscoll now 1 the icon switches, and the next tap sends delColl.
            mFeedDetails.iscoll = 1;
            mCollect.setImageResource(mFeedDetails.iscoll == 0 ? R.drawable.collect_n : R.drawable.collect_p);
        } else if (DEL_COLL_FEED_RESPONSE_CODE == responseCode) {
            mFeedDetails.iscoll = 0;
            mCollect.setImageResource(mFeedDetails.iscoll == 0 ? R.drawable.collect_n : R.drawable.collect_p);
        }
    }

    @Override
    public void onError(int errorCode, String message, int responseCode) {
        super.onError(errorCode, message, responseCode);
    }

    @Override
    public int getBodyView() {
        return R.layout.grow_up_info_fragment;
    }

    @Override
    public void setTitle() {
        mBaseTitle.setVisibility(View.VISIBLE);
        mListView.addHeaderView(mHeaderView);
    }

    private TextView mDelFeed;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_feed:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("您确认要删除？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the author's id; the delete control is shown only when it equals
                        // the stored user id, so the two values match.
                        UrlsRequest.delFeed(mFeedId, mFeedDetails.info.id, DEL_FEED_RESPONSE_CODE, GrowUpInfoFragment.this, GrowUpInfoFragment.this);
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
                break;
            case R.id.collect:
                // The request is chosen from the last state the server confirmed: 1 removes the
                // collect, any other value adds it.
                if (mFeedDetails.iscoll == 1) {
                    UrlsRequest.delColl(mFeedId, AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0), DEL_COLL_FEED_RESPONSE_CODE, this, this);
                } else {
                    UrlsRequest.collFeed(mFeedId, AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0), COLL_FEED_RESPONSE_CODE, this, this);
                }
                break;
            case R.id.send:
                String commentContent = mComment.getText().toString();
                // Whitespace-only input sends nothing; otherwise the untrimmed text is sent.
                if (!TextUtils.isEmpty(commentContent.trim())) {
                    UrlsRequest.sendFeedComment(mFeedId, AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0), commentContent, SEND_COMMENT_RESPONSE_CODE, this, this);
                }
                break;
        }
    }
}
