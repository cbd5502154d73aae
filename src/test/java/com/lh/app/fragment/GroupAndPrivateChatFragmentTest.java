package com.lh.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lh.app.IMContext;
import com.lh.app.MainLooper;
import com.lh.app.R;
import com.lh.app.StandInServer;
import com.lh.app.activity.ChatActivity;
import com.lh.app.activity.MainTabActivity;
import com.lh.app.basesql.ChatRelationDB;
import com.lh.app.model.ChatRelation;
import com.lh.app.utils.AppSharedPre;
import com.raltavik.base.activity.FragmentContainerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GroupAndPrivateChatFragmentTest {

    private MainTabActivity mMain;
    private ListView mList;

    /** userId logged in (the prefs login saves) on a fresh chat table: the main tabs, once the chat tab has rows. */
    private void openChatTab(int userId) {
        StandInServer.start();
        ChatRelationDB.getInstance(RuntimeEnvironment.getApplication()).delete(ChatRelationDB.TABLE_NAME, null, null);
        AppSharedPre.saveValueInt("user_id_key", userId);
        AppSharedPre.saveValueInt("user_sid_key", 12);
        AppSharedPre.saveValueString("token_key", "tok-" + userId);
        AppSharedPre.saveValueBoolean("is_login_success", true);
        mMain = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        for (Fragment f : mMain.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupAndPrivateChatFragment) {
                mList = f.getView().findViewById(com.raltavik.base.R.id.rotate_header_list_view);
            }
        }
        MainLooper.runUntil(() -> mList.getAdapter().getCount() > 1 && IMContext.getInstance().getGroupMap() != null);
    }

    /** Each row as drawn: name/latest message/unread badge. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < mList.getAdapter().getCount() - mList.getFooterViewsCount(); i++) {
            View row = mList.getAdapter().getView(i, null, mList);
            TextView unread = row.findViewById(R.id.unread_num);
            out.add(((TextView) row.findViewById(R.id.chat_name)).getText() + "/"
                    + ((TextView) row.findViewById(R.id.chat_content)).getText() + "/"
                    + (unread.getVisibility() == View.VISIBLE ? unread.getText() : ""));
        }
        return out;
    }

    /** A finger pulls the list down from its top and lets go. */
    private void pull() {
        mList.setSelection(0);
        MainLooper.runUntil(() -> !mList.isLayoutRequested() && mList.getFirstVisiblePosition() == 0 && mList.getTop() == 0);
        View frame = (View) mList.getParent();
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 400; y += 40) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Whether the list (as loaded, without drawing it) has a row with this latest message. */
    private boolean listed(String content) {
        for (int i = 0; i < mList.getAdapter().getCount() - 1; i++) {
            if (content.equals(((ChatRelation) mList.getAdapter().getItem(i)).chatContent)) {
                return true;
            }
        }
        return false;
    }

    /** Taps row i: its VIEW intent, checked to resolve to ChatActivity, started. */
    private ChatActivity open(int i) {
        mList.performItemClick(mList.getAdapter().getView(i, null, mList), i, i);
        Intent view = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), mMain.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return Robolectric.buildActivity(ChatActivity.class, view).setup().get();
    }

    private static void post(String text) {
        StandInServer.imSend("tok-1002", "PRIVATE", "1001", "RC:TxtMsg", "{\"content\":\"" + text + "\"}");
    }

    /** S5: the chat tab lists the user's class, then its members (the seed ones first); a pull reloads them from the server. */
    @Test
    public void listsClassesThenMembersAndPullReloads() {
        openChatTab(1001);
        int count = rows().size();
        assertEquals("[向日葵班//, 张老师//, 王小明//, 李小红//, 王小明//]", rows().subList(0, 5).toString());

        ChatRelationDB db = ChatRelationDB.getInstance(mMain);
        db.delete(ChatRelationDB.TABLE_NAME, null, null);
        assertEquals(0, db.getAll().size());
        pull();
        MainLooper.runUntil(() -> db.getAll().size() == count && mList.getAdapter().getCount() == count + 1);
        assertEquals("[向日葵班//, 张老师//, 王小明//, 李小红//, 王小明//]", rows().subList(0, 5).toString());
    }

    /** S6: a row opens its conversation; a text sent there reaches the relay and becomes the row's latest message. */
    @Test
    public void rowOpensConversationAndSentTextBecomesItsLatestMessage() {
        openChatTab(1001);
        ChatActivity chat = open(0);
        assertEquals("rong://com.lh.app/conversation/group?targetId=101&title=" + Uri.encode("向日葵班"), chat.getIntent().getDataString());
        // the conversation screen: title, messages, then "+", the text box and 发送
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView()).getChildAt(2);
        ((EditText) bar.getChildAt(1)).setText("明天春游");
        bar.getChildAt(2).performClick();
        MainLooper.runUntil(() -> StandInServer.imWaiting("tok-1002").contains("\"senderUserId\": \"1001\", \"type\": \"GROUP\", "
                + "\"targetId\": \"101\", \"objectName\": \"RC:TxtMsg\", \"content\": {\"content\": \"明天春游\"}"));
        MainLooper.runUntil(() -> listed("明天春游"));
        assertEquals("向日葵班/明天春游/", rows().get(0));
    }

    /** S6: another user's messages move the row's preview and count and the tab badge (1..99, then 99+); opening the row clears them. */
    @Test
    public void receivedMessagesMoveRowAndBadgeUntilOpened() {
        openChatTab(1001);
        TextView badge = ((View) mMain.findViewById(R.id.tabs).getParent()).findViewById(R.id.unread_num);
        assertEquals(View.GONE, badge.getVisibility());
        post("你好");
        MainLooper.runUntil(() -> listed("你好"));
        assertTrue(rows().contains("李小红/你好/1"));
        assertEquals("1", badge.getText().toString());
        for (int i = 2; i <= 100; i++) {
            post("第" + i + "条");
        }
        MainLooper.runUntil(() -> listed("第100条"));
        assertTrue(rows().contains("李小红/第100条/100"));
        assertEquals("99+", badge.getText().toString());

        open(rows().indexOf("李小红/第100条/100"));
        assertTrue(rows().contains("李小红/第100条/"));
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** The receivers registered with the app's local broadcast manager now. */
    static int localReceivers() throws Exception {
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        return ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).size();
    }

    /** The chat list's message receiver goes with its screen. */
    @Test
    public void closedChatListLeavesNoReceiver() throws Exception {
        int before = localReceivers();
        ActivityController<FragmentContainerActivity> screen = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent().putExtra(FragmentContainerActivity.TAG_FRAGMENT_CLASS_NAME, GroupAndPrivateChatFragment.class.getName())).setup();
        assertEquals(before + 1, localReceivers());
        screen.destroy();
        assertEquals(before, localReceivers());
    }
}
