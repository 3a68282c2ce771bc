package com.zaltatro.ringtone.widget.infiniteloopvp;

import android.support.v4.view.PagerAdapter;

/**
 * The adapters that the looping ViewPager takes.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
}
