/*
 * Sets up process-wide services when the app process starts. onCreate configures the shared image
 * loader, obtains the Network instance and only then stores itself in a static field, so
 * getApplication returns null until onCreate has run. FileManager reads that static field, so it
 * can only be used after this point. getImageLoader hands out the same library singleton that
 * initImageLoader configures.
 */
package com.raltavik.base;

import android.app.Application;
import android.content.Context;

import com.raltavik.network.http.Network;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;

public class CommonBaseApplication extends Application {
    
    private Network mNetwork;
    
    private static final boolean IMAGE_LOADER_LOGGER = true;
    /**
     * ImageLoader.getInstance returns the library's singleton, so this field and the loader
     * initialised in initImageLoader are the same object.
     */
    private static ImageLoader mImageLoader = ImageLoader.getInstance();
    private static CommonBaseApplication mApplication;
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        mNetwork = Network.getInstance(getApplicationContext());
        // Assigned after the loader and network are ready, so any code that reaches the
        // application through getApplication sees both already set up.
        mApplication = this;
    }
    
    public static CommonBaseApplication getApplication() {
        return mApplication;
    }
    
    public Network getNetwork() {
        return mNetwork;
    }
    
    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }
    
    public void initImageLoader(Context context) {
        // Uses three loader threads at priority 5 - 2 = 3, a disk cache capped at 100 files and 60
        // MB with MD5-hashed file names, a 10 MB LRU memory cache, 5 s connect and 30 s read
        // timeouts, and LIFO order, so the most recently requested image is loaded first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2) // 图片加载线程的优先级
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileCount(100)  //数量
                .discCacheSize(60 * 1024 * 1024)  //大小
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 5 * 1024 * 1024))
                .memoryCacheSize(5 * 1024 * 1024)
                .imageDownloader(new BaseImageDownloader(this,5 * 1000, 30 * 1000)) // 连接超时与读取超时
                .discCacheFileNameGenerator(new Md5FileNameGenerator())  //命名规则
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        // The configuration only takes effect once init is called on the singleton.
        ImageLoader.getInstance().init(config);

        L.enableLogging();  //开启L日志输出
    }

}
