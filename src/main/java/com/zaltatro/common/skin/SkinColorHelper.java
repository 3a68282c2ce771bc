package com.zaltatro.common.skin;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class SkinColorHelper {

	/** The skin's icon colour. */
	private static final int ICON_COLOR = 0xFF2196F3;

	/**
	 * Tints an icon in the skin's icon colour, keeping its shape.
	 */
	public static ColorFilter getIconFilter() {
		return new PorterDuffColorFilter(ICON_COLOR, PorterDuff.Mode.SRC_IN);
	}
}
