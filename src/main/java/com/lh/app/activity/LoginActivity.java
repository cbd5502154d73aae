package com.lh.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lh.app.R;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;

/**
 * Description: 登录界面
 */
public class LoginActivity extends FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved login flag skips this screen. finish() drops it from the back stack, and no
        // layout is inflated in that branch.
        if (AppSharedPre.getValueBoolean(SPDefined.IS_LOGIN_SUCCESS, false)) {
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_login);
        }
    }
}
