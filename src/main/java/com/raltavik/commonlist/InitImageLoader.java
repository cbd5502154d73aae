/*
 * Configures the shared Universal Image Loader singleton once with thread, cache, download and
 * file naming settings, then turns on its logging; it must run before ImageLoaderUtils displays
 * any image.
 */
package com.raltavik.commonlist;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;

public class InitImageLoader
{

	private static final boolean IMAGE_LOADER_LOGGER = true;

	public static void initImageLoader(Context context)
	{
		// Thread priority is Thread.NORM_PRIORITY (5) minus 2, so 3, with 3 loader threads; LIFO
		// starts the most recently queued request first, which favors the images a scrolling list
		// has just bound.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileCount(100)
				.discCacheSize(60 * 1024 * 1024) // 60 Mb
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(10 * 1024 * 1024))// 内存缓存
				.memoryCacheSize(5 * 1024 * 1024)
				.imageDownloader(
						new BaseImageDownloader(context.getApplicationContext(),
								5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
				.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5加密
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		// Enables the library's internal log output for all later loads.
		L.enableLogging();
	}
}
