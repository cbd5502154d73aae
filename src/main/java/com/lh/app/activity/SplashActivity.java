package com.lh.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.raltavik.crop_and_selected.selected.ViewPagerExtend;
import com.lh.app.R;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;

import java.util.ArrayList;

/**
 * Description: The entry of app
 */
public class SplashActivity extends Activity implements ViewPager.OnPageChangeListener {
    
    private ImageView mSplashImage;
    private ViewPagerExtend mViewPager;
    private Button mUseApp;
    
    /**
     * The guide has one page per drawable. The page count, the view list and the last-page check
     * all follow this length.
     */
    private int[] mGuideId = new int[] { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };
    private ArrayList<ImageView> mGuideViews = new ArrayList<ImageView>(mGuideId.length);
    private static final int GET_CLASS_GROUP_INFO_CODE = 1;
    private static final int GET_USER_INFO_CODE = 2;
    /**
     * Message 0 comes from the 3-second delay in onCreate. GET_CLASS_GROUP_INFO_CODE comes from
     * the guide button.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // "is_friest" defaults to true, so the guide shows when no value is stored. It is
                // cleared only by the guide button.
                if (AppSharedPre.getValueBoolean(SPDefined.IS_FIRST_LAUNCH, true)) {
                    
                    for (int i = 0; i < mGuideId.length; i++) {
                        // Inflated with no parent. The layout root must be an ImageView.
                        mGuideViews.add((ImageView) LayoutInflater.from(SplashActivity.this).inflate(
                                R.layout.banner_item_view, null));
                    }
                    
                    mViewPager.setAdapter(new MyPagerAdapter());
                    mViewPager.addOnPageChangeListener(SplashActivity.this);
                    // The guide replaces the splash image. Nothing navigates away until the button
                    // is pressed.
                    mSplashImage.setVisibility(View.GONE);
                } else {

                    if (AppSharedPre.getValueBoolean(SPDefined.IS_LOGIN_SUCCESS, false)) {
                        startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    }
                    finish();
                }
            } else if(msg.what == GET_CLASS_GROUP_INFO_CODE) {
                AppSharedPre.saveValueBoolean(SPDefined.IS_FIRST_LAUNCH, false);
                // Always goes to LoginActivity, which forwards on its own if already logged in.
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        mSplashImage = (ImageView) findViewById(R.id.splash_img);
        mViewPager = (ViewPagerExtend) findViewById(R.id.viewpager);
        mUseApp = (Button) findViewById(R.id.use_app);
        mUseApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(GET_CLASS_GROUP_INFO_CODE);
            }
        });
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving within the 3 seconds must not start the next screen afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    

    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }
    
    @Override
    public void onPageSelected(int position) {
        // With three guides, selecting index 2 shows the button. Nothing hides it again.
        if (position == mGuideId.length - 1) {
            mUseApp.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }
    
    class MyPagerAdapter extends PagerAdapter {
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position reuses one ImageView from the list.
            ImageView guide = mGuideViews.get(position);
            guide.setImageResource(mGuideId[position]);
            container.addView(guide);
            return guide;
        }
        
        @Override
        public int getCount() {
            return mGuideId.length;
        }
        
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
