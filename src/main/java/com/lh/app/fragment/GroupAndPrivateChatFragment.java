package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavik.base.fragment.BaseListViewFragment;
import com.raltavik.commonlist.listview.CommonModel;
import com.raltavik.commonlist.listview.CommonViewHolder;
import com.lh.app.IMContext;
import com.lh.app.R;
import com.lh.app.basesql.ChatRelationDB;
import com.lh.app.dao.UserInfos;
import com.lh.app.model.ChatRelation;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.lh.app.utils.ImageLoaderUtils;
import com.lh.app.utils.JsonParse;
import com.lh.app.utils.UrlsRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class GroupAndPrivateChatFragment extends BaseListViewFragment {
	/**
	 * Broadcast action; senders must add the Rong Message as a parcelable extra under "message".
	 */
	public static String SEND_GROUP_AND_PRIVATE_CHAT = "send_group_private_chat";

	private HashMap<String, ChatRelation> mChatRelations = new HashMap<>();

	private BroadcastReceiver mBroadcastReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	private IntentFilter mIntentFilter;
	/**
	 * Taken from ChatRelationDB.getInstance; every redraw in this class reads its rows back from
	 * here, so the list shows what the database holds, not what was just parsed.
	 */
	private ChatRelationDB mChatRelationDB;

	@Override
	public int getListItemLayout() {
		return R.layout.group_and_private_chat_fragment;
	}

	@Override
	public void onListItemUpdateUI(CommonViewHolder holder, CommonModel bean, int position) {
		ImageView chatIcon = holder.getImageView(R.id.chat_icon);
		TextView chatName = holder.getTextView(R.id.chat_name);
		TextView chatContent = holder.getTextView(R.id.chat_content);
		TextView sendTime = holder.getTextView(R.id.send_time);
		TextView unreadCount = holder.getTextView(R.id.unread_num);

		ChatRelation info = (ChatRelation) bean;
		ImageLoaderUtils.getFeedImage(info.chatAvatar, chatIcon);
		chatName.setText(info.chatName);
		chatContent.setText(info.chatContent);
		// The badge hides at zero; a count of 3 shows "3", and the text is set even while hidden.
		unreadCount.setVisibility(info.unreadCount > 0 ? View.VISIBLE : View.GONE);
		unreadCount.setText(info.unreadCount + "");

	}

	@Override
	public void loaderData() {
		// Sends the stored user id, or 0 if none is saved; onSuccess does not check responseCode,
		// so any success reaching it is handled as this group response.
		UrlsRequest.getClassGroupInfo(AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0), 1, this, this);
	}

	@Override
	public void onSuccess(Object json, int responseCode) {
		JSONObject data = (JSONObject) json;

		// Without "list", or with an empty one, nothing is written, but the list below is still
		// rebuilt from the rows already stored.
		if (data.has("list")) {
			try {
				JSONArray array = data.getJSONArray("list");
				if (array.length() != 0) {
					HashMap<String, Group> groups = new HashMap<>();
					List<Group> groupList = new ArrayList<Group>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject j = array.getJSONObject(i);
						String id = JsonParse.getString(j, "id");
						String name = JsonParse.getString(j, "name");
						// The thumb string becomes a Uri for the Rong Group and is turned back
						// into a string for the local row.
						Uri url = Uri.parse(JsonParse.getString(j, "thumb"));
						Group group = new Group(id, name, url);
						ChatRelation cr = new ChatRelation();
						// Integer.valueOf throws NumberFormatException for a non-numeric id; that
						// is not a JSONException, so the catch below does not handle it.
						cr.id = Integer.valueOf(id);
						cr.chatName = name;
						cr.chatAvatar = url.toString();
						cr.chatType = "group";
						// Rows from the server are written with false, while message updates and
						// clicks write with true.
						mChatRelationDB.insertOrUpdate(cr, false);
						groups.put(group.getId(), group);
						groupList.add(group);
						// getJSONArray throws when a group lacks "groupUser", which jumps to the
						// catch, so later groups, setGroupMap and the IM sync are all skipped.
						JSONArray users = j.getJSONArray("groupUser");
						int len = users.length();
						for (int ii = 0; ii < len; ii++) {
							UserInfos info = new UserInfos();
							JSONObject user = users.getJSONObject(ii);
							// Entries without "uid" are skipped; a member of several groups is
							// written once for each group they appear in.
							if (user.has("uid")) {
								info.setSid(JsonParse.getString(user, "sid"));
								info.setUserid(JsonParse.getString(user, "uid"));
								info.setUsername(JsonParse.getString(user, "realname"));
								info.setMobile(JsonParse.getString(user, "mobile"));
								info.setPortrait(JsonParse.getString(user, "avatar"));
								info.setStatus(JsonParse.getString(user, "usertype"));
								info.setType(JsonParse.getString(user, "type"));
								// Avatar copies portrait and usertype copies status, so each pair
								// holds the same value.
								info.setAvatar(info.getPortrait());
								info.setUsertype(info.getStatus());
								ChatRelation c = new ChatRelation();
								c.id = Integer.valueOf(info.getUserid());
								c.chatName = info.getUsername();
								c.chatAvatar = info.getPortrait();
								c.chatType = "private";
								mChatRelationDB.insertOrUpdate(c, false);
							}
						}
					}
					// The map is keyed by group id, so two entries with the same id leave only the
					// later Group in it, while groupList keeps both.
					IMContext.getInstance().setGroupMap(groups);
					if (groups.size() > 0) {
						// The whole list goes to the Rong client in one call; only on success is
						// each group pushed into RongIM's group-info cache, and errors are
						// ignored.
						RongIM.getInstance().getRongIMClient().syncGroup(groupList, new RongIMClient.OperationCallback() {

							@Override
							public void onSuccess() {
								for (Group group : groupList) {
									RongIM.getInstance().refreshGroupInfoCache(group);
								}
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {

							}
						});
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The adapter is emptied first, then given group rows and then private rows, so groups are
		// listed above private chats.
		isPagingLoading = false;
		mBaseAdapter.removeAll();
		mBaseAdapter.notifyDataSetChanged();
		refreshListView(mChatRelationDB.getAllGroupChat());
		refreshListView(mChatRelationDB.getAllUserChat());
	}

	@Override
	public void setNoDataView() {
	}

	@Override
	public void setTitle() {
		mBaseTitle.setVisibility(View.VISIBLE);
		mBaseTitle.setCenterTitle("家园通");
		mBaseTitle.setLeftButtonVisibility(View.GONE);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(SEND_GROUP_AND_PRIVATE_CHAT);
		mChatRelationDB = ChatRelationDB.getInstance(mContext);
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (TextUtils.equals(action, SEND_GROUP_AND_PRIVATE_CHAT)) {
					// Without a "message" extra, message is null and the getContent call below
					// throws.
					Message message = intent.getParcelableExtra("message");
					MessageContent messageContent = message.getContent();
					// The type name is stored as chatType and, compared with "group", picks the
					// Rong conversation the unread count is read from; any other name is treated
					// as private.
					String chatType = message.getConversationType().getName();
					String targetId = message.getTargetId();
					// Each branch builds the same row and differs only in chatContent: text keeps
					// its text, the other kinds store a fixed label. A message of any other kind
					// writes nothing but still triggers the redraw below.
					if (messageContent instanceof TextMessage) {
						TextMessage textMessage = (TextMessage) messageContent;
						ChatRelation c = new ChatRelation();
						// targetId must be numeric because the row id is an int; target "1024"
						// updates row 1024.
						c.id = Integer.valueOf(targetId);
						c.chatType = chatType;
						c.chatContent = textMessage.getContent();
						// The count is read from the Rong client when the message arrives rather
						// than incremented from the stored value.
						c.unreadCount = RongIM.getInstance().getRongIMClient().getConversation(
								chatType.equals("group") ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE,
								targetId).getUnreadMessageCount();
						c.chatSendUserId = message.getSenderUserId();
						c.chatTargetId = targetId;
						// Rong sent times are in milliseconds; dividing by 1000 stores seconds,
						// e.g. 12345678 becomes 12345.
						c.chatSendTime = (message.getSentTime()) / 1000;
						mChatRelationDB.insertOrUpdate(c, true);
					} else if (messageContent instanceof ImageMessage) {
						ImageMessage imageMessage = (ImageMessage) messageContent;
						ChatRelation c = new ChatRelation();
						c.id = Integer.valueOf(targetId);
						c.chatType = chatType;
						c.chatContent = "图片";
						c.unreadCount = RongIM.getInstance().getRongIMClient().getConversation(
								chatType.equals("group") ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE,
								targetId).getUnreadMessageCount();
						c.chatSendUserId = message.getSenderUserId();
						c.chatTargetId = targetId;
						c.chatSendTime = (message.getSentTime()) / 1000;
						mChatRelationDB.insertOrUpdate(c, true);
						Log.d("TAG", "intent onReceived-ImageMessage:" + imageMessage.getRemoteUri());
					} else if (messageContent instanceof VoiceMessage) {
						VoiceMessage voiceMessage = (VoiceMessage) messageContent;
						ChatRelation c = new ChatRelation();
						c.id = Integer.valueOf(targetId);
						c.chatType = chatType;
						c.chatContent = "语音";
						c.unreadCount = RongIM.getInstance().getRongIMClient().getConversation(
								chatType.equals("group") ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE,
								targetId).getUnreadMessageCount();
						c.chatSendUserId = message.getSenderUserId();
						c.chatTargetId = targetId;
						c.chatSendTime = (message.getSentTime()) / 1000;
						mChatRelationDB.insertOrUpdate(c, true);
						Log.d("TAG", "intent onReceived-voiceMessage:" + voiceMessage.getUri().toString());
					} else if (messageContent instanceof RichContentMessage) {
						RichContentMessage richContentMessage = (RichContentMessage) messageContent;
						ChatRelation c = new ChatRelation();
						c.id = Integer.valueOf(targetId);
						c.chatType = chatType;
						c.chatContent = "图文消息";
						c.unreadCount = RongIM.getInstance().getRongIMClient().getConversation(
								chatType.equals("group") ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE,
								targetId).getUnreadMessageCount();
						c.chatSendUserId = message.getSenderUserId();
						c.chatTargetId = targetId;
						c.chatSendTime = (message.getSentTime()) / 1000;
						mChatRelationDB.insertOrUpdate(c, true);
						Log.d("TAG", "intent onReceived-RichContentMessage:" + richContentMessage.getContent());
					} else if (messageContent instanceof InformationNotificationMessage) {
						InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
						ChatRelation c = new ChatRelation();
						c.id = Integer.valueOf(targetId);
						c.chatType = chatType;
						c.chatContent = "通知消息";
						c.unreadCount = RongIM.getInstance().getRongIMClient().getConversation(
								chatType.equals("group") ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE,
								targetId).getUnreadMessageCount();
						c.chatSendUserId = message.getSenderUserId();
						c.chatTargetId = targetId;
						c.chatSendTime = (message.getSentTime()) / 1000;
						mChatRelationDB.insertOrUpdate(c, true);
						Log.d("TAG",
								"intent onReceived-informationNotificationMessage:"
										+ informationNotificationMessage.getMessage());
					}
					// Unlike onSuccess, this redraw uses getAll, so the order is whatever getAll
					// returns instead of groups followed by private chats.
					mBaseAdapter.removeAll();
					mBaseAdapter.notifyDataSetChanged();
					refreshListView(mChatRelationDB.getAll());
				}
			}
		};
		// Registered with the local manager, so only broadcasts sent through LocalBroadcastManager
		// in this app reach it.
		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);
	}

	/**
	 * setTitle runs once per fragment (BaseFragment reuses the view), so the receiver lives until
	 * the fragment itself is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used as is, since this list adds no header view.
		ChatRelation model = (ChatRelation) mBaseAdapter.getItem(position);
		// Saving the zeroed count, not just changing the model, keeps the badge off after the next
		// redraw from the database.
		model.unreadCount = 0;
		mChatRelationDB.insertOrUpdate(model, true);
		mBaseAdapter.notifyDataSetChanged();
		Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation")
				.appendPath("group".equals(model.chatType) ? Conversation.ConversationType.GROUP.getName().toLowerCase()
						: Conversation.ConversationType.PRIVATE.getName().toLowerCase())
				.appendQueryParameter("targetId", model.id + "").appendQueryParameter("title", model.chatName).build();

		mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
