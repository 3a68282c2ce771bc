package com.zaltatro.ringtone.widget.infiniteloopvp;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a real adapter so that its pages loop: position p shows real page p % getRealCount().
 */
public class InfiniteLoopAdapter extends PagerAdapter {

	/** How many times the real pages repeat when there is more than one. */
	private static final int LOOPS = 1000;

	private final PagerAdapter realAdapter;

	public InfiniteLoopAdapter(PagerAdapter realAdapter) {
		this.realAdapter = realAdapter;
	}

	public int getRealCount() {
		return realAdapter.getCount();
	}

	@Override
	public int getCount() {
		int realCount = getRealCount();
		return realCount > 1 ? realCount * LOOPS : realCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return realAdapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		realAdapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return realAdapter.isViewFromObject(view, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		realAdapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		realAdapter.finishUpdate(container);
	}
}
