/*
 * TextView that always reports itself focused and passes on only focus gains, so a marquee keeps
 * scrolling after focus moves elsewhere.
 */
package com.zaltatro.ringtone.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;

/**
 * 此类用于循环控制TextView 系统默认的isFocus导致走马灯失效,
 * 
 */
public class LanternTextView extends TextView {

	public LanternTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(SupportConfig.hackEnabled)
			System.out.println(Hack.class);
	}

	@Override
	protected void onFocusChanged(boolean focusable, int direction,
			Rect previouslyFocusedRect) {
		// Only gaining focus reaches TextView; losing focus is swallowed so the marquee is not
		// stopped.
		if (focusable) {
			super.onFocusChanged(focusable, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Loss of window focus is likewise not passed on.
		if (hasWindowFocus) {
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
