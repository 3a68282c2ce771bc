/*
 * Checks the auto-advancing looping pager under Robolectric. setUp attaches a pager to a live
 * activity window with a 1000 ms interval, and the tests advance main-looper time with idleFor and
 * feed touches through dispatchTouchEvent. Pages come from a plain adapter of labelled TextViews
 * wrapped in InfiniteLoopAdapter. The assertions therefore cover both the enlarged looped count
 * and the mapping of looped items back to real pages.
 */
package com.zaltatro.ringtone.widget.infiniteloopvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoRunViewPagerTest {

	private Activity activity;
	private AutoRunViewPager pager;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		pager = new AutoRunViewPager(activity, null);
		activity.setContentView(pager);
		// attaches the pager to the window
		idleFor(0);
		// Set after attaching; each test expects one page step for every 1000 ms of idle time.
		pager.setAutoRunInterval(1000);
	}

	private InfiniteLoopAdapter pages(final int count) {
		// The inner adapter reports only the real page count; the looping wrapper decides the
		// count that the pager sees.
		return new InfiniteLoopAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(activity);
				page.setText("page " + position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}

	private void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private boolean touch(int action, float x) {
		// Goes through dispatchTouchEvent, so the pager's interception path sees the event and not
		// only onTouchEvent.
		return pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	@Test
	public void runsToTheNextPageUnlessHeldRefusedOrStopped() {
		pager.setAdapter(pages(3));
		// Three real pages loop as 3 * 1000 = 3000 items.
		assertEquals(3000, pager.getAdapter().getCount());
		idleFor(1000);
		assertEquals(1, pager.getCurrentItem());

		touch(MotionEvent.ACTION_DOWN, 10);
		// While a finger is down, the pager does not advance.
		idleFor(1000);
		assertEquals(1, pager.getCurrentItem());
		touch(MotionEvent.ACTION_UP, 10);
		idleFor(1000);
		assertEquals(2, pager.getCurrentItem());

		final boolean[] canScroll = { false };
		pager.setOnPreNextPageListener(() -> canScroll[0]);
		// The pre-next listener vetoes a step by returning false and is asked again on the next
		// tick.
		idleFor(1000);
		assertEquals(2, pager.getCurrentItem());
		canScroll[0] = true;
		idleFor(1000);
		assertEquals(3, pager.getCurrentItem());

		pager.stopAutoRun();
		idleFor(3000);
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void stopsRunningOffTheWindowAndResumesBackOnIt() {
		pager.setAdapter(pages(3));
		ViewGroup content = (ViewGroup) pager.getParent();
		content.removeView(pager);
		// While detached from the window, no steps run.
		idleFor(3000);
		assertEquals(0, pager.getCurrentItem());
		content.addView(pager);
		idleFor(1000);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void mapsLoopedItemsToRealPagesAndReportsTheTappedPage() {
		pager.setAdapter(pages(4));
		pager.stopAutoRun();

		final List<String> taps = new ArrayList<String>();
		pager.setOnClickListener((view, position) -> taps.add(((TextView) view).getText() + " at " + position));
		for (int item = 12; item >= 9; item--) {
			// With 4 pages, looped items 12, 11, 10 and 9 map to 12 % 4 = 0, then 3, 2 and 1.
			pager.setCurrentItem(item, false);
			idleFor(100);
			touch(MotionEvent.ACTION_DOWN, 100);
			// A 10-pixel move between down and up still counts as a tap.
			touch(MotionEvent.ACTION_UP, 110);
		}
		assertEquals(List.of("page 0 at 0", "page 3 at 3", "page 2 at 2", "page 1 at 1"), taps);
	}

	@Test
	public void onePageNeitherRunsNorSwipes() {
		pager.setAdapter(pages(1));
		// A single page is not multiplied for looping.
		assertEquals(1, pager.getAdapter().getCount());
		idleFor(3000);
		assertEquals(0, pager.getCurrentItem());
		pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// With one page, a drag is not consumed.
		assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0)));
	}
}
