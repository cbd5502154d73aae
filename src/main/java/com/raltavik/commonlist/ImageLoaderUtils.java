/*
 * Static helpers that display remote or local images into ImageViews through the shared Universal
 * Image Loader instance, each call building a fresh DisplayImageOptions set. The option sets
 * differ in the placeholder drawable shown while loading, for an empty uri and on failure, and in
 * whether bitmaps are rounded, decoded as RGB_565 or subsampled. The shared loader must be
 * initialized, as InitImageLoader.initImageLoader does, before any of these display methods run.
 */
package com.raltavik.commonlist;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtils
{
	/**
	 * Fetched once at class load; getInstance returns the library singleton, so configuration
	 * applied later by init still affects this reference.
	 */
	private static ImageLoader mImageLoader = ImageLoader.getInstance();

	private static DisplayImageOptions getAvatarDisplayImageOptions()
	{
		return getImageOptions(R.drawable.public_ic_avatar_default,
				R.drawable.public_ic_avatar_default, R.drawable.public_ic_avatar_default);

	}

	private static DisplayImageOptions getDisplayImageOptions()
	{
		return getImageOptions(R.drawable.default_car_image,
				R.drawable.default_car_image, R.drawable.default_car_image);

	}

	private static DisplayImageOptions getRoundedImageOptions(int roundpx)
	{
		return getRoundedImageOptions(roundpx,
				R.drawable.default_car_image, R.drawable.default_car_image,
				R.drawable.default_car_image);

	}

	/**
	 * roundpx is the corner radius in pixels passed to RoundedBitmapDisplayer; IN_SAMPLE_INT lets
	 * the decoder shrink the image by any whole factor to fit the target view.
	 */
	private static DisplayImageOptions getRoundedImageOptions(int roundpx,
			int emptyUriResDrawId, int failResDrawId, int stubResDrawId)
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(emptyUriResDrawId) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(failResDrawId) // 设置图片加载/解码过程中错误时候显示的图片
				.showStubImage(stubResDrawId)
				// 设置图片下载期间显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 由原图的大小来决定
				.displayer(new RoundedBitmapDisplayer(roundpx))
				// 设置成圆角图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.build();
		return options;

	}

	/**
	 * Unlike the generic rounded set, this sets no scale type and decodes as RGB_565, at 2 bytes
	 * per pixel instead of 4, so a 200x200 avatar takes 80,000 bytes rather than 160,000.
	 */
	private static DisplayImageOptions getRoundedAvatarImageOptions(int roundpx)
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.public_ic_avatar_default)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.public_ic_avatar_default)
				.showStubImage(R.drawable.public_ic_avatar_default)
				.displayer(new RoundedBitmapDisplayer(roundpx))
				// 设置成圆角图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.build();
		return options;

	}

	/**
	 * Shared builder for the non-rounded sets: every caller here passes one drawable for all three
	 * placeholder roles, and results are cached both in memory and on disc.
	 */
	private static DisplayImageOptions getImageOptions(int emptyUriResDrawId,
			int failResDrawId, int stubResDrawId)
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(emptyUriResDrawId)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(failResDrawId)
				.showStubImage(stubResDrawId).cacheInMemory(true)
				.cacheOnDisc(true).build();
		return options;
	}

	private static DisplayImageOptions getImageOptions()
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_jiatouxian)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.default_jiatouxian)
				.showStubImage(R.drawable.default_jiatouxian)
				.cacheInMemory(true).cacheOnDisc(true).build();
		return options;
	}

	/**
	 * roundPx is the corner radius in pixels; the default avatar drawable covers loading, an empty
	 * uri and failure.
	 */
	public static void getUserAvatarRounded(String url, ImageView view, int roundPx)
	{
		mImageLoader.displayImage(url, view, getRoundedAvatarImageOptions(roundPx));
	}

	public static void getDefaultAddAvatar(String url, ImageView view)
	{
		mImageLoader.displayImage(url, view, getImageOptions());
	}

	public static void getUserAvatar(String url, ImageView view)
	{
		mImageLoader.displayImage(url, view, getAvatarDisplayImageOptions());
	}

	/**
	 * <br>
	 * 功能简述:加载轮播图图片 <br>
	 */
	public static void loadBannerView(String url, ImageView view)
	{
		mImageLoader.displayImage(url, view, getDisplayImageOptions());
	}

	/**
	 * <br>
	 * 功能简述:加载订单详情牌车图 <br>
	 */
	public static void loadOrderDetailsImage(String url, ImageView view)
	{
		mImageLoader.displayImage(url, view, getDisplayImageOptions());
	}

	/**
	 * The view is wrapped in an ImageViewAware and passed with the listener, so the caller gets
	 * the loading start, completion, failure and cancel callbacks.
	 */
	public static void getLocalPictureMedia(String uri, ImageView view,
			ImageLoadingListener listener)

	{

		ImageViewAware imageAware = new ImageViewAware(view);
		mImageLoader.displayImage(uri, imageAware, getLocalPictureOptions(), listener);
	}

	/**
	 * <br>
	 * 功能简述:加载朋友圈图片资源 <br>
	 */
	public static void loadFeedPicture(String uri, ImageView view,
			ImageLoadingListener listener)

	{

		// Follows the same listener path as getLocalPictureMedia, but uses the feed placeholder
		// and sets no explicit scale type.
		mImageLoader.displayImage(uri, view, getFeedPictureOptions(), listener);
	}

	/**
	 * <br>
	 * 功能简述:加载朋友圈点赞头像 <br>
	 */
	public static void loadFeedLikeAvatar(String url, ImageView view)
	{
		mImageLoader.displayImage(url, view, getFeedLikePictureOptions());
	}

	/**
	 * <br>
	 * 功能简述:get FeedLike picture Options <br>
	 */
	private static DisplayImageOptions getFeedLikePictureOptions()
	{

		return getImageOptions(R.drawable.public_ic_avatar_default,
				R.drawable.public_ic_avatar_default, R.drawable.public_ic_avatar_default);
	}

	/**
	 * <br>
	 * 功能简述:get FeedPicture Options <br>
	 */
	private static DisplayImageOptions getFeedPictureOptions()
	{
		return getImageOptions(R.drawable.public_feed_pic_default,
				R.drawable.public_feed_pic_default, R.drawable.public_feed_pic_default);
	}

	/**
	 * For local files, IN_SAMPLE_POWER_OF_2 shrinks only by 2, 4, 8 and so on, and
	 * considerExifParams rotates or flips the bitmap according to the photo's EXIF orientation.
	 */
	private static DisplayImageOptions getLocalPictureOptions()
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pictures_no) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.pictures_no) // 设置图片加载/解码过程中错误时候显示的图片
				.showStubImage(R.drawable.pictures_no) // 设置图片下载期间显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.considerExifParams(true)
				.build();
		return options;
	}

}
