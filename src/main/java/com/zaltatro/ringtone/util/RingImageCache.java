/*
 * Holds one lazily created image cache named ring_img_cache, built with the application context on
 * first request; releasing it clears its memory, closes it and drops it, so the next request
 * builds a fresh one.
 */
package com.zaltatro.ringtone.util;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.volley.toolbox.ImageCache;

public class RingImageCache {

	private static ImageCache imageCache;
	public static ImageCache getImageCache() {
		if(imageCache == null){
			imageCache = new ImageCache(KGCommonApplication.getContext(), "ring_img_cache");
		}
		return imageCache;
	}
	public static void releaseImageCache(){
		if(imageCache != null){
			imageCache.clearMemory();
			imageCache.close();
			imageCache  = null;
		}
	}
	
}
