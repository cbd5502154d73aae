package com.lh.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lh.app.R;

import java.util.Locale;

/**
 * Description: 会话界面, 由 IM 的 ConversationFragment 显示。
 * 打开方式: rong://com.lh.app/conversation/{private|group}?targetId=&title= ,
 * 或从推送 (MainTabActivity) 带 extras DEMO_COVERSATION、DEMO_COVERSATIONTYPE、DEMO_TARGETID。
 */
public class ChatActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 推送带来的 extras 换成同样的会话 Uri, ConversationFragment 从 Intent 的 data 读取会话
        if (getIntent().getData() == null) {
            getIntent().setData(Uri.parse("rong://" + getPackageName()).buildUpon()
                    .appendPath(getIntent().getStringExtra("DEMO_COVERSATION"))
                    .appendPath(getIntent().getStringExtra("DEMO_COVERSATIONTYPE").toLowerCase(Locale.US))
                    .appendQueryParameter("targetId", getIntent().getStringExtra("DEMO_TARGETID"))
                    .build());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
    }
}
