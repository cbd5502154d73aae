package com.lh.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lh.app.R;
import com.lh.app.RongCloudLhEvent;
import com.lh.app.fragment.GroupAndPrivateChatFragment;
import com.lh.app.fragment.GrowUpFragment;
import com.lh.app.fragment.MoreFragment;
import com.lh.app.fragment.PilotFragment;
import com.lh.app.fragment.SchoolFragment;
import com.lh.app.model.Groups;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.lh.app.utils.UrlsRequest;
import com.lh.app.widget.LoadingDialog;
import com.lh.app.widget.NoScrollViewPager;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * Description: Tab选项卡主界面
 */
public class MainTabActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener, ApiCallback {
    
    // 选项卡个数
    public static final int TAB_COUNT = 5;

    /**
     * Each index is both a ViewPager position and a child index in the tab RadioGroup, because
     * onPageSelected uses getChildAt(position). Keep these values, TAB_COUNT and the layout order
     * in step.
     */
    public static final int TAB_CHAT = 0;
    public static final int TAB_GROW_UP = 1;
    public static final int TAB_SCHOOL = 2;
    public static final int TAB_PILOT = 3;
    public static final int TAB_MORE = 4;
    
    private Fragment mChatFragment;
    private Fragment mGrowUpFragment;
    private Fragment mSchoolFragment;
    private Fragment mPilotFragment;
    private Fragment mMoreFragment;
    
    private RadioGroup mTabs;
    private NoScrollViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    private TextView mUnreadNum;

    private LoadingDialog mDialog;
    
    private static final String TAG = "MainTabActivity";
    private AbstractHttpRequest<Groups> mGetMyGroupsRequest;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_activity);
        mTabs = (RadioGroup) findViewById(R.id.tabs);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        mUnreadNum = (TextView) findViewById(R.id.unread_num);
        mDialog = new LoadingDialog(this);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(TAB_CHAT);
        mTabs.setOnCheckedChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        // A limit equal to the page count keeps all five fragments attached, so switching tabs
        // never rebuilds them.
        mViewPager.setOffscreenPageLimit(TAB_COUNT);

        // 从推送通知启动时，使用推送携带的 token 重新连接
        if (getIntent() != null) {

            Log.d(TAG, "getIntent() != null");
            // Both extras are required. PUSH_INTENT is a Uri with at least one path segment. For
            // example, a path of /conversation/private with ?targetId=42 gives conversation
            // "conversation", type "PRIVATE" and targetId "42". For any other first segment, only
            // the last segment is kept.
            if (getIntent().hasExtra("PUSH_TOKEN") && getIntent().hasExtra("PUSH_INTENT")) {
                Log.d(TAG, "getIntent().hasExtra(\"PUSH_TOKEN\") && getIntent().hasExtra(\"PUSH_INTENT\")");
                Uri pushUri = getIntent().getParcelableExtra("PUSH_INTENT");
                String reToken = getIntent().getStringExtra("PUSH_TOKEN").toString();
                String conversation = null;
                String conversationType = null;
                String targetId = null;
                if (pushUri.getPathSegments().get(0).equals("conversation")) {
                    conversation = pushUri.getPathSegments().get(0);
                    // A last segment that names no ConversationType makes valueOf throw.
                    conversationType = Conversation.ConversationType.valueOf(pushUri.getLastPathSegment().toUpperCase(Locale.getDefault())).toString();
                    targetId = pushUri.getQueryParameter("targetId").toString();
                } else {
                    conversation = pushUri.getLastPathSegment();
                }
                reconnect(reToken, conversation, conversationType, targetId);

            }
        }

        // Only private and group conversations count toward the unread badge.
        final Conversation.ConversationType[] conversationTypes = { Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP };

        // A zero delay still defers registration to a later message-loop pass, after onCreate has
        // returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(mCountListener, conversationTypes);
            }
        }, 0);
        // This connects with the stored token, whether or not a push reconnect was started above.
        initLoginRongIM();
    }
    
    /**
     * The loading dialog stays up while connecting. ChatActivity opens only when connect succeeds
     * and the push path began with "conversation". The other fields go along as extras.
     */
    private void reconnect(String token, final String conversation, final String conversationType,
                           final String targetId) {

        mDialog.setText("正在连接中...");
        mDialog.show();
        try {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {

                    Log.e(TAG, "--onTokenIncorrect---");
                    mDialog.dismiss();

                }

                @Override
                public void onSuccess(String userId) {
                    Log.e(TAG, "---onSuccess--userId:" + userId);

                    initGroupAndChat();

                    if (mDialog != null) {
                        mDialog.dismiss();
                    }

                    if (conversation.equals("conversation")) {
                        Intent in = new Intent(MainTabActivity.this, ChatActivity.class);
                        in.putExtra("DEMO_COVERSATION", conversation);
                        in.putExtra("DEMO_COVERSATIONTYPE", conversationType);
                        in.putExtra("DEMO_TARGETID", targetId);
                        startActivity(in);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    Log.e(TAG, "onError--e:" + e);
                    mDialog.dismiss();
                }
            });

        } catch (Exception e) {
            mDialog.dismiss();
            e.printStackTrace();
        }

    }

    
    /**
     * Badge rules: 0 hides it, 1 to 99 shows the number, and any other count shows "99+".
     */
    public RongIM.OnReceiveUnreadCountChangedListener mCountListener =
            new RongIM.OnReceiveUnreadCountChangedListener() {
                @Override
                public void onMessageIncreased(final int count) {
                    if (count == 0) {
                        mUnreadNum.setVisibility(View.GONE);
                    } else if (count > 0 && count < 100) {
                        mUnreadNum.setVisibility(View.VISIBLE);
                        mUnreadNum.setText(count + "");
                    } else {
                        mUnreadNum.setVisibility(View.VISIBLE);
                        mUnreadNum.setText("99+");
                    }
                }
            };
            /**
             * Results from ApiCallback are ignored in this activity.
             */
            @Override
    public void onComplete(AbstractHttpRequest abstractHttpRequest, Object response) {
    }
    
    @Override
    public void onFailure(AbstractHttpRequest abstractHttpRequest, BaseException exception) {
        
    }

    private void initLoginRongIM() {
        try {
            // Falls back to an empty token when none has been saved.
            String token = AppSharedPre.getValueString(SPDefined.USER_TOKEN_KEY, "");
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    Log.d(TAG, "---------onTokenIncorrect userId----------:");
                }

                @Override
                public void onSuccess(String userId) {
                    Log.d(TAG, "---------onSuccess userId----------:" + userId);
                    initGroupAndChat();

                    // Further listeners are installed only after a successful connect.
                    RongCloudLhEvent.getInstance().setOtherListener();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    Log.d(TAG, "---------onError ----------:" + e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "initnn e -> " + e.getMessage());
        }

    }

    private void initGroupAndChat( ) {
        UrlsRequest.getUpdateClassGroupInfo();
    }
    
    /**
     * Maps each tab button to its page. Ids not listed are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_chat:
                mViewPager.setCurrentItem(TAB_CHAT);
                break;
            case R.id.tab_grow_up:
                mViewPager.setCurrentItem(TAB_GROW_UP);
                break;
            case R.id.tab_school:
                mViewPager.setCurrentItem(TAB_SCHOOL);
                break;
            case R.id.tab_pilot:
                mViewPager.setCurrentItem(TAB_PILOT);
                break;
            case R.id.tab_more:
                mViewPager.setCurrentItem(TAB_MORE);
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }
    
    /**
     * Assumes child i of the RadioGroup is the RadioButton for page i. Any other view at that
     * index fails the cast.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) mTabs.getChildAt(position)).setChecked(true);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the pilot tab, PilotFragment alone decides whether the key is consumed, and super is
        // not called. The cast needs the cached fragment to be a PilotFragment.
        if (mViewPager.getCurrentItem() == TAB_PILOT) {
            return ((PilotFragment) mPilotFragment).onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * Creates each fragment once and caches it in the activity field. A recreated activity gets
     * its restored fragments without getItem, so mPilotFragment is taken from instantiateItem.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case TAB_CHAT:
                    if (mChatFragment == null) {
                        mChatFragment = new GroupAndPrivateChatFragment();
                    }
                    fragment = mChatFragment;
                    break;
                case TAB_GROW_UP:
                    if (mGrowUpFragment == null) {
                        mGrowUpFragment = new GrowUpFragment();
                    }
                    fragment = mGrowUpFragment;
                    break;
                case TAB_SCHOOL:
                    if (mSchoolFragment == null) {
                        mSchoolFragment = new SchoolFragment();
                    }
                    fragment = mSchoolFragment;
                    break;
                case TAB_PILOT:
                    if (mPilotFragment == null) {
                        mPilotFragment = new PilotFragment("http://api.school-site.example/api/index/lh");
                    }
                    fragment = mPilotFragment;
                    break;
                case TAB_MORE:
                    if (mMoreFragment == null) {
                        mMoreFragment = new MoreFragment();
                    }
                    fragment = mMoreFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (position == TAB_PILOT) {
                mPilotFragment = (Fragment) fragment;
            }
            return fragment;
        }
        
        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }
}
