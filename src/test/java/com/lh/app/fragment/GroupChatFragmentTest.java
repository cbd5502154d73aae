/*
 * Drives the class member list of GroupChatFragment through to a member's profile. It starts the
 * server through StandInServer, saves a user id and sid, and hosts the fragment in
 * FragmentContainerActivity with a classid argument. It then waits for the list rows and reads
 * three text fields from each of the first four rows. Next it taps one member, builds the profile
 * screen from the intent the list started, and checks the intents that its call and chat buttons
 * start. The text helper reads a TextView's text under a given parent view.
 */
package com.lh.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lh.app.MainLooper;
import com.lh.app.R;
import com.lh.app.StandInServer;
import com.lh.app.utils.AppSharedPre;
import com.raltavik.base.activity.FragmentContainerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupChatFragmentTest {

    /** S8: started by class name with a classid, it lists the class; a member's profile calls and opens a chat. */
    @Test
    public void listsClassMembersAndProfileCallsAndChats() {
        StandInServer.start();
        AppSharedPre.saveValueInt("user_id_key", 1001);
        AppSharedPre.saveValueInt("user_sid_key", 12);
        Bundle args = new Bundle();
        args.putString("classid", "101");
        // The container takes the fragment's class name and its arguments bundle from these two
        // extras, so both must be set before the activity is built.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.TAG_FRAGMENT_CLASS_NAME, GroupChatFragment.class.getName())
                .putExtra(FragmentContainerActivity.TAG_FRAGMENT_ARGUMENTS, args);
        FragmentContainerActivity members = Robolectric.buildActivity(FragmentContainerActivity.class, start).setup().get();
        ListView list = members.findViewById(com.raltavik.base.R.id.rotate_header_list_view);
        // Waits for more than four children so the four rows read below are laid out; getChildAt
        // only reaches rows that are on screen.
        MainLooper.runUntil(() -> list.getChildCount() > 4);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            rows.add(text(list.getChildAt(i), R.id.name) + "/" + text(list.getChildAt(i), R.id.user_type) + "/"
                    + text(list.getChildAt(i), R.id.sss));
        }
        assertEquals("[张老师/班主任/老师, 王小明/向日葵班/宝宝, 李小红/向日葵班/宝宝, 王小明/妈妈/亲属]", rows.toString());

        // Position 2 is the third row. The profile built from the next started intent must show
        // that row's name and type.
        list.performItemClick(list.getChildAt(2), 2, 2);
        FragmentContainerActivity profile = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        assertEquals("李小红", text(profile.getWindow().getDecorView(), R.id.user_name));
        assertEquals("宝宝", text(profile.getWindow().getDecorView(), R.id.type_2));

        profile.findViewById(R.id.call_phone).performClick();
        Intent call = shadowOf(profile).getNextStartedActivity();
        // Action and data are joined into one string so that a mismatch in either shows in a
        // single failure message.
        assertEquals(Intent.ACTION_CALL + " tel:13800000002", call.getAction() + " " + call.getDataString());
        profile.findViewById(R.id.send_chat).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("rong://com.lh.app/conversation/private?targetId=1002&title=" + Uri.encode("李小红"),
                chat.getDataString());
    }

    /**
     * The cast is unchecked, so the id must name a TextView under the parent; an id not found
     * there ends in a NullPointerException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
