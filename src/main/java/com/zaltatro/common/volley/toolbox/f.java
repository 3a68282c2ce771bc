package com.zaltatro.common.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Image cache kept under a name in the app's cache directory, with an in-memory part in front of
 * it.
 */
public class f {

	private final File directory;
	private final LruCache<String, Bitmap> memory;
	private boolean closed;

	/**
	 * Opens the cache kept under name, creating its directory when it is missing.
	 */
	public f(Context context, String name) {
		directory = new File(context.getCacheDir(), name);
		directory.mkdirs();
		// An eighth of the heap, counted in kilobytes.
		memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	/**
	 * Empties the in-memory part; the files stay.
	 */
	public void c() {
		memory.evictAll();
	}

	/**
	 * Closes the cache.
	 */
	public void f() {
		closed = true;
	}
}
