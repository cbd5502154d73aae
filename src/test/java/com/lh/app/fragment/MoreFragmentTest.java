/*
 * Tests the More tab of MainTabActivity under Robolectric, using helpers from SchoolFragmentTest
 * to log in, find fragments and read opened pages and list rows. moreTab saves a user type of 1
 * and a token, builds the logged-in tabs, taps More and keeps the fragment's view; every test
 * starts there. The avatar tests feed a picked PNG in as the gallery result. They then scan the
 * server log with regexes and fetch the stored files to compare widths. The other tests cover the
 * header, the opened pages, the ranking, the about screen, logout and inviting a kin.
 */
package com.lh.app.fragment;

import static com.lh.app.fragment.SchoolFragmentTest.HOST;
import static com.lh.app.fragment.SchoolFragmentTest.fragment;
import static com.lh.app.fragment.SchoolFragmentTest.loggedInMainTabs;
import static com.lh.app.fragment.SchoolFragmentTest.openedBody;
import static com.lh.app.fragment.SchoolFragmentTest.openedPage;
import static com.lh.app.fragment.SchoolFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lh.app.MainLooper;
import com.lh.app.R;
import com.lh.app.StandInServer;
import com.lh.app.activity.LoginActivity;
import com.lh.app.activity.MainTabActivity;
import com.lh.app.basesql.ChatRelationDB;
import com.lh.app.utils.AppSharedPre;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.raltavik.commonlist.pull2views.PtrFrameLayout;
import com.raltavik.crop_and_selected.selected.PictureItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /**
     * A fresh folder per test holds the PNG files that pickAvatar writes.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    private MainTabActivity main;
    private View more;

    /** The More tab of a child (the invite entry shows only to children) logged in. */
    private void moreTab(int userId) {
        // Saved before loggedInMainTabs so they are in place when the tabs are built; the token
        // has the form tok-<id>, e.g. tok-1001.
        AppSharedPre.saveValueInt("usertype_key", 1);
        AppSharedPre.saveValueString("token_key", "tok-" + userId);
        main = loggedInMainTabs(userId);
        main.findViewById(R.id.tab_more).performClick();
        // fragment() finds the MoreFragment in the activity's fragment manager once the tab tap
        // has shown it.
        more = fragment(main.getSupportFragmentManager(), MoreFragment.class).getView();
    }

    private String text(int id) {
        return ((TextView) more.findViewById(id)).getText().toString();
    }

    /** The image view shows a loaded picture, not the avatar placeholder. */
    private boolean loaded(ImageView image) {
        // Drawables loaded from one resource share a ConstantState, so a different state means the
        // placeholder was replaced.
        return image.getDrawable().getConstantState()
                != main.getResources().getDrawable(R.drawable.public_ic_avatar_default).getConstantState();
    }

    /** S15: the header shows the saved profile; the pages, the ranking and 关于App open; logout clears and goes to login. */
    @Test
    public void headerPagesRankingAboutAndLogout() {
        AppSharedPre.saveValueString("avatar_key", "http://images.example/seed/u1001.png");
        AppSharedPre.saveValueString("realname_key", "王小明");
        AppSharedPre.saveValueString("type_key", "向日葵班");
        AppSharedPre.saveValueString("sns_key", "31415926");
        // The header texts asserted below come from these saved values.
        moreTab(1001);
        // the chat tab fills the chat table meanwhile
        MainLooper.runUntil(() -> loaded(more.findViewById(R.id.user_icon_iv)) && !ChatRelationDB.getInstance(main).getAll().isEmpty());
        // The three header texts are joined with spaces so one assertion covers all of them.
        assertEquals("王小明 向日葵班 31415926", text(R.id.user_parent_tv) + " " + text(R.id.user_class_tv) + " " + text(R.id.qq_group_tv));

        more.findViewById(R.id.activity_tv).performClick();
        // openedPage returns the title and address of the page that the tap opened; the about
        // address carries the saved sid 12.
        assertEquals("活动专区 " + HOST + "index/spes", openedPage(main));
        more.findViewById(R.id.pilot_tv).performClick();
        assertEquals("关于我们 " + HOST + "news/about?sid=12", openedPage(main));

        more.findViewById(R.id.class_top_tv).performClick();
        ListView ranking = openedBody(main).findViewById(R.id.rotate_header_list_view);
        // rows returns one text per row for a view id, so names and ranks line up by position.
        MainLooper.runUntil(() -> rows(ranking, R.id.name).size() == 4);
        assertEquals("[李小红, 王小明, 赵小刚, 陈小美] [1, 2, 3, 4]", rows(ranking, R.id.name) + " " + rows(ranking, R.id.rank));

        more.findViewById(R.id.version_ll).performClick();
        assertTrue(openedBody(main).findViewById(R.id.about_text).isShown());

        // Logout asks first; the positive button confirms it. The tab activity then finishes,
        // login starts, and the preferences and chat table are cleared.
        more.findViewById(R.id.logout_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainLooper.runUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppSharedPre.getValueBoolean("is_login_success", false));
        assertEquals(0, AppSharedPre.getValueInt("user_id_key", 0));
        assertEquals("", AppSharedPre.getValueString("token_key", ""));
        assertTrue(ChatRelationDB.getInstance(main).getAll().isEmpty());
    }

    /** S15: a picture picked for the avatar shows in the header, goes to the UpYun store and becomes the avatar. */
    @Test
    public void pickedAvatarIsUploadedAndSet() throws Exception {
        moreTab(1001);
        pickAvatar(30);

        // Group 1 captures the avatar path, which has the form /dddd/dd/dd/name.png; only a
        // request logged with a 200 matches.
        Pattern avatarSet = Pattern.compile("user/avatar\\?memberid=1001&avatar=(/\\d{4}/\\d\\d/\\d\\d/[\\w-]+\\.png)&.* -> 200");
        MainLooper.runUntil(() -> avatarSet.matcher(StandInServer.log()).find());
        // A new matcher is made over the log, since the matchers built inside the polling lambda
        // are not kept.
        Matcher path = avatarSet.matcher(StandInServer.log());
        assertTrue(path.find());
        // The same path must have been PUT to the UpYun bucket with a 200, which ties the upload
        // to the avatar request.
        assertTrue(StandInServer.log().contains("PUT http://v0.api.upyun.com/YOUR_BUCKET_NAME" + path.group(1) + " -> 200"));
        assertTrue(loaded(more.findViewById(R.id.user_icon_iv)));
        // The photo choice layout closes once a picture has been picked.
        assertFalse(more.findViewById(R.id.modification_user_photo_layout).isShown());
    }

    /** Picks a width x 20 PNG in the gallery for the avatar; returns its file. */
    private File pickAvatar(int width) throws Exception {
        more.findViewById(R.id.user_layout).performClick();
        assertTrue(more.findViewById(R.id.modification_user_photo_layout).isShown());
        more.findViewById(R.id.photo_album).performClick();
        // The file is named by its width, e.g. 30.png, so pictures picked in turn do not overwrite
        // each other.
        File picture = disk.newFile(width + ".png");
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        PictureItem item = new PictureItem();
        item.setPath(picture.getPath());
        ArrayList<PictureItem> picked = new ArrayList<>();
        picked.add(item);
        Bundle result = new Bundle();
        result.putParcelableArrayList("selected_picture", picked);
        // The result goes to the next pending request that main started, so each pickAvatar call
        // uses up its own request.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("selected_picture", result));
        return picture;
    }

    /**
     * Matches any logged avatar request for 1001 whatever its status, and captures the path up to
     * the next &.
     */
    private static final Pattern AVATAR_SET = Pattern.compile("user/avatar\\?memberid=1001&avatar=([^&]+)&");

    private static int avatarRequests() {
        int n = 0;
        // find() advances through the log and n counts each hit, so the loop body is empty.
        for (Matcher m = AVATAR_SET.matcher(StandInServer.log()); m.find(); n++) {
        }
        return n;
    }

    /** The widths of the pictures that the avatar requests after the first `skip` name, as the server stored them. */
    private static String avatarWidths(int skip) throws Exception {
        Matcher avatar = AVATAR_SET.matcher(StandInServer.log());
        TreeSet<Integer> widths = new TreeSet<>();
        // Requests before index skip are passed over. Each later path is fetched from the UpYun
        // host and its width is added. The TreeSet sorts the widths and drops repeats, e.g. 40
        // then 30 gives "[30, 40]".
        for (int i = 0; avatar.find(); i++) {
            if (i >= skip) {
                widths.add(ImageIO.read(new URL("http://v0.api.upyun.com/YOUR_BUCKET_NAME" + avatar.group(1))).getWidth());
            }
        }
        return widths.toString();
    }

    /** S15: a second picture picked while the first uploads: each goes up once, as its own file; a third, picked later, shows and is set. */
    @Test
    public void avatarsPickedInTurnEachUploadAndTheLastShows() throws Exception {
        moreTab(1001);
        // Counting from the requests already in the log keeps earlier avatar requests out of the
        // checks.
        int before = avatarRequests();
        pickAvatar(30);
        pickAvatar(40);
        // Each picking must give exactly one request, and the widths 30 and 40 show that two
        // separate files were stored.
        MainLooper.runUntil(() -> avatarRequests() == before + 2);
        assertEquals("[30, 40]", avatarWidths(before));

        File third = pickAvatar(50);
        // Done once the third request is logged and the file's URI is in the image loader's memory
        // cache.
        MainLooper.runUntil(() -> avatarRequests() == before + 3 && !MemoryCacheUtils.findCachedBitmapsForImageUri(
                "file://" + third.getPath(), ImageLoader.getInstance().getMemoryCache()).isEmpty());
        // Skipping the first two requests leaves only the third one, 50 wide.
        assertEquals("[50]", avatarWidths(before + 2));
    }

    /** S15: invite a kin (1004 has none yet; 1004's class is no other test's): a bad phone is refused, a good one joins the list. */
    @Test
    public void inviteKin() {
        moreTab(1004);
        more.findViewById(R.id.invitation_tv).performClick();
        View invite = openedBody(main);
        PtrFrameLayout frame = invite.findViewById(R.id.rotate_header_list_view_frame);
        ListView kin = invite.findViewById(R.id.rotate_header_list_view);
        // Waits for the first load to finish; user 1004 starts with no kin.
        MainLooper.runUntil(() -> !frame.isRefreshing());
        assertEquals(0, rows(kin, R.id.phone).size());

        ((Activity) invite.getContext()).findViewById(R.id.right_button).performClick();
        // The right_button tapped just above belongs to the host activity, not to the page view,
        // so it is found through the view's context.
        assertTrue(invite.findViewById(R.id.add_invite_root_layout).isShown());
        ((EditText) invite.findViewById(R.id.invite_kinship)).setText("爸爸");
        ((EditText) invite.findViewById(R.id.invite_phone)).setText("1370000009");
        // The phone entered just above has ten digits, so the add is refused with a toast.
        invite.findViewById(R.id.add_invite).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) invite.findViewById(R.id.invite_phone)).setText("13700000009");
        invite.findViewById(R.id.add_invite).performClick();
        // The accepted invite joins the list, and the add form closes.
        MainLooper.runUntil(() -> rows(kin, R.id.phone).size() == 1);
        assertEquals("[爸爸] [13700000009]", rows(kin, R.id.name_2) + " " + rows(kin, R.id.phone));
        assertFalse(invite.findViewById(R.id.add_invite_root_layout).isShown());
    }
}
