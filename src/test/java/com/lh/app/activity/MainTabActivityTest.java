/*
 * Checks the main tab activity under Robolectric. Before each test the server is started and the
 * login preferences for user 1001 are saved; each test then saves its own token and builds the
 * activity. The tests cover tab switching with the RongIM connect and group load, the wrong-token
 * path read from the log, a start from a push that opens a conversation, and key handling after
 * re-creation on the pilot tab.
 */
package com.lh.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.lh.app.IMContext;
import com.lh.app.MainLooper;
import com.lh.app.R;
import com.lh.app.StandInServer;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.widget.NoScrollViewPager;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    /**
     * The token is left out here because each test saves its own, and one of them saves an unknown
     * token.
     */
    @Before
    public void loggedIn() {
        StandInServer.start();
        AppSharedPre.saveValueInt("user_id_key", 1001);
        AppSharedPre.saveValueInt("user_sid_key", 12);
        AppSharedPre.saveValueBoolean("is_login_success", true);
    }

    /**
     * Scans every message logged under the tag "MainTabActivity" so far for a substring, so
     * "onSuccess" matches any message containing it.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MainTabActivity").stream().anyMatch(l -> l.msg.contains(text));
    }

    /** S4: the tab bar switches the five tabs; RongIM connects with the saved token and the class groups load. */
    @Test
    public void tabsSwitchAndImConnectsWithSavedToken() {
        AppSharedPre.saveValueString("token_key", "tok-1001");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        NoScrollViewPager pager = activity.findViewById(R.id.viewpager);
        int[] tabs = {R.id.tab_chat, R.id.tab_grow_up, R.id.tab_school, R.id.tab_pilot, R.id.tab_more};
        // The order 4, 1, 3, 2, 0 visits each tab once out of sequence, so each click must jump
        // the pager to its own page rather than step to a neighbour; the loop ends on the first
        // tab.
        for (int page : new int[] {4, 1, 3, 2, 0}) {
            activity.findViewById(tabs[page]).performClick();
            // Runs the work the click posted before the pager's page is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }

        MainLooper.idleUntil(() -> IMContext.getInstance().getGroupMap() != null);
        assertEquals("1001", RongIM.getInstance().getRongIMClient().getCurrentUserId());
        assertEquals("向日葵班", IMContext.getInstance().getGroupMap().get("101").getName());
    }

    /** S4: an unknown token goes the onTokenIncorrect way: no user, no group load. */
    @Test
    public void unknownTokenGoesOnTokenIncorrectWay() {
        AppSharedPre.saveValueString("token_key", "tok-unknown");
        Robolectric.buildActivity(MainTabActivity.class).setup();
        MainLooper.idleUntil(() -> logged("onTokenIncorrect"));
        assertNull(RongIM.getInstance().getRongIMClient().getCurrentUserId());
        // Together with the null user and group map, this shows the connect never took the success
        // path.
        assertTrue(!logged("onSuccess"));
        assertNull(IMContext.getInstance().getGroupMap());
    }

    /** A start from a push reconnects with its token behind the loading dialog, then opens that conversation. */
    @Test
    public void pushStartOpensChatActivity() {
        AppSharedPre.saveValueString("token_key", "tok-1001");
        Intent push = new Intent().putExtra("PUSH_TOKEN", "tok-1001")
                .putExtra("PUSH_INTENT", Uri.parse("rong://com.lh.app/conversation/private?targetId=1002"));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, push).setup().get();
        // A one-element array lets the lambda keep the intent it took, since
        // getNextStartedActivity removes it from the queue.
        Intent[] chat = new Intent[1];
        MainLooper.idleUntil(() -> (chat[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());

        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat[0]).setup().get();
        assertEquals("rong://com.lh.app/conversation/private?targetId=1002", chatActivity.getIntent().getDataString());
    }

    /** Re-created (rotation) on the pilot tab, a key still goes to the pilot page: back without history leaves. */
    @Test
    public void recreatedOnPilotTabPassesKeysToPilotPage() {
        AppSharedPre.saveValueString("token_key", "tok-1001");
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        tabs.get().findViewById(R.id.tab_pilot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate tears the activity down and builds a new one from its saved state, so the pilot
        // tab must be restored for the key to reach its page.
        MainTabActivity main = tabs.recreate().get();
        // Only a down event is sent; with no history in the pilot page, back finishes the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
