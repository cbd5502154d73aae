/*
 * Hosts a four-page ViewPager of fragments and keeps it in step with a bottom navigation bar and
 * the action bar title. onCreate inflates the layout, looks up the views, attaches listeners and
 * then installs the adapter. Tapping a nav item moves the pager; selecting a page, by swipe or
 * tap, checks the matching nav item and retitles the bar. Two static flags let other code ask for
 * the memo or honor page, which onStart applies once and then clears.
 */
package com.lh.app;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lh.app.databinding.ActivityMainBinding;
import com.lh.app.ui.detail.DetailFragment;
import com.lh.app.ui.honor.HonorFragment;
import com.lh.app.ui.memo.MemoFragment;
import com.lh.app.ui.mine.MineFragment;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so it can be set before this activity returns to the foreground; onStart then jumps
     * to page 1 and resets it.
     */
    public static boolean isShowViewPage_memo = false;      //备忘录

    /**
     * Works like the memo flag but for page 2; it is applied after the memo flag, so if both are
     * set the pager ends on page 2.
     */
    public static boolean isShowViewPage_honor = false;     //荣誉页面
    ActionBar actionBar;
    private ActivityMainBinding binding;
    BottomNavigationView navView;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("MainActivity", "onCreate");

        actionBar = getSupportActionBar();
        // Both onCreate and onPageSelected set the title through this bar, so a theme without one
        // fails here at once.
        if (actionBar == null) {
            throw new AssertionError();
        }

        actionBar.setTitle(R.string.title_detail);

        //初始化ViewBinding
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The order matters: addUi must fill navView and mViewPager before the listeners and the
        // adapter use them.
        addUi();
        addUiListener();
        initPageAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isShowViewPage_memo) {
            mViewPager.setCurrentItem(1);
            isShowViewPage_memo = false;
        }
        if (isShowViewPage_honor) {
            mViewPager.setCurrentItem(2);
            isShowViewPage_honor = false;
        }
    }

    //底部导航栏点击监听
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            // Unchecks every item first, so only the tapped item ends up checked below.
            Menu menu = navView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                menuItem.setChecked(false);
            }

            // Item ids map to pager positions 0 to 3; any other id leaves the pager where it was,
            // with all items unchecked.
            switch (item.getItemId()) {
                //底部导航栏所有功能点击事件
                case R.id.navigation_detail:
                    mViewPager.setCurrentItem(0);
                    item.setChecked(true);
                    break;
                case R.id.navigation_memo:
                    mViewPager.setCurrentItem(1);
                    item.setChecked(true);
                    break;
                case R.id.navigation_communicate:
                    mViewPager.setCurrentItem(2);
                    item.setChecked(true);
                    break;
                case R.id.navigation_mine:
                    mViewPager.setCurrentItem(3);
                    item.setChecked(true);
                    break;
            }
            // Returning false tells the view not to mark the item selected itself; the check marks
            // are set by hand above.
            return false;
        }
    };

    //页面下标监听
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

            //标题栏后退图标关闭
            actionBar.setDisplayHomeAsUpEnabled(false);

            // Maps each position back to its nav item and title; position 2 pairs the communicate
            // item with the honor title. Calling setSelectedItemId also runs the nav listener,
            // which sets the pager to this same position.
            switch (position) {
                //页面滑动选择所有功能时标题随之改变
                case 0:
                    navView.setSelectedItemId(R.id.navigation_detail);
                    actionBar.setTitle(R.string.title_detail);
                    break;
                case 1:
                    navView.setSelectedItemId(R.id.navigation_memo);
                    actionBar.setTitle(R.string.title_memo);
                    break;
                case 2:
                    navView.setSelectedItemId(R.id.navigation_communicate);
                    actionBar.setTitle(R.string.title_honor);
                    break;
                case 3:
                    navView.setSelectedItemId(R.id.navigation_mine);
                    actionBar.setTitle(R.string.title_mine);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    //添加各页面
    private void initPageAdapter() {
        // The fragments are built once and returned by index, so the order of these adds fixes the
        // positions 0 to 3 that both listeners rely on.
        ArrayList<Fragment> fgLists = new ArrayList<>(4);
        // 将要分页显示的View装入数组中
        fgLists.add(new DetailFragment());
        fgLists.add(new MemoFragment());
        fgLists.add(new HonorFragment());
        fgLists.add(new MineFragment());
        FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fgLists.get(position);
            }

            @Override
            public int getCount() {
                return fgLists.size();
            }
        };
        //添加适配器
        mViewPager.setAdapter(mPagerAdapter);
        //设置viewpager同时最多预加载的页面个数
        mViewPager.setOffscreenPageLimit(1);
    }

    //ui实例化
    private void addUi() {
        //底部导航
        navView = findViewById(R.id.nav_view);
        //ViewPage
        mViewPager = findViewById(R.id.mViewPager);
    }

    /**
     * Both listeners are fields created with the activity, so they already exist when attached
     * here.
     */
    private void addUiListener() {
        //点击底部导航栏切换页面
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        //viewPage监听类绑定
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the onCreate log to trace this activity's lifecycle.
        Log.d("MainActivity", "onDestroy");
    }
}
