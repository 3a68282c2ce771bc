/*
 * Exercises the widget package under Robolectric. Each test builds one view against a freshly
 * set-up Activity, drives it with attributes, layout passes, touch or key events and looper time,
 * then checks what the view reports. Drawing is observed through a Canvas subclass whose arc and
 * line calls append strings to the same calls list that the test listeners write to. Each
 * assertion can therefore compare the exact order of draws and callbacks. Main-looper time is
 * advanced with idleFor, so delayed messages run at known moments.
 */
package com.zaltatro.ringtone.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltatro.resource.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	private Activity activity;
	/**
	 * JUnit creates a new instance for each test, so this list starts empty every time; the canvas
	 * overrides and the test listeners both append to it.
	 */
	private final List<String> calls = new ArrayList<String>();

	/** A canvas that records the arcs and lines drawn on it. */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888)) {
		@Override
		public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
			// Angles are cast to int, so a float sweep of 90.0 is recorded as 90.
			calls.add("arc " + (int) start + " " + (int) sweep);
		}

		@Override
		public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
			// Only the two y ends are kept, because the waveform test checks vertical extent about
			// the middle.
			calls.add("line " + (int) y1 + " " + (int) y2);
		}
	};

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so views can be attached to
		// a live window.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void toggleMenuAlwaysShowsItsSelector() {
		BtnToggleMenu button = new BtnToggleMenu(activity, null);
		button.setImageResource(R.drawable.ring_music_make_player_line);
		// Whatever image resource is set, the button's drawable is created from
		// toggle_menu_selector, checked through the shadow's creating resource id.
		assertEquals(R.drawable.toggle_menu_selector, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void circleProgressDrawsArcsAndSkipsRedrawPastDuration() {
		CircleProgressView view = new CircleProgressView(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.ring_strokeViewWidth, "6px").build());
		view.layout(0, 0, 100, 100);
		view.setDuration(200);
		view.setProgress(50);
		assertTrue(shadowOf(view).wasInvalidated());
		view.draw(canvas);
		// Both arcs start at 270 degrees; the second sweeps 50 / 200 of 360 = 90 degrees.
		assertEquals(List.of("arc 270 0", "arc 270 90"), calls);

		shadowOf(view).clearWasInvalidated();
		view.setProgress(300);
		// Progress beyond the duration is still stored, as getProgress shows, but it requests no
		// redraw.
		assertFalse(shadowOf(view).wasInvalidated());
		assertEquals(300, view.getProgress());
	}

	@Test
	public void fixScaleLayoutMeasuresHeightFromItsRatio() {
		FixScaleRelativeLayout scaled = new FixScaleRelativeLayout(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.rtscale_width, "16").addAttribute(R.attr.rtscale_height, "9").build());
		FixScaleRelativeLayout plain = new FixScaleRelativeLayout(activity, null);
		for (FixScaleRelativeLayout layout : List.of(scaled, plain)) {
			layout.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		}
		// 1080 * 9 / 16 = 607.5, truncated to 607; without ratio attributes, the exact 100 height
		// spec is kept.
		assertEquals(607, scaled.getMeasuredHeight());
		assertEquals(100, plain.getMeasuredHeight());
	}

	@Test
	public void lanternStaysFocusedWhenFocusGoes() {
		LinearLayout layout = new LinearLayout(activity);
		LanternTextView lantern = new LanternTextView(activity, null);
		lantern.setFocusable(true);
		Button other = new Button(activity);
		layout.addView(lantern);
		layout.addView(other);
		activity.setContentView(layout);
		lantern.requestFocus();
		other.requestFocus();
		lantern.onWindowFocusChanged(false);
		// This holds even though the button requested focus after the lantern and the window focus
		// was reported lost.
		assertTrue(lantern.isFocused());
	}

	@Test
	public void markerReportsTouchKeysFocusAndDraw() {
		MarkerView marker = new MarkerView(activity, null);
		marker.setListener(new MarkerView.MarkerListener() {
			public void onMoveLeft(MarkerView m, int pixels) { calls.add("left " + pixels); }
			public void onMoveRight(MarkerView m, int pixels) { calls.add("right " + pixels); }
			public void onKeyReleased() { calls.add("released"); }
			public void onSelect(MarkerView m) { calls.add("select"); }
			public void onFocus(MarkerView m) { calls.add("focus"); }
			public void onTouchEnd(MarkerView m) { calls.add("end"); }
			public void onTouchStart(MarkerView m, float x) { calls.add("start " + (int) x); }
			public void onTouchMove(MarkerView m, float x) { calls.add("move " + (int) x); }
			public void onDrawn() { calls.add("drawn"); }
		});
		activity.setContentView(marker);
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(0, 0, actions[i], 100 + i, 5, 0);
			// This shifts only the local x, to 60 + i; the expected "start 100" and "move 101"
			// show that the listener gets the raw screen x.
			event.offsetLocation(-40, 0);
			assertTrue(marker.onTouchEvent(event));
		}
		for (int i = 0; i < 6; i++) {
			// Six left presses in a row: as the expected list shows, the first five move by 1
			// pixel and the sixth by 2.
			marker.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		}
		marker.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		marker.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		// After the key-up, a right press moves by 1 pixel again.
		marker.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		marker.requestFocus();
		marker.draw(canvas);
		assertEquals(List.of("start 100", "move 101", "end", "left 1", "left 1", "left 1", "left 1", "left 1",
				"left 2", "select", "released", "right 1", "focus", "drawn"), calls);
	}

	@Test
	public void myButtonRepeatsToEachListenerWhileHeld() {
		MyButton button = new MyButton(activity, null);
		// Both listeners are kept, and each repeat notifies them in the order they were added.
		for (final String name : List.of("a", "b")) {
			button.setOnLongClickUpListener(new MyButton.LongClickUpListener() {
				public void onLongPressRepeat(View view) { calls.add(name); }
				public void onLongPressEnd(View view) { calls.add(name + " end"); }
			});
		}
		button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// 999 ms after the press is still before the first repeat.
		idleFor(999);
		assertTrue(calls.isEmpty());
		// one repeat each at 1000, 1050, 1100, 1150 and 1200 ms
		idleFor(201);
		button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idleFor(500);
		assertEquals("a b a b a b a b a b a end b end", String.join(" ", calls));

		// a parent taking the touch over ends the hold as well
		calls.clear();
		button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idleFor(1000);
		// After 1000 ms, exactly one repeat per listener has fired; the cancel then ends both.
		button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		idleFor(500);
		assertEquals("a b a end b end", String.join(" ", calls));
	}

	@Test
	public void waveformTakesOneSamplePerStrideAndDrawsIt() throws Exception {
		final ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return canvas;
			}
		};
		// Overriding getHolder routes the view's drawing through the fake holder's lockCanvas into
		// the recording canvas.
		RecordWavformView view = new RecordWavformView(activity, null) {
			@Override
			public SurfaceHolder getHolder() {
				return holder;
			}
		};
		view.layout(0, 0, 720, 400);
		byte[] pcm = new byte[4096];
		// Writes 0x1234 little-endian, low byte 0x34 first, at each 352-byte offset from 0 through
		// 3872 and leaves every other byte zero.
		for (int i = 0; i + 1 < pcm.length; i += 352) {
			pcm[i] = 0x34;
			pcm[i + 1] = 0x12;
		}
		view.appendSamples(pcm, pcm.length);
		// Drawing happens off the test thread, so this polls for up to about 5 s for the first
		// line and then waits 50 ms more for the rest.
		for (int i = 0; i < 500 && calls.isEmpty(); i++) {
			Thread.sleep(10);
		}
		Thread.sleep(50);
		// 0x1234 = 4660, scaled by 20000 / 400 = 50 to 93 pixels each side of the middle
		assertEquals(11, calls.size());
		// The eleventh line spans y 107 to 293, symmetric about the middle at y 200.
		assertEquals("line 107 293", calls.get(10));
	}
}
