/*
 * Lazily builds one shared Universal Image Loader and initializes it on the first call to
 * getImageLoader. Later calls return the same instance. The method is synchronized, so concurrent
 * first calls set up the configuration only once. Every load shows the "ch_login_account" drawable
 * while loading, for an empty URI and on failure, and images are cached in memory and on disk.
 */
package com.ch.sys.sdk.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * imageloader加载图片的设置
 */
public class ImageLoaderFactory {
	/**
	 * Holds the initialized loader after the first call and is also reachable directly, since it
	 * is public and static.
	 */
	public static ImageLoader mImageLoader = null;
	
	private ImageLoaderFactory() {
		
	}
	
	public static synchronized ImageLoader getImageLoader(Context context) {
		if (null == mImageLoader) {
			DisplayImageOptions mDisplayOpts = new DisplayImageOptions.Builder()
					.showImageOnLoading(ResourceUtils.getDrawableId(context, "ch_login_account"))
					.showImageForEmptyUri(ResourceUtils.getDrawableId(context, "ch_login_account"))
					.showImageOnFail(ResourceUtils.getDrawableId(context, "ch_login_account"))
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
			
			// The memory cache is capped at 2 MB (2*1024*1024 = 2,097,152 bytes) and the disk
			// cache at 50 MB and 100 files. Downloads use a 5 s connect timeout and a 30 s read
			// timeout. Queued tasks run newest first (LIFO). defaultDisplayImageOptions is set
			// twice, and the later mDisplayOpts value replaces createSimple().
			ImageLoaderConfiguration mConfig = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
					.memoryCacheSize(2 * 1024 * 1024)
					.discCacheSize(50 * 1024 * 1024)
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.discCacheFileCount(100)
					.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
					.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
					.defaultDisplayImageOptions(mDisplayOpts)
					.build();
			
			// Only the first caller's context shapes the configuration; later calls return this
			// loader whatever context they pass.
			mImageLoader = ImageLoader.getInstance();
			
			mImageLoader.init(mConfig);
		}
		
		return mImageLoader;
	}

}
