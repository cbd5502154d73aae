/*
 * Exercises the app's RongIM integration under Robolectric against the local server. loggedIn
 * starts the server, writes the login preferences, builds the main tabs and runs the main looper
 * until RongIM reports that user connected and IMContext holds the user's info. The first test
 * opens a group conversation, has another token post into it through the relay, then checks names,
 * taps and the picture picker's sends. The second resets the event singleton for this test's
 * Application and has a second client take the token over. picked builds the result the picture
 * picker would return.
 */
package com.lh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lh.app.activity.ChatActivity;
import com.lh.app.activity.LoginActivity;
import com.lh.app.activity.MainTabActivity;
import com.lh.app.activity.PhotoActivity;
import com.lh.app.activity.SOSOLocationActivity;
import com.lh.app.utils.AppSharedPre;
import com.raltavik.crop_and_selected.selected.PictureItem;
import com.raltavik.crop_and_selected.selected.PictureSelectedActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RongCloudLhEventTest {

    /** userId logged in (the prefs login saves): the main tabs, once RongIM has connected and the class members are stored. */
    private static void loggedIn(int userId) {
        StandInServer.start();
        // Clears cached user infos first, so the wait below only ends once this login has stored
        // the user again, not on an entry left from an earlier test.
        IMContext.getInstance().deleteUserInfos();
        // The token follows the id: 1004 gives "tok-1004", which the relay calls use to post and
        // poll as that user.
        AppSharedPre.saveValueInt("user_id_key", userId);
        AppSharedPre.saveValueInt("user_sid_key", 12);
        AppSharedPre.saveValueString("token_key", "tok-" + userId);
        AppSharedPre.saveValueBoolean("is_login_success", true);
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // Uses runUntil because the main tabs hold lists; both checks must pass: the connected id,
        // compared as a string, and the user's stored info.
        MainLooper.runUntil(() -> String.valueOf(userId).equals(RongIM.getInstance().getRongIMClient().getCurrentUserId())
                && IMContext.getInstance().getUserInfoById(String.valueOf(userId)) != null);
    }

    /**
     * Each path becomes one PictureItem, in order, in a list stored under "selected_picture"
     * inside a Bundle that is itself the "selected_picture" extra; with no paths the list is
     * empty.
     */
    private static Intent picked(String... paths) {
        ArrayList<PictureItem> items = new ArrayList<>();
        for (String path : paths) {
            PictureItem item = new PictureItem();
            item.setPath(path);
            items.add(item);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selected_picture", items);
        return new Intent().putExtra("selected_picture", bundle);
    }

    /**
     * S7: in a class conversation the group and user providers name the class and the sender from IMContext; a tap on a
     * picture opens PhotoActivity, on a place SOSOLocationActivity; the "+" panel's 图片 sends the pictures picked.
     */
    @Test
    public void conversationNamesFromImContextOpensPictureAndPlaceAndSendsPicks() {
        loggedIn(1004);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.lh.app/conversation/group?targetId=102"))).setup().get();
        // the conversation screen: title, messages, the bar ("+", text box, 发送), the "+" panel
        ViewGroup screen = (ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        // The screen's children are read by position: 0 title, 1 message list, 2 bar, 3 the "+"
        // panel; reordering the layout breaks these casts.
        ListView messages = (ListView) screen.getChildAt(1);
        // The content JSON is placed into the request unquoted, so it must already be valid JSON.
        StandInServer.imSend("tok-1003", "GROUP", "102", "RC:ImgMsg", "{\"imageUri\":\"http://images.example/seed/f3a.png\"}");
        StandInServer.imSend("tok-1003", "GROUP", "102", "RC:LBSMsg", "{\"latitude\":31.2,\"longitude\":121.5,\"poi\":\"阳光幼儿园\"}");
        // Waits for both relayed messages; they then sit in send order, with the image at 0 and
        // the place at 1.
        MainLooper.runUntil(() -> messages.getAdapter().getCount() == 2);
        assertEquals("小星星班", ((TextView) screen.getChildAt(0)).getText().toString());
        View picture = messages.getAdapter().getView(0, null, messages);
        assertEquals("赵小刚", ((TextView) ((ViewGroup) ((ViewGroup) picture).getChildAt(1)).getChildAt(0)).getText().toString());

        messages.performItemClick(picture, 0, 0);
        // getNextStartedActivity removes the intent it returns, so the later call sees the place's
        // intent rather than this one.
        Intent photo = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The photo extra is a parcelable whose text is the image address sent above.
        assertEquals("http://images.example/seed/f3a.png", photo.getParcelableExtra("photo").toString());
        Robolectric.buildActivity(PhotoActivity.class, photo).setup();
        messages.performItemClick(messages.getAdapter().getView(1, null, messages), 1, 1);
        SOSOLocationActivity place = Robolectric.buildActivity(SOSOLocationActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("阳光幼儿园", ((TextView) place.findViewById(R.id.location_poi)).getText().toString());

        ((ViewGroup) screen.getChildAt(2)).getChildAt(0).performClick();
        ViewGroup plugins = (ViewGroup) screen.getChildAt(3);
        assertEquals("图片 拍照 位置", ((TextView) plugins.getChildAt(0)).getText() + " "
                + ((TextView) plugins.getChildAt(1)).getText() + " " + ((TextView) plugins.getChildAt(2)).getText());
        plugins.getChildAt(0).performClick();
        // The picker is started for a result, so receiveResult below delivers the picks back to
        // the conversation.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PictureSelectedActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, picked("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        String sent = "\"senderUserId\": \"1004\", \"type\": \"GROUP\", \"targetId\": \"102\", \"objectName\": \"RC:ImgMsg\", "
                + "\"content\": {\"thumUri\": \"file:///sdcard/DCIM/%s.jpg\"";
        StringBuilder relayed = new StringBuilder();
        // Each check appends one more poll for tok-2002 to relayed, so a send seen in an earlier
        // poll still counts; once b is seen, a must have been relayed too.
        MainLooper.runUntil(() -> relayed.append(StandInServer.imWaiting("tok-2002")).indexOf(String.format(sent, "b")) >= 0);
        assertTrue(relayed.toString(), relayed.indexOf(String.format(sent, "a")) >= 0);
        // Four rows: the two received messages and the two pictures sent.
        assertEquals(4, messages.getAdapter().getCount());
    }

    /** S7: when another client connects with the user's token, the login is cleared and the login screen opens. */
    @Test
    public void kickByAnotherClientClearsLoginAndOpensLogin() throws ReflectiveOperationException {
        // Robolectric keeps statics from test to test but makes a new Application for each; the app makes one
        // RongCloudLhEvent per process, with its Application, so this test's Application gets a new one.
        Field instance = RongCloudLhEvent.class.getDeclaredField("mRongCloudInstance");
        instance.setAccessible(true);
        // The field is private and static, so it needs setAccessible and a null target; clearing
        // it lets init build a new instance.
        instance.set(null, null);
        RongCloudLhEvent.init(RuntimeEnvironment.getApplication());
        loggedIn(3001);
        // The returned messages are ignored; connecting a new client with this token is what kicks
        // the app's client.
        StandInServer.imWaiting("tok-3001");
        MainLooper.runUntil(() -> !AppSharedPre.getValueBoolean("is_login_success", false));
        assertEquals("", AppSharedPre.getValueString("token_key", ""));
        // The login screen is started from the Application, so the Application's shadow holds the
        // intent, not an activity's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
