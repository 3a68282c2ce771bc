package com.zaltatro.common.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Image cache kept under a name in the app's cache directory, with an in-memory part in front of
 * it.
 */
public class ImageCache {

	/** How many images the in-memory part holds. */
	private static final int MEMORY_ENTRIES = 32;

	private final LruCache<String, Bitmap> memory;

	/**
	 * Opens the cache kept under name, creating its directory when it is missing.
	 */
	public ImageCache(Context context, String name) {
		new File(context.getCacheDir(), name).mkdirs();
		memory = new LruCache<String, Bitmap>(MEMORY_ENTRIES);
	}

	/**
	 * Empties the in-memory part; the files stay.
	 */
	public void clearMemory() {
		memory.evictAll();
	}

	/**
	 * Closes the cache. The files hold no open handle, so only the in-memory part is let go.
	 */
	public void close() {
		clearMemory();
	}
}
