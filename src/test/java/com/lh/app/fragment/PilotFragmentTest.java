/*
 * Drives the pilot tab of the logged-in main tabs under Robolectric, using the loggedInMainTabs
 * and fragment helpers from SchoolFragmentTest. It checks that the tab's WebView loads its home
 * page and that a link taken from that page's HTML is handed to the app's WebViewClient, which
 * loads it in the same WebView. It then checks that the first back press steps back through the
 * WebView history and the second one finishes the activity.
 */
package com.lh.app.fragment;

import static com.lh.app.fragment.SchoolFragmentTest.fragment;
import static com.lh.app.fragment.SchoolFragmentTest.loggedInMainTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.lh.app.R;
import com.lh.app.StandInServer;
import com.lh.app.activity.MainTabActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PilotFragmentTest {

    /** S14: the pilot tab loads its page; a followed link stays in the WebView and back goes back through the history. */
    @Test
    public void loadsItsPageAndBackGoesBackThroughHistory() {
        MainTabActivity main = loggedInMainTabs(1001);
        main.findViewById(R.id.tab_pilot).performClick();
        WebView web = fragment(main.getSupportFragmentManager(), PilotFragment.class).getView().findViewById(R.id.webview);
        ShadowWebView engine = shadowOf(web);
        String home = "http://api.school-site.example/api/index/lh";
        assertEquals(home, engine.getLastLoadedUrl());
        // The back presses below walk only the history pushed here: home first, then the followed
        // link.
        engine.pushEntryToHistory(home);

        // the user taps the page's first link: the WebView asks the app's client, which loads it in place
        Matcher link = Pattern.compile("href=\"(/api/[^\"]+)\"").matcher(StandInServer.get(home));
        assertTrue(link.find());
        String next = "http://api.school-site.example" + link.group(1);
        // A true result means the client took over this navigation and loaded the URL itself,
        // which the next assertion confirms.
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(next, engine.getLastLoadedUrl());
        engine.pushEntryToHistory(next);

        // With two history entries the WebView goes back to home and the activity stays open. The
        // second press finds nothing left to go back to, so the activity finishes.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home, web.getUrl());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
