/*
 * Robolectric tests of the list widgets: XXListView's paging footer, its header and header
 * position reports; ListItemAnimator's toggle of two rows' menus; and ScrollDirectionListener's
 * filtered scroll reports. Tests drive layout by idling the main looper and step animations by
 * hand.
 */
package com.zaltatro.ringtone.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.ringtone.util.ListItemAnimator;
import com.zaltatro.res.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	private Activity activity;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ArrayAdapter<String> rows(int count) {
		return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Collections.nCopies(count, "row"));
	}

	/**
	 * Sends a down and an up at x 10, then advances the looper clock by a second so delayed tap
	 * and click work runs.
	 */
	private void tap(View view, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void listPagesFromItsHiddenFooterAndKeepsHeaderTaps() {
		XXListView list = new XXListView(activity, null);
		list.setOnPageLoadListener(new XXListView.OnPageLoadListener() {
			// hasMore always true lets an idle scroll ask for the next page.
			public boolean hasMore() { return true; }
			public void loadPage(int pageSize, int pageIndex) { calls.add("load " + pageSize + " " + pageIndex); }
		});
		list.setScrollListener((x, y) -> calls.add("header " + x + " " + y));
		list.setOnItemClickListener((parent, view, position, id) -> calls.add("click " + position));
		LinearLayout header = new LinearLayout(activity);
		header.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
		// The header is 50 px tall and is not one of the list's children: the three rows are
		// children 0 to 2 and the footer is child 3.
		list.setHeaderView(header);
		list.setHeaderViewVisible(true);
		list.setAdapter(rows(3));
		// Setting the adapter twice still leaves one footer view.
		list.setAdapter(rows(3));
		activity.setContentView(list);
		idle();
		View footer = list.getChildAt(3);
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(View.GONE, footer.getVisibility());
		list.requestLayout();
		idle();
		// After a layout the header listener gets the header's right and bottom edges: the list
		// width and 50.
		assertEquals("header " + list.getWidth() + " 50", calls.get(calls.size() - 1));

		calls.clear();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// An idle scroll with more to load asks for page 2 with page size 20.
		assertEquals(List.of("load 20 2"), calls);
		list.setProggressBarVisible(true);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// A fling with the footer shown adds no load request.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertEquals(List.of("load 20 2"), calls);

		ImageView loading = (ImageView) footer.findViewById(R.id.scanning_img);
		assertNotNull(loading.getAnimation());
		// The text variant shows the message and hides the spinner, clearing its animation.
		list.setProggressBarVisible("没有更多了");
		assertEquals("没有更多了", ((TextView) footer.findViewById(R.id.progress_info)).getText().toString());
		assertEquals(View.GONE, loading.getVisibility());
		assertNull(loading.getAnimation());

		// y 25 lies within the 50 px header over row 0, and the tap is not reported as a click on
		// position 0; a tap on row 2 is.
		tap(list, 25);
		assertFalse(calls.contains("click 0"));
		tap(list, list.getChildAt(2).getTop() + 5);
		assertTrue(calls.contains("click 2"));
	}

	@Test
	public void toggleExpandsOneMenuAndCollapsesTheOther() {
		// Generated id for the menu view each row holds under its toggle icon.
		final int menuId = View.generateViewId();
		ListView list = new ListView(activity);
		list.setAdapter(new BaseAdapter() {
			public int getCount() { return 3; }
			public Object getItem(int position) { return position; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(activity);
				row.setOrientation(LinearLayout.VERTICAL);
				ImageView icon = new ImageView(activity);
				icon.setId(R.id.btn_toggle_menu);
				row.addView(icon, new LinearLayout.LayoutParams(40, 40));
				View menu = new View(activity);
				menu.setId(menuId);
				// Only row 2 starts with its 60 px menu visible.
				menu.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
				row.addView(menu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
				return row;
			}
		});
		activity.setContentView(list);
		idle();
		View expanding = list.getChildAt(0).findViewById(menuId);
		View collapsing = list.getChildAt(2).findViewById(menuId);

		// Expands row 0's menu and collapses row 2's; both rows report expanded while the
		// animation runs.
		ListItemAnimator.animateToggle(0, 2, list, menuId);
		assertTrue(ListItemAnimator.isExpanded(0) && ListItemAnimator.isExpanded(2));
		// what the list's draw passes do, 100 ms apart
		Animation animation = expanding.getAnimation();
		long start = AnimationUtils.currentAnimationTimeMillis();
		// Four frames at 0, 100, 200 and 300 ms carry the animation to its end, after which the
		// expanded menu shows with bottom margin 0, the other is gone and neither row reports
		// expanded.
		for (int ms = 0; ms <= 300; ms += 100) {
			animation.getTransformation(start + ms, new Transformation());
		}

		assertEquals(View.VISIBLE, expanding.getVisibility());
		assertEquals(0, ((LinearLayout.LayoutParams) expanding.getLayoutParams()).bottomMargin);
		assertEquals(View.GONE, collapsing.getVisibility());
		assertFalse(ListItemAnimator.isExpanded(0) || ListItemAnimator.isExpanded(2));
	}

	@Test
	public void scrollDirectionReportsMovesPastTheThreshold() {
		ListView list = new ListView(activity);
		list.setOnScrollListener(new ScrollDirectionListener() {
			@Override
			public void onScrolled(ScrollInfo info) {
				calls.add(info.top + " " + info.offset + " up=" + info.isScrollingUp() + " top="
						+ info.isAtTop() + " scrollable=" + info.isScrollable());
			}
		});
		list.setAdapter(rows(30));
		activity.setContentView(list);
		idle();
		calls.clear();
		// From -20 to -17 is a 3 px move and yields no report; -17 to -5 is 12 px and does,
		// carrying -17, the previous step's top, as offset and up=true since the top rose.
		int[] tops = { -20, -17, -5 };
		for (int top : tops) {
			list.setSelectionFromTop(0, top);
			idle();
		}
		assertEquals(List.of("-20 0 up=false top=true scrollable=true",
				"-5 -17 up=true top=true scrollable=true"), calls);

		calls.clear();
		// Two rows fit on screen, so the report says the list is not scrollable.
		list.setAdapter(rows(2));
		idle();
		assertEquals("0 0 up=false top=true scrollable=false", calls.get(calls.size() - 1));
	}
}
