package com.lh.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lh.app.MainLooper;
import com.lh.app.R;
import com.lh.app.StandInServer;
import com.lh.app.activity.LoginActivity;
import com.lh.app.activity.MainTabActivity;
import com.lh.app.utils.AppSharedPre;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private static final String PHONE = "13800000001";

    private ActivityController<LoginActivity> mController;
    private LoginActivity mActivity;
    private EditText mPhone;
    private TextView mGetCode;

    @Before
    public void setUp() {
        StandInServer.start();
        mController = Robolectric.buildActivity(LoginActivity.class).setup();
        mActivity = mController.get();
        mPhone = mActivity.findViewById(R.id.login_phone);
        mGetCode = mActivity.findViewById(R.id.get_verify_code);
    }

    /** Asks the server for a code for PHONE through the button and returns the code the server made. */
    private String requestCode() {
        String before = StandInServer.verifyCode(PHONE);
        mPhone.setText(PHONE);
        mGetCode.performClick();
        MainLooper.idleUntil(() -> StandInServer.verifyCode(PHONE) != null && !StandInServer.verifyCode(PHONE).equals(before));
        return StandInServer.verifyCode(PHONE);
    }

    private void login(String code) {
        ((EditText) mActivity.findViewById(R.id.verify_code)).setText(code);
        mActivity.findViewById(R.id.login_btn).performClick();
    }

    /** S2: an empty and a wrong phone each give their toast; a valid one starts the countdown and the server makes a code. */
    @Test
    public void verifyCode() {
        mGetCode.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        mPhone.setText("23800000001");
        mGetCode.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(mGetCode.isEnabled());

        assertEquals(6, requestCode().length());
        assertFalse(mGetCode.isEnabled());
        assertEquals(mActivity.getString(R.string.anew_captche, 59), mGetCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(mActivity.getString(R.string.anew_captche, 58), mGetCode.getText().toString());
    }

    /** S2: leaving the screen during the countdown ends it (its ticks would need the closed screen). */
    @Test
    public void leavingDuringCountdownEndsIt() {
        requestCode();
        mController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(mActivity.getString(R.string.anew_captche, 59), mGetCode.getText().toString());
    }

    /** S3: the server's code logs in: the profile goes to the preferences and the main tabs open. */
    @Test
    public void loginWithCodeOpensMainTabs() {
        login(requestCode());
        MainLooper.idleUntil(() -> AppSharedPre.getValueBoolean("is_login_success", false));
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
        assertEquals(1001, AppSharedPre.getValueInt("user_id_key", 0));
        assertEquals(12, AppSharedPre.getValueInt("user_sid_key", 0));
        assertEquals("tok-1001", AppSharedPre.getValueString("token_key", ""));
        assertEquals("王小明", AppSharedPre.getValueString("realname_key", ""));
        assertEquals(PHONE, AppSharedPre.getValueString("mobile_key", ""));
    }

    /** S3: a wrong code is refused; the server's message shows as a toast and the screen stays. */
    @Test
    public void wrongCodeShowsServerMessage() {
        String code = requestCode();
        login(code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1));
        MainLooper.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertFalse(AppSharedPre.getValueBoolean("is_login_success", false));
    }
}
