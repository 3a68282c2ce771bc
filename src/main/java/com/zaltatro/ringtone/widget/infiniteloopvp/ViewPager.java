package com.zaltatro.ringtone.widget.infiniteloopvp;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's ViewPager, taking and giving LoopPagerAdapters.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(LoopPagerAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public LoopPagerAdapter getAdapter() {
		return (LoopPagerAdapter) super.getAdapter();
	}
}
