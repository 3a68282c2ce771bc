package com.zaltatro.ringtone.util;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.volley.toolbox.f;

public class RingImageCache {

	private static f imageCache;
	/**
	 * Created on first use and then reused. After releaseImageCache the next call creates a new
	 * one.
	 */
	public static f getImageCache() {
		if(imageCache == null){
			imageCache = new f(KGCommonApplication.getContext(), "ring_img_cache");
		}
		return imageCache;
	}
	public static void releaseImageCache(){
		if(imageCache != null){
			imageCache.c();
			imageCache.f();
			imageCache  = null;
		}
	}
	
}
