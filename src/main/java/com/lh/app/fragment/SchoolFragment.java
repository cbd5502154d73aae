/*
 * Shows three child pages (a dynamic list, a photo list and a school page) in a NoScrollViewPager,
 * with a row of three tab headers above it. The pager's adapter creates each page once and caches
 * it in a field. Tapping a header sets the pager position. Both taps and page changes call
 * setChangesTitle, which recolours the headers so that only the current tab is red with its
 * underline shown.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavik.base.fragment.BaseFragment;
import com.lh.app.R;
import com.lh.app.widget.NoScrollViewPager;

/**
 * Implements both listeners itself, so header taps (onClick) and page changes (onPageSelected) end
 * in the same setChangesTitle update.
 */
@SuppressLint("ValidFragment")
public class SchoolFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	/**
	 * Pager positions, also used as header indexes in setChangesTitle. getItem builds the matching
	 * fragment for each value, so renumbering them reorders the tabs.
	 */
	private static final int TAB_DYNAMIC = 0;
	private static final int TAB_PHOTO_ALBUM = 1;
	private static final int TAB_SCHOOL = 2;
	
	/**
	 * Page count reported by the adapter. It must cover every TAB_ value (0 to 2), since getItem
	 * returns null for any other position.
	 */
	private static final int TAB_COUNT = 3;
	
	private NoScrollViewPager mViewPager;
	private FragmentAdapter mFragmentAdapter;
	
	private LinearLayout mDynamicLayout;
	private TextView mDynamicTxt;
	private ImageView mDynamicLine;
	
	private LinearLayout mPhotoAlbumLayout;
	private TextView mPhotoAlbumTxt;
	private ImageView mPhotoAlbumLine;
	
	private LinearLayout mSchoolLayout;
	private TextView mSchoolTxt;
	private ImageView mSchoolLine;
	
	/**
	 * Child pages, created on first request in FragmentAdapter.getItem and reused after that.
	 */
	private DynamicListFragment mDynamicFragment;
	private PhotoListFragment mPhotoAlbumFragment;
	private MySchoolFragment mSchoolFragment;
	

	@Override
	public void initView(View view) {
		mBaseTitle.setVisibility(View.GONE);
		
		mViewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
		// Uses the child fragment manager, so the three pages belong to this fragment rather than
		// to the hosting activity.
		mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mFragmentAdapter);
		mViewPager.setCurrentItem(TAB_DYNAMIC);
		// The listener is attached after the first page is chosen, and setChangesTitle is not
		// called here, so the headers' starting colours and underline visibility come from the
		// layout.
		mViewPager.setOnPageChangeListener(this);
		
		mDynamicLayout = (LinearLayout) view.findViewById(R.id.dynamic_layout);
		mDynamicTxt = (TextView) view.findViewById(R.id.dynamic_txt);
		mDynamicLine = (ImageView) view.findViewById(R.id.dynamic_line);
		
		mPhotoAlbumLayout = (LinearLayout) view.findViewById(R.id.photo_album_layout);
		mPhotoAlbumTxt = (TextView) view.findViewById(R.id.photo_album_txt);
		mPhotoAlbumLine = (ImageView) view.findViewById(R.id.photo_album_line);
		
		mSchoolLayout = (LinearLayout) view.findViewById(R.id.school_layout);
		mSchoolTxt = (TextView) view.findViewById(R.id.school_txt);
		mSchoolLine = (ImageView) view.findViewById(R.id.school_line);
		
		mDynamicLayout.setOnClickListener(this);
		mPhotoAlbumLayout.setOnClickListener(this);
		mSchoolLayout.setOnClickListener(this);
	}

	@Override
	public int getBodyView() {
		return R.layout.school_fragment;
	}

	@Override
	public void onClick(View v) {
		// Each header tap moves the pager and repaints the headers directly. If the page really
		// changes, onPageSelected repaints again with the same position, which leaves the same
		// state.
		switch (v.getId()) {
		case R.id.dynamic_layout:
			mViewPager.setCurrentItem(TAB_DYNAMIC);
			setChangesTitle(TAB_DYNAMIC);
			break;
			
		case R.id.photo_album_layout:
			mViewPager.setCurrentItem(TAB_PHOTO_ALBUM);
			setChangesTitle(TAB_PHOTO_ALBUM);
			break;

		case R.id.school_layout:
			mViewPager.setCurrentItem(TAB_SCHOOL);
			setChangesTitle(TAB_SCHOOL);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the header highlight in step whenever the selected page changes. Positions outside
		// 0..2 change nothing.
		switch (position) {
		case TAB_DYNAMIC:
			setChangesTitle(TAB_DYNAMIC);
			break;
			
		case TAB_PHOTO_ALBUM:
			setChangesTitle(TAB_PHOTO_ALBUM);
			break;
			
		case TAB_SCHOOL:
			setChangesTitle(TAB_SCHOOL);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**
	 * Highlights one header. For example, position 1 turns the photo album text red and shows its
	 * underline, while the dynamic and school texts turn white and their underlines go INVISIBLE,
	 * which keeps their layout space, unlike GONE.
	 */
	private void setChangesTitle(int position) {
		mDynamicTxt.setTextColor(getResources().getColor( position==TAB_DYNAMIC? R.color.text_red : R.color.text_white));
		mDynamicLine.setVisibility(position==TAB_DYNAMIC? View.VISIBLE : View.INVISIBLE);
		
		mPhotoAlbumTxt.setTextColor(getResources().getColor( position==TAB_PHOTO_ALBUM? R.color.text_red : R.color.text_white));
		mPhotoAlbumLine.setVisibility(position==TAB_PHOTO_ALBUM? View.VISIBLE : View.INVISIBLE);
		
		mSchoolTxt.setTextColor(getResources().getColor( position==TAB_SCHOOL? R.color.text_red : R.color.text_white));
		mSchoolLine.setVisibility(position==TAB_SCHOOL? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet, and
	 * the outer fields keep the instances returned.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {
		
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return TAB_COUNT;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case TAB_DYNAMIC:
				if (mDynamicFragment == null) {
					mDynamicFragment = new DynamicListFragment(DynamicListFragment.LOADER_TYPE_DYNAMIC);
				}
				fragment = mDynamicFragment;
				break;
				
			case TAB_PHOTO_ALBUM:
				if (mPhotoAlbumFragment == null) {
					mPhotoAlbumFragment = new PhotoListFragment();
				}
				fragment = mPhotoAlbumFragment;
				break;
				
			case TAB_SCHOOL:
				if (mSchoolFragment == null) {
					mSchoolFragment = new MySchoolFragment();
				}
				fragment = mSchoolFragment;
				break;

			default:
				break;
			}
			
			return fragment;
		}
	}
}
